package com.daldarix.playerapp.utils.luigi;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the URL of an image in the requested size by adding the size (and an optional forced
 * quality) as query parameters, and counts the images requested since the last clearCount.
 */
public class LuigiClient {
    private static int requestCount;

    public static String getUrl(Context context, String url, String reqType) {
        return getUrl(context, url, reqType, "");
    }

    public static String getUrl(Context context, String url, String reqType, String forceQ) {
        if (TextUtils.isEmpty(url)) return url;
        requestCount++;
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("size", reqType);
        if (!TextUtils.isEmpty(forceQ)) builder.appendQueryParameter("q", forceQ);
        return builder.build().toString();
    }


    public static void clearCount() {
        requestCount = 0;
    }
}
