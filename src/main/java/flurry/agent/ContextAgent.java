package flurry.agent;

import android.content.Context;

import com.flurry.sdk.y3;

import flurry.AgentModule;

/**
 * ContextAgent class is an agent set up with an application context.
 */
public final class ContextAgent
        extends y3
        implements AgentModule {

    public ContextAgent(Context context) {
        // With a null context the constructor skips a entirely, without error.
        if (context != null) a(context);
    }
}
