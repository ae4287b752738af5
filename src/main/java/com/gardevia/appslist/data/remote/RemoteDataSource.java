/*
 * Fetches the apps list over HTTP on a new thread for each call, then parses it with AppParser,
 * leaving out ignored packages. The list, or the exception's message, is posted to the main
 * looper, so callbacks always run on the main thread. One instance per process is shared through
 * Companion.getInstance, which reads the URL from resources on its first call.
 */
package com.gardevia.appslist.data.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardevia.appslist.R;
import com.gardevia.appslist.data.AppParser;
import com.gardevia.appslist.data.AppsDataSource;
import com.gardevia.appslist.model.AppEntity;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the apps list from the apps server (the apps_url setting) on a background thread and answers
 * on the main thread.
 */
public final class RemoteDataSource implements AppsDataSource {
    private static AppsDataSource INSTANCE;
    public static final Companion Companion = new Companion();

    private final String url;

    private RemoteDataSource(Context context) {
        url = context.getString(R.string.apps_url);
    }

    @Override
    public void getApps(final ArrayList<String> ignoreApps, final GetAppsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is bound to the main looper explicitly, because this new worker
                // thread has no looper of its own.
                Handler main = new Handler(Looper.getMainLooper());
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Every failure lands in the catch below and disconnect still runs in the
                    // finally. That covers a failed connection, an error status (getInputStream
                    // throws IOException for 4xx and 5xx) and a JSONException from parsing.
                    try (InputStream in = connection.getInputStream()) {
                        // The whole body is read into memory and decoded as UTF-8 before parsing
                        // starts.
                        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        final ArrayList<AppEntity> apps = AppParser.instance.fromJson(ignoreApps, new JSONObject(body));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(apps);
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // getMessage can return null, so onError may receive null rather than
                            // text.
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    // The server's list is only read, never written
    @Override
    public void saveApps(ArrayList<AppEntity> apps) {
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Later calls return the first instance and ignore their context, so the URL read on the
         * first call lasts for the life of the process.
         */
        public AppsDataSource getInstance(Context context) {
            if (INSTANCE == null) {
                INSTANCE = new RemoteDataSource(context);
            }
            return INSTANCE;
        }
    }
}
