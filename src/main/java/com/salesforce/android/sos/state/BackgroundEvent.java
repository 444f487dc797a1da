/*
 * Bus events that each carry one background flag, fixed at construction. The three subclasses
 * cover entering, pending entry and leaving. Enter sets the flag to true, and PendingEnter and
 * Leave both set it to false.
 */
package com.salesforce.android.sos.state;

/**
 * Events regarding the state of the app.
 * Enter and Leave indicates whether the process can be considered in the foreground/background.
 */
public abstract class BackgroundEvent {

    private final boolean mInBackground;

    public BackgroundEvent(boolean inBackground) {
        mInBackground = inBackground;
    }

    public boolean isInBackground() {
        return mInBackground;
    }

    /**
     * No subclass overrides this, so any two BackgroundEvent instances can compare equal.
     */
    protected boolean canEqual(Object o) {
        return o instanceof BackgroundEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BackgroundEvent)) {
            return false;
        }
        BackgroundEvent other = (BackgroundEvent) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Equality depends only on the flag, so a PendingEnter equals a Leave even though their
        // subclasses differ.
        return isInBackground() == other.isInBackground();
    }

    @Override
    public int hashCode() {
        // Gives 138 when in the background and 156 otherwise, which stays consistent with equals
        // because both depend only on the flag.
        return 59 + (isInBackground() ? 79 : 97);
    }

    @Override
    public String toString() {
        return "BackgroundEvent(mInBackground=" + isInBackground() + ")";
    }

    public static class Enter extends BackgroundEvent {
        public Enter() {
            super(true);
        }
    }

    public static class PendingEnter extends BackgroundEvent {
        public PendingEnter() {
            super(false);
        }
    }

    public static class Leave extends BackgroundEvent {
        public Leave() {
            super(false);
        }
    }
}
