/*
 * Holds a RecyclerView section header row that toggles its section when tapped. The holder keeps
 * no expansion state of its own: it asks HeaderViewHolderCallback to toggle, then asks whether the
 * section is now expanded.
 */
package com.talbevel.parent.util

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.LayoutUserListSectionHeaderBinding

class SectionHeaderViewHolder(binding: LayoutUserListSectionHeaderBinding, private val callback: HeaderViewHolderCallback)
	: RecyclerView.ViewHolder(binding.getRoot()), View.OnClickListener {

	val expandIcon = ContextCompat.getDrawable(binding.getRoot().context, R.mipmap.live_plus)!!
	val collapseIcon = ContextCompat.getDrawable(binding.getRoot().context, R.mipmap.live_minus)!!
	val headerTextView: TextView = binding.textviewSectionHeader

	init {
		binding.getRoot().setOnClickListener(this)
	}

	override fun onClick(v: View) {
		val position = adapterPosition
		callback.toggleSection(position)

		// The state is read after toggleSection, so the end-side icon shows the new state: minus
		// when expanded, plus when collapsed.
		if (callback.isSectionExpanded(position))
			headerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseIcon, null)
		else
			headerTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, expandIcon, null)
	}

	interface HeaderViewHolderCallback {
		fun toggleSection(position: Int)
		fun isSectionExpanded(position: Int): Boolean
	}
}
