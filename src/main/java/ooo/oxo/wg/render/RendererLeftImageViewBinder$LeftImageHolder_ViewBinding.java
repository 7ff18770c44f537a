/*
 * Wires LeftImageHolder's speaker and image fields to views in an inflated row and clears them on
 * unbind; ButterKnife.bind in the holder finds this class by its name.
 */
package ooo.oxo.wg.render;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;
import ooo.oxo.wg.widget.RatioImageView;

public class RendererLeftImageViewBinder$LeftImageHolder_ViewBinding implements Unbinder {
  private RendererLeftImageViewBinder.LeftImageHolder target;

  @UiThread
  public RendererLeftImageViewBinder$LeftImageHolder_ViewBinding(
      RendererLeftImageViewBinder.LeftImageHolder target, View source) {
    this.target = target;

    // Both lookups are required: a missing view or one of another type throws rather than leaving
    // a null field.
    target.speaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'speaker'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'image'", RatioImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RendererLeftImageViewBinder.LeftImageHolder target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speaker = null;
    target.image = null;
  }
}
