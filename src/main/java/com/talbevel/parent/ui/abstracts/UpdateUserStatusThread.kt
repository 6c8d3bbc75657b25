/*
 * Sets the configuration entry named by key to 1 on its own thread, and only logs any failure.
 */
package com.talbevel.parent.ui.abstracts

import android.content.ContentValues
import com.talbevel.app.entities.UserEntity
import com.talbevel.app.util.ApplicationUtil

class UpdateUserStatusThread : Thread() {
    override fun run() {
        try {
            val values = ContentValues()
            values.put("value", 1)
            val userEntity = UserEntity()
            userEntity.updateConfigurationDataInDB(values, key)
        } catch (e: Exception) {
            ApplicationUtil.loggerInfo(e)
            e.printStackTrace()
        }

    }

    /**
     * Must be assigned before start(); reading it unset throws inside the try, and that is only
     * logged.
     */
    lateinit var key: String
}
