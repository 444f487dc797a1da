package app.flow.state;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.payment.dropin.DropInHelper;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.permissions.PermissionHandler;
import com.mirodor.flagship.core.swrve.EngagementListener;

/**
 * Static setters that each write one field of a PreActiveHomeFragment. There is no null check, so
 * passing null clears the field. Calling a setter again overwrites the earlier value.
 */
public final class FieldInjector {
    public static void setContext(PreActiveHomeFragment instance, Context appContext) {
        instance.appContext = appContext;
    }

    public static void setBraintreeManager(PreActiveHomeFragment instance, DropInHelper braintreeManager) {
        instance.braintreeManager = braintreeManager;
    }

    public static void setEnvironmentRepository(PreActiveHomeFragment instance, ServiceConfig environmentRepository) {
        instance.environmentRepository = environmentRepository;
    }

    public static void setPermissionsHelper(PreActiveHomeFragment instance, PermissionHandler permissionsHelper) {
        instance.permissionsHelper = permissionsHelper;
    }

    public static void setSwrveEventManager(PreActiveHomeFragment instance, EngagementListener swrveEventManager) {
        instance.swrveEventManager = swrveEventManager;
    }

    public static void setTelephonyManager(PreActiveHomeFragment instance, TelephonyManager telephonyManager) {
        instance.telephonyManager = telephonyManager;
    }
}
