/*
 * Draws each message as "sender: text" in a TextView built in code, over the list the fragment
 * owns and changes. selectedIds holds adapter positions, kept in ascending order. Each long press
 * toggles one position, redraws that row and reports the new count through selectionListener.
 */
package com.talbevel.parent.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talbevel.app.bean.MessageChatBean
import com.talbevel.parent.ui.R

/**
 * The messages of one thread, oldest first. A long press selects or unselects a message;
 * selectionListener hears how many are selected.
 */
class MessageModuleAdapter(val context: Context, private val messages: ArrayList<MessageChatBean>) :
    RecyclerView.Adapter<MessageModuleAdapter.MessageViewHolder>() {

    /**
     * Holds positions, not message ids. A position that is listed here draws with the highlight
     * color.
     */
    val selectedIds = ArrayList<Int>()
    var selectionListener: ((Int) -> Unit)? = null

    class MessageViewHolder(val messageText: TextView) : RecyclerView.ViewHolder(messageText)

    fun removeItem(position: Int) {
        /**
         * The list is the fragment's own, so the message also leaves the fragment's data.
         */
        messages.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clearSelection() {
        selectedIds.clear()
        notifyDataSetChanged()
        // Reporting 0 lets the listener clear its delete action.
        selectionListener?.invoke(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val text = TextView(context)
        text.setPadding(24, 16, 24, 16)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return MessageViewHolder(text)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        // A missing sender or text shows as empty around the ": ".
        holder.messageText.text = (message.senderName ?: "") + ": " + (message.messageText ?: "")
        holder.messageText.setBackgroundColor(if (selectedIds.contains(position)) context.resources.getColor(R.color.list_click_color) else Color.TRANSPARENT)
        holder.messageText.setOnLongClickListener {
            // The position is read when the press happens rather than captured at bind time,
            // because rows may have moved since.
            val index = holder.adapterPosition
            if (selectedIds.contains(index)) selectedIds.remove(index) else selectedIds.add(index)
            // Sorting keeps the order ascending: selecting 5 and then 2 gives [2, 5].
            selectedIds.sort()
            notifyItemChanged(index)
            selectionListener?.invoke(selectedIds.size)
            true
        }
    }

    override fun getItemCount(): Int = messages.size
}
