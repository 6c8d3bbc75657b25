/*
 * Holds a child's display name, id and image URL, copied in init from the constructor.
 */
package com.talbevel.parent.model

class KidsModel(name: String, image: Int, kidsId: String, imageUrl: String) {
    var imageUrl: String
    var name: String
    var kidsId: String

    init {
        this.imageUrl = imageUrl
        this.name = name
        this.kidsId = kidsId
    }
}
