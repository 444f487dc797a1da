/*
 * Declares reading the data Uri and the target from an intent, and checking whether the intent is
 * valid.
 */
package app.deeplink.builders;

import android.content.Intent;
import android.net.Uri;

public interface IntentUriParser {
    Uri getDataUri(Intent intent);

    boolean isValidIntent(Intent intent);

    String getTarget(Intent intent);
}
