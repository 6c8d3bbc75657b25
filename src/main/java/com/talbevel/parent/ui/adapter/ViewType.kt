/*
 * Pairs a layout type with a view type, both stored as nullable integers.
 */
package com.talbevel.parent.ui.adapter

class ViewType(layoutType: Int, viewType: Int) {
    val layoutType: Int? = layoutType
    val viewType: Int? = viewType
}
