/*
 * Lists bookmarked course items in a RecyclerView in one of two modes, chosen by previousScreen.
 * When previousScreen equals bookmarkLink (ignoring case), each row shows a radio button and one
 * row can be chosen at a time. The shared link button then turns the chosen bookmark into a
 * reference-link string, hands it back through ApplicationUtil and pops the fragment back stack.
 * In any other mode, lifting a finger on a row is forwarded to the activity's
 * onTouchClickBookmark. A SparseBooleanArray of checked positions drives each row's activated and
 * selected states, and it can be read back as selected ids.
 */
package app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.uilib.BookMarkListActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLogger;
import app.model.CourseDetail;

public class BookmarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Keys are adapter positions, and a row counts as checked when its value is true; the array's
     * size is reported as the selection count.
     */
    public SparseBooleanArray checkedItems;
    public ArrayList<CourseDetail> bookmarks;
    /**
     * Mode switch read on every bind; the value bookmarkLink turns on radio-button picking.
     */
    public String previousScreen;
    /**
     * Confirm button owned by the screen. Its click listener is set again on every bind, and each
     * version reads the same adapter fields.
     */
    public CustomAnimatedButton linkButton;
    public BookMarkListActivity activity;
    /**
     * bookmarkId and bookmarkName hold the radio choice and stay null until a radio button is
     * clicked; bookmarkLink is the string built from them.
     */
    public String bookmarkLink, bookmarkId, bookmarkName;
    /**
     * Position of the chosen radio row; -1 means none, so no radio button starts checked.
     */
    public int selectedPosition = -1;

    /**
     * Caches the views of one bookmark row; the radio button and arrow are shown or hidden per
     * mode during binding.
     */
    public static class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener
    {
        public CustomAnimatedImageViewLayout deleteIcon;
        public CustomAnimatedTextView bookmarkName, blockName;
        public RadioButton radioButton;
        public LinearLayout mainRow;
        public ImageView arrowNext;

        public BookmarkViewHolder(View view)
        {
            super(view);
            deleteIcon = (CustomAnimatedImageViewLayout) view.findViewById(R.id.delete_icon);
            mainRow = (LinearLayout) view.findViewById(R.id.mainListRow);
            bookmarkName = (CustomAnimatedTextView) view.findViewById(R.id.bookmarkname);
            blockName = (CustomAnimatedTextView) view.findViewById(R.id.txtBlockName);
            radioButton = (RadioButton)view.findViewById(R.id.radiobutton);
            arrowNext=(ImageView)view.findViewById(R.id.arrow_next);

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
        {
            // Building the context menu only shows a short toast; no menu items are added.
            Toast.makeText(v.getContext(), R.string.clicked_string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * previousScreenInfo sets the mode, bookMarkListActivity receives row touches and alerts, and
     * btnLink is the confirm button used in link mode.
     */
    public BookmarkListAdapter(Context context, ArrayList<CourseDetail> data, AppLogger logger, String previousScreenInfo, BookMarkListActivity bookMarkListActivity, CustomAnimatedButton btnLink)
    {
        this.context = context;
        bookmarks = data;
        this.activity = bookMarkListActivity;
        this.previousScreen = previousScreenInfo;
        this.linkButton = btnLink;
        checkedItems = new SparseBooleanArray();
    }

    /**
     * Empties the checked set and rebinds all rows so their activated and selected states go back
     * to unchecked.
     */
    public void clearSelection() {
        checkedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return checkedItems.size();
    }

    /**
     * Returns the keys of checkedItems in ascending order, because SparseBooleanArray keeps its
     * keys sorted; a key stored with false is included as well.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> items = new ArrayList<Integer>(checkedItems.size());
        for (int i = 0; i < checkedItems.size(); ++i) {
            items.add(checkedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public int getItemCount()
    {
        return (bookmarks == null)?0:bookmarks.size();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
    {
        BookmarkViewHolder viewHolder1 = (BookmarkViewHolder) viewHolder;
        // Application variant key 4 swaps the delete icon for the kids image; any other key leaves
        // the icon as it is.
        if(ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            viewHolder1.deleteIcon.setImageResource(R.drawable.bookmark_topic_menu_kid);
        }

        final String link = bookmarks.get(position).link;
        // Activated mirrors the checked flag, while mainRow's selected state is the opposite:
        // checked rows are not selected and unchecked rows are.
        viewHolder1.itemView.setActivated(checkedItems.get(position, false));

        if(checkedItems.get(position, false))
        {
            viewHolder1.mainRow.setSelected(false);
        }
        else
        {
            viewHolder1.mainRow.setSelected(true);
        }

        // A status of exactly 0 after trimming shows the title in green and the subtitle in
        // italics; any other status, or null, uses the primary text colour and normal style.
        if(bookmarks.get(position).status !=null && bookmarks.get(position).status.trim().equals("0")) {
            viewHolder1.bookmarkName.setTypeface(null, Typeface.NORMAL);
            viewHolder1.bookmarkName.setTextColor(context.getResources().getColor(R.color.color_green));
            viewHolder1.blockName.setTypeface(null, Typeface.ITALIC);
        }
        else {
            viewHolder1.bookmarkName.setTypeface(null, Typeface.NORMAL);
            viewHolder1.bookmarkName.setTextColor(context.getResources().getColor(R.color.primary_textcolor));
            viewHolder1.blockName.setTypeface(null, Typeface.NORMAL);
        }

        // A type other than 0 gets its title and subtitle cut by cutStringToValue to 100, and the
        // subtitle line shows only when a subtitle exists. Type 0 shows the full name and no
        // subtitle. type must not be null here, because equalsIgnoreCase is called on it.
        if(!(bookmarks.get(position).type.equalsIgnoreCase("0")))
        {
            if(bookmarks.get(position).name != null)
                viewHolder1.bookmarkName.setText(ApplicationUtil.cutStringToValue(bookmarks.get(position).name, 100));
            if(bookmarks.get(position).type!=null && bookmarks.get(position).subtitle!=null){
                viewHolder1.blockName.setVisibility(View.VISIBLE);
                viewHolder1.blockName.setText(ApplicationUtil.cutStringToValue(bookmarks.get(position).subtitle, 100));
            }
            else {
                viewHolder1.blockName.setVisibility(View.GONE);
            }
        }
        else
        {
            viewHolder1.bookmarkName.setText(bookmarks.get(position).name);
            viewHolder1.blockName.setVisibility(View.GONE);
        }

        if (previousScreen != null && previousScreen.equalsIgnoreCase("bookmarkLink"))
        {
            viewHolder1.arrowNext.setVisibility(View.GONE);
            viewHolder1.radioButton.setVisibility(View.VISIBLE);
            // Only the row whose position equals selectedPosition is checked; for example,
            // clicking row 3 sets selectedPosition to 3, and the rebind that follows leaves every
            // other row unchecked.
            viewHolder1.radioButton.setChecked(position == selectedPosition);
            // The tag carries the row position into the click handler.
            viewHolder1.radioButton.setTag(position);
            viewHolder1.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedPosition = (Integer)v.getTag();
                    bookmarkId = bookmarks.get(position).id;
                    bookmarkName = bookmarks.get(position).name;
                    // A full rebind is needed because the previously checked row must also lose
                    // its check.
                    notifyDataSetChanged();
                }
            });
        }
        else
        {
            viewHolder1.mainRow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only on ACTION_UP. Returning false leaves the event to the row's other
                    // handlers, such as click and pressed-state handling.
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        activity.onTouchClickBookmark(link, v, bookmarks.get(position), bookmarks.get(position).link, position);
                    }
                    return false;
                }
            });
        }

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A bookmark must first be picked with a radio button; otherwise the activity
                // shows the blank-reference alert.
                if(bookmarkId!=null && !bookmarkId.equals(""))
                {
                    // Clears the global reference-link flag before the result is handed back.
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;

                    // Builds a tag of the form
                    // [entity:Bookmark##entityid:<id>##name:<name>##extraparams:]; for example, id
                    // 12 and name Intro give
                    // [entity:Bookmark##entityid:12##name:Intro##extraparams:].
                    bookmarkLink = new StringBuilder("[entity:Bookmark##entityid:")
                            .append(bookmarkId)
                            .append("##name:")
                            .append(bookmarkName)
                            .append("##extraparams:]")
                            .toString();

                    Bundle resultIntent = new Bundle();
                    resultIntent.putString("string_key", bookmarkLink);
                    // The result is stored on the ApplicationUtil singleton under string_key
                    // before the back stack is popped.
                    ApplicationUtil.getInstance().setBundleInfo(resultIntent);
                    ApplicationUtil.getFragmentManager().popBackStack();
                }
                else
                {
                    activity.displayBlankAlertMessage(activity.getResources().getString(R.string.blank_refrence_link_alert));
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports view type 2 and every other position 1; onCreateViewHolder ignores
        // the type, so both use the same row layout.
        boolean isHeader = position == 0;
        return isHeader ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        View groupview = LayoutInflater.from(context).inflate(R.layout.talbevel_bookmark_listrow, viewGroup, false);
        return new BookmarkViewHolder(groupview);
    }
}
