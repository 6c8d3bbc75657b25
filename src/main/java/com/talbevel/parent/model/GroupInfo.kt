package com.talbevel.parent.model

/**
 * A named group of child entries; children stays null until assigned.
 */
class GroupInfo(){
    var name: String? = null
    var children: ArrayList<ChildInfo>? = null
}
