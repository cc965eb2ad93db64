// Stand-in for the Tencent MTA SDK: statistics stay in memory (counts only), nothing is sent.
package com.tencent.stat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StatService {

    private static boolean started;
    private static int exceptionCount;
    private static final Map<String, Integer> eventCounts = new HashMap<>();

    /**
     * Ignores appKey and sdkVersion, unlike the MTA SDK, which starts reporting under that app
     * key.
     */
    public static synchronized boolean startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        if (context == null) {
            throw new MtaSDkException("context is null");
        }
        started = true;
        return true;
    }

    public static synchronized void reportException(Context context, Throwable error) {
        exceptionCount++;
    }

    public static synchronized void trackCustomEvent(Context context, String eventId, String... args) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
    }
}
