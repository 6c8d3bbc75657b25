/*
 * Fills each activity-wall row from a KeyValuePair through data binding, then writes the entry's
 * value into descriptionView directly. addAll refreshes the whole list in one step.
 */
package com.talbevel.parent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.KeyValuePair
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.ListActivitywallBinding

/**
 * The parent's activity wall: each entry's title (key) and text (value).
 */
class TalbevelActivityWallListAdapter : RecyclerView.Adapter<TalbevelActivityWallListAdapter.WallViewHolder>() {

    /**
     * The adapter keeps its own list and refills it, so later changes to the caller's list do not
     * reach the rows.
     */
    private val entries: ArrayList<KeyValuePair> = ArrayList()

    class WallViewHolder(val binding: ListActivitywallBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the entries with the given ones and redraws; null leaves the wall empty.
     */
    fun addAll(activityWalls: ArrayList<KeyValuePair>?) {
        // Clearing first makes addAll a replacement rather than an append.
        entries.clear()
        if (activityWalls != null) entries.addAll(activityWalls)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallViewHolder {
        val binding: ListActivitywallBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_activitywall, parent, false)
        return WallViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WallViewHolder, position: Int) {
        val entry = entries[position]
        holder.binding.setActivitywall(entry)
        holder.binding.executePendingBindings()
        // This runs after the bindings are applied, so the value set here is the text
        // descriptionView ends up with.
        holder.binding.descriptionView.text = entry.value
    }

    override fun getItemCount(): Int = entries.size
}
