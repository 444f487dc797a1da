package flurry.agent;

import androidx.annotation.NonNull;

/**
 * ResultListener is used to receive a callback result.
 */
public interface ResultListener<T> {
    /**
     * Called with the result, which the annotation declares is never null.
     */
    void onResult(@NonNull T result);
}
