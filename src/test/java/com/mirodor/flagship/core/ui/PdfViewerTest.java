/*
 * Opens PDFViewerActivity, triggers its share item directly, and digs through the intents it
 * started: the chooser wraps a send intent whose stream extra must be a content URI from the app's
 * FileProvider authority that ends in print_label.pdf.
 */
package com.mirodor.flagship.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.mirodor.flagship.start.StartHost;
import com.yahoo.harmony.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** The PDF viewer shares the downloaded label through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PdfViewerTest {
  @Test
  public void shareHandsTheLabelOnAsAContentUri() throws Exception {
    StartHost host = StartHost.boot();
    host.perform("open PDFViewerActivity");
    Activity viewer = host.top();
    assertTrue(host.screen(), viewer instanceof PDFViewerActivity);

    // Calls the menu handler with a RoboMenuItem that carries the share ID, rather than clicking
    // through a menu.
    viewer.onOptionsItemSelected(new RoboMenuItem(R.id.menuShare));

    // Robolectric's shadow records the chooser the activity started; the send intent sits inside
    // it under EXTRA_INTENT.
    Intent chooser = shadowOf(viewer).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // Scheme and authority are joined, so a file URI or a different authority fails here.
    assertEquals("content://com.yahoo.harmony", stream.getScheme() + "://" + stream.getAuthority());
    assertTrue(stream.toString(), stream.getPath().endsWith("print_label.pdf"));
  }
}
