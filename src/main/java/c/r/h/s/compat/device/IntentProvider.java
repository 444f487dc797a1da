package c.r.h.s.compat.device;

import android.content.Context;
import android.content.Intent;

import g.a.s;

public interface IntentProvider {

	/**
	 * Builds an Intent from the given Context, wrapped in s.
	 */
	s<Intent> createIntent(Context context);
}
