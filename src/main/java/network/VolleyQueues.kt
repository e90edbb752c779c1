package network

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** The one Volley queue the players share, made on first use. */
object VolleyQueues {
    private var queue: RequestQueue? = null

    @JvmStatic
    @Synchronized
    fun create(context: Context): RequestQueue =
        queue ?: Volley.newRequestQueue(context.applicationContext).also { queue = it }
}
