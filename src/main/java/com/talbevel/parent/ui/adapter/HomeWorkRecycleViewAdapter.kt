/*
 * Shows one row per homework for a tab, with a date line that starts with the tab's filter text.
 * setItems only swaps the backing list; the rows change once the caller notifies the adapter.
 */
package com.talbevel.parent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.AssessmentResult
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.LayoutHomeworkListItemBinding

/**
 * The homework of one tab (filterData: "Due date", "Submitted on" or "Graded"); the filter names
 * the date shown on each row.
 */
class HomeWorkRecycleViewAdapter(private val filterData: String) : RecyclerView.Adapter<HomeWorkRecycleViewAdapter.HomeWorkViewHolder>() {

    private var items: ArrayList<AssessmentResult> = ArrayList()

    class HomeWorkViewHolder(val binding: LayoutHomeworkListItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(homeworkItems: ArrayList<AssessmentResult>?) {
        // A null list becomes an empty one. No notify call is made here.
        items = homeworkItems ?: ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeWorkViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding: LayoutHomeworkListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.layout_homework_list_item, parent, false)
        return HomeWorkViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HomeWorkViewHolder, position: Int) {
        val homework = items[position]
        holder.binding.setHomework(homework)
        holder.binding.executePendingBindings()
        // The row reads the filter text, a space, then the date as day, short month and year; a
        // null date is passed to the formatter as an empty string.
        holder.binding.homeworkDate.text = filterData + " " + ApplicationUtil.getInstance().getDateTimeFromTimeStamp(homework.date ?: "", "dd MMM yyyy")
    }

    override fun getItemCount(): Int = items.size
}
