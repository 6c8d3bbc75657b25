/*
 * Shows users grouped under collapsible date headers in a RecyclerView. updateData stores the user
 * and section lists and starts every section collapsed. getItemCount rebuilds a
 * position-to-ViewType map: for a header, rangeStart is a section index; for a row, it is a users
 * index; rangeEnd is the view type. Binding, view-type lookup, toggling and isSectionExpanded all
 * read that map, which RecyclerView refreshes by calling getItemCount after each notify. Users
 * must be ordered to match sectionDates, grouped by their type value.
 */
package com.talbevel.parent.ui.adapter

import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import app.core.ui.list.holder.UserViewHolder

import com.bumptech.glide.Glide
import com.talbevel.parent.model.User
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.LayoutUserListItemBinding
import com.talbevel.parent.ui.databinding.LayoutUserListSectionHeaderBinding
import com.talbevel.parent.ui.util.ViewType

import java.sql.Date
import java.text.SimpleDateFormat

class RecycleViewAdapterAppActivities : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    com.talbevel.parent.util.SectionHeaderViewHolder.HeaderViewHolderCallback {
    var users: List<User>? = null
    private var sectionDates: List<String>? = null
    /**
     * Maps adapter position to ViewType and is valid only as of the last getItemCount call.
     */
    private var viewTypes: SparseArray<ViewType>? = null
    /**
     * Keyed by section index: 1 means expanded, and 0 or absent means collapsed.
     */
    private var sectionExpanded: SparseIntArray? = null
    private val userViewType = 1
    private val headerViewType = 2
    /**
     * If either list is null, the previous data stays. A fresh SparseIntArray collapses every
     * section, so only headers show after an update.
     */
    fun updateData(users: List<User>?, sectionDates: List<String>?) {
        if (users != null && sectionDates != null) {
            this.users = users
            this.sectionDates = sectionDates
            val totalCount = users.size + sectionDates.size
            viewTypes = SparseArray(totalCount)
            sectionExpanded = SparseIntArray(sectionDates.size)
            notifyDataSetChanged()
        }
    }
    /**
     * position is a header's adapter position, and its rangeStart is the section index. That
     * section's user rows are inserted or removed right after the header.
     */
    override fun toggleSection(position: Int) {
        val rangeStart = viewTypes!![position].rangeStart//Index value of sectionExpanded
        val section = sectionDates!![rangeStart]

        val usersForSection = countUsersForDate(section)

        if (this.sectionExpanded!![rangeStart] == 0) {
            this.sectionExpanded!!.put(rangeStart, 1)
            notifyItemRangeInserted(position + 1, usersForSection)
        } else {
            this.sectionExpanded!!.put(rangeStart, 0)
            notifyItemRangeRemoved(position + 1, usersForSection)
        }
    }

    // Rebuilds the position-to-ViewType map; users of collapsed sections take no positions
    override fun getItemCount(): Int {
        if (sectionDates == null || users == null) return 0

        var count = 0
        viewTypes?.clear()
        var sectionIndex = 0
        var collapsedUsers = 0

        var usersForSection = 0

        for (i in sectionDates!!.indices) {

            viewTypes?.put(sectionIndex++, ViewType(count, headerViewType))

            // count equals i here, so this is the current section's date key.
            usersForSection = countUsersForDate(sectionDates!![count])

            if (sectionExpanded!![count] != 0) {
                for (j in 0 until usersForSection) {
                    // A row's index is its position minus the headers so far, plus the users of
                    // collapsed sections above. Example: section 0 has 2 users and is collapsed,
                    // and section 1 has 3 and is expanded. Headers sit at 0 and 1, collapsedUsers
                    // is 2, and positions 2 to 4 map to users 2 - 2 + 2 = 2 through 4.
                    viewTypes?.put(sectionIndex, ViewType(sectionIndex - (count + 1) + collapsedUsers, userViewType))
                    sectionIndex++
                }

            } else {
                collapsedUsers += usersForSection
            }
            count++
        }

        // sectionIndex advanced once per header and once per visible user row, so it is the
        // visible item count.
        return sectionIndex
    }
    /**
     * Counts users whose type string equals the section key by a linear scan. It runs once per
     * section in each getItemCount, so the cost grows with sections times users.
     */
    private  fun countUsersForDate(date: String): Int {
        var count = 0
        for (i in this.users!!.indices) {
            if (this.users!![i]!!.type == date) {
                Log.d("Match", this.users!![i]!!.type + "     " + count)
                count++
            }
        }
        return count
    }
    override fun getItemViewType(position: Int): Int {
        // rangeEnd holds the view type given when the map was built, not an index.
        return if (viewTypes!![position].rangeEnd != headerViewType) userViewType else headerViewType

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The user type and any unknown type both inflate the user row layout.
        if (viewType == userViewType) {
            val userViewBinding: LayoutUserListItemBinding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.layout_user_list_item, parent, false
            ) as LayoutUserListItemBinding
            return UserViewHolder(userViewBinding);
        }

        return if (viewType == headerViewType) {
            val userHeaderBinding: LayoutUserListSectionHeaderBinding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.layout_user_list_section_header, parent, false
            ) as LayoutUserListSectionHeaderBinding
            com.talbevel.parent.util.SectionHeaderViewHolder(userHeaderBinding, this)

        } else {
            val userViewBinding: LayoutUserListItemBinding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.layout_user_list_item, parent, false
            ) as LayoutUserListItemBinding
            UserViewHolder(userViewBinding);
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemType = getItemViewType(position)
        val viewType = viewTypes!![position]
        if (itemType == userViewType) {//If Item is Real item not header

            // For rows, rangeStart indexes users, and the click listener carries that same index.
            val index = viewType.rangeStart//index of user List
            val userViewHolder = holder as UserViewHolder
            userViewHolder.userName.setText(this.users!![index]!!.name)
            Glide.with(holder.itemView).load(this.users!![index]!!.imageUrl)
                .into(userViewHolder.userImage)
            userViewHolder.userTime.setText( this.users!![index]!!.time)
            userViewHolder.userLocation.setText( this.users!![index]!!.location)
            userViewHolder.itemContainer.setOnClickListener(UserItemClickListener(this, index))

        } else {
            val index = viewType.rangeStart//index of sectionList

            (holder as com.talbevel.parent.util.SectionHeaderViewHolder).also {
                val sdf = SimpleDateFormat("EEEE, dd MMM yyyy")
                // Section keys are epoch seconds as strings: "86400" becomes 86,400,000 ms before
                // formatting, and a non-numeric key throws NumberFormatException.
                it.headerTextView.text =
                    StringBuilder("").append(sdf.format(Date(sectionDates!![index].toLong() * 1000))).toString()

                // Expanded headers show the collapse icon; collapsed ones show the expand icon.
                if (isSectionExpanded(position)) {
                    it.headerTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        it.collapseIcon,
                        null
                    )
                } else {
                    it.headerTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        it.expandIcon,
                        null
                    )
                }

            }
        }
    }

    /**
     * Only the value 1 counts as expanded, and position must be a header position present in the
     * map.
     */
    override fun isSectionExpanded(position: Int): Boolean {
        val rangeStart = viewTypes!![position].rangeStart
        return sectionExpanded!![rangeStart]==1
    }



}
