package com.talbevel.app.uilib;

import android.os.Bundle;

/**
 * The forum list as the topic content screen shows it for a course. Home does not record it as
 * the selected screen, so the topic content stays the screen the drawers and back refer to.
 */
public class TalbevelForumlistOnTopiccontent extends TalbevelForumListActivity {

    public static TalbevelForumlistOnTopiccontent newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelForumlistOnTopiccontent(), name, parameters);
    }
}
