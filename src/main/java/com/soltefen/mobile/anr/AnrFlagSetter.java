/*
 * Sets its volatile flag when run on the main looper, marking that thread as responsive.
 */
package com.soltefen.mobile.anr;

public final class AnrFlagSetter implements Runnable {

    volatile boolean flag;

    @Override
    public final void run() {
        flag = true;
    }
}
