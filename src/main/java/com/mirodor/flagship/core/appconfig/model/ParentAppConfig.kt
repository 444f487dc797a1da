/*
 * Pairs an AppConfig with a string value for each FeatureToggle key.
 */
package com.mirodor.flagship.core.appconfig.model

data class ParentAppConfig(val appConfig: AppConfig, val toggleConfig: Map<FeatureToggle, String>)
