/*
 * Shows results grouped under collapsible section headers in one RecyclerView. getItemCount
 * flattens headerList and resultItems into viewTypes, mapping each adapter position either to a
 * header with its section index or to a result row with its index into resultItems, and it skips
 * the rows of collapsed sections. onBindViewHolder, getItemViewType and isExpanded read that map,
 * so getItemCount must run after any data or expansion change. Section sizes come from scanning
 * resultList for each header's title, and toggleSection flips expandedStates and notifies the
 * inserted or removed range.
 */
package com.talbevel.parent.ui.adapter

import android.graphics.Color
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.ObservableList
import com.talbevel.app.uilib.Home
import com.talbevel.app.util.ApplicationConstantBase
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.model.ResultModel
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.ResultListItemBinding
import com.talbevel.parent.ui.databinding.ResultSepratorItemBinding
import java.util.ArrayList

class TalbevelResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SectionHeaderViewHolder.HeaderViewHolderCallback {
    var recyclerView: RecyclerView? = null
    var resultList: ObservableList<ResultModel>? = null
    var headerList: ArrayList<ResultModel>? = null
    var resultItems: ArrayList<ResultModel>? = null

    /**
     * Maps each position to a ViewType and is rebuilt on every getItemCount; it must be non-null
     * once headerList and resultItems are both set.
     */
    var viewTypes: SparseArray<ViewType>? = null
    /**
     * Keyed by section index, where toggleSection writes 1 for expanded and 0 for collapsed;
     * missing keys read as 0, so sections start collapsed.
     */
    var expandedStates: SparseIntArray? = null
    private val resultViewType = 0
    private val headerViewType = 1

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == resultViewType) {
            val binding: ResultListItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(
                    parent.context
                ), R.layout.result_list_item, parent, false
            )
            return ResultListViewHolder(binding)
        } else if (viewType == headerViewType) {
            val binding: ResultSepratorItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(
                    parent.context
                ), R.layout.result_seprator_item, parent, false
            )
            return SectionHeaderViewHolder(binding, this)
        } else {
            val binding: ResultListItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(
                    parent.context
                ), R.layout.result_list_item, parent, false
            )
            return ResultListViewHolder(binding)
        }
    }

    fun bindResultViewHolder(holder: RecyclerView.ViewHolder?, viewType: ViewType) {
        val layoutType = viewType.layoutType
        val viewHolder = holder as ResultListViewHolder
        viewHolder.binding.markesHeaderLayout.setOnClickListener(object : View.OnClickListener{
            @Override
            override fun onClick(v: View) {
                if (recyclerView!!.context != null) {
                    recyclerView!!.context is Home
                }
            }
        }
        )
        if (resultItems != null && resultItems!!.size > 0) {
            // Here layoutType is the index into resultItems computed in getItemCount;
            // executePendingBindings applies the new result at once, so a recycled row does not
            // show its previous data.
            viewHolder.binding.setResult(resultItems!![layoutType!!])
            viewHolder.binding.executePendingBindings()
        }
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, i: Int) {
        val viewType = getItemViewType(i)
        val model = viewTypes!![i]
        if (viewType == resultViewType) {
            bindResultViewHolder(holder, model)
        } else {
            val layoutType = model.layoutType
            val headerViewHolder = holder as SectionHeaderViewHolder
            headerViewHolder.binding.resultDateText.text =
                headerList!![layoutType!!].title
            // A non-empty theme string is parsed by Color.parseColor, for example "#1E88E5";
            // otherwise the header text uses color_green.
            if (ApplicationConstantBase.APPLICATION_COLOR_THEME.length != 0) {
                headerViewHolder.binding.resultDateText.setTextColor(
                    Color.parseColor(
                        ApplicationConstantBase.APPLICATION_COLOR_THEME
                    )
                )
            } else {
                headerViewHolder.binding.resultDateText.setTextColor(
                    ApplicationUtil.getApplicatioContext().resources
                        .getColor(R.color.color_green)
                )
            }
            // The right-hand icon is minus for an expanded section and plus for a collapsed one.
            if (isExpanded(i)) {
                headerViewHolder.binding.resultDateText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    headerViewHolder.minusDrawable,
                    null
                )
            } else {
                headerViewHolder.binding.resultDateText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    headerViewHolder.plusDrawable,
                    null
                )
            }
        }
    }

    override fun getItemCount(): Int {
        var count = 0
        if (headerList != null && resultItems != null) {
            // The map is rebuilt from scratch on each call so positions match the current
            // expansion states; when either list is null, the count is 0.
            viewTypes!!.clear()
            var i = 0
            var j = 0
            val size = headerList!!.size
            while (i < size) {
                viewTypes!!.put(count++, ViewType(i, headerViewType))
                val section = headerList!![i]
                val sectionCount = countItemsUnderHeader(section)
                if (expandedStates!![i] != 0) {
                    for (k in 0 until sectionCount) {
                        // count - (i + 1) is the number of result rows already placed, and j adds
                        // the rows skipped in collapsed sections, which gives the index into
                        // resultItems. Example: with sections of 2 (expanded), 3 (collapsed) and 1
                        // (expanded), the last section's row sits at position 5 and gets index 5 -
                        // 3 + 3 = 5, the sixth result item.
                        viewTypes!!.put(count, ViewType(count - (i + 1) + j, resultViewType))
                        count++
                    }
                } else {
                    // collapsed sections still advance the index into the result items
                    j += sectionCount
                }
                i++
            }
        }
        return count
    }

    /**
     * Finds the resultList row whose title matches the header, ignoring case, then counts the
     * untitled rows after it up to the next titled row. For [H1, a, b, H2, c], H1 gives 3 - 0 - 1
     * = 2, and H2, with no later titled row, gives 5 - 3 - 1 = 1. If no title matches, the result
     * is size - 1.
     */
    fun countItemsUnderHeader(model: ResultModel): Int {
        var oldCount: Int
        var newCount: Int
        oldCount = 0
        newCount = 0
        var found = false
        val subjects = resultList
        for (i in subjects!!.indices) {
            if (subjects[i].title != null && subjects[i].title.equals(model.title, true)) {
                oldCount = i
                found = true
                continue
            }
            if (found) {
                if (!subjects[i].title.isNullOrEmpty()) {
                    newCount = i
                    break
                }
            }
        }
        return if (newCount == 0) {
            subjects.size - oldCount - 1
        } else {
            newCount - oldCount - 1
        }
    }

    override fun getItemViewType(i: Int): Int {
        val layoutType = viewTypes!![i].viewType
        return if (layoutType != null && layoutType == headerViewType) {
            headerViewType
        } else {
            resultViewType
        }
    }

    /**
     * For a header position, layoutType is the section index, which serves as the expandedStates
     * key.
     */
    override fun isExpanded(position: Int): Boolean {
        val layoutType = viewTypes!![position].layoutType
        return expandedStates!![layoutType!!] == 1
    }

    override fun toggleSection(position: Int) {
        val layoutType = viewTypes!![position].layoutType
        val section = headerList!![layoutType!!]
        val sectionCount = countItemsUnderHeader(section)
        // The notified range starts right after the header: a header at position 4 with 3 rows
        // affects positions 5 to 7. The next getItemCount rebuilds viewTypes to agree with it.
        if (expandedStates!![layoutType] == 0) {
            expandedStates!!.put(layoutType, 1)
            notifyItemRangeInserted(position + 1, sectionCount)
        } else {
            expandedStates!!.put(layoutType, 0)
            notifyItemRangeRemoved(position + 1, sectionCount)
        }
    }
}
