package com.talbevel.parent.model

/**
 * A named group of child entries; children must be assigned before the list reads it.
 */
class GroupInfo(){
    var name: String? = null
    lateinit var children: ArrayList<ChildInfo>
}
