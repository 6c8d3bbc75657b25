package com.talbevel.parent.ui.util

/**
 * Holds a layout id and the first view type number of its range. It can only be constructed inside
 * this module.
 */
class ViewType internal constructor(layoutId: Int, viewTypeStart: Int) {

    internal val id: Int = layoutId
    internal val rangeStart: Int = viewTypeStart
}
