/*
 * Web navigation check that calls the listener's X() and returns true only when a URL equals one
 * fixed address exactly; any other URL returns false.
 */
package com.eldarix.android;

import android.webkit.WebView;

import androidx.annotation.NonNull;

final class c0 extends u {

    private final c0.a b;

    c0(@NonNull c0.a listener) {
        super(listener);
        this.b = listener;
    }

    @Override
    boolean a(WebView view, String url) {
        if (url.equals("https://androidsdk/")) {
            b.X();
            return true;
        } else {
            return false;
        }
    }

    interface a extends u.a {
        void X();
    }
}
