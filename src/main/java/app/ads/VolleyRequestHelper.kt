/*
 * Wraps a lazily created Volley request queue and a shared Gson instance, and turns SSL handshake
 * failures into a toast message.
 */
package app.ads

import android.content.Context
import android.util.Base64
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import javax.net.ssl.SSLHandshakeException
import extensions.showToast

class VolleyRequestHelper(private val context: Context, val gson: Gson) {

    val queue: RequestQueue by lazy {
        Volley.newRequestQueue(context)
    }

    fun <T> addRequest(req: Request<T>) {
        // Responses are never cached. Each request gets a 50000 ms timeout and one retry; Volley
        // adds timeout times the multiplier on the retry, so with 1f the retry waits 100000 ms.
        queue.add(req.setShouldCache(false).setRetryPolicy(DefaultRetryPolicy(50000, 1, 1f)))
    }

    /**
     * Returns true when the cause was an SSL handshake failure and a toast was shown, so callers
     * can skip their own handling; it returns false otherwise.
     */
    fun handleSslError(error: VolleyError): Boolean {
        if (error.cause is SSLHandshakeException) {
            showToast(
                context,
                Base64.decode(
                    "wcllGevJHcgI3bgMHcwFGIn5WamZWauNHI55WYgUGbiF2cpRGIlNXYlxGU".reversed(),
                    Base64.NO_WRAP,
                ).toString(charset = Charsets.UTF_8),
            )
            return true
        } else {
            return false
        }
    }
}
