/*
 * Plays one story as a chat: each tap on the list area or on the detail button adds the story's
 * next item as a left or right text or image row, and after the last item a share row. The story
 * comes from preferences when stored, together with the saved progress index, otherwise from a
 * GraphQL fetch of a fixed id, or from App when ImageDetailActivity returns with the "story" flag.
 * storiesItem, storyItemIndex and items are shared by these paths; storyItemIndex counts the items
 * already shown and is saved in onDestroy. Sharing renders the story to a PNG on a background
 * HandlerThread, then sends it through a chooser on the UI thread.
 */
package ooo.oxo.wg.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import ooo.oxo.wg.App;
import ooo.oxo.wg.ClientFactory;
import ooo.oxo.wg.R;
import ooo.oxo.wg.binder.LeftImageViewBinder;
import ooo.oxo.wg.binder.LeftTextViewBinder;
import ooo.oxo.wg.binder.RightImageViewBinder;
import ooo.oxo.wg.binder.RightTextViewBinder;
import ooo.oxo.wg.binder.ShareViewBinder;
import ooo.oxo.wg.model.LeftImageItem;
import ooo.oxo.wg.model.LeftTextItem;
import ooo.oxo.wg.model.RightImageItem;
import ooo.oxo.wg.model.RightTextItem;
import ooo.oxo.wg.model.StoriesDetail;
import ooo.oxo.wg.model.fragment.StoriesFragment;
import ooo.oxo.wg.render.PostRenderer;
import ooo.oxo.wg.ui.base.BaseActivity;
import ooo.oxo.wg.utils.MiuiStatusBarCompat;
import ooo.oxo.wg.utils.PreferenceManager;
import ooo.oxo.wg.utils.ScrollLinearLayoutManager;
import ooo.oxo.wg.widget.SimpleFrameLayout;

public class MainActivity extends BaseActivity implements ShareViewBinder.OnShareListener {

  /**
   * Id of the story that fetchStories requests when preferences hold no story.
   */
  private static final String SPECIAL_ID = "5c19c157-043d-4ebd-8899-bd169fd82759";
  private static final String TEXT_TAG = "TEXT";
  private static final String IMG_TAG = "IMG";
  private static final int REQUEST_WRITE_PERMISSION = 12;
  /**
   * Quoted parts are literal, so names are wg_ plus date and time down to milliseconds plus .png;
   * used only on the render thread.
   */
  private static final SimpleDateFormat SHARE_FILE_FORMAT =
      new SimpleDateFormat("'wg'_yyyyMMdd_HHmmssSSS.'png'", Locale.US);
  /**
   * Started at the end of onCreate and quit in onDestroy; renderHandler posts share rendering to
   * it.
   */
  private final HandlerThread renderThread = new HandlerThread("renderer");
  /**
   * Backing list of the adapter; it holds row items plus, at the end of a story, the "share"
   * String.
   */
  private Items items = new Items();
  private MultiTypeAdapter adapter;
  /**
   * All items of the current story; storyItemIndex is how many of them have been turned into rows.
   */
  private List<StoriesFragment.Item> storiesItem = new ArrayList<>();
  private int storyItemIndex;
  /**
   * Time in ms of the last back press that showed the exit toast.
   */
  private long exitTime;
  private Gson mGson = new Gson();
  @BindView(R.id.news_list) RecyclerView newsList;
  /**
   * True once the share row is added; the tap handlers then stop adding rows until a new story
   * resets it.
   */
  private boolean isShare;
  private StoriesFragment saveStory;
  @BindView(R.id.list_content) SimpleFrameLayout frameLayout;
  @BindView(R.id.bottom_container) FrameLayout bottomContainer;
  private ProgressDialog progressDialog;
  private Handler renderHandler;
  /**
   * Guards onShare against starting a second render while one is in progress; each end of the
   * share path clears it.
   */
  private boolean creatingScreenshot;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MiuiStatusBarCompat.enableLightStatusBar(getWindow());
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    // Each item class maps to its own binder; String maps to ShareViewBinder, so the "share"
    // string added in setupStories is drawn as the share row.
    adapter = new MultiTypeAdapter(items);
    adapter.register(LeftTextItem.class, new LeftTextViewBinder());
    adapter.register(RightTextItem.class, new RightTextViewBinder());
    adapter.register(LeftImageItem.class, new LeftImageViewBinder(this));
    adapter.register(RightImageItem.class, new RightImageViewBinder(this));
    ShareViewBinder shareViewBinder = new ShareViewBinder();
    shareViewBinder.setOnShareListener(this);
    ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(this);
    newsList.setLayoutManager(linearLayoutManager);
    adapter.register(String.class, shareViewBinder);
    newsList.setAdapter(adapter);

