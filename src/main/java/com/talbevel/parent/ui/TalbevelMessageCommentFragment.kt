/*
 * Shows one message thread. onCreate reads the sender, the other participant and the admin flag
 * from the arguments, and builds four Handlers around callbacks that hold this fragment.
 * onCreateView then builds the whole layout in code. The messages list is shared by reference with
 * MessageModuleAdapter, so each add or clear here changes the rows once a notify call follows.
 * Each onResume empties that list and starts three background threads. Long-press selection in the
 * adapter reports its count to showDeleteAction, which puts a confirmed delete item on the shared
 * toolbar; onPause clears that toolbar again.
 */
package com.talbevel.parent.ui

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevel.app.bean.MessageChatBean
import com.talbevel.app.bean.MessageListDTOSerialize
import com.talbevel.app.database.DBAdapter
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity
import com.talbevel.app.util.ApplicationUtil
import com.talbevel.parent.ui.adapter.MessageModuleAdapter

/**
 * The message thread between the parent (userIdFrom) and a teacher (userIdTo): the teacher's
 * name, the messages, and a box to write a new one. A long press selects messages, which the
 * toolbar's delete action removes after a confirmation.
 */
open class TalbevelMessageCommentFragment : TalbevelModuleSearchImplActivity() {

    var appContext: Context? = null
    var userId: String = ""
    var participantId: String = ""
    var participantName: String? = null
    var activityType: String? = null
    var isAdmin = false
    /**
     * The adapter keeps this very list object from onCreateView on, so it must be changed in
     * place, never reassigned. A new list here would leave the adapter drawing the old one.
     */
    var messages: ArrayList<MessageChatBean>? = ArrayList()
    var loadedMessages: ArrayList<MessageChatBean>? = ArrayList()
    var uploadedMessages: ArrayList<MessageChatBean>? = null
    var downloadedMessages: ArrayList<MessageChatBean>? = null
    var parsedMessage: SpannableStringBuilder? = null
    var messageAdapter: MessageModuleAdapter? = null
    var messageFilter = "all"
    var sortOrder = "ASC"
    var pageStart = 0
    var pageEnd = 1000
    var pendingScroll = 0
    var participantNameView: TextView? = null
    var listLayout: View? = null
    var emptyView: View? = null
    var menuGrid: View? = null
    var loadHandler: Handler? = null
    var participantHandler: Handler? = null
    var notificationHandler: Handler? = null
    var resultHandler: Handler? = null
    private var messageList: RecyclerView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
        // showDeleteAction and onPause reach the toolbar only through this field; if it is null,
        // both do nothing.
        toolbar = ApplicationUtil.getInstance().getToolBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The values may come nested under "parameters" or directly in the arguments; the nested
        // bundle wins when it exists. With no arguments at all, userId and participantId stay
        // empty.
        val parameters = arguments?.getBundle("parameters") ?: arguments
        if (parameters != null) {
            // A missing userIdFrom falls back to ApplicationUtil.userId, while a missing userIdTo
            // becomes an empty string.
            userId = parameters.getString("userIdFrom") ?: ApplicationUtil.userId
            participantId = parameters.getString("userIdTo") ?: ""
            participantName = parameters.getString("sendername")
            activityType = parameters.getString("activityType")
            // This flag picks which inbox table deleteMessage updates.
            isAdmin = parameters.getBoolean("adminActiveFlag", false)
        }
        // Each Handler binds to the looper of the thread creating it, here the main thread, so its
        // callback may touch views.
        loadHandler = Handler(LoadReplyMessageCallback(this))
        participantHandler = Handler(ParticipantNameCallback(this))
        notificationHandler = Handler(ResumeNoOpCallback)
        resultHandler = Handler(DeleteMultipleMsgCallback(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        participantNameView = TextView(context)
        participantNameView!!.setPadding(24, 16, 24, 16)
        participantNameView!!.textSize = 18f
        // A null sender name leaves the header blank until the participant-name work fills it.
        participantNameView!!.text = participantName
        root.addView(participantNameView)
        val empty = TextView(context)
        empty.setPadding(24, 16, 24, 16)
        empty.setText(R.string.notavailableyet)
        // Hidden at first; scrollTo shows it in place of the list when there are no messages.
        empty.visibility = View.GONE
        emptyView = empty
        root.addView(empty)
        messageList = RecyclerView(context)
        messageList!!.layoutManager = LinearLayoutManager(context)
        messageAdapter = MessageModuleAdapter(context, messages!!)
        // Every toggle in the adapter passes the new selection count here, so the toolbar follows
        // the selection.
        messageAdapter!!.selectionListener = { count -> showDeleteAction(count) }
        messageList!!.adapter = messageAdapter
        listLayout = messageList
        // Height 0 with weight 1 lets the list take all space left between the header rows and the
        // compose row.
        root.addView(messageList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        menuGrid = LinearLayout(context)
        menuGrid!!.visibility = View.GONE
        root.addView(menuGrid)
        val compose = LinearLayout(context)
        val messageEdit = EditText(context)
        compose.addView(messageEdit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val send = Button(context)
        send.setText(R.string.send_text)
        send.setOnClickListener {
            // Surrounding whitespace is trimmed, and blank input neither sends nor clears the
            // field.
            val text = messageEdit.text.toString().trim()
            if (text.isNotEmpty()) {
                sendMessage(text)
                messageEdit.setText("")
            }
        }
        compose.addView(send)
        root.addView(compose)
        return root
    }

    override fun onResume() {
        super.onResume()
        // Clearing before the reload keeps a return to this screen from listing each message
        // twice. The notify call must follow so the adapter does not bind positions that no longer
        // exist.
        messages!!.clear()
        messageAdapter!!.notifyDataSetChanged()
        // The three threads start together with no order between them; the message load is given
        // "0".
        Thread(LoadReplyMessageThread(this, "0")).start()
        Thread(ParticipantNameThread(this)).start()
        Thread(UpdateNotificationThread(this)).start()
    }

    override fun onPause() {
        super.onPause()
        // Removes the delete item so it does not stay on the toolbar, which other screens share.
        toolbar?.menu?.clear()
    }

    /**
     * Scrolls to the message at position; with no messages the empty text shows instead.
     */
    fun scrollTo(position: Int) {
        val empty = messages == null || messages!!.isEmpty()
        listLayout!!.visibility = if (empty) View.GONE else View.VISIBLE
        emptyView!!.visibility = if (empty) View.VISIBLE else View.GONE
        // The position is clamped into the list: with 5 messages, 7 scrolls to row 4, and -1
        // scrolls to row 0.
        if (!empty) messageList!!.scrollToPosition(Math.min(position, messages!!.size - 1).coerceAtLeast(0))
    }

    /**
     * Marks one message deleted ("d", which SelectedDeleteListSync sends); key is its local or its server id.
     */
    fun deleteMessage(key: String?, context: Context?) {
        if (key == null) return
        val values = ContentValues()
        values.put("is_deleted", "d")
        // The row is kept and only flagged. Key is matched against both id and server_id, so every
        // row where either column equals it is flagged.
        DBAdapter.update(if (isAdmin) "admin_message_inbox" else "message_inbox", values, "id=? OR server_id=?", key, key)
    }

    fun deleteMessages(selectedIds: List<Int>?, context: Context?) {
        // The deletion runs on its own thread, off the main thread.
        Thread(DeleteMultipleMsgThread(this, selectedIds, context)).start()
    }

    /**
     * The toolbar offers delete while messages are selected.
     */
    private fun showDeleteAction(selectedCount: Int) {
        val menu = toolbar?.menu ?: return
        // Clearing first keeps a single delete item; a count of 0 leaves the menu empty.
        menu.clear()
        if (selectedCount > 0) {
            menu.add(R.string.delete_text).setOnMenuItemClickListener {
                // The selection is copied when delete is tapped, so long presses made while the
                // dialog is open do not change what is deleted.
                val selected = ArrayList(messageAdapter!!.selectedIds)
                AlertDialog.Builder(activity)
                    .setMessage(R.string.delete_messages_confirm)
                    .setPositiveButton(R.string.yes_btn_heading, DeleteSelectedYesListener(this, selected, true))
                    .setNegativeButton(R.string.no_btn_heading, DeleteSelectedNoListener(this))
                    .show()
                // Returning true marks the menu click as handled.
                true
            }
        }
    }

    /**
     * Saves a new message to the teacher and hands it to the activity dispatcher, which sends it.
     */
    private fun sendMessage(text: String) {
        val message = MessageListDTOSerialize()
        message.useridfrom = userId
        message.useridto = participantId
        // The sender name is first and last name joined by one space.
        message.sendername = ApplicationUtil.fname + " " + ApplicationUtil.lname
        val sent = MessageChatBean()
        Thread(SaveActivityLinkThread(this, text, message, sent)).start()
        sent.senderName = message.sendername
        sent.messageText = text
        // The new message shows at once as the last row. scrollTo also swaps the empty text for
        // the list when this is the first message.
        messages!!.add(sent)
        messageAdapter!!.notifyItemInserted(messages!!.size - 1)
        scrollTo(messages!!.size - 1)
    }
}
