/*
 * Butter Knife binding for RightTextHolder: the constructor looks up two required TextViews in the
 * source view and stores them in the holder's fields, and unbind sets them back to null. The
 * target reference is cleared on the first unbind, so a second call throws instead of running
 * twice.
 */
package ooo.oxo.wg.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;

public class RightTextViewBinder$RightTextHolder_ViewBinding implements Unbinder {
  private RightTextViewBinder.RightTextHolder target;

  @UiThread
  public RightTextViewBinder$RightTextHolder_ViewBinding(RightTextViewBinder.RightTextHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'text'", TextView.class);
    target.speaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'speaker'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RightTextViewBinder.RightTextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.speaker = null;
  }
}
