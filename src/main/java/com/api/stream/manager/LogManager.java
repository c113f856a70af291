/*
 * Wraps android.util.Log debug, info and error calls behind one static switch, isLog, which
 * suppresses all output when false.
 */
package com.api.stream.manager;

import android.util.Log;

public class LogManager {
    //控制是否输出log
    private static boolean isLog = true;

    public static void d(String tag, String log){
        if (isLog){
            Log.d(tag, log);
        }
    }

    public static void i(String tag, String log){
        if (isLog){
            Log.i(tag, log);
        }
    }

    public static void e(String tag, String log){
        if (isLog){
            // Error text is framed with dashed banners.
            Log.e(tag, "-------------------------------- | Error:" + log + " |--------------------------------");
        }
    }



}
