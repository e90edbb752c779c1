package app.ads

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import grave.gem.diplomat.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** Daemon threads, so pending fetches never keep the process alive. */
private val loader = Executors.newFixedThreadPool(2) { Thread(it).apply { isDaemon = true } }
/**
 * Bitmaps are set through this handler because views may only be touched on the main thread.
 */
private val mainThread = Handler(Looper.getMainLooper())

/**
 * Shows the image at [url] (from RemoteConfigHelper.buildImageUrl): the placeholder at once, the
 * image when it has been fetched and decoded off the main thread. An empty URL or a failed fetch
 * leaves the placeholder. The view remembers its URL, so a recycled row never gets the image of
 * the row it showed before.
 */
fun ImageView.bindImageUrl(url: String) {
    // Rebinding the same URL does nothing, so there is no flicker. A failed fetch is not retried
    // for that URL.
    if (tag == url) return
    tag = url
    setImageResource(R.drawable.logo_placeholder)
    if (url.isEmpty()) return
    loader.execute {
        val bitmap = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // Ten seconds each to connect and to read, so a stuck host cannot hold one of the
                // two workers for long.
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
        // The tag is checked again on the main thread. If the view was rebound meanwhile, the late
        // bitmap is dropped.
        if (bitmap != null) mainThread.post { if (tag == url) setImageBitmap(bitmap) }
    }
}
