/*
 * Hosts the checkout web page: a caller starts it for a result with a checkout request, s0
 * supplies the callback that loads the returned URL into the web view j, and the listener methods
 * either finish with a token or hand errors to r0.
 */
package com.eldarix.android;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.eldarix.android.exception.AffirmException;
import com.eldarix.android.exception.ConnectionException;
import com.eldarix.android.o0.a1;
import com.eldarix.android.o0.z0;

public class CheckoutActivity extends v implements x.a {

    /**
     * The request travels under the extra key checkout_extra, and the caller reads the outcome in
     * its onActivityResult under the same requestCode.
     */
    static void v0(@NonNull Activity activity, int requestCode, @NonNull z0 checkoutRequest) {
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra("checkout_extra", checkoutRequest);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void G(@NonNull String token) {
        r.d(r.a.CHECKOUT_WEBVIEW_SUCCESS, r.b_2.INFO, null);
        Intent data = new Intent();
        data.putExtra("checkout_token", token);
        // RESULT_OK together with checkout_token is the only success result set in this class.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void b() {
        u0();
    }

    @Override
    public void b0(@NonNull ConnectionException error) {
        r.d(r.a.CHECKOUT_WEBVIEW_FAIL, r.b_2.ERROR, null);
        r0(error);
    }


    @Override
    void p0() {
        s.a(this);
        j.setWebViewClient(new x(this));
        j.setWebChromeClient(new t(this));
    }

    @Override
    y s0() {
        return new y() {
            @Override
            public void a(@NonNull a1 response) {
                r.d(r.a.CHECKOUT_CREATION_SUCCESS, r.b_2.INFO, null);
                // The URL comes from the a1 response, so the page opens only after checkout
                // creation has succeeded.
                CheckoutActivity.this.j.loadUrl(response.a());
            }

            @Override
            public void b(@NonNull AffirmException exception) {
                r.d(r.a.CHECKOUT_CREATION_FAIL, r.b_2.ERROR, null);
                CheckoutActivity.this.r0(exception);
            }
        };
    }

    @Override
    boolean t0() {
        return false;
    }
}
