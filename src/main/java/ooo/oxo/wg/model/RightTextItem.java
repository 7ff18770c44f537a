/*
 * Holds one story item in a public field, with the same shape as the other single-item holders.
 */
package ooo.oxo.wg.model;

import android.support.annotation.NonNull;

import ooo.oxo.wg.model.fragment.StoriesFragment;

public class RightTextItem {
  @NonNull public StoriesFragment.Item item;

  public RightTextItem(@NonNull StoriesFragment.Item item) {
    this.item = item;
  }
}
