/*
 * Holds one story item in a public field and has the same shape as the other single-item holders.
 */
package ooo.oxo.wg.model;

import android.support.annotation.NonNull;

import ooo.oxo.wg.model.fragment.StoriesFragment;

public class LeftTextItem {
  @NonNull public StoriesFragment.Item item;

  public LeftTextItem(@NonNull StoriesFragment.Item item) {
    this.item = item;
  }
}
