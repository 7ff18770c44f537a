/*
 * Robolectric tests for the self-contained helpers and for the GraphQL models as decoded from the
 * server's answers. setUp starts the server before each test, which does nothing while it is
 * already running. The model test fetches through the app's real client and runs the main looper
 * until each answer arrives. The tap test builds a frame around a one-row list in a bare Activity
 * and counts which listeners see each tap.
 */
package ooo.oxo.wg;

import static ooo.oxo.wg.TestServer.data;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ooo.oxo.wg.model.StoriesDetail;
import ooo.oxo.wg.model.StoriesQuery;
import ooo.oxo.wg.model.TagsQuery;
import ooo.oxo.wg.model.fragment.StoriesFragment;
import ooo.oxo.wg.model.type.Genre;
import ooo.oxo.wg.ui.SimpleOnSingleTapUpListener;
import ooo.oxo.wg.ui.TagsAdapter;
import ooo.oxo.wg.utils.ColorUtils;
import ooo.oxo.wg.utils.DateUtils;
import ooo.oxo.wg.utils.DateUtils.DateTimeFormatType;
import ooo.oxo.wg.widget.SimpleFrameLayout;

/** The helpers that stand on their own: dates, colours, tap detection and the GraphQL models. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

  @Before public void setUp() {
    TestServer.start();
  }

  @Test public void datesFormatInTheGivenPatternAndColoursKeepTheirRgb() {
    // A null date is accepted and formats to an empty string instead of throwing.
    assertEquals("", DateUtils.getCurDateTime(null, DateTimeFormatType.Date_Normal));
    // Month 0 is January in GregorianCalendar, so this is the 21st of January at 09:05:07 local
    // time.
    GregorianCalendar day = new GregorianCalendar(2018, 0, 21, 9, 5, 7);
    assertEquals("2018-01-21 09:05:07",
        DateUtils.getCurDateTime(day.getTime(), DateTimeFormatType.DateTime_Normal));
    assertEquals("2018年01月21日",
        DateUtils.formatDateTime(day.getTimeInMillis(), DateTimeFormatType.Date_NormalStr));

    assertEquals(0x80336699, ColorUtils.modifyAlpha(0xFF336699, 0x80));
    // The float overload scales 255: 0.5 gives 127.5, and the expected 0x7F shows it is truncated,
    // not rounded.
    assertEquals(0x7F336699, ColorUtils.modifyAlpha(0xFF336699, 0.5f));
    // Alpha 1 replaces the old alpha outright, even a zero one, and the RGB part is kept.
    assertEquals(0xFF336699, ColorUtils.modifyAlpha(0x00336699, 1f));
  }

  private static void tap(View v, float y) {
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
    // Both events share a down time and the up comes 50 ms later, short enough to count as a tap;
    // idling the looper then delivers any posted click.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void aTapReachesTheFrameAndTheRowUnderItButOnlyEmptyListSpaceIsReported() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    int[] seen = new int[3]; // frame taps, row clicks, list taps
    TagsAdapter adapter = new TagsAdapter(activity,
        Collections.singletonList(new TagsQuery.Data.Tag("t", 1.0, "5f5f5f", "Daily", null)));
    adapter.setOnTextClickListener(tag -> seen[1]++);
    // As in the reader, a SimpleFrameLayout around a list; here one row, about 40 px high.
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity));
    list.setAdapter(adapter);
    list.addOnItemTouchListener(new SimpleOnSingleTapUpListener(activity, e -> seen[2]++));
    SimpleFrameLayout frame = new SimpleFrameLayout(activity);
    frame.setOnSingleTapListener(e -> seen[0]++);
    frame.addView(list);
    activity.setContentView(frame);
    shadowOf(Looper.getMainLooper()).idle();

    tap(frame, 10);
    // A tap at y 10 lands on the row: the frame and the row's click listener count it, and the
    // list listener does not.
    assertArrayEquals(new int[] {1, 1, 0}, seen);
    tap(frame, 200);
    // At y 200 there is no row, so the frame and the list listener each count the tap and the row
    // count stays at 1.
    assertArrayEquals(new int[] {2, 1, 1}, seen);
  }

  @Test public void theModelsMapTheServersAnswers() throws Exception {
    // Paging: limit 5 with offset 10 yields exactly five stories.
    var page = data(StoriesQuery.builder().limit(5).offset(10).build()).stories();
    assertEquals(5, page.size());
    assertEquals("The Radio", page.get(0).fragments().storiesFragment().title());

    var stories = data(StoriesDetail.builder().ids(Arrays.asList(
        "e4ab812b-db54-57d2-bc77-3e61306cd883", "5c19c157-043d-4ebd-8899-bd169fd82759")).build())
        .stories();
    assertEquals("The Exam", stories.get(0).fragments().storiesFragment().title());
    StoriesFragment story = stories.get(1).fragments().storiesFragment();
    assertEquals(Arrays.asList("Lin", "Mo"), story.actors());
    // A fresh Item compares equal, so the model classes compare field values rather than identity.
    assertEquals(new StoriesFragment.Item("Lin", "Are you still at the station?", Genre.TEXT),
        story.items().get(0));
    // Image items carry the server's image URL as their content, with genre IMG.
    assertEquals(new StoriesFragment.Item("Mo", TestServer.imageUrl("item-1.png"), Genre.IMG),
        story.items().get(1));
    assertEquals(new StoriesFragment.Image("img-2", TestServer.imageUrl("item-2.png")),
        story.images().get(1));

    var tags = data(TagsQuery.builder().showAll(true).build()).tags();
    assertEquals(3, tags.size());
    var night = tags.get(1);
    assertEquals("Night", night.title());
    assertEquals("3f51b5", night.color());
    assertEquals(Double.valueOf(0.6), night.alpha());
    // The third story under the second tag has no items, which covers the empty-story case.
    StoriesFragment empty = night.stories().get(2).fragments().storiesFragment();
    assertEquals("Empty Room", empty.title());
    assertTrue(empty.items().isEmpty());
  }
}
