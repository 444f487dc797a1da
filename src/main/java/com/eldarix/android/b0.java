/*
 * Web navigation check that, when a URL contains the checkout-cancelled marker, calls the
 * listener's b() and returns true; any other URL returns false.
 */
package com.eldarix.android;

import android.webkit.WebView;

import androidx.annotation.NonNull;

final class b0 extends u {

    private final b0.a b;

    b0(@NonNull b0.a listener) {
        super(listener);
        this.b = listener;
    }

    @Override
    boolean a(WebView view, String url) {
        if (url.contains("affirm://checkout/cancelled")) {
            b.b();
            return true;
        } else {
            return false;
        }
    }

    interface a extends u.a {
        void b();
    }
}
