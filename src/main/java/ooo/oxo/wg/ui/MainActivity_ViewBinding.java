/*
 * Connects MainActivity to its layout: news_list, list_content and bottom_container are assigned
 * by id with their types checked, while taps on avatar and news_detail go through debounced
 * listeners to recommend and fetchNews. unbind clears the three fields and both listeners; calling
 * it twice throws.
 */
package ooo.oxo.wg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;
import ooo.oxo.wg.widget.SimpleFrameLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View avatarView;

  private View newsDetailView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.newsList = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'newsList'", RecyclerView.class);
    // list_content must be a SimpleFrameLayout in the layout, or the typed lookup fails with a
    // class mismatch.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'frameLayout'", SimpleFrameLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.avatar, "method 'recommend'");
    // Kept so unbind can remove the listener.
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recommend(p0);
      }
    });
    // The local view variable is reused; avatarView already holds the previous view, so that one
    // is not lost.
    view = Utils.findRequiredView(source, R.id.news_detail, "method 'fetchNews'");
    newsDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fetchNews(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsList = null;
    target.frameLayout = null;
    target.bottomContainer = null;

    // Both views came from findRequiredView, so they are non-null here; a repeated unbind never
    // reaches this line because of the check above.
    avatarView.setOnClickListener(null);
    avatarView = null;
    newsDetailView.setOnClickListener(null);
    newsDetailView = null;
  }
}
