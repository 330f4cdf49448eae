// Stand-in for the Tencent MTA statistics SDK's StatService: there is no statistics server here, so each event
// goes to Android's log under the tag "StatService".
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class StatService {
    static final String TAG = "StatService";

    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        Log.i(TAG, "start " + appKey + " " + sdkVersion);
        return true;
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        Log.i(TAG, "event " + eventId + " " + Arrays.toString(args));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "event " + eventId + " " + properties);
    }

    public static void commitEvents(Context context, int maxNumber) {
        Log.i(TAG, "commit " + maxNumber);
    }
}
