/*
 * Holds a result list item binding and uses its root as the row view.
 */
package com.talbevel.parent.ui.adapter

import androidx.recyclerview.widget.RecyclerView

import com.talbevel.parent.ui.databinding.ResultListItemBinding

class  ResultListViewHolder(var binding: ResultListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

}
