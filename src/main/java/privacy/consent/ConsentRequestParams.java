package privacy.consent;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Receives the outcome of a consent request: the trap uri to show, or the error.
 */
public interface ConsentRequestParams {

    void onSuccess(@Nullable Uri uri);

    void onError(Exception exception);
}
