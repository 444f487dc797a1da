/*
 * Dagger factory that builds a new ActivationStore on each get call. create is a static shortcut
 * for the constructor.
 */
package app.auth.activation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrefsStoreFactory implements Factory<ActivationStore> {
  private final Provider<SharedPreferences> sharedPreferences;

  public PrefsStoreFactory(Provider<SharedPreferences> sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  public static PrefsStoreFactory create(Provider<SharedPreferences> sharedPreferences) {
    return new PrefsStoreFactory(sharedPreferences);
  }

  @Override
  public ActivationStore get() {
    // The provider is read here and not in the constructor, so each store gets whatever
    // SharedPreferences the provider returns at this call.
    return new ActivationStore(sharedPreferences.get());
  }
}
