package com.talbevel.parent.model

import com.talbevel.app.util.ApplicationUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The kids' activities (calendar events) from the local event table, as users of the activity
 * list: each user's type is the day (yyyy-MM-dd) it falls on, and getUserNames lists those days
 * in order, once each, as the list's sections.
 */
class UserData {
    private val users = ArrayList<User>()
    private val userNames = ArrayList<String>()

    init {
        val rows = ApplicationUtil.getInstance().selectListFromQuery(
            "select name, timestart, event_location from event order by timestart",
            ApplicationUtil.getApplicatioContext())
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val time = SimpleDateFormat("HH:mm", Locale.getDefault())
        if (rows != null) {
            for (row in rows) {
                val start = Date((row[1]?.toLongOrNull() ?: 0L) * 1000)
                val date = day.format(start)
                users.add(User(0, row[0] ?: "", "", date, time.format(start), row[2] ?: ""))
                if (!userNames.contains(date)) {
                    userNames.add(date)
                }
            }
        }
    }

    fun getUsers(): List<User> {
        return users
    }

    fun getUserNames(): List<String> {
        return userNames
    }
}
