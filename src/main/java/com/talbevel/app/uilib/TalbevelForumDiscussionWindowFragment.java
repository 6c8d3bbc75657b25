/*
 * Shows the posts of one forum discussion with a reply box. The discussion key picks the posts
 * read from ForumEntity. onSend stores a reply locally on a background thread and starts a
 * ForumPostUploader only when ForumEntity reports the discussion as on the server. It then reloads
 * the rows so the new post appears.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.sync.tasks.ForumPostUploader;

/**
 * The posts of one forum discussion ("discussionforum_id", or the "forum_id" of a reference link)
 * with a box to reply. A reply is stored waiting for upload and handed to the forum post uploader (when the
 * server has the discussion).
 */
public class TalbevelForumDiscussionWindowFragment extends TalbevelListScreen {

    public String discussionKey() {
        String discussionKey = parameter("discussionforum_id");
        // Rows opened from the discussion list carry discussionforum_id; forum_id is read only
        // when that key is absent.
        return discussionKey != null ? discussionKey : parameter("forum_id");
    }

    @Override
    public String screenTitle() {
        String discussionName = parameter("discussionName");
        return discussionName != null ? discussionName : label("forum", getString(R.string.i2_discussions));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        // showCompose runs after super.onCreateView has built the list screen.
        showCompose();
        return screen;
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new ForumEntity(context).getDiscussionPosts(discussionKey());
    }

    @Override
    public void onSend(final String text) {
        // The subject is built on the calling thread from the reply-subject string and the screen
        // title, before the worker thread starts.
        final String subject = getString(R.string.i2_reply_subject, screenTitle());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local post id returned here becomes the uploader's entity id, which ties
                    // the upload to the stored row.
                    long postId = new ForumEntity(parameter("courserIdString"), parameter("forumid"), context)
                            .addForumPost(discussionKey(), subject, text);
                    // a reply to a discussion the server lacks waits: PendingWorkerSync sends it once the
                    // discussion has its server id
                    INetworkService uploader = new ForumEntity(context).onServer(discussionKey())
                            ? createWorker(ForumPostUploader.class, "addpost") : null;
                    // uploader is null both when the discussion is not on the server and when
                    // createWorker gives no worker; in either case no upload starts here.
                    if (uploader != null) {
                        DiscussionListDTO post = new DiscussionListDTO();
                        post.discussionId = discussionKey();
                        post.courseId = parameter("courserIdString");
                        post.forumId = parameter("forumid");
                        post.userId = ApplicationUtil.userId;
                        post.subject = subject;
                        post.message = text;
                        uploader.setEntityID(String.valueOf(postId));
                        uploader.setEntityDTO(post);
                        runWorker(uploader);
                    }
                } catch (Exception e) {
                    // A failure while storing or uploading is logged, and the list still reloads
                    // below.
                    ApplicationUtil.loggerInfo(e);
                }
                loadRows();
            }
        }).start();
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncForumPosts(context);
        }
    }
}
