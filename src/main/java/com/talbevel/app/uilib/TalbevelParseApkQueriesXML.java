package com.talbevel.app.uilib;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the database queries the server publishes for an app update (the file at the configured
 * apk_queries_path): every element's tag goes to tagArrayList, and the text of each "query"
 * element to finalQueryArrayList with the tag of the element that holds it (the version it
 * belongs to) at the same position of finalTagArrayList. Home resets the lists before an update.
 */
public class TalbevelParseApkQueriesXML {

    public static ArrayList<String> tagArrayList = new ArrayList<>();
    public static ArrayList<String> finalTagArrayList = new ArrayList<>();
    public static ArrayList<String> finalQueryArrayList = new ArrayList<>();

    public static void parse(InputStream queries) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(queries, null);
        ArrayList<String> openTags = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                openTags.add(parser.getName());
                tagArrayList.add(parser.getName());
            } else if (event == XmlPullParser.END_TAG) {
                openTags.remove(openTags.size() - 1);
            } else if (event == XmlPullParser.TEXT && !openTags.isEmpty() && "query".equalsIgnoreCase(openTags.get(openTags.size() - 1))
                    && !parser.getText().trim().isEmpty()) {
                finalQueryArrayList.add(parser.getText().trim());
                finalTagArrayList.add(openTags.size() > 1 ? openTags.get(openTags.size() - 2) : "query");
            }
        }
    }
}
