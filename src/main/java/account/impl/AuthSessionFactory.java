package account.impl;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * tokenStore is declared first, but the constructor, create and FirebaseTokenProvider all take
 * firebaseAuth first. Each get() builds a new FirebaseTokenProvider.
 */
public final class AuthSessionFactory implements Factory<FirebaseTokenProvider> {
  private final Provider<RemoteConfigRepository> tokenStore;

  private final Provider<FirebaseAuth> firebaseAuth;

  public AuthSessionFactory(Provider<FirebaseAuth> firebaseAuth,
                            Provider<RemoteConfigRepository> tokenStore) {
    this.firebaseAuth = firebaseAuth;
    this.tokenStore = tokenStore;
  }

  public static AuthSessionFactory create(Provider<FirebaseAuth> firebaseAuth,
                                          Provider<RemoteConfigRepository> tokenStore) {
    return new AuthSessionFactory(firebaseAuth, tokenStore);
  }

  @Override
  public FirebaseTokenProvider get() {
    return new FirebaseTokenProvider(firebaseAuth.get(), tokenStore.get());
  }
}
