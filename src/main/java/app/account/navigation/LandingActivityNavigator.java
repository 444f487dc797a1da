/*
 * Obtains the landing-screen Intent as a Single from a context and six flags. The two shorter
 * overloads route through DefaultImpls, whose bit mask marks which flags were omitted so that they
 * get their defaults before the full method is called on the same navigator.
 */
package app.account.navigation;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Single;

/**
 * Resolves the landing activity to start.
 */
public interface LandingActivityNavigator {

  /**
   * @return the {@link Intent} to launch the landing activity.
   */
  Single<Intent> getLandingActivityIntent(Context context, boolean resetWelcomeScreen,
      boolean showWelcomeScreen, boolean resetStack, boolean fromPush, boolean fromLink,
      boolean fromBackground);

  /** The landing intent with the flags after context left at their defaults (see DefaultImpls). */
  default Single<Intent> getLandingActivityIntent(Context context) {
    // 126 is 2+4+8+16+32+64, so every flag is replaced: resetWelcomeScreen becomes true and the
    // other five become false, whatever false literals are passed here.
    return DefaultImpls.getLandingActivityIntentWithDefaults(this, context, false, false, false, false, false, false, 126, null);
  }

  /** The landing intent with the flags after resetWelcomeScreen left at their defaults. */
  default Single<Intent> getLandingActivityIntent(Context context, boolean resetWelcomeScreen) {
    // 124 is 126 without the 2 bit, so the caller's resetWelcomeScreen is kept and the remaining
    // five flags become false.
    return DefaultImpls.getLandingActivityIntentWithDefaults(this, context, resetWelcomeScreen, false, false, false, false, false, 124, null);
  }

  final class DefaultImpls {
    public static Single<Intent> getLandingActivityIntentWithDefaults(
        LandingActivityNavigator landingActivityNavigator, Context context, boolean resetWelcomeScreen,
        boolean showWelcomeScreen, boolean resetStack, boolean fromPush, boolean fromLink,
        boolean fromBackground, int mask, Object handler) {
      // Bit 2 maps to resetWelcomeScreen, whose default is true; bits 4 through 64 map in order to
      // the later flags, each defaulting to false.
      if ((mask & 2) != 0) {
        resetWelcomeScreen = true;
      }
      if ((mask & 4) != 0) {
        showWelcomeScreen = false;
      }
      if ((mask & 8) != 0) {
        resetStack = false;
      }
      if ((mask & 16) != 0) {
        fromPush = false;
      }
      if ((mask & 32) != 0) {
        fromLink = false;
      }
      if ((mask & 64) != 0) {
        fromBackground = false;
      }
      // Only a null handler reaches the real method; any other value throws below.
      if (handler == null) {
        return landingActivityNavigator.getLandingActivityIntent(
            context,
            resetWelcomeScreen,
            showWelcomeScreen,
            resetStack,
            fromPush,
            fromLink,
            fromBackground);
      }
      throw new UnsupportedOperationException(
          "Super calls with default arguments not supported in this target, function: getLandingActivityIntent");
    }
  }
}
