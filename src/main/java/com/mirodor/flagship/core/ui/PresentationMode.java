/*
 * Two presentation modes, STANDARD and MODAL, with ordinals 0 and 1.
 */
package com.mirodor.flagship.core.ui;

public enum PresentationMode {
  STANDARD,
  MODAL
}
