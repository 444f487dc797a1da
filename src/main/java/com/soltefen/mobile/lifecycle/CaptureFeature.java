/*
 * Capture features, each with a public, mutable percent value set in its declaration, ranging here
 * from 0 to 100.
 */
package com.soltefen.mobile.lifecycle;

public enum CaptureFeature {
    rawCapture(0),
    contentCapture(0),
    okhttpCapture(0),
    cpuProfiling(100),
    persistence(100),
    anrDetection(0),
    locationReporting(100),
    uploadByIds(0),
    batchReporting(0),
    clickmap(20);

    public int percent;

    CaptureFeature(int percent) {
        this.percent = percent;
    }
}
