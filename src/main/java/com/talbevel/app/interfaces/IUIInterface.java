package com.talbevel.app.interfaces;

import android.content.Context;

/**
 * A service started from a screen, which hands it the context and the course.
 */
public interface IUIInterface {

	public Context getContext();

	public void setContext(Context context);

	public void setCourseID(String courseId);
}
