/*
 * Builds the launch intent for ManageAccountsActivity, reusing one intent field that collects the
 * optional extra and is returned by buildIntent.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

public class ManageAccountsIntentBuilder {

    private Intent intent = new Intent();

    public Intent buildIntent(Context context) {
        intent.setClass(context, ManageAccountsActivity.class);
        intent.putExtra("internal_launch_gate", true);
        return intent;
    }

    public ManageAccountsIntentBuilder setDismissWhenNewAccountAdded() {
        intent.putExtra("dismiss_when_new_account_added", true);
        return this;
    }

}
