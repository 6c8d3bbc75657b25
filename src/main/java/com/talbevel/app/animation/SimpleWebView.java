/*
 * A WebView built on the application context that installs a SimpleWebViewClient when inflated
 * from XML. It pairs its pause and resume with the process-wide WebView timer calls.
 */
package com.talbevel.app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

import app.image.SimpleWebViewClient;

public class SimpleWebView extends WebView
{
	public SimpleWebView(Context context)
	{
		// The application context is passed to super, so the WebView does not hold the Activity.
		// This constructor sets no SimpleWebViewClient.
		super(context.getApplicationContext());
	}
	
	public SimpleWebView(Context context, AttributeSet attributeSet, int defStyle)
	{
		// Both XML constructors attach a SimpleWebViewClient that is given this view.
		super(context.getApplicationContext(), attributeSet, defStyle);
		this.setWebViewClient(new SimpleWebViewClient(this));
		
	}

	public SimpleWebView(Context context, AttributeSet attributeSet)
	{
		super(context.getApplicationContext(), attributeSet);
		this.setWebViewClient(new SimpleWebViewClient(this));
	}

	@Override
	public void onDraw(Canvas canvas) {

		invalidate();
		super.onDraw(canvas);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause()
	{
		// pauseTimers halts layout, parsing and JavaScript timers for every WebView in the
		// process, not only this one. onResume restarts them.
		this.pauseTimers();
		
		if (Build.VERSION.SDK_INT >= 11) {
			super.onPause();
		}
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onResume()
	{
		// The order mirrors onPause: the view resumes first, then the shared timers restart.
		if (Build.VERSION.SDK_INT >= 11) {
			super.onResume();
			
		}
		this.resumeTimers();
	}
	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {

		String c = callback.getClass().toString();

		c.contains("SelectActionModeCallback");
		return super.startActionMode(callback);
		}
}
