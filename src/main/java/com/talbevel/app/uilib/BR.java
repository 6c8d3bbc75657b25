/*
 * Fixed integer ids keyed by binding variable names, which Android data binding uses to tell bound
 * variables apart. The 24 constants take each value from 0 to 23 exactly once.
 */
package com.talbevel.app.uilib;

public class BR {
    public static final int UserData = 7;

    /**
     * Id 0 is the data binding value for all properties, used when every binding should refresh at
     * once.
     */
    public static final int _all = 0;

    public static final int activityWallDTO = 4;

    public static final int activityWallviewmodel = 16;

    public static final int dataModel = 2;

    public static final int datamodel = 8;

    public static final int datamodelcontent = 15;

    public static final int handler = 5;

    public static final int header = 21;

    public static final int isLoading = 18;

    public static final int kidsListModel = 14;

    public static final int loginViewModel = 23;

    public static final int talbevelActivityDescriptionViewModel = 13;

    public static final int talbevelHomeWorkViewModel = 12;

    public static final int talbevelTabActivityViewModel = 19;

    public static final int talbevelTabHomeWorkViewModel = 20;

    public static final int parentViewModel = 9;

    public static final int result = 17;

    public static final int resultviewmodel = 6;

    public static final int sampleviewmodel = 11;

    public static final int signViewModel = 22;

    public static final int sticky = 3;

    public static final int student = 1;

    public static final int universityListModel = 10;
}
