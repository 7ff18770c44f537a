/*
 * Starts the two image screens with scene-transition animations that share views from the calling
 * activity. flyToImageDetail hands the story over through App rather than as an extra and pairs
 * the image and title views with names from string resources. toImage sends the cover key as an
 * extra and uses ImageActivity's own transition-name constant, which ImageActivity sets on its
 * view.
 */
package ooo.oxo.wg.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import ooo.oxo.wg.App;
import ooo.oxo.wg.R;
import ooo.oxo.wg.model.fragment.StoriesFragment;

public class IntentManager {

  public static void flyToImageDetail(Activity activity, StoriesFragment story, View imageView,
      View titleView) {
    Intent intent = new Intent(activity, ImageDetailActivity.class);
    App.getApp().saveStory(story);
    ActivityOptions options =
        ActivityOptions.makeSceneTransitionAnimation(activity, new Pair<>(imageView,
            activity.getString(R.string.image_transition_name)), new Pair<>(titleView,
            activity.getString(R.string.text_transition_name)));
    activity.startActivity(intent, options.toBundle());
  }

  public static void toImage(Activity activity, String coverUrl, View imageView) {
    Intent intent = new Intent(activity, ImageActivity.class);
    intent.putExtra(ImageActivity.COVER_URL, coverUrl);
    ActivityOptions options =
        ActivityOptions.makeSceneTransitionAnimation(activity, new Pair<>(imageView,
            ImageActivity.IMAGE_TRANSITION_NAME));
    activity.startActivity(intent, options.toBundle());
  }
}
