/*
 * Holds one lazily created shared instance of a w3 subclass; the private constructor blocks other
 * instantiation, and getInstance is synchronized so concurrent first calls can't create two
 * instances.
 */
package flurry.agent;

import com.flurry.sdk.w3;

/**
 * AgentSingleton class gives singleton access to its shared instance.
 */
public final class AgentSingleton extends w3 {

    private static AgentSingleton instance = null;

    private AgentSingleton() {
    }


    public static synchronized AgentSingleton getInstance() {
        if (instance == null) {
            instance = new AgentSingleton();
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
