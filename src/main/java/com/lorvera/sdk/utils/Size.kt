/*
 * Holds a mutable width and height, and snapshots a View's current dimensions into one.
 */
package com.lorvera.sdk.utils

import android.view.View

class Size(var width: Int, var height: Int) {

    override fun toString(): String {
        return "${super.toString()} - ($width x $height)"
    }

    companion object {
        fun View.getSize(): Size {
            return Size(width, height)
        }
    }
}
