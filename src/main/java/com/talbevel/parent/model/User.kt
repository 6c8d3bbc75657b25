/*
 * Plain holder for one activity entry. Its name, type, time, location and image URL are each
 * copied in init from the constructor argument of the same name.
 */
package com.talbevel.parent.model

class User(image: Int, name: String, imageUrl: String, type: String, time: String, location: String) {
    var imageUrl: String
    var name: String
    var type: String
    var location: String
    var time: String

    init {
        this.imageUrl = imageUrl
        this.name = name
        this.type = type
        this.time = time
        this.location = location

    }
}
