/*
 * Butter Knife binding for ShareHolder: the constructor finds the action_share view and sends its
 * clicks to the holder's share method through a debouncing listener. It keeps that view so unbind
 * can detach the listener. Unbind nulls the target first, so calling it twice throws.
 */
package ooo.oxo.wg.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;

public class ShareViewBinder$ShareHolder_ViewBinding implements Unbinder {
  private ShareViewBinder.ShareHolder target;

  private View shareView;

  @UiThread
  public ShareViewBinder$ShareHolder_ViewBinding(final ShareViewBinder.ShareHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
