/*
 * Holds the app-wide Volley queue: onCreate records the instance, and addToRequestQueue tags a
 * request and adds it to a queue created on first use.
 */
package com.rentenix.shopsave.init;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The application: it keeps the one Volley queue that the screens add their tagged requests to. */
public class InitApplication extends Application {
    private static InitApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized InitApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        // The queue is built from the application context, so it holds no activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
