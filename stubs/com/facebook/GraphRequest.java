// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: a Graph request answers on
// the main looper with the response that a test's own call put in `responses` for its path, and with an error
// otherwise. Requests made are kept in `requests`.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public static final List<GraphRequest> requests = new CopyOnWriteArrayList<>();
    /** The JSON answer for a Graph path, as a test's own call set it. */
    public static final Map<String, String> responses = new ConcurrentHashMap<>();

    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    /**
     * The access token is ignored; the SDK sends it with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        requests.add(this);
        final String json = responses.get(graphPath);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                try {
                    response = json == null ? null : new JSONObject(json);
                } catch (JSONException e) {
                    // not JSON: answered as an error
                }
                callback.onCompleted(new GraphResponse(response));
            }
        });
    }

    public Bundle getParameters() {
        return parameters;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
