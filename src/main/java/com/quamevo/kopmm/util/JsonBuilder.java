/*
 * Builds the two-field JSON request payload, keyed by the names in AppConstants, from a time
 * string and a package name.
 */
package com.quamevo.kopmm.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder
{
    /**
     * Builds json from given params
     */
    public static String buildJson(String time, String packageName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(AppConstants.timeKey, time);
        json.put(AppConstants.packageKey, packageName);
        return json.toString();
    }

}
