/*
 * Sends a GET for the installed package name and hands the raw reply text to the listener.
 * Requests go out under the caller's tag, which cancelRequests later passes to the shared
 * RequestManager.
 */
package updates;

import ar.com.dratania.hq64.App;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import network.RequestManager;
import requests.ApiRequest;

/**
 * Asks the API for the latest app bundle: GET updates/<package>, answered with a ResponseObj_ChkUpdates.
 * A failed check is dropped; the next start checks again.
 */
public class UpdateChecker {

    public interface Listener {
        void onUpdateInfoReceived(String responseText);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void checkForUpdates(String tag) {
        ApiRequest request = new ApiRequest(Request.Method.GET, "updates/" + App.getContext().getPackageName(), null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onUpdateInfoReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    // A bare error listener rather than ApiRequest.ErrorHandler, so no-response,
                    // 401 and every other failure make no callback at all.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        ApiRequest.send(request, tag);
    }

    public void cancelRequests(String tag) {
        RequestManager.getInstance().cancelPendingRequests(tag);
    }
}
