/*
 * Drives MainActivity, the story reader: open builds it and waits for its first line, tapList taps
 * the list frame with a real down/up pair, and tapNext clicks news_detail; both reveal one more
 * row. rows returns the adapter's live item list, so a list read once keeps growing as taps add
 * rows, and tests assert on row types and order by index. Other tests resume from a saved story
 * while the server is stopped, save a story with an unknown speaker under the "story" preference,
 * rebind image bubbles while server answers are held back, open ImageActivity, and press Back
 * twice. Tests that stop TestServer restart it in finally.
 */
package ooo.oxo.wg.ui;

import static ooo.oxo.wg.TestServer.idleFor;
import static ooo.oxo.wg.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.drakeet.multitype.MultiTypeAdapter;
import ooo.oxo.wg.R;
import ooo.oxo.wg.TestServer;
import ooo.oxo.wg.model.LeftImageItem;
import ooo.oxo.wg.model.LeftTextItem;
import ooo.oxo.wg.model.RightImageItem;
import ooo.oxo.wg.model.RightTextItem;
import ooo.oxo.wg.model.fragment.StoriesFragment;
import ooo.oxo.wg.model.type.Genre;
import ooo.oxo.wg.utils.PreferenceManager;

/** The story reader: first start, taps, resume, the image bubble and leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

  /**
   * Replaced on each start a test makes; a later start needs the earlier controller torn down
   * first.
   */
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before public void setUp() {
    TestServer.start();
  }

  private List<?> open() throws Exception {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    // Read before waiting: the same list object is what idleUntil polls and what the caller
    // receives.
    List<?> rows = rows();
    idleUntil(() -> rows.size() == 1);
    return rows;
  }

  private List<?> rows() {
    RecyclerView list = activity.findViewById(R.id.news_list);
    return ((MultiTypeAdapter) list.getAdapter()).getItems();
  }

  /** Taps the list area as a finger does: down and up on the SimpleFrameLayout. */
  private void tapList() throws Exception {
    View frame = activity.findViewById(R.id.list_content);
    long now = SystemClock.uptimeMillis();
    // Both events go to list_content with the same down time, so together they form one tap at
    // (50, 50).
    frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
    frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    // Past the double-tap time, so the next tap is a tap of its own.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
  }

  private void tapNext() throws Exception {
    // A click on news_detail advances the reader the same way a tap on the list does.
    activity.findViewById(R.id.news_detail).performClick();
    idleFor(25);
  }

  @Test public void firstStartShowsTheFeaturedStoryAndEachTapTheNextLine() throws Exception {
    List<?> rows = open();
    // Lin is the story's first actor (right), Mo its second (left).
    assertEquals("Are you still at the station?", ((RightTextItem) rows.get(0)).item.content());
    tapList();
    // The first tap reveals an image line from the second actor, shown at index 1.
    assertEquals(TestServer.imageUrl("item-1.png"), ((LeftImageItem) rows.get(1)).item.content());
    tapNext();
    assertTrue(rows.get(2) instanceof LeftTextItem);
    tapList();
    tapList();
    assertTrue(rows.get(4) instanceof RightImageItem);
    tapList();
    // Five advances after the first line give six rows, one per line of the story.
    assertEquals(6, rows.size());

    tapList();
    // The row after the last line is the plain string "share"; the next two advances below add
    // nothing more.
    assertEquals("share", rows.get(6));
    tapList();
    tapNext();
    assertEquals(7, rows.size());
  }

  @Test public void aLaterStartResumesTheSavedStoryWithoutFetching() throws Exception {
    open();
    tapList();
    tapList();
    // The full teardown lets the next start read back what the first run kept; that start then
    // builds its rows without fetching, since the server is stopped.
    controller.pause().stop().destroy();

    TestServer.stop();
    try {
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      activity = controller.get();
      List<?> rows = rows();
      // One first line plus the two tapped lines before teardown: three rows restored.
      assertEquals(3, rows.size());
      assertTrue(rows.get(0) instanceof RightTextItem);
      assertTrue(rows.get(1) instanceof LeftImageItem);
      assertTrue(rows.get(2) instanceof LeftTextItem);
      tapList();
      // A tap after resuming continues from the saved position.
      assertTrue(rows.get(3) instanceof RightTextItem);
    } finally {
      TestServer.start();
    }
  }

  @Test public void aFailedFirstFetchShowsNothingAndTapsAddNothing() throws Exception {
    TestServer.stop();
    try {
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      activity = controller.get();
      // Leaves time for the failed fetch to finish before any tap is tried.
      idleFor(500);
      tapList();
      tapNext();
      assertTrue(rows().isEmpty());
    } finally {
      TestServer.start();
    }
  }

  @Test public void aLineWhoseSpeakerIsNotAnActorIsSkippedAndTheShareRowStillComesLast()
      throws Exception {
    StoriesFragment story = TestServer.featured();
    JsonObject json = new Gson().toJsonTree(story).getAsJsonObject();
    // The second item (index 1) gets a speaker that matches neither actor; the story is saved
    // under "story" before the reader is built.
    json.getAsJsonArray("items").get(1).getAsJsonObject().addProperty("actor", "Nobody");
    PreferenceManager.putString(RuntimeEnvironment.getApplication(), "story", json.toString());
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    List<?> rows = rows();
    // The story has six lines; with one skipped, five lines and the share row make six rows, and
    // the sixth tap adds nothing.
    for (int i = 0; i < 6; i++) tapList();
    assertEquals(6, rows.size());
    // Index 1 now holds the third line, the first one after the skipped image line.
    assertTrue(rows.get(1) instanceof LeftTextItem);
    assertEquals("share", rows.get(5));
    RecyclerView list = activity.findViewById(R.id.news_list);
    // Waits until the share row at position 5 is laid out and bound.
    idleUntil(() -> list.findViewHolderForAdapterPosition(5) != null);
  }

  /**
   * A bubble bound again to another image shows its placeholder at once, and the late answer for
   * that image does not cover the one it shows once bound back.
   */
  @Test public void aReboundImageBubbleShowsOnlyItsOwnImage() throws Exception {
    List<?> rows = open();
    RecyclerView list = activity.findViewById(R.id.news_list);
    // Points at a 60x40 cover image, the opposite shape of the 40x60 line images, so tall() tells
    // the two apart.
    StoriesFragment.Item other = new StoriesFragment.Item("Mo", TestServer.imageUrl("cover-1.png"),
        Genre.IMG);
    // One tap reaches the left image at index 1; three more reach the right image at index 4.
    for (int taps : new int[] {1, 3}) { // to the left image bubble, then to the right one
      for (int i = 0; i < taps; i++) tapList();
      int position = rows.size() - 1;
      Object row = rows.get(position);
      // Waits until the bubble shows its own tall image before rebinding it.
      idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null
          && tall(list.findViewHolderForAdapterPosition(position)));
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
      StoriesFragment.Item own = row instanceof LeftImageItem ? ((LeftImageItem) row).item
          : ((RightImageItem) row).item;
      URL server = new URL(System.getProperty("wg.server.url"));
      // Holding the server keeps the load for `other` from finishing while the bubble is bound to
      // it.
      try (Socket hold = new Socket(server.getHost(), server.getPort())) {
        hold.getOutputStream().write("POST /graphql HTTP/1.1\r\n".getBytes());
        Thread.sleep(50);
        setItem(row, other);
        ((MultiTypeAdapter) list.getAdapter()).bindViewHolder(holder, position);
        // Right after the rebind the bubble has dropped the tall image and shows a placeholder.
        assertFalse(tall(holder));
        // Bound back to its own image while the answer for `other` is still pending.
        setItem(row, own);
        ((MultiTypeAdapter) list.getAdapter()).bindViewHolder(holder, position);
      }
      // After the socket closes the pending answers arrive; the bubble must still show the tall
      // image, not the late cover.
      idleFor(500);
      assertTrue(tall(holder));
    }
  }

  /**
   * Writes the row's item field in place, so the next bind reads the new item.
   */
  private static void setItem(Object row, StoriesFragment.Item item) {
    if (row instanceof LeftImageItem) ((LeftImageItem) row).item = item;
    else ((RightImageItem) row).item = item;
  }

  /** Whether the bubble shows a 40x60 line image, not a 60x40 cover nor a placeholder. */
  private static boolean tall(RecyclerView.ViewHolder holder) {
    // Image rows use either left_image or right_image; whichever the holder contains is inspected.
    ImageView image = holder.itemView.findViewById(
        holder.itemView.findViewById(R.id.left_image) != null ? R.id.left_image : R.id.right_image);
    Drawable d = image.getDrawable();
    // A placeholder is not a GlideDrawable, and a loaded cover is wider than tall, so both give
    // false.
    return d instanceof GlideDrawable && d.getIntrinsicHeight() > d.getIntrinsicWidth();
  }

  @Test public void tappingAnImageBubbleOpensTheZoomableImageWhichASingleTapCloses() throws Exception {
    open();
    tapList();
    RecyclerView list = activity.findViewById(R.id.news_list);
    idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
    // Position 1 is the left image bubble revealed by the single tap.
    list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.left_image).performClick();

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
    // The image URL of that line is passed under ImageActivity.COVER_URL.
    assertEquals(TestServer.imageUrl("item-1.png"), intent.getStringExtra(ImageActivity.COVER_URL));

    ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    View cover = image.findViewById(R.id.image_cover);
    long now = SystemClock.uptimeMillis();
    cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
    cover.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    // Right after the up event the single tap is not yet confirmed, so the image stays open.
    assertFalse(image.isFinishing());
    // A single tap is confirmed once the double-tap time has passed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(image.isFinishing());
  }

  @Test public void backOnceWarnsAndBackAgainLeaves() throws Exception {
    open();
    // The first Back only shows a toast and keeps the reader open; a second Back finishes it.
    activity.onBackPressed();
    assertNotNull(ShadowToast.getLatestToast());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
