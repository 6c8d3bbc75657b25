package com.talbevel.parent.model

/**
 * One entry of a group in an expandable filter list: its id, the id of its type and its name.
 */
class ChildInfo {
    var id: String = ""
    var typeId: String = ""
    var name: String = ""
}
