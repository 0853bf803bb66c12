/*
 * Sends form-encoded POST requests to a URL fixed per instance and passes each successful response
 * body to GameSpecific.processResponse. Every instance shares one static Volley request queue,
 * built on the first send from the static context. setContext must therefore run before the first
 * sendHttpRequest. Errors from the server or from setting up a request are only logged, so the
 * caller never learns of them.
 */
package in.mellavo.common;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.mellavo.GameSpecific;

import java.util.HashMap;
import java.util.Map;

public class Controller {
    /**
     * Target URL for every request this instance sends.
     */
    private String uri = null;

    /**
     * Static, so setContext affects every instance; the shared queue is built from it.
     */
    private static Context context;
    private static RequestQueue requestQueue;

    public Controller(String uri){
        this.uri = uri;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Public and non-final, so a subclass can handle successful responses itself; by default each
     * body goes to GameSpecific.
     */
    public void processResponse(String response){
        GameSpecific.processResponse(response);
    }

    /**
     * Posts params form-encoded to the uri given at construction and hands the response body to
     * processResponse. setContext must have been called first, because the one request queue is
     * built from that static context.
     */
    public void sendHttpRequest(final String controller, final String action, final HashMap<String,String> params){

        try{
            // The queue is created once and reused by every later call on any instance; it depends
            // on setContext having already run.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }

            StringRequest stringRequest= new StringRequest(Request.Method.POST,
                    uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // controller and action only label log lines; they are not part of the URL or
                    // the body.
                    Log.i("WordTrek", "Controller:"+controller+";Action:"+action+" success response"+response);
                    processResponse(response);

                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request is only logged, and processResponse is not called
                            // for it.
                            Log.i("WordTrek", "Controller:"+controller+";Action:"+action+" error response:"+error.getMessage());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams(){
                    // Volley form-encodes this map into the POST body when the request is
                    // dispatched.
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // This header marks the body as form-encoded to match getParams.
                    Map<String,String> params = new HashMap<>();
                    params.put("Content-Type","application/x-www-form-urlencoded");
                    return params;
                }
            };

            // Queuing returns at once; the listeners above run later, when the response or error
            // arrives.
            requestQueue.add(stringRequest);
        }
        catch (Exception e){
            // Any exception while building or queuing the request is reported to Analytics and
            // swallowed.
            Analytics.logException(e);
        }
    }

}
