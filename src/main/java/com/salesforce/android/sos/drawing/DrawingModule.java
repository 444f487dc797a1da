/*
 * Hands out a new, empty android.graphics.Path on each call.
 */
package com.salesforce.android.sos.drawing;

import android.graphics.Path;

public class DrawingModule {

  Path providesPath() {
    return new Path();
  }

}
