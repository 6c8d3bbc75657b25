package com.talbevel.app.uilib;

import android.os.Bundle;

/**
 * The kids variant's profile form (difference key 4): the same form. The parent app never opens
 * it; Home names it for that variant.
 */
public class TalbevelKidsProfileEdit extends TalbevelProfileEdit {

    public static TalbevelKidsProfileEdit newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelKidsProfileEdit(), name, parameters);
    }
}
