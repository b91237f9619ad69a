/*
 * Volley request for a JSON object that, like the array variant, caches each successful reply for
 * 30 minutes before a background refresh and for 30 days in all, and writes the raw body to the
 * local store. The store key is cacheUrl when a caller has set it through setCacheUrl, and the
 * request URL otherwise. parseNetworkResponse reads that field when the reply is parsed, so it has
 * to be set before the request is queued. The overrides of parseNetworkError and setCacheEntry
 * only delegate to the superclass.
 */
package com.garvevel.parent.qpass.util;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garvevel.parent.qpass.view.AppController;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedJsonObjectRequest extends JsonObjectRequest {

    public CachedJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest,
                listener, errorListener);
        // 120000 ms is a two-minute timeout per attempt, with the library's default retry count
        // and backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public CachedJsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest,listener,errorListener);

        setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
            // A null entry from parseCacheHeaders is replaced so that the fixed lifetimes below
            // can still be set.
            if (cache == null) {
                cache = new Cache.Entry();
            }
            final long cacheHitButRefreshed = 30 * 60 * 1000; // in 30 minutes cache will be hit, but also refreshed on background
            // 30 days is 2,592,000,000 ms, which does not fit in an int; the L suffix keeps the
            // multiplication in long.
            final long cacheExpired = 30L * 24 * 60 * 60 * 1000; // in 30 days this cache entry expires completely
            long now = System.currentTimeMillis();
            final long softExpire = now + cacheHitButRefreshed;
            final long ttl = now + cacheExpired;
            cache.data = response.data;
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
            // A null cacheUrl falls back to getUrl(). DefaultService.invokeGet sets the key and
            // later reads it back through getFromCache when a request fails. The body is saved
            // before JSON parsing, so invalid JSON is stored too.
            DataBaseUtil.storeNetworkData(AppController.getInstance().getApplicationContext(),cacheUrl == null ? getUrl() : cacheUrl, jsonString);

            return Response.success(new JSONObject(jsonString), cache);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }
  /**
   * Key override for the local store; while it is null the request URL is used.
   */
  private String cacheUrl = null;

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    @Override
    public Request<?> setCacheEntry(Cache.Entry entry) {
        return super.setCacheEntry(entry);
    }
}
