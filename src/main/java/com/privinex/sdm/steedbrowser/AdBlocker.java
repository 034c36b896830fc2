/*
 * Keeps a process-wide set of blocked host names read from the bundled asset ad_list.txt, and
 * answers whether a URL's host or any parent domain of it is in that set. loadAdList fills the set
 * on a background task while isAdHost may read it from any thread, so until the load finishes
 * every check returns false. emptyResponse supplies a text/plain response with an empty body.
 */
package com.privinex.sdm.steedbrowser;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okio.BufferedSource;
import okio.Okio;

public final class AdBlocker {

    /**
     * One static set for the whole process, filled by the background load while pages read it.
     * Lines are stored verbatim, with no trimming or lower-casing, so entries must match hosts
     * exactly.
     */
    private static final Set<String> blockedHosts = Collections.synchronizedSet(new HashSet<String>());

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static WebResourceResponse emptyResponse() {
        return new WebResourceResponse("text/plain", "utf-8",
                new ByteArrayInputStream("".getBytes()));
    }

    public static void loadAdList(final Context context) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {
                try {
                    InputStream inputStream = context.getAssets().open("ad_list.txt");
                    BufferedSource source = Okio.buffer(Okio.source(inputStream));
                    String line;
                    // readUtf8Line returns null at end of stream and drops the line terminator; a
                    // blank line adds "", which never matches because empty hosts are rejected
                    // first.
                    while ((line = source.readUtf8Line()) != null) {
                        blockedHosts.add(line);
                    }
                    source.close();
                    inputStream.close();
                } catch (IOException e) {
                    // On failure, lines added before the error stay in the set.
                    System.out.println("Error "+e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    public static boolean isAdHost(final String url) {
        final HttpUrl uri = HttpUrl.parse(url);
        // HttpUrl.parse returns null for malformed or non-http(s) input, and the empty host then
        // yields false.
        final String host = uri != null ? uri.host() : "";
        return matchesDomain(host);
    }

    // Checks the host and each of its parent domains against the list
    private static boolean matchesDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Example: "ads.example.com" checks itself, then "example.com", then stops at "com", which
        // has no dot, so a bare top-level label never matches.
        int index = host.indexOf(".");
        if (index >= 0) {
            if (blockedHosts.contains(host)) {
                return true;
            } else if (index + 1 < host.length()) {
                return matchesDomain(host.substring(index + 1));
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
