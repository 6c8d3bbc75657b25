/*
 * Shows timetable cards on the dashboard. Data binding fills each card first; then the code sets
 * the date, the teacher, the time range and an accessibility description. updateTimeTableList
 * swaps the list without a redraw.
 */
package com.talbevel.parent.ui.adapter

import com.talbevel.app.util.ApplicationUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.TimetableEntry
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.TimetableDashboardItemBinding
import java.text.DateFormat
import java.util.Date

/**
 * Today's classes of the kid on the dashboard. sectionName names the cards for accessibility.
 */
class TalbevelDashboardTimeTableAdapter(private val sectionName: String) : RecyclerView.Adapter<TalbevelDashboardTimeTableAdapter.TimeTableViewHolder>() {

    private var entries: ArrayList<TimetableEntry> = ArrayList()

    class TimeTableViewHolder(val binding: TimetableDashboardItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null list empties the cards.
     */
    fun updateTimeTableList(items: ArrayList<TimetableEntry>?) {
        // The list is kept by reference and not copied; no notify call is made here.
        entries = items ?: ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeTableViewHolder {
        val binding: TimetableDashboardItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.timetable_dashboard_item, parent, false)
        return TimeTableViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TimeTableViewHolder, position: Int) {
        val entry = entries[position]
        holder.binding.setTimetableItem(entry)
        holder.binding.executePendingBindings()
        // Every card shows the device's current date in the default locale's medium style,
        // whatever the entry holds.
        holder.binding.dateText.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date())
        holder.binding.teacherText.text = entry.teacher ?: ""
        // Missing times are dropped before joining. Both present give "start - end", one gives
        // that time alone, and none gives an empty line. Each time must parse with toLong, or the
        // bind throws.
        holder.binding.timeText.text = listOfNotNull(entry.startTime, entry.endTime)
            .joinToString(" - ") { ApplicationUtil.getStringTimeOnlyOUT(it.toLong()) }
        // Screen readers hear the section name, a space and the subject; a null subject adds
        // nothing after the space.
        holder.binding.rootCard.contentDescription = sectionName + " " + (entry.subject ?: "")
    }

    override fun getItemCount(): Int = entries.size
}
