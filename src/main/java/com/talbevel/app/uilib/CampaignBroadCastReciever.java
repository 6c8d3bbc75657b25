/*
 * Reads the "referrer" extra of an incoming broadcast as a URL-encoded query string. It copies the
 * utm_source, utm_medium and utm_campaign values into the matching ApplicationConstant statics,
 * and utm_content into ORGANIZATION. splitQuery parses the string into ordered key-value pairs.
 * onReceive decodes the whole string once first, so each value is URL-decoded twice in total. Any
 * parsing failure is caught and logged, and no further values are copied.
 */
package com.talbevel.app.uilib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class CampaignBroadCastReciever extends BroadcastReceiver {

    public Context context;

    /**
     * Splits on "&" and then at the first "=" of each pair. For example,
     * "utm_source=a&utm_content=b=c" gives {utm_source=a, utm_content=b=c}. A repeated key keeps
     * its last value. A pair without "=" makes substring throw StringIndexOutOfBoundsException,
     * which aborts the whole parse.
     */
    public static Map<String, String> splitQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra gives null, which makes URLDecoder.decode throw; the catch below logs
        // it, and no constants change.
        final String referrer = intent.getStringExtra("referrer");
        try {

            Map<String, String> query_pairs = splitQuery(URLDecoder.decode(referrer, "UTF-8"));

            // Keys that are absent leave the current static values untouched, so earlier values
            // persist.
            if (query_pairs.containsKey("utm_source")) {
                if(query_pairs.get("utm_source") != null)
                    ApplicationConstant.UTM_SOURCE = query_pairs.get("utm_source");
            }
            if (query_pairs.containsKey("utm_medium")) {
                if(query_pairs.get("utm_medium") != null)
                    ApplicationConstant.UTM_MEDIUM = query_pairs.get("utm_medium");
            }

            if (query_pairs.containsKey("utm_campaign")) {
                if(query_pairs.get("utm_campaign") != null)
                    ApplicationConstant.UTM_CAMPAIGN = query_pairs.get("utm_campaign");
            }
            if (query_pairs.containsKey("utm_content")) {
                if(query_pairs.get("utm_content") != null)
                    ApplicationConstant.ORGANIZATION = query_pairs.get("utm_content");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
    }
}
