/*
 * Shows graded-work cards on the dashboard. Each bind applies the data binding first, then sets
 * the date line from dateLabel and the result's date. updateResultList replaces the list without
 * redrawing, so a notify call has to follow it.
 */
package com.talbevel.parent.ui.adapter

import com.talbevel.app.util.ApplicationUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.AssessmentResult
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.ResultDashboardItemBinding

/**
 * The kid's graded work cards of the dashboard. dateLabel is shown before each grading date.
 */
class TalbevelDashboardResultAdapter(private val dateLabel: String) : RecyclerView.Adapter<TalbevelDashboardResultAdapter.ResultViewHolder>() {

    private var results: ArrayList<AssessmentResult> = ArrayList()

    class ResultViewHolder(val binding: ResultDashboardItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null list empties the cards.
     */
    fun updateResultList(items: ArrayList<AssessmentResult>?) {
        // The caller's list is kept by reference, not copied.
        results = items ?: ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val binding: ResultDashboardItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.result_dashboard_item, parent, false)
        return ResultViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val result = results[position]
        holder.binding.setDashboardItem(result)
        // The pending bindings are applied before the date text is set, so they cannot overwrite
        // it.
        holder.binding.executePendingBindings()
        // A null date reaches the formatter as an empty string; otherwise the text reads label,
        // space, then a "dd MMM yyyy" date.
        holder.binding.dateText.text = dateLabel + " " + ApplicationUtil.getInstance().getDateTimeFromTimeStamp(result.date ?: "", "dd MMM yyyy")
    }

    override fun getItemCount(): Int = results.size
}
