package app.auth.activation;

import android.content.SharedPreferences;

import d.b.e_2;
import h.a.a;

public final class SecretStoreFactory implements e_2<BiometricAuthRepository> {
  private final a<SharedPreferences> sharedPreferences;

  public SecretStoreFactory(a<SharedPreferences> sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  public static SecretStoreFactory create(a<SharedPreferences> sharedPreferences) {
    return new SecretStoreFactory(sharedPreferences);
  }

  @Override
  public BiometricAuthRepository get() {
    return new BiometricAuthRepository(sharedPreferences.get());
  }
}
