/*
 * Shows one story's cover, title, date, author and description inside a PullBackLayout whose drags
 * decide how the screen is left. The story is either the one App holds, as left by
 * IntentManager.flyToImageDetail, or, when a "storyId" extra is present, the first result of a
 * GraphQL query, with dragging kept off until that result arrives. A downward pull fades the black
 * window background and goes back. An upward pull or the slide-down button stores the story in App
 * and opens MainActivity with a "story" flag, and MainActivity then plays that story from its
 * start.
 */
package ooo.oxo.wg.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import ooo.oxo.wg.App;
import ooo.oxo.wg.ClientFactory;
import ooo.oxo.wg.R;
import ooo.oxo.wg.model.StoriesDetail;
import ooo.oxo.wg.model.fragment.StoriesFragment;
import ooo.oxo.wg.ui.base.BaseActivity;
import ooo.oxo.wg.widget.PullBackLayout;

public class ImageDetailActivity extends BaseActivity implements PullBackLayout.Callback {

  /**
   * Set as the root view's background; onPull changes its color and alpha while the user drags.
   */
  private ColorDrawable background;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.time) TextView time;
  @BindView(R.id.description) TextView desc;
  @BindView(R.id.pull_back_layout) PullBackLayout pullBackLayout;
  @BindView(R.id.author) TextView author;
  @BindView(R.id.image_cover) ImageView imageCover;
  /**
   * Comes from App or from fetchStory; while a fetch is pending it is null, which is why dragging
   * and the slide-down button wait for it.
   */
  private StoriesFragment story;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_image_detail);
    ButterKnife.bind(this);
    background = new ColorDrawable(Color.BLACK);
    pullBackLayout.getRootView().setBackground(background);
    pullBackLayout.setCallback(this);
    String storyId = getIntent().getStringExtra("storyId");
    if (storyId != null) {
      // Dragging is turned on only in fetchStory's success path, once a story exists to hand to
      // backToHome.
      pullBackLayout.setCanDrag(false);
      fetchStory(storyId);
    } else {
      story = App.getApp().getStory();
      setupUI(story.cover(), story.title(), story.timestamp().intValue(), story.description(),
          story.author());
    }
  }

  private void setupUI(String cover, String title, long timestamp, String desc, String author) {
    supportPostponeEnterTransition();
    if (cover == null) {
      imageCover.setImageResource(R.drawable.defalut_cover);
    } else {
      // The cover is a key put into the cover_url string resource; centerCrop fills the view. Each
      // callback resumes the postponed transition and returns false so Glide still applies the
      // result.
      Glide.with(this)
          .load(getString(R.string.cover_url, cover))
          .dontAnimate()
          .centerCrop()
          .listener(new RequestListener<String, GlideDrawable>() {
            @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                boolean isFirstResource) {
              supportStartPostponedEnterTransition();
              return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                return false;
              }
          })
          .into(imageCover);
    }
    this.author.setText(String.format("By·%s", author));
    this.title.setText(title);
    time.setText(parseTime(timestamp));
    this.desc.setText(desc);
  }


  /**
   * The timestamp is in seconds and SimpleDateFormat.format takes milliseconds, hence the factor:
   * 1500000000 becomes 1500000000000, done in long arithmetic, then printed as yyyy/MM/dd.
   */
  private String parseTime(long dateTime) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
    return dateFormat.format(dateTime * 1000);
  }

  private ApolloClient apolloClient() {
    return ClientFactory.client().apolloClient();
  }

  /**
   * Queries StoriesDetail with a one-element id list and uses only the first story returned. The
   * callbacks run off the UI thread, so every view change is posted through runOnUiThread.
   */
  private void fetchStory(String storyId) {
    List<String> ids = new ArrayList<>();
    ids.add(storyId);
    apolloClient().newCall(StoriesDetail.builder().ids(ids).build())
        .enqueue(new ApolloCall.Callback<StoriesDetail.Data>() {
          @Override public void onResponse(@Nonnull final Response<StoriesDetail.Data> response) {
            runOnUiThread(new Runnable() {
              public void run() {
                if (response.data() != null && response.isSuccessful()) {
                  // An empty result list leaves dragging off and the fields unset, without any
                  // message.
                  if (response.data().stories().size() > 0) {
                    pullBackLayout.setCanDrag(true);
                    story = response.data().stories().get(0).fragments().storiesFragment();
                    setupUI(story.cover(), story.title(), story.timestamp().intValue(), story.description(),
                        story.author());
                  }
                } else {
                  // No data or an unsuccessful response keeps dragging off; unlike onFailure, no
                  // toast is shown.
                  pullBackLayout.setCanDrag(false);
                }
              }
            });
          }

          @Override public void onFailure(@Nonnull final ApolloException e) {
            runOnUiThread(new Runnable() {
              public void run() {
                e.printStackTrace();
                pullBackLayout.setCanDrag(false);
                Toast.makeText(ImageDetailActivity.this, getString(R.string.load_image_error),
                    Toast.LENGTH_SHORT).show();
              }
            });
          }
        });
  }

  @Override public void onPullStart() {
    // ignore ¯\_(ツ)_/¯
  }

  /**
   * Pulling down fades the black background as progress grows: at progress 0.5 the alpha is
   * (int)(255 * 0.5) = 127, letting the view behind show through. Pulling up switches the
   * background to white instead.
   */
  @Override public void onPull(boolean slideDown, float progress) {
    if (slideDown) {
      background.setColor(Color.BLACK);
      background.setAlpha((int) (255 * (1 - progress)));
    } else {
      background.setColor(Color.WHITE);
    }
  }

  @Override public void onPullCancel() {
    // ignore ¯\_(ツ)_/¯
  }

  /**
   * A downward pull ends like the back key; an upward one ends in backToHome.
   */
  @Override public void onPullComplete(boolean slideDown) {
    if (slideDown) {
      onBackPressed();
    } else {
      backToHome();
    }
  }

  /**
   * MainActivity reads the story from App and sees the "story" extra in setupStory. CLEAR_TOP
   * removes any activities above MainActivity in the task, and finish plus the slide_up_out
   * animation makes this screen slide away upward with no enter animation.
   */
  private void backToHome() {
    Intent intent = new Intent(this, MainActivity.class);
    App.getApp().saveStory(story);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("story", true);
    startActivity(intent);
    finish();
    overridePendingTransition(0, R.anim.slide_up_out);
  }

  /**
   * The search button only leaves this screen.
   */
  @OnClick(R.id.search) void search(View v) {
    onBackPressed();
  }

  @OnClick(R.id.slide_down) void slideDown(View v) {
    // Like dragging, only once the story is there.
    if (story != null) backToHome();
  }

  /**
   * Each onResume here is paired with the MobclickAgent.onPause call in onPause.
   */
  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
