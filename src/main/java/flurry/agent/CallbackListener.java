package flurry.agent;

import androidx.annotation.NonNull;

/**
 * CallbackListener receives success, error and cancel callbacks.
 */
public interface CallbackListener<T> {
    void onSuccess(@NonNull T result);

    void onError(@NonNull String message);

    /**
     * Cancel receives a value of type T, not a String message.
     */
    void onCancel(@NonNull T message);
}
