package com.android.wopl

import android.content.Context

object C {

    init {
        // Loads the 'native-lib' library when this object is first used.
        System.loadLibrary("native-lib")
    }

    /**
     * These methods are native, so calling one before the library loads fails; touching this
     * object first runs the init block that loads it.
     */
    external fun wma(content: String, url: String, session: String, sign: String, apkSign: String): String
    external fun sa(content: String, url: String, session: String, sign: String, apkSign: String): String
    external fun dp(context: Context): String
    external fun dd(context: Context): String
}
