package com.talbevel.app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: not cancelable, so work the user waits for can't be left half done.
 * show(context, title, message) shows this dialog with the texts and returns it.
 */
public class TalbevelProgressDialog extends ProgressDialog {

	public TalbevelProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	/** Shows this dialog with the given title and message; the context is the one it was made with. */
	public TalbevelProgressDialog show(Context context, String title, String message) {
		setTitle(title);
		setMessage(message);
		show();
		return this;
	}
}
