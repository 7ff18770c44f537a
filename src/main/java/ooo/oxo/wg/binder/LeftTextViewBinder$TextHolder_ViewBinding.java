/*
 * ButterKnife binding for LeftTextViewBinder.TextHolder: the constructor assigns the left_text and
 * speaker TextViews, and unbind nulls both. It attaches no listeners.
 */
package ooo.oxo.wg.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;

public class LeftTextViewBinder$TextHolder_ViewBinding implements Unbinder {
  private LeftTextViewBinder.TextHolder target;

  @UiThread
  public LeftTextViewBinder$TextHolder_ViewBinding(LeftTextViewBinder.TextHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the inflated layout, so item_left_response must
    // contain both views.
    target.text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'text'", TextView.class);
    target.speaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'speaker'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftTextViewBinder.TextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target also serves as the bound flag: null means unbind has already run.
    this.target = null;

    target.text = null;
    target.speaker = null;
  }
}
