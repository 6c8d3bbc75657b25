package com.talbevel.app.uilib;

import android.os.Bundle;

/**
 * The parent app's profile form: the same form, editing the signed-in parent's record.
 */
public class TalbevelParentProfileEdit extends TalbevelProfileEdit {

    public static TalbevelParentProfileEdit newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelParentProfileEdit(), name, parameters);
    }
}
