/*
 * An eagerly created singleton that owns one RequestQueue, which init builds and starts lazily.
 * addToRequestQueue tags and queues each request and logs the URL last passed to setUrl, so
 * callers set it just before adding. cancelPendingRequests acts by that same tag.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import logging.AppLogger;

/**
 * The one Volley queue the HTTP clients share. init creates it once, with the application context.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    /**
     * Null until init has run; addToRequestQueue dereferences it without a check.
     */
    private RequestQueue requestQueue;

    /**
     * Feeds only the debug log line; each request carries its own URL.
     */
    private String url;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * Builds the queue as Volley.newRequestQueue does on every supported SDK, without calling it:
     * its pre-SDK-9 branch names Apache's HttpClient, which the JVM under Robolectric cannot load.
     */
    public synchronized void init(Context context) {
        if (requestQueue == null) {
            // Responses are cached on disk in a volley folder under the app's cache directory. The
            // application context is used, so no activity is held.
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            // start launches the cache and network dispatcher threads; without it, queued requests
            // would never run.
            requestQueue.start();
        }
    }

    /**
     * The address of the request about to be queued, kept for the log.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Queues the request under tag, so requests of one caller can be told apart.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        AppLogger.debug("Request %s: %s", tag, url);
        requestQueue.add(request);
    }

    /**
     * Cancels the queued and running requests of one caller; their listeners are not called.
     */
    public void cancelPendingRequests(String tag) {
        // Does nothing before init, unlike addToRequestQueue.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
