/*
 * Holds a list of story fragments in one public field and has the same shape as GridItem; only the
 * class differs.
 */
package ooo.oxo.wg.model;

import java.util.List;

import javax.annotation.Nonnull;

import ooo.oxo.wg.model.fragment.StoriesFragment;

public class SpannableItem {
  @Nonnull public List<StoriesFragment> storyList;

  public SpannableItem(@Nonnull List<StoriesFragment> storyList) {
    this.storyList = storyList;
  }
}
