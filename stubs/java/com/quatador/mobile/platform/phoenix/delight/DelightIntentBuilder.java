// Stand-in for the phoenix "delight" module (see DelightEvent): it holds no delight screens, so it
// builds no intent and the callers skip the prompt.
package com.quatador.mobile.platform.phoenix.delight;

import android.content.Context;
import android.content.Intent;

public class DelightIntentBuilder {
    public Intent build(Context context, DelightEvent event) {
        return null;
    }
}
