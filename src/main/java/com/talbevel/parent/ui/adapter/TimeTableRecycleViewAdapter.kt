/*
 * Lists timetable events as cards showing the title and start time. Tapping a card opens the event
 * detail fragment for that event's server id. The RecyclerView overrides forward to same-named
 * overloads typed to the inner ViewHolder, and every row is inflated from timetablelistitem.
 */
package com.talbevel.parent.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.core.model.entity.TimeTableEvent

import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.TalbevelTimeTableEventDetailFragment
import com.talbevel.parent.ui.R

import java.sql.Date
import java.text.SimpleDateFormat
import java.util.ArrayList

class TimeTableRecycleViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var events : ArrayList<TimeTableEvent> = ArrayList()
    val requestCode : Int = 1001
    constructor(
        mContext: Context,
        listDBElemnt: ArrayList<TimeTableEvent>
    ) : super() {
        // The passed list becomes the backing list, so getItemCount follows its size.
        events = listDBElemnt
    }

    override fun getItemCount(): Int {
        return events.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast makes this call resolve to the ViewHolder overload below, not to this method.
        return onBindViewHolder(holder as ViewHolder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return createViewHolder(parent)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * All three ids must exist in timetablelistitem, or the !! throws when the holder is
         * built.
         */
        var titleText : TextView = itemView.findViewById<TextView>(R.id.nametext)!!
        var dateText : TextView = itemView.findViewById<TextView>(R.id.dateText)!!
        var cardView : CardView = itemView.findViewById<CardView>(R.id.cardviewId)!!
    }

    companion object {

    }

    fun createViewHolder(parent: ViewGroup): ViewHolder {
        var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timetablelistitem, parent, false)
        return ViewHolder(view)
    }

    fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val format = SimpleDateFormat("hh:mm aa")
        // startTime is in epoch seconds; times 1000 gives milliseconds, shown as 12-hour time with
        // an AM/PM marker, such as "02:30 PM".
        val dateText = format.format(Date(events[position].startTime.toLong()*1000))
        holder.titleText.setText(events[position].title)
        holder.dateText.setText(dateText)
        // The listener captures the bind-time position. On a click it passes requestCode as a
        // string and puts the server id in the bundle under time_table_event_server_id.
        holder.cardView.setOnClickListener(View.OnClickListener {

            var timetable_event_detail_intent : Bundle = Bundle()
            timetable_event_detail_intent.putString("time_table_event_server_id", events[position].serverId)
            ApplicationUtil.openClass(TalbevelTimeTableEventDetailFragment.newInstance(requestCode.toString(),timetable_event_detail_intent), ApplicationUtil.getHomeInstance())
        })
    }


}
