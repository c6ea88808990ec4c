/*
 * Handles install-referrer broadcasts after the base analytics receiver has processed the intent.
 * It parses the referrer query string, and when utm_source carries the expected prefix it stores
 * the rest as a click id in shared preferences. It then reports that id with the device id and two
 * saved reading counters.
 */
package com.brasaria.news;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyCampaignTrackingReceiver extends CampaignTrackingReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String referrer = intent.getStringExtra("referrer");
        try {
            Map<String, String> referrerMap = getHashMapFromQuery(referrer);
            String utm_source = referrerMap.get("utm_source");
            // Only sources that begin with the prefix are handled; the click id is whatever
            // follows it, so the prefix followed by 42 gives "42".
            if (utm_source != null && utm_source.startsWith("bigcoin_brasaria_")) {
                String clickID = utm_source.substring("bigcoin_brasaria_".length());
                // commit writes synchronously, so the click id is stored before the report is
                // sent.
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                        .edit().putString("click_id", clickID)
                        .commit();
                // Both counters default to 0 when they have not been saved yet.
                DataLoader.logBrasaRia(clickID, Util.getDeviceId(context),
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("read_articles", 0),
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("total_read_time", 0));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
            // Malformed percent escapes make URLDecoder throw IllegalArgumentException; the
            // referrer is then dropped after logging.
            ex.printStackTrace();
        }
    }

    /**
     * Null yields an empty map, and pieces without '=' are skipped. Each piece splits at its first
     * '=', so "a=1&b&c=x=y" gives {a=1, c=x=y}. A repeated key keeps its last value, and insertion
     * order is preserved.
     */
    public static Map<String, String> getHashMapFromQuery(String query)
            throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        if (query == null) {
            return query_pairs;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // skip parts that are not key=value pairs
            if (idx < 0) {
                continue;
            }
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                    URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }
}
