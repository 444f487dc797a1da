package c.r.h.s.compat.device;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Single;

public interface IntentProvider {

	/**
	 * Builds an Intent from the given Context, wrapped in a Single.
	 */
	Single<Intent> createIntent(Context context);
}
