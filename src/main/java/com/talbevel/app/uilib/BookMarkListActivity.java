/*
 * Arguments are read in onCreate so the link mode is known before onCreateView builds the views;
 * the link button's visibility is set only there. The screen is built in code as one vertical
 * column: an empty notice, the list taking the spare height, and the link button at the bottom.
 * Each onResume rereads the bookmarks and sets a new adapter, so a bookmark marked read by a touch
 * shows as read on return. The adapter is handed this fragment, the mode string and the link
 * button.
 */
package com.talbevel.app.uilib;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedButton;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.adapters.BookmarkListAdapter;
import app.model.CourseDetail;

/**
 * The user's bookmarks (book_mark) with the content, topic and block each one marks. A touch opens
 * the bookmarked topic content. Opened with "fromLinkActivity" = "bookmarkLink" (from the add-event
 * screen), rows get a radio button and the link button hands the chosen bookmark back as a
 * reference link.
 */
public class BookMarkListActivity extends TalbevelModuleSearchImplActivity {

    public RecyclerView bookmarkList;
    public TextView emptyText;
    public CustomAnimatedButton linkButton;
    public ArrayList<CourseDetail> bookmarks = new ArrayList<CourseDetail>();
    public String fromLinkActivity;

    public static BookMarkListActivity newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new BookMarkListActivity(), fragmentName, parameters);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or without the "parameters" bundle, fromLinkActivity stays null, so
        // the link button is hidden.
        if (getArguments() != null) {
            fragmnetName = getArguments().getString("fragmentname");
            bundle = getArguments().getBundle("parameters");
            if (bundle != null) {
                fromLinkActivity = bundle.getString("fromLinkActivity");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        emptyText = emptyNotice(context, R.string.bookmark_list_empty);
        layout.addView(emptyText);
        bookmarkList = new RecyclerView(context);
        bookmarkList.setLayoutManager(new LinearLayoutManager(context));
        bookmarkList.addItemDecoration(new ListDivider(context));
        // Height 0 with weight 1 gives the list all the height the notice and the button leave,
        // which keeps the button at the bottom.
        layout.addView(bookmarkList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        linkButton = new CustomAnimatedButton(context, null);
        linkButton.setText(R.string.bookmark_list_link);
        // The call is made on the literal, so a null mode gives false instead of an exception;
        // case is ignored, so "BOOKMARKLINK" also shows the button.
        linkButton.setVisibility("bookmarkLink".equalsIgnoreCase(fromLinkActivity) ? View.VISIBLE : View.GONE);
        layout.addView(linkButton);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(R.string.bookmark_list_title);
        // The reload is here rather than in onCreateView, so changes made while the user was away,
        // such as the is_read flag, show on return.
        loadBookmarks();
    }

    /**
     * Reads the signed-in user's bookmarks, newest first. A bookmark not opened yet has status "0".
     */
    public void loadBookmarks() {
        // Clearing first keeps repeated resumes from listing each bookmark more than once.
        bookmarks.clear();
        // LEFT JOINs keep a bookmark whose content, topic or block row is missing. The name falls
        // back to the topic name, and so does the subtitle when there is no block. A null is_read
        // reads as "0".
        for (ArrayList<String> row : DBAdapter.selectRows("SELECT b.id, IFNULL(c.name, t.topic_name), IFNULL(bl.block_name, t.topic_name),"
                + " IFNULL(b.is_read, '0'), b.topic_id FROM book_mark b LEFT JOIN content c ON c.server_id = b.file_id"
                + " LEFT JOIN topic t ON t.topic_server_id = b.topic_id LEFT JOIN blocks bl ON bl.block_unique_id = b.block_unique_id"
                + " WHERE b.user_id=? ORDER BY b.timecreated DESC", ApplicationUtil.userId)) {
            CourseDetail bookmark = new CourseDetail();
            bookmark.id = row.get(0);
            // With neither a content row nor a topic row the name column is null, and it becomes
            // ""; the subtitle is stored as read and may be null.
            bookmark.name = row.get(1) != null ? row.get(1) : "";
            bookmark.subtitle = row.get(2);
            bookmark.status = row.get(3);
            bookmark.type = "1";
            // The link field holds the topic id from the row, not an address.
            bookmark.link = row.get(4);
            bookmarks.add(bookmark);
        }
        emptyText.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
        bookmarkList.setAdapter(new BookmarkListAdapter(moduleContext, bookmarks, printLog, fromLinkActivity, this, linkButton));
    }

    /**
     * Marks the bookmark as opened and opens the bookmarked content.
     */
    public void onTouchClickBookmark(String link, View view, CourseDetail bookmark, String topicId, int position) {
        ContentValues values = new ContentValues();
        values.put("is_read", "1");
        // The flag is written on the calling thread before the content opens, so the next
        // loadBookmarks on resume reads it as "1".
        DBAdapter.update("book_mark", values, "id=?", bookmark.id);
        openBookmarkRefrenceModule(bookmark.id, bookmark.name);
    }

    public void displayBlankAlertMessage(String message) {
        displayErrorMsg(message);
    }
}
