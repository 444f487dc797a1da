package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that signs in again on the sign-in page at the given url, as a sign-in
 * (action "phoenix_sign_in") in AuthWebViewActivity.
 */
class SignInIntentBuilder {
    private String url;

    void setUrl(String url) {
        this.url = url;
    }

    Intent build(Context context) {
        Intent intent = new Intent(context, AuthWebViewActivity.class);
        intent.putExtra("url", url);
        intent.setAction("phoenix_sign_in");
        return intent;
    }
}
