/*
 * Reports which ElementType2 is currently on top of the view stack, including Background.
 */
package com.soltefen.mobile.viewstack;

public interface ViewStackSource {

    enum ElementType2 {
        Unknown,
        Dialog,
        Popup,
        FloatingWindow,
        Activity,
        Background
    }

    /**
     * @return Current element type
     */
    ElementType2 getCurrentType();

}
