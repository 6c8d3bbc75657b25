package com.talbevel.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.sql.Date

class DataModelContent {
    @Expose
    @SerializedName("secretIdentity")
    var secretIdentity: String? = null

    @SerializedName("Fees Due")
    var feesDue: String? = null

    // The setter takes a Unix timestamp in seconds and stores it as a date string
    @SerializedName("Due Date")
    var dueDate: String=""
        set(dueDate) {
            // Seconds become milliseconds, e.g. 86400 gives 86400000. Non-numeric input throws
            // NumberFormatException.
            val d = Date(dueDate.toLong() * 1000)
            // java.sql.Date keeps only the day, formatted as yyyy-mm-dd.
            field = d.toString()
        }


    fun getDueDateString(): String {
        return dueDate
    }
}
