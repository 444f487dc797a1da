/*
 * Something that can be started and stopped.
 */
package com.soltefen.mobile.lifecycle;

public interface Startable {
    void start();
    void stop();
}
