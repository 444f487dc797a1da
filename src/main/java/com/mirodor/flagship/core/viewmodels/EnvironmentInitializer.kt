package com.mirodor.flagship.core.viewmodels

import com.mirodor.flagship.core.environment.loader.ServiceConfig

/**
 * Requesting this class makes the injector build ServiceConfig first; the parameter is not kept as
 * a field.
 */
class EnvironmentInitializer(environmentRepository: ServiceConfig) {

  // Intentionally empty; the repository is only needed as a constructor dependency
  fun init() {}

  companion object

}
