/*
 * Sends the app's HTTP calls through the Volley queue held by AppController and passes results to
 * a DataHandler. GETs use CachedJsonObjectRequest, so a failed GET is answered from the locally
 * stored copy of the last reply when one exists. PUT, POST and file uploads use plain requests and
 * report failure through dataUpdateError. JSON replies go through sendResponse, which unwraps the
 * objectData field of the QPassResponse envelope into the handler's model class. Each request
 * carries the session and auth tokens that AppController holds at the moment Volley asks for
 * headers.
 */
package com.garvevel.parent.qpass.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.garvevel.parent.qpass.dto.QPassResponse;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultService {
    private static DefaultService instance = null;
    private DefaultService() {
    }

    /**
     * Creates the single instance on the first call; the constructor is private, so this is the
     * only way to get one.
     */
    public static DefaultService getInstance(){
        if(instance == null){
            instance = new DefaultService();
        }
        return instance;
    }

    public void getObjectData(String url,DataHandler dataHandler,BaseActivity activity){
        invokeGet(url, dataHandler,activity);
    }

    public void invokeGet(final String url,final DataHandler requester,final BaseActivity activity) {
        try {
            CachedJsonObjectRequest jsonObjReq = new CachedJsonObjectRequest( Request.Method.GET,
                    url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(url, response.toString());
                            try {
                                // sendResponse catches its own failures, so addToSession still
                                // runs when the reply could not be mapped to the model class.
                                sendResponse(response, requester,false);
                                AppController.getInstance().addToSession(url,response);
                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(url, "Error: " + error.getMessage());
                            // fall back to the locally stored copy of this response
                            JSONObject localData = getFromCache(url);
                            // A stored copy is passed with fromCache true so the handler can tell
                            // it from a live reply. The handler gets dataUpdateError only when
                            // there is no copy, or the copy is not valid JSON.
                            if(localData != null)
                            {
                                sendResponse(localData,requester,true);
                            }
                            else {
                                if (requester != null){
                                    requester.dataUpdateError();
                                    if (activity != null){
                                        // The message is the Volley error text followed, when a
                                        // reply arrived, by its HTTP status on its own line; a 500
                                        // reply, for example, adds "500" and a newline.
                                        activity.serviceError(url,
                                                error.getMessage() + "\n" +
                                                        (error.networkResponse == null ? "" : (error.networkResponse.statusCode + "\n"))
                                        );
                                    }
                                }
                            }
                        }
                    }){

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // With no profile loaded, the access-token header is sent empty rather than
                    // left out.
                    headers.put("access-token", AppController.profile != null ? AppController.profile.sessionToken : "");
                    headers.put("auth_token", AppController.authToken);
                    return headers;
                }
            };
            // shouldCache lets Volley's own cache answer repeat GETs. Within 30 minutes of the
            // last reply the cached copy is delivered alone. After that, up to 30 days, the cached
            // copy is delivered and a network refresh follows, so onResponse can run twice for one
            // call.
            jsonObjReq.setShouldCache(true);
            // The store key is set to the same URL that getFromCache later reads, so the failure
            // fallback finds the body saved by parseNetworkResponse.
            jsonObjReq.setCacheUrl(url);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, url);

        }
        catch (Exception e) {
           e.printStackTrace();
        }
    }

    public JSONObject getFromCache(String url) {
        JSONObject ret = null;

        try {
            String strData = DataBaseUtil.getNetworkData(AppController.getInstance().getApplicationContext(), url);
            // Returns null when nothing is stored for the URL or the stored text is not a JSON
            // object; the JSONException is printed, not thrown.
            if(strData != null)
                ret = new JSONObject(strData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void put(final String url,Object data,final DataHandler requester){
        Gson gsonObj = new Gson();
        // The data is serialized with Gson and parsed again as a JSONObject. If it serializes to
        // anything other than an object, such as an array or "null", the JSONException lands in
        // the outer catch: no request is sent and the handler is not told.
        String dataStr = gsonObj.toJson(data);

        Log.d("URL : ", url);
        Log.d("data : ", dataStr);

        try {
            // Plain request: replies are neither stored locally nor replaced by a cached copy on
            // failure. A reply means the server's data changed, so cached replies are dropped.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT,
                    url, new JSONObject(dataStr),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(url, response.toString());
                            // clearSession runs before sendResponse, so the handler runs after the
                            // session has been cleared.
                            AppController.getInstance().clearSession();
                            try {
                                sendResponse(response, requester,false);
                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(url, "Error: " + error.getMessage());
                            error.printStackTrace();
                            if (requester != null)
                                requester.dataUpdateError();
                        }
                    }){

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("access-token", AppController.profile != null ? AppController.profile.sessionToken : "");
                    headers.put("auth_token", AppController.authToken);
                    return headers;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void post(final String url,Object data,final DataHandler requester){
        Gson gsonObj = new Gson();

        // Same serialization rule as put: data that is not a JSON object ends in the outer catch
        // without a request. Unlike put, a successful reply does not clear the session.
        String dataStr = gsonObj.toJson(data);

        Log.d("URL : ", url);
        Log.d("data : ", dataStr);
        try {
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        url,new JSONObject(dataStr),
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d(url, response.toString());
                                try {
                                    sendResponse(response, requester,false);
                                } catch (Exception e) {
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(url, "Error: " + error.getMessage());
                        error.printStackTrace();
                        if (requester != null)
                            requester.dataUpdateError();
                    }
                }){

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("access-token", AppController.profile != null ? AppController.profile.sessionToken : "");
                        headers.put("auth_token", AppController.authToken);
                        return headers;
                    }
                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(jsonObjReq, url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one file as a multipart request to Constants.FILES_URL. On success the session is
     * cleared and the handler gets an empty JSONObject with fromCache false, because the reply
     * body is not passed on.
     */
    public static void postMultipart(final byte[] data, final String fileName,String folderName,String mime,String entityId,
                                     final DataHandler requester){
        String url = Constants.FILES_URL;

        Log.d("URL : ", url);
        try {
            VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(url,
                    getMultipartHeaders(folderName, entityId), new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    String resultResponse = new String(response.data);
                    AppController.getInstance().clearSession();

                    requester.dataUpdated(new JSONObject(),false);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(url, "Error: " + error.getMessage());
                    error.printStackTrace();
                    if (requester != null)
                        requester.dataUpdateError();
                }
            }) {

                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    // The upload is a single part named "fileParamName", carrying the bytes, file
                    // name and MIME type given by the caller.
                    params.put("fileParamName", new VolleyMultipartRequest.DataPart(fileName, data, mime));
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(multipartRequest, url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Map<String, String> getMultipartHeaders(String folderName, String entityId) {
        HashMap<String, String> headers = new HashMap<String, String>();
        // folderName is sent only when it is non-null, and sid is sent twice, as "sid" and as
        // "login-user".
        headers.put("bucketName",AppController.profile.fileStorageBucket);
        headers.put("instance",AppController.profile.instance);
        headers.put("entityId",entityId);
        headers.put("sid",AppController.profile.sid);
        headers.put("name",AppController.profile.name);
        if(folderName != null)
            headers.put("folderName",folderName);
        headers.put("login-user",AppController.profile.sid);


        return headers;
    }

    public static byte[] getFileDataFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument of 0 and the full image is
        // kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
        return bos.toByteArray();
    }

    private  void sendResponse(JSONObject response, DataHandler requester,boolean fromCache)  {
        // With no handler there is nothing to notify, so the reply is dropped.
        if(requester == null)
            return;

        String dataStr = null ;
        try {
            Gson gsonObj = new Gson();

            dataStr = response.toString();
            // Only objectData is serialized again and parsed into requester.getModelClass(). If
            // objectData is absent, Gson writes "null" and reads it back as null, so dataUpdated
            // receives null rather than an error.
            QPassResponse qpassResponse = gsonObj.fromJson(dataStr, QPassResponse.class);


            dataStr = gsonObj.toJson(qpassResponse.objectData);

            Object entity = gsonObj.fromJson(dataStr, requester.getModelClass());

            requester.dataUpdated(entity,fromCache);
        } catch (Exception e) {
            e.printStackTrace();
            // Any mapping failure, such as objectData not matching the model class, is reported as
            // dataUpdateError.
            if(requester != null)
                requester.dataUpdateError();
        }
    }
}
