// Stand-in for BubbleLayout (com.daasuu:BubbleLayout, served by no registry the build uses): the arrow sides.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
