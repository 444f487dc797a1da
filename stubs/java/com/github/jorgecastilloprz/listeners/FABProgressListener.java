/*
 * Stand-in: FABProgressListener of the FABProgressCircle library (com.github.jorgecastilloprz), which no
 * registry this build reaches serves. Told when the final (complete) animation has ended.
 */
package com.github.jorgecastilloprz.listeners;

public interface FABProgressListener {
    void onFABProgressAnimationEnd();
}
