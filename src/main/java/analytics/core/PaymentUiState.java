/*
 * Wraps a TrackingParamsBuilder and sends has, get and put to it, so values live in that builder,
 * not in the map ParamBundle provides. create is the public way in; the package-private
 * constructor lets code in this package wrap an existing builder.
 */
package analytics.core;

import androidx.annotation.NonNull;

import c.n.a.a.params.TrackingParamsBuilder;

/**
 * Tracking params of a timed event; every read and write goes to the wrapped TrackingParamsBuilder.
 */
public final class PaymentUiState extends ParamBundle {

    final TrackingParamsBuilder paramsBuilder;

    PaymentUiState(TrackingParamsBuilder paramsBuilder) {
        this.paramsBuilder = paramsBuilder;
    }

    @NonNull
    public static PaymentUiState create() {
        return new PaymentUiState(TrackingParamsBuilder.create());
    }

    @Override
    public <T> boolean has(Key<T> key) {
        return paramsBuilder.has(key);
    }

    @Override
    public <T> T get(Key<T> key) {
        return paramsBuilder.get(key);
    }

    @Override
    public <T> T put(Key<T> key, T value) {
        return paramsBuilder.put(key, value);
    }
}
