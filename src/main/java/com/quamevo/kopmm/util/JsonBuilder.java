package com.quamevo.kopmm.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder
{
    /**
     * Builds json from given params
     */
    public static String buildJson(String param1, String param2) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(AppConstants.param1Key, param1);
        json.put(AppConstants.param2Key, param2);
        return json.toString();
    }

}
