package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

/**
 * Base class that hands push-token reads and token requests to the PushRegistrar it was
 * constructed with.
 */
public abstract class NotificationEndpoint{

  protected final String endpointNotSetMessage = "Notification endpoint is not set, set it in NotificationSettings";
  protected final String pushTokenNullMessage = "PushToken cannot be null";

  /**
   * Package-visible so tests can swap the registrar that getPushToken and requestToken delegate
   * to.
   */
  @VisibleForTesting
  PushRegistrar registrar;

  public NotificationEndpoint(@NonNull PushRegistrar registrar, ShadowfaxPlaceholder notificationSettings) {
    this.registrar = registrar;
  }

  public String getPushToken(){
    return registrar.getPushToken();
  }

  public void requestToken(@NonNull String senderId, @NonNull ShadowfaxSdk.TokenCallback callback){
    registrar.requestToken(senderId,callback);
  }
}
