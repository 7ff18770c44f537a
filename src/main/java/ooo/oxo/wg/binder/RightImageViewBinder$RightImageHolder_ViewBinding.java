/*
 * ButterKnife binding for RightImageViewBinder.RightImageHolder. It finds the speaker TextView and
 * the right_image view, casts the latter to RatioImageView, and sends clicks to onImageClick.
 * unbind clears both fields and the listener.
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

public class RightImageViewBinder$RightImageHolder_ViewBinding implements Unbinder {
  private RightImageViewBinder.RightImageHolder target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View rightImageView;

  @UiThread
  public RightImageViewBinder$RightImageHolder_ViewBinding(final RightImageViewBinder.RightImageHolder target,
      View source) {
    this.target = target;

    View view;
    target.speaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'speaker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_image, "field 'image' and method 'onImageClick'");
    target.image = Utils.castView(view, R.id.right_image, "field 'image'", RatioImageView.class);
    rightImageView = view;
    // Debounced, so rapid repeat taps reach onImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RightImageViewBinder.RightImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speaker = null;
    target.image = null;

    // Clearing the listener breaks the view's reference back to the holder.
    rightImageView.setOnClickListener(null);
    rightImageView = null;
  }
}
