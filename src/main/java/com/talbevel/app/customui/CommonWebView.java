package com.talbevel.app.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the activity wall (made in code) and of the event description (inflated from
 * its layout). The screens set its settings and clients themselves.
 */
public class CommonWebView extends WebView {

	public CommonWebView(Context context) {
		super(context);
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
