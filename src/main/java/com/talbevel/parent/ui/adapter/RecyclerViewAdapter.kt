/*
 * Lists fees, letting data binding fill each row from its DataModelContent. setItems swaps in the
 * caller's list and redraws everything at once.
 */
package com.talbevel.parent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.talbevel.parent.model.DataModelContent
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.ListFeeBinding

/**
 * The fee list: one row per fee with its amount and due date.
 */
class RecyclerViewAdapter : RecyclerView.Adapter<RecyclerViewAdapter.FeeViewHolder>() {

    private var fees: ArrayList<DataModelContent> = ArrayList()

    class FeeViewHolder(val binding: ListFeeBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the rows and redraws them.
     */
    fun setItems(feeItems: ArrayList<DataModelContent>?) {
        // The caller's list is kept as given, not copied; null becomes an empty list.
        fees = feeItems ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeViewHolder {
        val binding: ListFeeBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_fee, parent, false)
        return FeeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeeViewHolder, position: Int) {
        // executePendingBindings applies the values right away, so a recycled row does not show
        // the previous fee for a frame.
        holder.binding.setFeeContent(fees[position])
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = fees.size
}
