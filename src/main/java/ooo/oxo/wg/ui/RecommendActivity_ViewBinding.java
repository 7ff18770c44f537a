/*
 * Binds RecommendActivity: the drawer, the filters and recommend lists and the swipe-refresh
 * layout are looked up by id with their types checked, and search, exit and scan each get a
 * debounced click listener that calls the matching activity method with the clicked view. unbind
 * nulls the four fields and detaches all three listeners, so it must follow a completed
 * constructor and run only once.
 */
package ooo.oxo.wg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;

public class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  private View searchView;

  private View exitView;

  private View scanView;

  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target) {
    // With no explicit root the whole window is searched, so the activity's content view must be
    // set before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another class, so binding stops at
    // the first mismatch with the layout.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.filters = Utils.findRequiredViewAsType(source, R.id.filters, "field 'filters'", RecyclerView.class);
    target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    // Each clickable view is kept so unbind can remove its listener.
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'exit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'scan'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.filters = null;
    target.recommendList = null;
    target.refreshLayout = null;

    // Listeners are removed as well as fields cleared, because the views may outlive this binding
    // while their listeners still hold target.
    searchView.setOnClickListener(null);
    searchView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
