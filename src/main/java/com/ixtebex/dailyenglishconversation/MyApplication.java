/*
 * Keeps one Volley request queue for the whole process, created the first time it is asked for.
 * instance is set in onCreate, so getInstance returns null before the application has been
 * created.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue that the screens add their requests to.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets requests added here be cancelled together later by that tag.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
