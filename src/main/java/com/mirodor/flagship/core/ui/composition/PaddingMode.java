/*
 * Two ways a padding value can be applied: as top padding or as a height.
 */
package com.mirodor.flagship.core.ui.composition;

public enum PaddingMode {
    PAD_TOP,
    HEIGHT
}
