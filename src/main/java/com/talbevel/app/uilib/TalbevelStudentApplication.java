package com.talbevel.app.uilib;

import android.app.Application;

/**
 * The application class named in the manifest; the code uses it as the logging category.
 */
public class TalbevelStudentApplication extends Application {
}
