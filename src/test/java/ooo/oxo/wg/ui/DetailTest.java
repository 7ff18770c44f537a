/*
 * Drives ImageDetailActivity under Robolectric, reaching it either from the reader through
 * IntentManager.flyToImageDetail or from ScannerActivity's intent that carries a storyId, then
 * checks its text, its two buttons and its pull gestures. The reader controller `main` is built
 * lazily by fromCover and reused within one test, so a rows list taken early stays the live list
 * the reader later resets. setUp forces the default time zone to UTC before any activity formats a
 * date, and tearDown puts back the zone captured at construction. Tests that stop TestServer
 * restart it in a finally block, so the next test finds it running.
 */
package ooo.oxo.wg.ui;

import static com.google.zxing.BarcodeFormat.QR_CODE;
import static ooo.oxo.wg.TestServer.idleFor;
import static ooo.oxo.wg.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;

import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.drakeet.multitype.MultiTypeAdapter;
import ooo.oxo.wg.App;
import ooo.oxo.wg.R;
import ooo.oxo.wg.TestServer;
import ooo.oxo.wg.model.RightTextItem;
import ooo.oxo.wg.model.fragment.StoriesFragment;

/** A story's detail: opened from a cover or a scanned link, its buttons and its pulls. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
  /**
   * Read when the test instance is built; JUnit builds a new instance per test, so each test
   * restores the zone that was in force just before it.
   */
  private final TimeZone zone = TimeZone.getDefault();
  private ActivityController<MainActivity> main;

  /**
   * The zone is set before any activity exists, because the detail formats its date when it is set
   * up.
   */
  @Before public void setUp() {
    TestServer.start();
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
  }

  @After public void tearDown() {
    TimeZone.setDefault(zone);
  }

  /** The reader shows the featured story; a tap on its cover opens the detail. */
  private ImageDetailActivity fromCover() throws Exception {
    // Only the first call in a test builds the reader; a second call reuses it, so the reader's
    // state (and its rows list) carries over between the two details.
    if (main == null) {
      main = Robolectric.buildActivity(MainActivity.class).setup();
      idleUntil(() -> rows().size() == 1);
    }
    StoriesFragment story = TestServer.featured();
    View cover = main.get().findViewById(R.id.news_list);
    IntentManager.flyToImageDetail(main.get(), story, cover, cover);
    // Robolectric does not launch the started activity; the shadow only records the intent, which
    // is then replayed here to build the detail.
    Intent intent = shadowOf(main.get()).getNextStartedActivity();
    return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
  }

  private List<?> rows() {
    RecyclerView list = main.get().findViewById(R.id.news_list);
    return ((MultiTypeAdapter) list.getAdapter()).getItems();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * Consumes the next recorded start and returns null when there is none, so tests can assert that
   * nothing was launched.
   */
  private static String started(Activity a) {
    Intent intent = shadowOf(a).getNextStartedActivity();
    return intent == null ? null : intent.getComponent().getClassName();
  }

  /** Drags from the middle by part of the height, then holds still (no fling) and lets go. */
  private static void pull(Activity a, float part) {
    View layout = a.findViewById(R.id.pull_back_layout);
    // Example: with a layout 800 px high and part 0.4, the drag starts at y 400 and ends at y 720.
    float y = layout.getHeight() / 2f;
    float dy = layout.getHeight() * part;
    long t = SystemClock.uptimeMillis();
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
    // Ten moves of dy/10 each, 20 ms apart: with dy 320 that is 32 px per step, reaching y 720 at
    // t + 200.
    for (int i = 1; i <= 10; i++) {
      layout.dispatchTouchEvent(
          MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
    }
    // The finger stays at the end point from t + 200 to t + 500, so the release carries no speed
    // and only the distance decides what the pull does.
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, 50, y + dy, 0));
  }

  @Test public void aCoverOpensTheDetailWhoseButtonsGoBackOrRestartTheReaderOnTheStory()
      throws Exception {
    ImageDetailActivity detail = fromCover();
    assertEquals("The Last Train", text(detail, R.id.title));
    // Holds only because setUp switched the default zone to UTC.
    assertEquals("2018/01/21", text(detail, R.id.time));
    assertEquals("By·Ada", text(detail, R.id.author));
    assertEquals("Two friends meet at the station.", text(detail, R.id.description));
    detail.findViewById(R.id.search).performClick();
    assertTrue(detail.isFinishing());
    // Lets the work posted by the finishing detail run before the reader is used again.
    idleFor(25);

    // The reader goes a line on; reading from the detail starts it again at the first line.
    main.get().findViewById(R.id.news_detail).performClick();
    idleFor(25);
    List<?> rows = rows();
    // One tap on the reader adds exactly one row to the single first line.
    assertEquals(2, rows.size());
    detail = fromCover();
    detail.findViewById(R.id.slide_down).performClick();
    idleFor(25);
    assertTrue(detail.isFinishing());
    Intent intent = shadowOf(detail).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue(intent.getBooleanExtra("story", false));
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    // newIntent delivers the restart to the existing reader; `rows` still references the list read
    // before, so the size check below sees it reset in place.
    main.newIntent(intent);
    assertEquals(1, rows.size());
    assertEquals("Are you still at the station?", ((RightTextItem) rows.get(0)).item.content());
  }

  @Test public void aLongPullDownGoesBackALongPullUpReadsAndAShortPullIsCancelled()
      throws Exception {
    ImageDetailActivity detail = fromCover();
    // A drag of a tenth of the height starts nothing and leaves the detail open.
    pull(detail, 0.1f);
    assertNull(started(detail));
    assertFalse(detail.isFinishing());
    // Idles between gestures so the first pull's posted work has run before the second begins.
    idleFor(300);
    pull(detail, 0.4f);
    assertTrue(detail.isFinishing());

    detail = fromCover();
    // A negative part drags upward; this long pull up launches the reader and finishes the detail.
    pull(detail, -0.4f);
    assertEquals(MainActivity.class.getName(), started(detail));
    assertTrue(detail.isFinishing());
  }

  @Test public void aScannedStoryLinkOpensThatStoryWhichCanBePulledOnlyOnceItArrived()
      throws Exception {
    String id = "e4ab812b-db54-57d2-bc77-3e61306cd883";
    ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
    // Same path but another host: only a toast is shown, nothing starts and the scanner stays
    // open.
    scanner.handleResult(new Result("https://else.example/s/" + id, null, null, QR_CODE));
    assertEquals("请扫描围关的二维码", ShadowToast.getTextOfLatestToast());
    assertNull(started(scanner));
    assertFalse(scanner.isFinishing());
    scanner.handleResult(new Result("https://stories.example/s/" + id, null, null, QR_CODE));
    assertTrue(scanner.isFinishing());
    Intent intent = shadowOf(scanner).getNextStartedActivity();
    assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
    // The last path segment of the accepted link becomes the storyId extra.
    assertEquals(id, intent.getStringExtra("storyId"));

    // The stand-in answers on one thread; an unfinished request holds it, so no answer comes yet.
    URL server = new URL(System.getProperty("wg.server.url"));
    ImageDetailActivity detail;
    // Only the request line is sent and the headers are never finished, so the connection stays
    // open until try-with-resources closes it at the end of the block.
    try (Socket hold = new Socket(server.getHost(), server.getPort())) {
      hold.getOutputStream().write("POST /graphql HTTP/1.1\r\n".getBytes());
      // Gives the server time to take this connection before the detail sends its own request.
      Thread.sleep(50);
      detail = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
      idleFor(200);
      // While the answer is held back the title is still empty, and a long pull up starts nothing.
      assertEquals("", text(detail, R.id.title));
      pull(detail, -0.4f);
      assertNull(started(detail));
    }
    // Closing the socket releases the server, so the fetched story arrives and fills the title.
    idleUntil(() -> text(detail, R.id.title).equals("The Exam"));
    pull(detail, -0.4f);
    assertEquals(MainActivity.class.getName(), started(detail));
    // The pull that opens the reader also stores the fetched story on App.
    assertEquals("The Exam", App.getApp().getStory().title());
  }

  @Test public void aStoryThatCannotBeFetchedShowsTheErrorAndCannotBePulled() throws Exception {
    // With the server down the fetch fails; finally restarts it even if an assertion throws.
    TestServer.stop();
    try {
      Intent intent = new Intent().putExtra("storyId", TestServer.FEATURED);
      ImageDetailActivity detail =
          Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
      String error = detail.getString(R.string.load_image_error);
      // Waits for the load error toast, which shows the fetch has failed.
      idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
      pull(detail, -0.4f);
      detail.findViewById(R.id.slide_down).performClick();
      idleFor(25);
      // Neither a long pull up nor slide_down starts anything or closes the detail once the fetch
      // failed.
      assertNull(started(detail));
      assertFalse(detail.isFinishing());
    } finally {
      TestServer.start();
    }
  }
}
