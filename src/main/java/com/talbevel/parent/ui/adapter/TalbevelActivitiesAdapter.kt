/*
 * A RecyclerView adapter that delegates view-holder creation to createViewHolder and binding to
 * bindViewHolder. onBindViewHolder casts each holder to RecyclerItemViewHolder, so every holder it
 * receives must be of that type.
 */
package com.talbevel.parent.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class TalbevelActivitiesAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws a ClassCastException for any other holder type.
        bindViewHolder(holder as RecyclerItemViewHolder)
    }

    override fun getItemCount(): Int {
        TODO("not implemented")
    }

    fun createViewHolder(parent: ViewGroup): RecyclerItemViewHolder {
        TODO("not implemented")
    }

    fun bindViewHolder(holder: RecyclerItemViewHolder) {
        TODO("not implemented")
    }

    class RecyclerItemViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
