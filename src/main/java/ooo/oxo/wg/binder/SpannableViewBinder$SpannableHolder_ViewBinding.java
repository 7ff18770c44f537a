/*
 * Butter Knife binding for SpannableHolder: the constructor fills the holder's three cover
 * ImageViews and three TextViews from the source view, and each lookup throws if its id is missing
 * or has the wrong type. Unbind nulls all six fields but leaves the story fields alone. A second
 * unbind throws because the target reference is cleared on the first.
 */
package ooo.oxo.wg.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;

public class SpannableViewBinder$SpannableHolder_ViewBinding implements Unbinder {
  private SpannableViewBinder.SpannableHolder target;

  @UiThread
  public SpannableViewBinder$SpannableHolder_ViewBinding(SpannableViewBinder.SpannableHolder target,
      View source) {
    this.target = target;

    target.cover_1 = Utils.findRequiredViewAsType(source, R.id.cover_1, "field 'cover_1'", ImageView.class);
    target.cover_2 = Utils.findRequiredViewAsType(source, R.id.cover_2, "field 'cover_2'", ImageView.class);
    target.cover_3 = Utils.findRequiredViewAsType(source, R.id.cover_3, "field 'cover_3'", ImageView.class);
    target.text_1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text_1'", TextView.class);
    target.text_2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'text_2'", TextView.class);
    target.text_3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'text_3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its views can still be reset
    // afterwards.
    SpannableViewBinder.SpannableHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover_1 = null;
    target.cover_2 = null;
    target.cover_3 = null;
    target.text_1 = null;
    target.text_2 = null;
    target.text_3 = null;
  }
}
