/*
 * ButterKnife binding for GridViewBinder.GridHolder: the constructor looks up the required
 * RecyclerView with id grid_list and assigns it to gridList, and unbind clears that field and
 * drops the holder reference.
 */
package ooo.oxo.wg.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ooo.oxo.wg.R;

public class GridViewBinder$GridHolder_ViewBinding implements Unbinder {
  private GridViewBinder.GridHolder target;

  @UiThread
  public GridViewBinder$GridHolder_ViewBinding(GridViewBinder.GridHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the view is missing or of another type.
    target.gridList = Utils.findRequiredViewAsType(source, R.id.grid_list, "field 'gridList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridViewBinder.GridHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridList = null;
  }
}
