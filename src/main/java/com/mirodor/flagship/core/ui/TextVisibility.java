/*
 * Package-private enum with two constants, REMOVE_TEXT and INVISIBLE, with ordinals 0 and 1.
 */
package com.mirodor.flagship.core.ui;

enum TextVisibility {
  REMOVE_TEXT,
  INVISIBLE
}
