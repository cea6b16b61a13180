/*
 * execute chooses the address, then a new thread fetches the page and takes the first version
 * match. The outcome is posted through a Handler on the main looper. Each execute call ends in
 * exactly one callback, either onReceived with the version or onErrorReceived with a message.
 */
package com.mibetix.jobcard.utils;

import android.os.Handler;
import android.os.Looper;

import com.mibetix.jobcard.interfaces.UrlResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version published on the store listing page. The page is fetched on a background
 * thread and the result is delivered to the callback on the main thread. The system property
 * "jobcard.store.url", when set, replaces the listing URL.
 */
public class CheckIsUpdateReady {

    /**
     * Example: for the text softwareVersion">  1.4 </div>, group 1 is "1.4", since \s* skips the
     * spaces and [^<\s]+ stops at the next space or tag.
     */
    private static final Pattern VERSION = Pattern.compile("softwareVersion\">\\s*([^<\\s]+)");

    private final String url;
    private final UrlResponse callback;
    /**
     * Created on the main looper, so the callback runs on the UI thread whichever thread calls
     * execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CheckIsUpdateReady(String url, UrlResponse callback) {
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        String override = System.getProperty("jobcard.store.url");
        final String target = override != null && !override.isEmpty() ? override : url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = null;
                String error = null;
                try {
                    Matcher matcher = VERSION.matcher(fetch(target));
                    if (matcher.find()) {
                        version = matcher.group(1);
                    } else {
                        error = "Version not found";
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into "null", so
                    // onErrorReceived never gets null.
                    error = String.valueOf(e.getMessage());
                }
                // version and error are assigned more than once, so final copies are needed for
                // the anonymous Runnable.
                final String result = version;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onReceived(result);
                        } else {
                            callback.onErrorReceived(message);
                        }
                    }
                });
            }
        }).start();
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        try {
            // Any final status other than 200 fails; for example, 404 becomes the message "HTTP
            // 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            StringBuilder page = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with '\n', so the pattern's \s* still matches when the
                    // version sits on the next line.
                    page.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return page.toString();
        } finally {
            connection.disconnect();
        }
    }
}
