package com.talbevel.parent.ui.util

/**
 * Holds a list index (id, rangeStart) and the view type at that index (rangeEnd). It can only be
 * constructed inside this module.
 */
class ViewType internal constructor(layoutId: Int, viewTypeStart: Int) {

    internal val id: Int = layoutId
    internal val rangeStart: Int = layoutId
    internal val rangeEnd: Int = viewTypeStart
}
