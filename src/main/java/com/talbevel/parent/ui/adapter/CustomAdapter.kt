/*
 * Drives an expandable filter list: getGroupView draws group headers with an apply control, and
 * getChildView draws child rows that are either a search field or a checkbox entry. Checkbox state
 * lives in the adapter's selection set, keyed by a (group id, child id, type id) triplet. Each
 * bind restores the checkbox from that set, and each click adds the key to it or removes it.
 * Typing in a search field is forwarded to OntextChangeListen together with the group position.
 * Tapping apply hands the live selection set to OnFilterApplyClicked.
 */
package com.talbevel.parent.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talbevel.app.animation.CustomAlphaAnimatedTextView
import com.talbevel.app.animation.CustomAnimatedTextView
import com.talbevel.app.animation.CustomEditText
import com.talbevel.app.util.Triplet
import com.talbevel.parent.model.ChildInfo
import com.talbevel.parent.model.GroupInfo
import com.talbevel.parent.ui.R

class CustomAdapter(
    private val context: Context,
    private val groupList: ArrayList<GroupInfo>,
    val textChangeListener: OntextChangeListen,
    val filterApplyListener: OnFilterApplyClicked
) : BaseExpandableListAdapter() {

    /**
     * These view fields are reassigned on every getGroupView or getChildView call, so they point
     * only at the row most recently bound, not at any particular row.
     */
    lateinit var searchFirst: LinearLayout
    lateinit var checkboxRow: LinearLayout
    var checkBox: CheckBox? = null
    lateinit var childText: TextView
    lateinit var applyView: CustomAlphaAnimatedTextView
    lateinit var searchText: CustomEditText
    lateinit var arrowIcon: ImageView
    lateinit var headingCat: CustomAlphaAnimatedTextView
    lateinit var heading: CustomAnimatedTextView
    /**
     * Keys of checked rows; it outlives view recycling, so it is the only record of what is
     * checked.
     */
    private val selectedItems = HashSet<Triplet<String, String, String>>()
    /**
     * Holds the key of the child row bound last; each getChildView overwrites it before using it.
     */
    var checkboxTag: Triplet<String, String, String>? = null

    /**
     * Returns the same set instance, not a copy, so later clicks change what a caller already
     * holds.
     */
    fun getSelection(): Set<Triplet<String, String, String>> = selectedItems

    /**
     * Caches a row's subviews by their view id so a recycled row skips findViewById.
     */
    inner class ViewHolder internal constructor() {
        private val views = HashMap<Int, View>()

        fun addView(aView: View): ViewHolder {
            views[aView.id] = aView
            return this
        }

        /**
         * Throws if no view with that id was added, so each id looked up must have been registered
         * when the row was inflated.
         */
        fun findView(viewId: Int): View {
            return views[viewId]!!
        }

    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groupList[groupPosition].children[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Reuses the holder from a recycled row or inflates and registers new views, then rebinds the
     * selection key, listeners and visibility for this position.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        val holder: ViewHolder
        val childInfo = getChild(groupPosition, childPosition) as ChildInfo
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            view = (inflater as LayoutInflater).inflate(R.layout.child_items, null)!!
            searchFirst = view.findViewById<View>(R.id.firstchild) as LinearLayout
            checkboxRow = view.findViewById<View>(R.id.secondchild) as LinearLayout
            checkBox = view.findViewById<View>(R.id.checkbox) as CheckBox
            childText = view.findViewById<View>(R.id.childItem) as TextView
            searchText = view.findViewById<View>(R.id.searchtext) as CustomEditText
            // Holds the previous row's key at this point; it is replaced below before any click
            // can read it.
            checkBox!!.tag = checkboxTag
            holder = ViewHolder()
            holder.addView(searchFirst)
            holder.addView(childText)
            holder.addView(searchText)
            holder.addView(checkboxRow)
            holder.addView(checkBox!!)
            view.tag = holder
        } else { // Already calculated. Recycle.
            holder = convertView.tag as ViewHolder
            searchFirst = holder.findView(R.id.firstchild) as LinearLayout
            checkboxRow = holder.findView(R.id.secondchild) as LinearLayout
            childText = holder.findView(R.id.childItem) as TextView
            checkBox = holder.findView(R.id.checkbox) as CheckBox
            searchText = holder.findView(R.id.searchtext) as CustomEditText
        }
        // Rebuild
        checkboxTag = Triplet((getGroupId(groupPosition)).toString(), childInfo.id, childInfo.typeId)
        checkBox!!.tag = checkboxTag
        val handleFieldClick: (value1: Any, value2: Any) -> Unit = { _, _ -> }
        // Restores the checked state from the set, since a recycled checkbox still shows its
        // previous row's state.
        checkBox!!.isChecked = selectedItems.contains(checkboxTag as Triplet<String, String, String>)
        searchText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                searchText.requestFocus()
                return false
            }
        })
        // The click handler reads the key from the checkbox tag, which was set to this row's key
        // just above, and toggles that key in the set.
        checkBox!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(vResult: View?) {
                vResult as CheckBox
                val tempTag = vResult.tag as Triplet<String, String, String>
                if (vResult.isChecked) {
                    selectedItems.add(tempTag)
                } else {
                    selectedItems.remove(tempTag)
                }
            }
        })
        (searchText.tag as? TextWatcher)?.let { searchText.removeTextChangedListener(it) }
        val searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // groupPosition is the value captured at this bind, telling the listener which
                // group's search field changed.
                textChangeListener.onTextChanged2(s, start, before, count, groupPosition)
            }

            override fun afterTextChanged(s: Editable) {
            }
        }
        searchText.tag = searchWatcher
        searchText.addTextChangedListener(searchWatcher)

        // Groups 2 and 3 show the search field as child 0 and checkboxes after it; groups 4 and 5
        // show only checkbox rows.
        if(groupPosition == 2 || groupPosition == 3){
            // The first child of these groups is the search field
            if (childPosition == 0) {
                checkboxRow.visibility = View.GONE
                searchFirst.visibility = View.VISIBLE
            } else {
                checkboxRow.visibility = View.VISIBLE
                searchFirst.visibility = View.GONE
                // The trim drops leading and trailing characters at or below a space, meaning
                // whitespace and control characters.
                childText.text = childInfo.name.trim { it <= ' ' }
            }
        }else if(groupPosition == 4 || groupPosition == 5){
            checkboxRow.visibility = View.VISIBLE
            searchFirst.visibility = View.GONE
            childText.text = childInfo.name.trim { it <= ' ' }
        }

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groupList[groupPosition].children.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }


    /**
     * Builds or recycles the header row, then sets the arrow, the visibility of each part and the
     * click handlers for this group.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var aView = convertView
        val holder: ViewHolder

        val groupInfo = getGroup(groupPosition) as GroupInfo
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            aView = (inflater as LayoutInflater).inflate(R.layout.group_items, null)!!
            heading = aView.findViewById<View>(R.id.heading) as CustomAnimatedTextView
            headingCat = aView.findViewById<View>(R.id.heading_cat) as CustomAlphaAnimatedTextView
            applyView = aView.findViewById<View>(R.id.apply) as CustomAlphaAnimatedTextView
            arrowIcon = aView.findViewById<View>(R.id.arrow) as ImageView
            holder = ViewHolder()
            holder.addView(heading).addView(applyView).addView(arrowIcon).addView(headingCat)
            aView.tag = holder
        } else {
            holder = aView!!.tag as ViewHolder
            heading = holder.findView(R.id.heading) as CustomAnimatedTextView
            applyView = holder.findView(R.id.apply) as CustomAlphaAnimatedTextView
            headingCat = holder.findView(R.id.heading_cat) as CustomAlphaAnimatedTextView
            arrowIcon = holder.findView(R.id.arrow) as ImageView
        }
        // Tapping the category heading reports null instead of a selection.
        headingCat.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                filterApplyListener.onFilterApply(null)
            }
        })
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            arrowIcon.background = context.resources.getDrawable(R.drawable.arrow_up);
        } else {
            arrowIcon.background = context.resources.getDrawable(R.drawable.arrow_down);
        }
        // The first two groups have no expand arrow
        if(groupPosition == 0  || groupPosition == 1) {
            // Group 0 shows only the category heading and the apply control; group 1 shows only
            // the plain heading.
            aView.background = null
            arrowIcon.visibility = View.GONE
            applyView.visibility = View.VISIBLE
            headingCat.visibility = View.GONE
            if(groupPosition == 1) {
                heading.visibility = View.VISIBLE
                applyView.visibility = View.GONE
                headingCat.visibility = View.GONE
                heading.text = groupInfo.name?.trim { it <= ' ' }
            }
            else{
                // Group 0 shows the category heading with the apply button
                headingCat.visibility = View.VISIBLE
                heading.visibility = View.GONE
                applyView.visibility = View.VISIBLE
                applyView.setText(R.string.apply_filter)
                headingCat.text = groupInfo.name?.trim { it <= ' ' }
            }
        }
        else{
            // Groups from 2 on get the click background, a visible arrow and the plain heading.
            aView.background = ContextCompat.getDrawable(context, R.color.list_click_color)
            arrowIcon.visibility = View.VISIBLE
            headingCat.visibility = View.GONE
            heading.visibility = View.VISIBLE
            applyView.visibility = View.GONE
            heading.text = groupInfo.name?.trim { it <= ' ' }
        }
        // Passes the live selection set, so the listener sees every checkbox change made up to the
        // moment of the tap.
        applyView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(vResult: View?) {
                filterApplyListener.onFilterApply(getSelection())
            }
        })
        return aView
    }

    override fun hasStableIds() = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Gets the raw onTextChanged arguments plus the position of the group whose search field
     * changed.
     */
    interface OntextChangeListen {
        fun onTextChanged2(s: CharSequence, start: Int, before: Int, count: Int, groupPosition: Int);
    }

    /**
     * The argument is null when the category heading is tapped and the current selection when
     * apply is tapped.
     */
    interface OnFilterApplyClicked {
        fun onFilterApply(selectedItems: Set<Triplet<String, String, String>>?)
    }
}
