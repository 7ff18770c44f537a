/*
 * Shows one cover image full screen in a zoomable touch image view, as the target of a
 * shared-element transition started by IntentManager.toImage. The cover key arrives as an intent
 * extra and is put into the cover_url string resource to form the address Glide loads. The enter
 * transition is held back until that load succeeds or fails, so the animation lands on the loaded
 * image, and a single tap leaves the screen the same way the back key does.
 */
package ooo.oxo.wg.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import ooo.oxo.library.widget.TouchImageView;
import ooo.oxo.wg.R;

public class ImageActivity extends AppCompatActivity {

  public static final String COVER_URL = "coverUrl";
  public static final String IMAGE_TRANSITION_NAME = "image_cover";
  @BindView(R.id.image_cover) TouchImageView image;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image);

    ButterKnife.bind(this);
    // Must match the name that IntentManager.toImage passes to makeSceneTransitionAnimation, or
    // the image does not animate between the screens.
    ViewCompat.setTransitionName(image, IMAGE_TRANSITION_NAME);
    String coverUrl = getIntent().getStringExtra(COVER_URL);
    // Both listener callbacks resume the transition, so a failed load still lets the screen
    // appear; returning false leaves Glide to set the image or error itself.
    supportPostponeEnterTransition();
    Glide.with(this)
        .load(getString(R.string.cover_url, coverUrl))
        .dontAnimate()
        .listener(new RequestListener<String, GlideDrawable>() {
          @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target,
              boolean isFirstResource) {
            supportStartPostponedEnterTransition();
            return false;
          }

          @Override
          public boolean onResourceReady(GlideDrawable resource, String model,Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
              supportStartPostponedEnterTransition();
              return false;
            }
        })
        .into(image);
    image.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
      @Override public void onSingleTapConfirmed() {
        ImageActivity.super.onBackPressed();
      }
    });
  }
}
