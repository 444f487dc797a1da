/*
 * Stateless Dagger factory with one shared instance. Each get returns a new RegistrationRoute.
 */
package app.deeplink.builders;

import dagger.internal.Factory;

public final class MapHandlerFactory implements Factory<RegistrationRoute> {
  private static final MapHandlerFactory INSTANCE = new MapHandlerFactory();

  public static MapHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public RegistrationRoute get() {
    return new RegistrationRoute();
  }
}
