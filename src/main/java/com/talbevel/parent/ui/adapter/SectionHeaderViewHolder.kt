/*
 * Header row holder for a results list that toggles its section when tapped. The constructor
 * stores the adapter as a HeaderViewHolderCallback, so that adapter must implement the interface.
 * On a click, toggleSection runs first, then isExpanded picks whether the date text shows the
 * minus or the plus drawable. Both drawables are loaded once, when the holder is built.
 */
package com.talbevel.parent.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.ResultSepratorItemBinding

class SectionHeaderViewHolder(
    bindingHeader: ResultSepratorItemBinding,
    talbevelResultAdapter: TalbevelResultAdapter
) : RecyclerView.ViewHolder(bindingHeader.root), View.OnClickListener {
    val binding: ResultSepratorItemBinding
    val callback: HeaderViewHolderCallback
    var minusDrawable: Drawable?
    var plusDrawable: Drawable?
    override fun onClick(view: View?) {
        // adapterPosition is read at click time, so it reflects inserts and removals made since
        // binding.
        val position: Int = adapterPosition
        callback.toggleSection(position)
        // isExpanded is asked after toggling, so the icon shows the new state: minus when
        // expanded, plus when collapsed.
        if (callback.isExpanded(position)) {
            binding.resultDateText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                minusDrawable,
                null
            )
        } else {
            binding.resultDateText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                plusDrawable,
                null
            )
        }
    }

    init {
        this.callback = talbevelResultAdapter
        this.binding = bindingHeader
        minusDrawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.live_minus)
        plusDrawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.live_plus)
        itemView.setOnClickListener(this)
    }

    interface HeaderViewHolderCallback {
        fun toggleSection(position: Int)
        fun isExpanded(position: Int): Boolean
    }


}
