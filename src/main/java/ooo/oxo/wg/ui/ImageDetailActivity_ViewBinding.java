/*
 * Wires ImageDetailActivity's views: six fields are filled from the given root by id and checked
 * type, and the search and slide_down views get click listeners that call the activity's search
 * and slideDown with the clicked view. unbind reverses all of it, nulling the fields and removing
 * both listeners, and may run only once per binding.
 */
package ooo.oxo.wg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;
import ooo.oxo.wg.widget.PullBackLayout;

public class ImageDetailActivity_ViewBinding implements Unbinder {
  private ImageDetailActivity target;

  private View searchView;

  private View slideDownView;

  @UiThread
  public ImageDetailActivity_ViewBinding(ImageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDetailActivity_ViewBinding(final ImageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.description, "field 'desc'", TextView.class);
    target.pullBackLayout = Utils.findRequiredViewAsType(source, R.id.pull_back_layout, "field 'pullBackLayout'", PullBackLayout.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'imageCover'", ImageView.class);
    // The description string is used only in the failure raised when the layout has no view with
    // this id, so a layout without search fails at bind time.
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    // Kept so unbind can remove the listeners.
    searchView = view;
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slide_down, "method 'slideDown'");
    slideDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.slideDown(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call hits the check above.
    this.target = null;

    target.title = null;
    target.time = null;
    target.desc = null;
    target.pullBackLayout = null;
    target.author = null;
    target.imageCover = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it after unbind.
    searchView.setOnClickListener(null);
    searchView = null;
    slideDownView.setOnClickListener(null);
    slideDownView = null;
  }
}
