/*
 * Gson target for one homework entry. Each of its six fields is a string matched to its JSON key
 * and stays null when that key is missing.
 */
package com.talbevel.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeWorkDataModelContent {
    @Expose
    @SerializedName("topic")
    var topic: String? = null
    @Expose
    @SerializedName("subject")
    var subject: String? = null
    /**
     * Marks arrive as text, not as a number, so any arithmetic needs parsing first.
     */
    @Expose
    @SerializedName("marks")
    var marks: String? = null
    @Expose
    @SerializedName("studentName")
    var studentName: String? = null
    @Expose
    @SerializedName("date")
    var date: String? = null
    @Expose
    @SerializedName("category")
    var category: String? = null
}
