/*
 * Gson target for a response that holds fee rows under "Data" and homework rows under
 * "HomeWorkData". Either list stays null when its key is absent.
 */
package com.talbevel.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DataModel {
    @Expose
    @SerializedName("Data")
    var data: ArrayList<DataModelContent>? = null
    @Expose
    @SerializedName("HomeWorkData")
    var homeWorkData: ArrayList<HomeWorkDataModelContent>? = null
}
