/*
 * Shared settings: storage folder, server address and the JSON key names. All are mutable statics,
 * and storageDir is fixed when the class loads.
 */
package com.quamevo.kopmm.util;

import android.os.Environment;

public class AppConstants
{
    public static String storageDir = Environment.getExternalStorageDirectory() + "/KpopGameShow/";
    public static String serverUrl  = "http://trivia-host.example/quiz";

    //keys for json params
    public static String timeKey = "PARAM_1";
    public static String packageKey = "PARAM_2";
}
