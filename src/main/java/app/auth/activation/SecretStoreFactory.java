/*
 * Dagger factory that builds a new BiometricAuthRepository on each get call. create is a static
 * shortcut for the constructor.
 */
package app.auth.activation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecretStoreFactory implements Factory<BiometricAuthRepository> {
  private final Provider<SharedPreferences> sharedPreferences;

  public SecretStoreFactory(Provider<SharedPreferences> sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  public static SecretStoreFactory create(Provider<SharedPreferences> sharedPreferences) {
    return new SecretStoreFactory(sharedPreferences);
  }

  @Override
  public BiometricAuthRepository get() {
    // SharedPreferences is taken from the provider only at this point, so each repository gets the
    // instance the provider returns now.
    return new BiometricAuthRepository(sharedPreferences.get());
  }
}
