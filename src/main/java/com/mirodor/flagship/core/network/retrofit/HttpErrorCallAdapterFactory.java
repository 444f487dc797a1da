/*
 * Retrofit call adapter factory that delegates to RxJava2CallAdapterFactory and then rewrites
 * errors on the reactive type it returns. get() obtains the RxJava adapter and wraps it. adapt
 * lets the delegate build a Completable, Single, Maybe or Observable, then attaches
 * onErrorResumeNext so that an HttpException becomes a WrappedHttpException carrying the Retrofit
 * instance.
 */
package com.mirodor.flagship.core.network.retrofit;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpErrorCallAdapterFactory extends CallAdapter.Factory {
    public static CallAdapter.Factory create() {
        return new HttpErrorCallAdapterFactory();
    }

    private final RxJava2CallAdapterFactory rxAdapter;

    /**
     * Private constructor, so instances come only from create, and each holds its own RxJava2
     * factory.
     */
    private HttpErrorCallAdapterFactory() {
        rxAdapter = RxJava2CallAdapterFactory.create();
    }

    @Override
    public CallAdapter get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Whatever adapter the RxJava2 factory returns for this type is wrapped, and the Retrofit
        // instance is kept so that wrapped HTTP errors can carry it.
        return new ErrorWrappingCallAdapter(retrofit, rxAdapter.get(type, annotations, retrofit));
    }

    private static class ErrorWrappingCallAdapter implements CallAdapter {

        private final Retrofit retrofit;
        private final CallAdapter delegate;

        public ErrorWrappingCallAdapter(Retrofit retrofit, CallAdapter delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            // Taken straight from the delegate, so body conversion is unaffected by the wrapping.
            return delegate.responseType();
        }

        @Override
        public Object adapt(Call call) {

            // Type checks run in order against the delegate's result, and a Flowable matches none
            // of them.
            Object result = delegate.adapt(call);
            if (result instanceof Completable) {
                return ((Completable) result).onErrorResumeNext(throwable -> Completable.error(wrapError(throwable)));
            }
            if (result instanceof Single) {
                // The Single here is raw, so the error parameter is cast to Throwable before it is
                // wrapped.
                return ((Single) result).onErrorResumeNext(error -> Single.error(wrapError((Throwable) error)));
            }
            if (result instanceof Maybe) {
                // The explicit Function cast selects the function overload of onErrorResumeNext,
                // because MaybeSource is also a single-method interface that the lambda could
                // match.
                return ((Maybe) result).onErrorResumeNext(
                        (Function<Throwable, MaybeSource>) throwable -> Maybe.error(wrapError(throwable)));
            }
            if (result instanceof Observable) {
                return ((Observable) result).onErrorResumeNext(
                        (Function<Throwable, ObservableSource>) throwable -> Observable.error(wrapError(throwable)));
            } else {
                // Thrown while adapt runs, before any subscription, for every other result type,
                // including Flowable.
                throw new RuntimeException("Observable Type not supported");
            }
        }

        // HTTP errors are wrapped together with the Retrofit instance; other errors pass through unchanged.
        private Throwable wrapError(Throwable throwable) {
            // Example: a 404 response arrives as an HttpException and is replaced by a
            // WrappedHttpException holding it and retrofit, while an IOException from a dropped
            // connection is returned as is.
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                return new WrappedHttpException(httpException, retrofit);
            }
            return throwable;
        }
    }
}
