/*
 * Contract for one handler: its scheme and path, whether a User is allowed to use it, and which
 * intents to produce for an incoming intent, data Uri and host.
 */
package app.deeplink.builders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirodor.flagship.account.model.User;

import java.util.List;

public interface IntentHandler {

    String getScheme();

    String getPath();

    boolean isAllowed(User user);

    List<Intent> resolveIntents(Context context, Intent intent, Uri dataUri, String host);

}
