/*
 * Declares turning a data Uri, incoming intent, user, host and target into the list of intents to
 * launch.
 */
package app.deeplink.builders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirodor.flagship.account.model.User;

import java.util.List;

public interface IntentResolver {

    List<Intent> resolveIntents(Context context, Uri dataUri, Intent intent, User user, String host, String target);

}
