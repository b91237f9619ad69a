/*
 * Volley request for a JSON array that gives each successful reply fixed cache lifetimes and also
 * saves the raw reply body to the app's local store, keyed by the request URL. Both constructors
 * set a two-minute timeout. parseNetworkResponse then builds the Volley cache entry, copies the
 * body into the local store and parses the JSON. Encoding or syntax failures become a ParseError,
 * which Volley hands to the error listener.
 */
package com.garvevel.parent.qpass.util;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.garvevel.parent.qpass.view.AppController;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class CachedJsonArrayRequest extends JsonArrayRequest {

    public CachedJsonArrayRequest(int method, String url, JSONArray jsonRequest,
                                 Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest,
                listener, errorListener);
        // 120000 ms gives each attempt two minutes before Volley times out; the retry count and
        // backoff multiplier stay at the library defaults.
        setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public CachedJsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url,listener,errorListener);

        setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
            // parseCacheHeaders can return null, for example when the server forbids caching; a
            // fresh entry is made so that the fixed lifetimes below still apply.
            if (cache == null) {
                cache = new Cache.Entry();
            }
            final long cacheHitButRefreshed = 30 * 60 * 1000; // in 30 minutes cache will be hit, but also refreshed on background
            // The L suffix keeps the product in long arithmetic: 2,592,000,000 ms is above the int
            // maximum of 2,147,483,647 and would overflow if computed as int.
            final long cacheExpired = 30L * 24 * 60 * 60 * 1000; // in 30 days this cache entry expires completely
            long now = System.currentTimeMillis();
            final long softExpire = now + cacheHitButRefreshed;
            final long ttl = now + cacheExpired;
            cache.data = response.data;
            // Both lifetimes replace whatever the server's headers set, so the reply is cached
            // whatever those headers say.
            cache.softTtl = softExpire;
            cache.ttl = ttl;
            String headerValue;
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                cache.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            headerValue = response.headers.get("Last-Modified");
            if (headerValue != null) {
                cache.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }

            cache.responseHeaders = response.headers;

            final String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The body is stored before it is parsed, so a reply that is not valid JSON is still
            // written to the store under this URL before the ParseError is returned.
            DataBaseUtil.storeNetworkData(AppController.getInstance().getApplicationContext(),getUrl(), jsonString);

             return Response.success(new JSONArray(jsonString), cache);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }


}
