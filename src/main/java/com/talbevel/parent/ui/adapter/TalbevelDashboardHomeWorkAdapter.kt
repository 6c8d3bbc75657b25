/*
 * Shows homework cards on the dashboard through data binding. After the bindings run, each card's
 * date line is set to the label followed by the formatted date. updateHomeWorkList only swaps the
 * backing list, so the caller must notify the adapter for the cards to change.
 */
package com.talbevel.parent.ui.adapter

import com.talbevel.app.util.ApplicationUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.AssessmentResult
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.HomeworkDashboardItemBinding

/**
 * The kid's homework cards of the dashboard. dateLabel is shown before each homework's date.
 */
class TalbevelDashboardHomeWorkAdapter(private val dateLabel: String) : RecyclerView.Adapter<TalbevelDashboardHomeWorkAdapter.HomeWorkViewHolder>() {

    private var homeWorks: ArrayList<AssessmentResult> = ArrayList()

    class HomeWorkViewHolder(val binding: HomeworkDashboardItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null list empties the cards.
     */
    fun updateHomeWorkList(items: ArrayList<AssessmentResult>?) {
        // The given list is kept as is, not copied, and no redraw is requested here.
        homeWorks = items ?: ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeWorkViewHolder {
        // The card is inflated without attaching it, since RecyclerView adds it to the list
        // itself.
        val binding: HomeworkDashboardItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.homework_dashboard_item, parent, false)
        return HomeWorkViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HomeWorkViewHolder, position: Int) {
        val homeWork = homeWorks[position]
        holder.binding.setItem(homeWork)
        holder.binding.executePendingBindings()
        // The date line is the label, a space, then day, short month and year; a null date is
        // formatted from an empty string.
        holder.binding.dateView.text = dateLabel + " " + ApplicationUtil.getInstance().getDateTimeFromTimeStamp(homeWork.date ?: "", "dd MMM yyyy")
    }

    override fun getItemCount(): Int = homeWorks.size
}
