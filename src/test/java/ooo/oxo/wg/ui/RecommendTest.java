/*
 * Drives RecommendActivity, whose list shows rows of stories alternating between SpannableItem and
 * GridItem, each with a storyList. setUp starts TestServer, builds the activity and waits until
 * four rows and four tag filters are present; `rows` is the adapter's live list, so later
 * assertions see pages as they are added. scrollToEnd scrolls to the last row and lets the scroll
 * come to rest so the next page is asked for, and assertRows checks the row count, the alternating
 * types and each row's story count. settle runs the drawer's scroll by hand between looper idles.
 * Tests cover paging, pull to refresh, retrying a failed or empty page, tag filtering, Back and
 * exit, the camera permission, and a cover tap.
 */
package ooo.oxo.wg.ui;

import static android.os.Looper.getMainLooper;
import static ooo.oxo.wg.TestServer.idleFor;
import static ooo.oxo.wg.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import me.drakeet.multitype.MultiTypeAdapter;
import ooo.oxo.wg.App;
import ooo.oxo.wg.R;
import ooo.oxo.wg.TestServer;
import ooo.oxo.wg.model.GridItem;
import ooo.oxo.wg.model.SpannableItem;
import ooo.oxo.wg.model.fragment.StoriesFragment;

/** The recommended stories: paging, refresh, the tag drawer, leaving, the scanner and a cover tap. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

  private RecommendActivity activity;
  private DrawerLayout drawer;
  private RecyclerView list;
  private List<?> rows;

  @Before public void setUp() throws Exception {
    TestServer.start();
    activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
    drawer = activity.findViewById(R.id.drawer);
    list = activity.findViewById(R.id.recommend_list);
    rows = ((MultiTypeAdapter) list.getAdapter()).getItems();
    RecyclerView filters = activity.findViewById(R.id.filters);
    idleUntil(() -> rows.size() == 4 && filters.getAdapter().getItemCount() == 4);
  }

  /**
   * Scrolls from the top to the last row as a fling does (settling, then idle) and checks the rows
   * after the answer: one row per entry, spannable and grid alternating, with that many stories.
   */
  private void scrollToEnd(int... sizes) throws Exception {
    // Starting from the top makes the smooth scroll a real movement even when the list already
    // sits at its end.
    list.scrollToPosition(0);
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    list.smoothScrollToPosition(rows.size() - 1);
    // Three seconds of simulated time let the smooth scroll run through settling to a stop.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    // The scroll must have stopped here, since the next page is asked for once it does.
    assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
    idleFor(500);
    // Waits for at least the expected rows; assertRows then rejects any extra ones.
    idleUntil(() -> rows.size() >= sizes.length);
    assertRows(sizes);
  }

  private void assertRows(int... sizes) {
    assertEquals(sizes.length, rows.size());
    for (int i = 0; i < sizes.length; i++) {
      // Even rows are SpannableItem and odd rows GridItem; for sizes 3, 3, 3, 3, 3, 2, rows 0, 2
      // and 4 are spannable and rows 1, 3 and 5 grid.
      assertEquals(i % 2 == 0 ? SpannableItem.class : GridItem.class, rows.get(i).getClass());
      assertEquals(sizes[i], stories(i).size());
    }
  }

  private List<StoriesFragment> stories(int row) {
    Object r = rows.get(row);
    return r instanceof SpannableItem ? ((SpannableItem) r).storyList : ((GridItem) r).storyList;
  }

  /** Lets the drawer finish sliding: Robolectric draws no frames, so its computeScroll is run here. */
  private void settle() {
    // Forty steps of 25 ms give the drawer one second of simulated time to slide.
    for (int i = 0; i < 40; i++) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
      drawer.computeScroll();
    }
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    // Runs whatever the click posted to the main looper before the test goes on.
    shadowOf(getMainLooper()).idle();
  }

  @Test public void pagesLoadOnScrollAndPullToRefreshReloadsTheFirstPage() throws Exception {
    SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
    // The first page fills four rows of three stories each.
    assertRows(3, 3, 3, 3);
    assertEquals("The Last Train", stories(0).get(0).title());
    assertFalse(refresh.isRefreshing());

    // The second page adds two rows, of three stories and two stories.
    scrollToEnd(3, 3, 3, 3, 3, 2);
    assertEquals("The Lamp", stories(4).get(0).title());
    assertEquals("The Kite", stories(5).get(1).title());

    // The end of a pull: the layout shows its spinner and calls its listener.
    Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
    f.setAccessible(true);
    SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) f.get(refresh);
    // With the server down the refresh clears the list, and the spinner still stops after the
    // failure.
    TestServer.stop();
    try {
      refresh.setRefreshing(true);
      pull.onRefresh();
      idleUntil(() -> !refresh.isRefreshing());
      assertEquals(0, list.getChildCount()); // the cleared rows are gone from the screen
    } finally {
      TestServer.start();
    }
    // Once the server is back, a refresh reloads only the first page.
    refresh.setRefreshing(true);
    pull.onRefresh();
    idleUntil(() -> !refresh.isRefreshing());
    assertRows(3, 3, 3, 3);
    assertEquals("The Last Train", stories(0).get(0).title());
  }

  @Test public void aFailedOrEmptyPageIsAskedForAgainOnTheNextScroll() throws Exception {
    TestServer.stop();
    try {
      // The failed second page leaves the four first-page rows as they were.
      scrollToEnd(3, 3, 3, 3); // page 2 fails
    } finally {
      TestServer.start();
    }
    scrollToEnd(3, 3, 3, 3, 3, 2); // page 2 again, not page 3
    // A third scroll to the end gets an empty page and leaves the six rows as they were.
    scrollToEnd(3, 3, 3, 3, 3, 2); // offset 24 is empty

    // Seven stories published after the empty page: the next scroll must ask for offset 24 again.
    Path dir = Files.createTempDirectory("stubs");
    // Read relative to the working directory that the tests run from.
    JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/graphql/stories.json"))).getAsJsonObject();
    for (int i = 1; i <= 7; i++) {
      // Each added story is a deep copy of the first one with a new id and title, so the copies
      // share no JSON objects.
      JsonObject story = data.getAsJsonArray("stories").get(0).getAsJsonObject().deepCopy();
      story.addProperty("id", "new-" + i);
      story.addProperty("title", "New " + i);
      data.getAsJsonArray("stories").add(story);
    }
    Path file = Files.writeString(dir.resolve("stories.json"), data.toString());
    TestServer.stop();
    // The property is set while the server is stopped, between stop and start.
    System.setProperty("wg.stub.dir", dir.toString());
    try {
      TestServer.start();
      // Only one new row, holding one story, follows the six rows already shown.
      scrollToEnd(3, 3, 3, 3, 3, 2, 1);
      assertEquals("New 7", stories(6).get(0).title());
    } finally {
      // Restores the normal stubs, then deletes the file before its directory, which Files.delete
      // can remove only once empty.
      TestServer.stop();
      System.clearProperty("wg.stub.dir");
      TestServer.start();
      Files.delete(file);
      Files.delete(dir);
    }
  }

  @Test public void aTagInTheDrawerShowsOnlyItsStoriesAndAllShowsEveryLoadedStory() throws Exception {
    // The search button opens the drawer at the END edge.
    click(R.id.search);
    settle();
    assertTrue(drawer.isDrawerOpen(Gravity.END));

    RecyclerView filters = activity.findViewById(R.id.filters);
    String[] titles = {"Daily", "Night", "Funny", "全部"};
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], ((TextView) filters.findViewHolderForAdapterPosition(i).itemView).getText().toString());
    }
    // Position 1, the second tag, closes the drawer and leaves one row with two stories.
    filters.findViewHolderForAdapterPosition(1).itemView.performClick();
    settle();
    assertFalse(drawer.isDrawerOpen(Gravity.END));
    assertRows(2);
    assertEquals("The Moon", stories(0).get(0).title());
    assertEquals("The Snow", stories(0).get(1).title());
    list.smoothScrollToPosition(0); // a stop near the end loads no unfiltered page here
    idleFor(500);
    assertRows(2);

    click(R.id.search);
    settle();
    // Position 3, the last entry, brings back all four rows loaded so far.
    filters.findViewHolderForAdapterPosition(3).itemView.performClick();
    assertRows(3, 3, 3, 3);
  }

  @Test public void backClosesTheOpenDrawerThenLeavesForTheReaderAsExitDoes() throws Exception {
    click(R.id.search);
    settle();
    // With the drawer open, Back only closes it and starts nothing.
    activity.onBackPressed();
    settle();
    assertFalse(drawer.isDrawerOpen(Gravity.END));
    assertNull(shadowOf(activity).getNextStartedActivity());

    // With the drawer closed, Back and the exit button each start MainActivity with
    // FLAG_ACTIVITY_CLEAR_TOP.
    activity.onBackPressed();
    assertLeftForReader(shadowOf(activity).getNextStartedActivity());
    click(R.id.exit);
    assertLeftForReader(shadowOf(activity).getNextStartedActivity());
  }

  private static void assertLeftForReader(Intent intent) {
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test public void scanAsksForTheCameraAndOpensTheScannerOnlyWhenAllowed() throws Exception {
    click(R.id.scan);
    // The camera permission is not yet granted, so the scan button asks for it instead of starting
    // the scanner.
    PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
    shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("扫描二维码需用到相机权限!", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Once the permission is granted, the scan button starts ScannerActivity directly.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    click(R.id.scan);
    assertEquals(ScannerActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void aCoverTapOpensThatStorysDetail() throws Exception {
    idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover_1).performClick();
    assertEquals(ImageDetailActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // assertSame: the very story object from row 0 is stored on App, not a copy.
    assertSame(stories(0).get(0), App.getApp().getStory());
  }
}
