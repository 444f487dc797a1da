/*
 * Declares a single no-argument close method for implementers to provide.
 */
package app.listener;

public interface ResourceHandle {
    void close();
}