    frameLayout.setOnSingleTapListener(new SimpleFrameLayout.OnSingleTapListener() {
      @Override public void onSingleTap(MotionEvent e) {
        if (!isShare) loadStories();
      }
    });

    // The story JSON is written by fetchStories and setupStory, and the index by onDestroy.
    String storyJson = PreferenceManager.getString(this, "story");
    int index = PreferenceManager.getInt(this, "index");
    if (!TextUtils.isEmpty(storyJson)) {
      restoreStory(storyJson, index);
    } else {
      fetchStories();
    }
    // The thread must be started before getLooper can supply a looper for the handler.
    renderThread.start();
    renderHandler = new Handler(renderThread.getLooper());
  }

  /**
   * With permission already granted rendering starts now; otherwise it continues in
   * onRequestPermissionsResult.
   */
  private void checkPermissionToShare() {
    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permission == PackageManager.PERMISSION_GRANTED) {
      renderPostForSharing();
    } else {
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
          REQUEST_WRITE_PERMISSION);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_WRITE_PERMISSION:
        // An empty grantResults, as when the request is cancelled, counts as denial; clearing the
        // guard and the dialog lets the user tap share again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          renderPostForSharing();
        } else {
          creatingScreenshot = false;
          if (progressDialog != null) progressDialog.dismiss();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Runs on the render thread: writes the story as a PNG into a "Weiguan" folder on external
   * storage, named from the current time, then passes the file to the UI thread.
   */
  private void renderPostForSharing() {
    renderHandler.post(new Runnable() {
      @Override public void run() {
        try {
          File folder =
              new File(Environment.getExternalStorageDirectory(), "Weiguan");
          // The existence check comes first because mkdirs returns false for a folder that already
          // exists.
          if (folder.exists() || folder.mkdirs()) {
            File file = new File(folder, SHARE_FILE_FORMAT.format(System.currentTimeMillis()));
            FileOutputStream output = new FileOutputStream(file);
            PostRenderer.render(MainActivity.this, saveStory, output);
            fileReadyToShare(file);
            return;
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        // No file: the dialog goes (dismiss may be called off the UI thread) and share works again.
        creatingScreenshot = false;
        progressDialog.dismiss();
      }
    });
  }

  private void fileReadyToShare(final File file) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        doRealShare(file);
      }
    });
  }

  /**
   * Clears the guard and the dialog before sending the file through ACTION_SEND with a chooser.
   */
  private void doRealShare(File file) {
    creatingScreenshot = false;
    progressDialog.dismiss();
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("image/jpeg");
    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
  }

  /**
   * Rebuilds the rows for the first storyItemIndex items of the saved story. A saved index of 0
   * still shows one item, since the counter starts at 0 and is raised to 1; index 3 shows items 0
   * to 2, and the next tap adds item 3.
   */
  private void restoreStory(String storyJson, int index) {
    StoriesFragment story = mGson.fromJson(storyJson, StoriesFragment.class);
    saveStory = story;
    storiesItem.addAll(story.items());
    if (index == 0) {
      storyItemIndex++;
    } else {
      storyItemIndex = index;
    }
    List<StoriesFragment.Item> list = story.items().subList(0, storyItemIndex);
    for (StoriesFragment.Item item : list) {
      // The actor's position in actors picks the side: even positions go right and odd ones left,
      // so with actors [A, B, C], A and C are right and B is left. The first matching actor wins;
      // an item whose actor is not listed adds no row. A TEXT genre gives a text row, any other
      // genre an image row.
      for (int i = 0; i < saveStory.actors().size(); i++) {
        String actor = saveStory.actors().get(i);
        if (i % 2 == 0) { // right
          if (actor.equals(item.actor())) {
            if (item.genre().name().equals(TEXT_TAG)) {
              items.add(new RightTextItem(item));
            } else {
              items.add(new RightImageItem(item));
            }
            break;
          }
        } else {
          if (actor.equals(item.actor())) {
            if (item.genre().name().equals(TEXT_TAG)) {
              items.add(new LeftTextItem(item));
            } else {
              items.add(new LeftImageItem(item));
            }
            break;
          }
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setupStory(intent);
  }

  /**
   * Acts only when the "story" flag is set: takes the story from App, stores its JSON, empties the
   * rows and progress, then shows the story's first item.
   */
  private void setupStory(Intent intent) {
    boolean fromImagePage = intent.getBooleanExtra("story", false);
    if (fromImagePage) {
      StoriesFragment story = App.getApp().getStory();
      saveStory = story;
      PreferenceManager.putString(this, "story", mGson.toJson(saveStory));
      items.clear();
      storyItemIndex = 0;
      storiesItem.clear();
      adapter.notifyDataSetChanged();
      storiesItem.addAll(story.items());
      setupStories();
    }
  }

  @OnClick(R.id.avatar) void recommend(View v) {
    startActivity(new Intent(this, RecommendActivity.class));
    enter();
  }

  private ApolloClient apolloClient() {
    return ClientFactory.client().apolloClient();
  }

  /**
   * The callbacks run off the UI thread. A successful, non-empty result is stored and shown on the
   * UI thread; an empty or unsuccessful one does nothing, and a failure only shows a toast.
   */
  private void fetchStories() {
    List<String> ids = new ArrayList<>();
    ids.add(SPECIAL_ID);
    apolloClient().newCall(StoriesDetail.builder().ids(ids).build())
        .enqueue(new ApolloCall.Callback<StoriesDetail.Data>() {
          @Override public void onResponse(@Nonnull final Response<StoriesDetail.Data> response) {
            if (response.data() != null && response.isSuccessful()
                && response.data().stories().size() > 0) {
              runOnUiThread(new Runnable() {
                public void run() {
                  StoriesFragment story = response.data().stories().get(0).fragments().storiesFragment();
                  saveStory = story;
                  PreferenceManager.putString(MainActivity.this, "story", mGson.toJson(saveStory));
                  storiesItem.addAll(story.items());
                  setupStories();
                }
              });
            }
          }

          @Override public void onFailure(@Nonnull final ApolloException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
              public void run() {
                Toast.makeText(MainActivity.this, getString(R.string.load_image_error),
                    Toast.LENGTH_SHORT).show();
              }
            });
          }
        });
  }

  /**
   * Adds one row for the item at storyItemIndex and moves the index on; once every item is shown
   * it adds a single share row. With three items, taps one to three add rows and tap four adds the
   * share row and sets isShare, which stops further taps.
   */
  private void setupStories() {
    if (storyItemIndex < storiesItem.size()) {
      isShare = false;
      StoriesFragment.Item item = storiesItem.get(storyItemIndex);
      int rows = items.size();
      for (int i = 0; i < saveStory.actors().size(); i++) {
        String actor = saveStory.actors().get(i);
        if (i % 2 == 0) { // right
          if (actor.equals(item.actor())) {
            if (item.genre().name().equals(IMG_TAG)) {
              items.add(new RightImageItem(item));
            } else {
              items.add(new RightTextItem(item));
            }
            break;
          }
        } else {
          if (actor.equals(item.actor())) {
            if (item.genre().name().equals(IMG_TAG)) {
              items.add(new LeftImageItem(item));
            } else {
              items.add(new LeftTextItem(item));
            }
            break;
          }
        }
      }
      // The first row uses a full refresh, which also covers the clear done in setupStory. Later
      // rows insert at the end; an item whose actor is not listed inserts none.
      if (storyItemIndex == 0) {
        adapter.notifyDataSetChanged();
      } else {
        // For example, with 4 rows before and one row added, this is notifyItemRangeInserted(4,
        // 1).
        adapter.notifyItemRangeInserted(rows, items.size() - rows);
      }
      storyItemIndex++;
      newsList.smoothScrollToPosition(items.size() - 1);
    } else if (saveStory != null) { // no share row before a story has come
      isShare = true;
      items.add("share");
      adapter.notifyItemInserted(items.size() - 1);
      newsList.smoothScrollToPosition(items.size() - 1);
    }
  }

  private void loadStories() {
    setupStories();
  }

  @OnClick(R.id.news_detail) void fetchNews(View v) {
    if (!isShare) loadStories();
  }

  /**
   * Saves progress for restoreStory on the next start. Pending renders are removed before the
   * thread is told to quit.
   */
  @Override protected void onDestroy() {
    PreferenceManager.putInt(this, "index", storyItemIndex);
    renderHandler.removeCallbacksAndMessages(null);
    renderThread.quitSafely();
    super.onDestroy();
  }

  private void showLoadingDialog() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("生成截图中...");
    progressDialog.show();
  }

  /**
   * Entry from the share row.
   */
  @Override public void onShare() {
    // The dialog is shown before the permission check. It is dismissed in doRealShare, on denial
    // or when no file is made; until then further taps are ignored.
    if (!creatingScreenshot) {
      creatingScreenshot = true;
      showLoadingDialog();
      checkPermissionToShare();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * The first back press shows a toast and records the time; a second one within 1000 ms leaves.
   * Presses 800 ms apart exit, while presses 1200 ms apart only show the toast again.
   */
  private void exitHome() {
    if ((System.currentTimeMillis() - exitTime) > 1000) {
      Toast.makeText(MainActivity.this, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
      exitTime = System.currentTimeMillis();
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onBackPressed() {
    exitHome();
  }
}
