package com.salesforce.android.sos.networkcheck;

/**
 * A test of whether the network can carry a session, run before the session connects.
 */
public interface NetworkCheck {
    void start(Listener listener);

    void cancel();

    interface Listener {
        void onProgressUpdate(int progress, int of);

        void onTestComplete(Statistics result);

        void onTestError();
    }

    /**
     * What a finished test measured.
     */
    interface Statistics {
        double getBandwidth();

        double getPacketLoss();

        boolean passed();
    }
}
