/*
 * Reads and writes app data in two places: the signed-in profile in a private SharedPreferences
 * file, and JSON strings in BaseDao tables keyed by an ID and a table name. Objects are written as
 * Gson JSON and read back through Gson into the requested class. storeNetworkData and
 * getNetworkData use the NETWORK_CACHE table, which the cached Volley requests fill with reply
 * bodies.
 */
package com.garvevel.parent.qpass.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.dto.StudentProfileList;

public class DataBaseUtil {
    private static final String PROFILE = "profile";

    public static boolean storeProfile(Context context,StudentAuthRequest request){
        return storeProfile(context,request,false);
    }
    public static boolean storeProfile(Context context,StudentAuthRequest request, boolean force) {
        // Without force, a null request or one whose qpassId is null or blank is not saved, and
        // false is returned. With force, even a null request is written, and Gson turns it into
        // the text "null".
        if(!force && (request == null || StringUtil.isEmpty(request.qpassId)))
        {
            return false;
        }

        String fileName = "com.obtetor.garvevel.parent.ac2080qpass" + PROFILE;
        SharedPreferences.Editor preferencesEditor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        preferencesEditor.putString(PROFILE, new Gson().toJson(request));


        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getProfile already sees the new value.
        preferencesEditor.apply();

        return true;
    }

    public static StudentAuthRequest getProfile(Context context) {
        String fileName = "com.obtetor.garvevel.parent.ac2080qpass" + PROFILE;
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        sp.edit();

        String strData = sp.getString(PROFILE, null);
        // Lookup order: the preferences file first, then the row with ID "profile" in
        // NETWORK_CACHE. A stored "null", or a profile without qpassId, falls through to the next
        // source.
        if(!StringUtil.isEmpty(strData)){
            StudentAuthRequest profile = new Gson().fromJson(strData, StudentAuthRequest.class);
            if(profile != null && profile.qpassId != null ) {
                return profile;
            }
        }

        BaseDao baseDao = new BaseDao(context);
        strData = baseDao.getById(PROFILE,Constants.NETWORK_CACHE);
        if(strData != null && !strData.isEmpty())
        {
            Gson gson = new Gson();

            StudentAuthRequest profile = gson.fromJson(strData, StudentAuthRequest.class);
            if(profile != null && profile.qpassId != null ) {
                return profile;
            }

            // The cached row may hold a different shape. If it parses as StudentProfileList with a
            // qPassId, only that ID is copied into a new StudentAuthRequest.
            StudentProfileList profileList = gson.fromJson(strData, StudentProfileList.class);
            if(profileList != null && profileList.qPassId != null ) {
                StudentAuthRequest result = new StudentAuthRequest();

                result.qpassId = profileList.qPassId;

                return result;
            }
        }
        return null;
    }

    public static <T> T getData(Context context,String key,String tableId, Class<T> classType){
        BaseDao baseDao = new BaseDao(context);
        String strData = baseDao.getById(key,tableId);
        // Returns null for a missing or empty row; otherwise it returns Gson's result, which can
        // itself be null.
        if(strData != null && !strData.isEmpty())
        {
            Gson gson = new Gson();
            return gson.fromJson(strData, classType);

        }
        return null;
    }

    public static boolean store(Context context,String key,String tableId,String value){
        BaseDao baseDao =  new BaseDao(context);
        baseDao.insert(key,tableId,value);
        return true;
    }

    public static boolean store(Context context,String key,String tableId,Object data){
        store(context,key,tableId,new Gson().toJson(data));
        return true;
    }

    public static boolean storeNetworkData(Context context,String key,String jsonString){
        BaseDao baseDao =  new BaseDao(context);
        baseDao.insert(key,Constants.NETWORK_CACHE,jsonString);
        return true;
    }

    public static String getNetworkData(Context context, String url) {
        BaseDao baseDao = new BaseDao(context);
        return baseDao.getById(url,Constants.NETWORK_CACHE);
    }
}
