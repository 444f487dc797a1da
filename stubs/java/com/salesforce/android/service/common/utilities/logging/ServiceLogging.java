// Stand-in for the Salesforce Service SDK's logging entry point (com.salesforce.android.service.common),
// which no package registry serves: hands out loggers named after a class.
package com.salesforce.android.service.common.utilities.logging;

public final class ServiceLogging {
    private ServiceLogging() {
    }

    public static ServiceLogger getLogger(Class<?> owner) {
        return new ServiceLogger(owner.getSimpleName());
    }
}
