/*
 * Recreates, opens and prepares the local database on whatever thread runs it, then reloads
 * country data. login and handler must be assigned before run. A SQL or IO failure ends run early,
 * so no message is sent and no country data is loaded.
 */
package com.talbevel.parent.ui.abstracts

import android.database.SQLException
import android.os.Handler
import com.talbevel.app.database.DBAdapter
import com.talbevel.app.util.CountryDataUtil
import java.io.IOException

class CreateDatabaseAfterDelete : Runnable {

    lateinit var login: TalbevelBaseLogin
    lateinit var handler: Handler
    /**
     * When true, handler gets empty message 0 once the database is ready. The country steps run
     * either way.
     */
    var sendDone = false

    override fun run() {
        val mySQLiteAdapter = DBAdapter.getInstance(login.getContext())
        try {
            login.printLog.debug("create database called", " database need to be created again")

            mySQLiteAdapter.createDatabase(login.getContext())
            DBAdapter.openDatabase()
            DBAdapter.prepareDatabase()
        } catch (e: SQLException) {
            e.printStackTrace()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        // This is sent only when the database steps above completed without an exception.
        if (sendDone) {
            handler.sendEmptyMessage(0)
        }
        CountryDataUtil.setCountryListINDB(login.getContext() )
        CountryDataUtil.checkNewCountryOnServer(login.getContext())
    }
}
