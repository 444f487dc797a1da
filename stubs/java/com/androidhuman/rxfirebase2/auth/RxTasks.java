package com.androidhuman.rxfirebase2.auth;

import com.google.android.gms.tasks.Task;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.function.Function;

/**
 * Part of the rxfirebase2 stand-in (com.androidhuman.rxfirebase2, served by no registry): turns a
 * Firebase Task into an Rx source that emits its result, or its failure, once the task completes.
 */
final class RxTasks {

    private RxTasks() {
    }

    static Completable completable(Task<?> task) {
        return Completable.create(emitter -> task.addOnCompleteListener(t -> {
            if (t.isSuccessful()) {
                emitter.onComplete();
            } else {
                emitter.onError(t.getException());
            }
        }));
    }

    static <T, R> Maybe<R> maybe(Task<T> task, Function<T, R> map) {
        return Maybe.create(emitter -> task.addOnCompleteListener(t -> {
            if (!t.isSuccessful()) {
                emitter.onError(t.getException());
                return;
            }
            R value = t.getResult() == null ? null : map.apply(t.getResult());
            if (value == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(value);
            }
        }));
    }

    static <T, R> Single<R> single(Task<T> task, Function<T, R> map) {
        return Single.create(emitter -> task.addOnCompleteListener(t -> {
            if (t.isSuccessful()) {
                emitter.onSuccess(map.apply(t.getResult()));
            } else {
                emitter.onError(t.getException());
            }
        }));
    }
}
