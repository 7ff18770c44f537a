/*
 * Checks the share flow at the end of the reader: the @Before method reveals every line with
 * news_detail clicks until the last item is "share", taps that row's action_share, and asserts
 * that a dialog is showing and storage write permission was requested. Each test then delivers a
 * permission result to the activity. When permission is granted, the poster is written under a
 * "Weiguan" folder on external storage and shared through a chooser wrapping an image/jpeg
 * ACTION_SEND, and the decoded bounds are checked. When it is denied, only the dialog closes.
 * NATIVE graphics mode makes the bitmap real enough that its encoded size and type can be read
 * back.
 */
package ooo.oxo.wg.ui;

import static ooo.oxo.wg.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.drakeet.multitype.MultiTypeAdapter;
import ooo.oxo.wg.R;
import ooo.oxo.wg.TestServer;

/** The share poster: the share row, the storage permission, the rendered JPEG and the chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePosterTest {
  /**
   * Passed both as the permissions granted to the application and as those named in the result.
   */
  private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private MainActivity activity;
  private Dialog dialog;

  /** Opens the reader, reveals every line and taps the share row that follows them. */
  @Before public void tapShare() throws Exception {
    TestServer.start();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.news_list);
    MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
    idleUntil(() -> adapter.getItemCount() == 1);
    // Each click reveals one row; the loop stops as soon as the last item is the "share" string.
    while (!"share".equals(adapter.getItems().get(adapter.getItemCount() - 1))) {
      activity.findViewById(R.id.news_detail).performClick();
      TestServer.idleFor(25);
    }
    // Scrolls to the share row so it gets a view holder that can be clicked.
    list.scrollToPosition(adapter.getItemCount() - 1);
    idleUntil(() -> list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) != null);
    list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1)
        .itemView.findViewById(R.id.action_share).performClick();

    dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    // Drops the starts recorded so far, so the tests see only what the permission result launches.
    shadowOf(activity).clearNextStartedActivities();
  }

  @Test public void grantedStorageRendersThePosterAndOpensTheChooser() throws Exception {
    shadowOf(activity.getApplication()).grantPermissions(STORAGE);
    activity.onRequestPermissionsResult(12, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
    // The chooser is started only after the poster has been written, so the test polls for it.
    idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    // The stream URI's path names the written poster file.
    File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    assertEquals(new File(Environment.getExternalStorageDirectory(), "Weiguan"), file.getParentFile());
    // The name is "wg_", eight digits, an underscore and nine digits.
    assertTrue(file.getName().matches("wg_\\d{8}_\\d{9}\\.png"));
    assertFalse(dialog.isShowing());

    // A JPEG 1080 px wide: the 1440 px cover header, the dialogue, the 480 px footer.
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Only the header is read: BitmapFactory fills in the size and type without decoding pixels.
    options.inJustDecodeBounds = true;
    try (FileInputStream in = new FileInputStream(file)) {
      BitmapFactory.decodeStream(in, null, options);
    }
    assertEquals("image/jpeg", options.outMimeType);
    assertEquals(1080, options.outWidth);
    // The height exceeds header plus footer, so the dialogue adds rows between them.
    assertTrue(options.outHeight > 1440 + 480);
  }

  @Test public void deniedStorageOnlyDismissesTheDialog() throws Exception {
    activity.onRequestPermissionsResult(12, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
    // Gives any posted work time to run before asserting that nothing was started.
    TestServer.idleFor(200);
    assertFalse(dialog.isShowing());
    assertNull(shadowOf(activity).peekNextStartedActivity());
  }
}
