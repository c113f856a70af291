/*
 * Logs at debug level, splitting messages over 1024 characters into chunks: 2500 characters log as
 * 1024, 1024, then 452.
 */
package com.api.stream;

import android.util.Log;

public class DebugLog {
    public static void d(String tag,String msg){
        if (msg.length() > 1024){
            while (msg.length() > 1024){
                String curr = msg.substring(0,1024);
                Log.d(tag,curr);
                msg = msg.substring(1024);
            }
        }
        Log.d(tag,msg);
    }
}
