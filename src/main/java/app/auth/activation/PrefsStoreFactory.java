package app.auth.activation;

import android.content.SharedPreferences;

import d.b.e_2;
import h.a.a;

public final class PrefsStoreFactory implements e_2<ActivationStore> {
  private final a<SharedPreferences> sharedPreferences;

  public PrefsStoreFactory(a<SharedPreferences> sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  public static PrefsStoreFactory create(a<SharedPreferences> sharedPreferences) {
    return new PrefsStoreFactory(sharedPreferences);
  }

  @Override
  public ActivationStore get() {
    return new ActivationStore(sharedPreferences.get());
  }
}
