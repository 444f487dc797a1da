/*
 * Dagger factory that creates a FirebaseTokenProvider from FirebaseAuth and the remote
 * configuration repository.
 */
package account.impl;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * remoteConfigRepository is declared first, but the constructor, create and FirebaseTokenProvider all take
 * firebaseAuth first. Each get() builds a new FirebaseTokenProvider.
 */
public final class AuthSessionFactory implements Factory<FirebaseTokenProvider> {
  private final Provider<RemoteConfigRepository> remoteConfigRepository;

  private final Provider<FirebaseAuth> firebaseAuth;

  public AuthSessionFactory(Provider<FirebaseAuth> firebaseAuth,
                            Provider<RemoteConfigRepository> remoteConfigRepository) {
    this.firebaseAuth = firebaseAuth;
    this.remoteConfigRepository = remoteConfigRepository;
  }

  public static AuthSessionFactory create(Provider<FirebaseAuth> firebaseAuth,
                                          Provider<RemoteConfigRepository> remoteConfigRepository) {
    return new AuthSessionFactory(firebaseAuth, remoteConfigRepository);
  }

  /**
   * Both providers are resolved on each call, so the new provider receives the FirebaseAuth and
   * configuration supplied at that moment. The two types differ, so a swapped argument would not
   * compile.
   */
  @Override
  public FirebaseTokenProvider get() {
    return new FirebaseTokenProvider(firebaseAuth.get(), remoteConfigRepository.get());
  }
}
