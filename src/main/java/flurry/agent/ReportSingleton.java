/*
 * Holds one lazily created shared instance of an x3 subclass; the private constructor blocks other
 * instantiation, and getInstance is synchronized so concurrent first calls can't create two
 * instances.
 */
package flurry.agent;

import com.flurry.sdk.x3;

/**
 * ReportSingleton class gives singleton access to its shared instance.
 */
public final class ReportSingleton extends x3 {

    private static ReportSingleton instance = null;

    private ReportSingleton() {
    }


    public static synchronized ReportSingleton getInstance() {
        if (instance == null) {
            instance = new ReportSingleton();
        }
        return instance;
    }

    protected void i(boolean value) {
        throw new AbstractMethodError();
    }

    protected void k(boolean value) {
        throw new AbstractMethodError();
    }
}
