/*
 * Shows a dialog that takes a discussion name and subject and stores a new forum discussion for
 * the forum and course ids read from the passed Bundle. Each of the two constructors serves its
 * own host list screen, and the host is kept in its own field. Submitting requires both fields to
 * be non-blank. It writes a device-log event and runs addIntoDatabase, which inserts on a
 * background thread and then asks whichever host is set to reload its list on the main thread.
 * Dismissing the dialog also triggers a reload.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbevel.app.animation.CustomAlphaAnimatedButton;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.log.AppLogger;

public class AddDiscussionDialog {

	public Dialog dialog;
	public TalbevelLauncherForumDiscussionListActivity launcher_saved_instance_FDA;
	public TalbevelForumDiscussionListActivity saved_instance_FDA;
	public String forumId,courseId;
	public AppLogger printLog;

	public EditText DiscussionNameView = null,DiscussionSubjectView = null;
	public Context savedContext;
	/**
	 * Used from the forum discussion list screen; only saved_instance_FDA is set, so the launcher
	 * field stays null here.
	 */
	public AddDiscussionDialog(Context context, Bundle cid, TalbevelForumDiscussionListActivity forum_discussion_activity) {

		saved_instance_FDA = forum_discussion_activity;
		savedContext = context;
		printLog = TextHelpers.createSink();
		if(cid != null){
			
			// When the Bundle is null, courseId and forumId stay null and are passed on unchanged.
			courseId = cid.getString("courseIdString");
			printLog.logValue("course id is--> ",courseId);

			forumId = cid.getString("forum_id");
		}

		dialog = ApplicationUtil.getDialogWithHideKeyboard(context);
        dialog.setContentView(R.layout.add_discussion_layout);
        dialog.setTitle(R.string.adddis_addDis);
        dialog.setCancelable(true);
        
        DiscussionNameView = (EditText) dialog.findViewById(R.id.Name);
        
        DiscussionSubjectView = (EditText) dialog.findViewById(R.id.Subject);
        
        CustomAlphaAnimatedButton okBtn = (CustomAlphaAnimatedButton) dialog.findViewById(R.id.doneBtn);
        okBtn.setText(R.string.addbtnheading);
        TextView cancel = (CustomAlphaAnimatedTextView) dialog.findViewById(R.id.CancelButtonlinear);

        okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ApplicationUtil.hideSoftKeyboard((Activity)context);
				// Both fields are trimmed before the check, so input made only of spaces is
				// rejected with a toast and the dialog stays open.
				if(DiscussionNameView.getText().toString().trim().length() > 0 &&
				DiscussionSubjectView.getText().toString().trim().length() > 0){
					// The insert is started before dismiss, so the dismiss listener's reload may
					// run before the row exists.
					addIntoDatabase();
					dialog.dismiss();
					
					long deviceLogTimestamp_New = ApplicationUtil.getCurrentUnixTime();
					String course_id_new = ApplicationUtil.userId;
					String forumId_new = forumId;
					// Logs a discussion_created submit event with the current Unix time,
					// ApplicationUtil.userId and the forum id.
					ApplicationUtil.saveDeviceLog(context,deviceLogTimestamp_New,course_id_new,"0","\\mod_forum\\event\\discussion_created","submit",forumId_new);
					
				}else{
					Toast.makeText(context, R.string.toasttwo_postReply, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
        cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ApplicationUtil.hideSoftKeyboard((Activity)context);
				dialog.cancel();
			}
		});

        // Reloads the host list on every dismiss, including a plain cancel.
        dialog.setOnDismissListener(new Dialog.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				saved_instance_FDA.loadForumDiscussionList();

			}
		});

        dialog.show();

	}


	/**
	 * Runs the insert off the main thread, then switches back to the main thread for the list
	 * reload. saved_instance_FDA takes priority, and the launcher host is used only when it is
	 * null. Any failure is logged and no reload happens.
	 */
	public void addIntoDatabase() {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
		        try {
		        	// The subject text is passed before the name text, followed by the forum id.
		        	new ForumEntity(courseId, forumId, savedContext).
					addForumDiscussion(DiscussionSubjectView.getText().toString(), DiscussionNameView.getText().toString(),forumId);
		        	// the dialog's dismiss may reload the list before the insert: it reads it again once stored
		        	ApplicationUtil.runOnMainThread(() -> {
		        		if (saved_instance_FDA != null) {
		        			saved_instance_FDA.loadForumDiscussionList();
		        		} else {
		        			launcher_saved_instance_FDA.loadForumDiscussionList(courseId, forumId);
		        		}
		        	});
				} catch (Exception e) {
					printLog.logException(e);
				}
			}
		}).start();
	}
	


	/**
	 * Used from the launcher forum list screen; only launcher_saved_instance_FDA is set.
	 */
	public AddDiscussionDialog(Context context, Bundle cid, TalbevelLauncherForumDiscussionListActivity forum_discussion_activity) {

		launcher_saved_instance_FDA = forum_discussion_activity;
		savedContext = context;
		printLog = TextHelpers.createSink();
		if(cid != null){
			
			courseId = cid.getString("courseIdString");
			printLog.logValue("course id is--> ",courseId);

			forumId = cid.getString("forum_id");
		}

		dialog = new Dialog(context, R.style.DialogCustomTheme);
		dialog = ApplicationUtil.getDialogWithHideKeyboard(context);
        dialog.setContentView(R.layout.add_discussion_layout);
        
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        DiscussionNameView = (EditText) dialog.findViewById(R.id.Name);
        
        DiscussionSubjectView = (EditText) dialog.findViewById(R.id.Subject);
        
        final CustomAlphaAnimatedButton okBtn = (CustomAlphaAnimatedButton) dialog.findViewById(R.id.doneBtn);
        okBtn.setText(R.string.addbtnheading);

		try {
			// A non-empty theme colour string overrides the button colour, otherwise the green
			// resource is used. An unparseable string makes Color.parseColor throw, which is
			// logged, and the button keeps its layout colour.
			if(!ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()){
				okBtn.setBackgroundColor(Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME));
			}else{
				okBtn.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.color_green));
			}
		}catch (Exception e){
			ApplicationUtil.loggerInfo(e);
		}


		TextView cancel = (CustomAlphaAnimatedTextView) dialog.findViewById(R.id.CancelButtonlinear);
		 cancel.setText(R.string.cancelbtntxt);

        okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ApplicationUtil.hideSoftKeyboardByView(context, okBtn);
				if(DiscussionNameView.getText().toString().trim().length() > 0 &&
				DiscussionSubjectView.getText().toString().trim().length() > 0){
					// Here the order is reversed compared with the other constructor: dismiss and
					// the device log come before the insert is started.
					dialog.dismiss();
					
					long deviceLogTimestamp_New = ApplicationUtil.getCurrentUnixTime();
					String course_id_new = ApplicationUtil.userId;
					String forumId_new = forumId;
					ApplicationUtil.saveDeviceLog(context,deviceLogTimestamp_New,course_id_new,"0","\\mod_forum\\event\\discussion_created","submit",forumId_new);
					
					addIntoDatabase();
					
				}else{
					
					Toast.makeText(context, R.string.toastThird_ChatModule, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
        cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ApplicationUtil.hideSoftKeyboard((Activity)context);
				dialog.cancel();
			}
		});

        dialog.setOnDismissListener(new Dialog.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// Reloads the launcher list with this dialog's course and forum ids on every
				// dismiss.
				launcher_saved_instance_FDA.loadForumDiscussionList(courseId, forumId);

			}
		});

        dialog.show();
	}
}
