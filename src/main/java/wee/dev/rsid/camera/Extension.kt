/*
 * Debug logging helper under the MainLog tag; a null message is logged as the text null.
 */
package wee.dev.rsid.camera

import android.util.Log

fun log(s : String?){
    Log.d("MainLog", s ?: "null")
}
