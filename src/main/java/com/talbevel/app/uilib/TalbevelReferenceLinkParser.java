/*
 * Turns reference-link markup inside message text into the text shown to the user.
 * ParseReferenceLinkMessage walks the regex matches in order, copies the plain text between them
 * and replaces each match with "[type:name]". With isReplace it wraps that text in an HTML anchor;
 * with isClickable it attaches a ReferenceSpan. On a click, ReferenceSpan picks the opening method
 * for its type on Home's selected fragment.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talbevel.app.util.ApplicationUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the reference links of a message ("[entity:…##entityid:…##name:…##extraparams:…]") into
 * the text the user reads. Not an Activity: a helper made with the context of its caller.
 */
public class TalbevelReferenceLinkParser {

    /**
     * Groups 1 to 4 are entity type, entity id, name and extra params, in that fixed order. For
     * example "[entity:Quiz##entityid:12##name:Week 1##extraparams:]" gives Quiz, 12, "Week 1" and
     * "", which is shown as "[Quiz:Week 1]".
     */
    private static final Pattern REFERENCE_LINK = Pattern.compile(
            "\\[entity:([^]]*.?)\\#\\#entityid:([^]]*.?)\\#\\#name:([^]]*.?)\\#\\#extraparams:([^]]*.?)\\]");

    public Context context;

    public TalbevelReferenceLinkParser(Context context) {
        this.context = context;
    }

    /**
     * Each link becomes "[type:name]": with isReplace an anchor whose href is "id|#|type|#|extra",
     * with isClickable a span that opens the linked module from the screen Home shows. Text
     * without links comes back as it is.
     */
    public SpannableStringBuilder ParseReferenceLinkMessage(String message, boolean isClickable, boolean isReplace) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null message yields an empty builder, never null.
        if (message == null) {
            return builder;
        }
        Matcher matcher = REFERENCE_LINK.matcher(message);
        // Holds the index just after the previous match, so the text between matches is copied
        // unchanged.
        int end = 0;
        while (matcher.find()) {
            builder.append(message, end, matcher.start());
            String shown = "[" + matcher.group(1) + ":" + matcher.group(3) + "]";
            if (isReplace) {
                // The href carries id, type and extra joined by "|#|". The example above becomes
                // <a href="12|#|Quiz|#|">[Quiz:Week 1]</a>.
                shown = "<a href=\"" + matcher.group(2) + "|#|" + matcher.group(1) + "|#|" + matcher.group(4) + "\">" + shown + "</a>";
            }
            // Recorded before appending, so the span covers exactly the inserted text, including
            // the anchor markup when both flags are set.
            int start = builder.length();
            builder.append(shown);
            if (isClickable) {
                builder.setSpan(new ReferenceSpan(matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4)),
                        start, builder.length(), 0);
            }
            end = matcher.end();
        }
        // Copies the tail after the last match, or the whole message when nothing matched.
        builder.append(message, end, message.length());
        return builder;
    }

    /**
     * Opens the linked module through the screen Home shows, as the screens' own links do.
     */
    public static class ReferenceSpan extends ClickableSpan {
        public final String type, entityId, name, extraParams;

        public ReferenceSpan(String type, String entityId, String name, String extraParams) {
            this.type = type;
            this.entityId = entityId;
            this.name = name;
            this.extraParams = extraParams;
        }

        @Override
        public void onClick(View widget) {
            Home home = ApplicationUtil.getHomeInstance();
            // Without Home, or when its selected fragment is not a module screen, the click does
            // nothing.
            if (home == null || !(home.selectedFragment instanceof TalbevelModuleSearchImplActivity)) {
                return;
            }
            TalbevelModuleSearchImplActivity screen = (TalbevelModuleSearchImplActivity) home.selectedFragment;
            // Types are compared ignoring case, and a type not listed here does nothing.
            if (type.equalsIgnoreCase("Quiz")) {
                screen.openQuizRefrenceModule(entityId, name);
            } else if (type.equalsIgnoreCase("Assignment")) {
                screen.openAssignmentRefrenceModule(entityId, name, type);
            } else if (type.equalsIgnoreCase("Course")) {
                screen.openCourseRefrenceModule(entityId, name);
            } else if (type.equalsIgnoreCase("Topic")) {
                screen.openTopicRefrenceModule(entityId, name);
            } else if (type.equalsIgnoreCase("Bookmark")) {
                screen.openBookmarkRefrenceModule(entityId, name);
            } else if (type.equalsIgnoreCase("TeacherNotes")) {
                screen.openNotesRefrenceModule(entityId, name);
            } else if (type.equalsIgnoreCase("ForumDiscussion")) {
                screen.openForumRefrenceModule(entityId, name);
            } else if (type.equalsIgnoreCase("TopicBlock") && name.contains(":")) {
                // Needs a colon in the name and passes the part between the first and second
                // colons, so "Intro:Video:2" gives "Video". A TopicBlock without a colon does
                // nothing.
                screen.openBlockRefrenceModule(entityId, name, name.split(":", -1)[1]);
            } else if (type.equalsIgnoreCase("AndroidApp")) {
                // Only extraParams is used for an app launch.
                screen.launchAndroidApp(extraParams);
            }
        }
    }
}
