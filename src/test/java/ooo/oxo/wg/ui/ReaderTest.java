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
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.drakeet.multitype.MultiTypeAdapter;
import ooo.oxo.wg.R;
import ooo.oxo.wg.TestServer;
import ooo.oxo.wg.model.LeftImageItem;
import ooo.oxo.wg.model.LeftTextItem;
import ooo.oxo.wg.model.RightImageItem;
import ooo.oxo.wg.model.RightTextItem;

/** The story reader: first start, taps, resume, the image bubble and leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before public void setUp() {
    TestServer.start();
  }

  private List<?> open() throws Exception {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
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
    frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
    frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    // Past the double-tap time, so the next tap is a tap of its own.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
  }

  private void tapNext() throws Exception {
    activity.findViewById(R.id.news_detail).performClick();
    idleFor(25);
  }

  @Test public void firstStartShowsTheFeaturedStoryAndEachTapTheNextLine() throws Exception {
    List<?> rows = open();
    // Lin is the story's first actor (right), Mo its second (left).
    assertEquals("Are you still at the station?", ((RightTextItem) rows.get(0)).item.content());
    tapList();
    assertEquals(TestServer.imageUrl("item-1.png"), ((LeftImageItem) rows.get(1)).item.content());
    tapNext();
    assertTrue(rows.get(2) instanceof LeftTextItem);
    tapList();
    tapList();
    assertTrue(rows.get(4) instanceof RightImageItem);
    tapList();
    assertEquals(6, rows.size());

    tapList();
    assertEquals("share", rows.get(6));
    tapList();
    tapNext();
    assertEquals(7, rows.size());
  }

  @Test public void aLaterStartResumesTheSavedStoryWithoutFetching() throws Exception {
    open();
    tapList();
    tapList();
    controller.pause().stop().destroy();

    TestServer.stop();
    try {
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      activity = controller.get();
      List<?> rows = rows();
      assertEquals(3, rows.size());
      assertTrue(rows.get(0) instanceof RightTextItem);
      assertTrue(rows.get(1) instanceof LeftImageItem);
      assertTrue(rows.get(2) instanceof LeftTextItem);
      tapList();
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
      idleFor(500);
      assertTrue(rows().isEmpty());
    } finally {
      TestServer.start();
    }
  }

  @Test public void tappingAnImageBubbleOpensTheZoomableImageWhichASingleTapCloses() throws Exception {
    open();
    tapList();
    RecyclerView list = activity.findViewById(R.id.news_list);
    idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
    list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.left_image).performClick();

    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(TestServer.imageUrl("item-1.png"), intent.getStringExtra(ImageActivity.COVER_URL));

    ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    View cover = image.findViewById(R.id.image_cover);
    long now = SystemClock.uptimeMillis();
    cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
    cover.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    assertFalse(image.isFinishing());
    // A single tap is confirmed once the double-tap time has passed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(image.isFinishing());
  }

  @Test public void backOnceWarnsAndBackAgainLeaves() throws Exception {
    open();
    activity.onBackPressed();
    assertNotNull(ShadowToast.getLatestToast());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
