/*
 * Runs the app once end to end: with the server up, Robolectric brings MainActivity to the screen,
 * the main looper runs until the news list has rows, each row is printed as side, actor and
 * content, and the decor view is drawn into a PNG. The server is stopped only after a successful
 * run, because a failed wait throws before that line.
 */
package ooo.oxo.wg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ooo.oxo.wg.model.LeftImageItem;
import ooo.oxo.wg.model.LeftTextItem;
import ooo.oxo.wg.model.RightImageItem;
import ooo.oxo.wg.model.RightTextItem;
import ooo.oxo.wg.ui.MainActivity;

/**
 * The start command (mvn -Pstart test): starts the GraphQL stand-in, opens the app's launcher
 * activity under Robolectric as a user does, waits for the featured story's first row, prints the
 * rows and writes a screenshot to target/start-screen.png. It fails only if no row comes in 5 s.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test public void start() throws Exception {
    TestServer.start();
    // setup takes the activity through creation, start and resume until it is visible, so layout
    // and the first fetch have begun.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.news_list);
    TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
    for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
      System.out.println(describe(item));
    }
    View screen = activity.getWindow().getDecorView();
    // createBitmap throws on a zero width or height, so this relies on setup having laid out the
    // decor view.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    File file = new File("target/start-screen.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Quality 100 is ignored for PNG, which is lossless.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + file.getAbsolutePath());
    TestServer.stop();
  }

  /**
   * Checks the four row models in turn; any other item falls back to its toString.
   */
  private static String describe(Object item) {
    if (item instanceof LeftTextItem) {
      return "left  " + ((LeftTextItem) item).item.actor() + ": " + ((LeftTextItem) item).item.content();
    } else if (item instanceof RightTextItem) {
      return "right " + ((RightTextItem) item).item.actor() + ": " + ((RightTextItem) item).item.content();
    } else if (item instanceof LeftImageItem) {
      return "left  " + ((LeftImageItem) item).item.actor() + ": [image] " + ((LeftImageItem) item).item.content();
    } else if (item instanceof RightImageItem) {
      return "right " + ((RightImageItem) item).item.actor() + ": [image] " + ((RightImageItem) item).item.content();
    }
    return String.valueOf(item);
  }
}
