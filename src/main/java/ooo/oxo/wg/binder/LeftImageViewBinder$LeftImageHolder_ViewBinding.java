/*
 * ButterKnife binding for LeftImageViewBinder.LeftImageHolder. It finds the speaker TextView and
 * the left_image view, casts the latter to RatioImageView, and routes clicks on it to
 * onLeftImageClick. unbind undoes each step.
 */
package ooo.oxo.wg.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;
import ooo.oxo.wg.widget.RatioImageView;

public class LeftImageViewBinder$LeftImageHolder_ViewBinding implements Unbinder {
  private LeftImageViewBinder.LeftImageHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View leftImageView;

  @UiThread
  public LeftImageViewBinder$LeftImageHolder_ViewBinding(final LeftImageViewBinder.LeftImageHolder target, View source) {
    this.target = target;

    View view;
    target.speaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'speaker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_image, "field 'image' and method 'onLeftImageClick'");
    target.image = Utils.castView(view, R.id.left_image, "field 'image'", RatioImageView.class);
    leftImageView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftImageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftImageViewBinder.LeftImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speaker = null;
    target.image = null;

    // Removing the listener drops its reference to target, so the holder is no longer reachable
    // from the view.
    leftImageView.setOnClickListener(null);
    leftImageView = null;
  }
}
