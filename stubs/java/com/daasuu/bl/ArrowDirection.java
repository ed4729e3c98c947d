// Stand-in for BubbleLayout's ArrowDirection (com.daasuu:BubbleLayout is not served): which edge the arrow is on.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
