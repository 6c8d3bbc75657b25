/*
 * Timetable adapter with a single holder type. Its RecyclerView creation and binding callbacks
 * forward to its own createViewHolder and bindViewHolder, which carry the actual work.
 */
package com.talbevel.parent.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class TalbevelTimeTableAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class RecyclerItemViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(parent)
    }

    fun createViewHolder(parent: ViewGroup): RecyclerItemViewHolder {
        TODO("not implemented")
    }

    fun bindViewHolder(holder: RecyclerItemViewHolder) {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder is cast to RecyclerItemViewHolder, so creation must return only that type.
        bindViewHolder(holder as RecyclerItemViewHolder)
    }

    override fun getItemCount(): Int {
        TODO("not implemented")
    }

}
