package app.ads

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.content.Intent
import android.net.ConnectivityManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.android.volley.Request
import com.android.wopl.model.Channel
import extensions.showToastRes
import grave.gem.diplomat.R
import helpers.PrefsUtil
import network.TextRequest

/**
 * The app's dialogs and the checks the screens make before they play.
 */
object DialogHelper {

    /**
     * Tells that an app is missing and offers its store page. onDone hears true when the user goes
     * to the store, false when the dialog is cancelled.
     */
    fun showInstallDialog(
        activity: Activity,
        text: String,
        packageName: String,
        onDone: ((Boolean) -> Unit)?,
    ) {
        // The negative button dismisses without cancelling, so each path calls onDone exactly
        // once.
        AlertDialog.Builder(activity)
            .setMessage(text)
            .setPositiveButton(R.string.install) { _, _ ->
                SocialIntents.openPlayStore(activity, packageName)
                onDone?.invoke(true)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onDone?.invoke(false) }
            .setOnCancelListener { onDone?.invoke(false) }
            .show()
    }

    /** True when the device has a connected network. */
    @Suppress("UNUSED_PARAMETER", "DEPRECATION")
    fun isOnline(context: Context, appData: PrefsUtil): Boolean {
        // appData is not read here.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the network info is null, and the answer is false rather than an
        // exception.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Lists the channel's qualities; the index of the one tapped goes to [onChosen]. */
    fun showQualityDialog(activity: Activity, qualities: List<String>, onChosen: (Int) -> Unit) {
        // which is the position in qualities, so the caller must index the same list in the same
        // order.
        AlertDialog.Builder(activity)
            .setTitle(R.string.choose_quality)
            .setItems(qualities.toTypedArray()) { _, which -> onChosen(which) }
            .show()
    }

    /** A channel's long-press menu: [options] under [title]; the index tapped goes to [onChosen]. */
    fun showChannelOptions(activity: Activity, title: String?, options: Array<String>, onChosen: (Int) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(options) { _, which -> onChosen(which) }
            .show()
    }

    /**
     * finishAffinity closes every activity of this task, not only the one showing the dialog.
     */
    fun showExitConfirm(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.exit_confirm)
            .setPositiveButton(android.R.string.ok) { _, _ -> activity.finishAffinity() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The catalogue's message, shown once; it shows again only when the text changes. */
    fun showMessageIfNew(activity: Activity, appData: PrefsUtil) {
        val message = appData.getResponse()?.message
        // An empty or absent message leaves the stored text alone. If the old text comes back
        // later, it stays silent.
        if (message.isNullOrBlank()) return
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_LAST_MESSAGE, null) == message) return
        // The text is stored before the dialog shows. A dialog lost to rotation or process death
        // is not shown again.
        prefs.edit().putString(KEY_LAST_MESSAGE, message).apply()
        AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The bar at the bottom of the screen with the radio channel now playing (logo and title) and a
     * stop button, added to the content view once and found again by its tag; hidden when [channel]
     * is null.
     */
    fun showPlayerState(activity: Activity, urlUtil: RemoteConfigHelper, channel: Channel?) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The tag lets later calls find and reuse this bar instead of stacking a new one on the
        // content view each time.
        val bar = content.findViewWithTag(PLAYER_BAR) ?: LinearLayout(activity).apply {
            tag = PLAYER_BAR
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(ContextCompat.getColor(activity, R.color.primaryDarkColor))
            // The size is 40dp in pixels. At density 2.0 the logo is 80 by 80 px.
            val logoSize = (40 * activity.resources.displayMetrics.density).toInt()
            addView(ImageView(activity).apply { id = R.id.player_logo }, LinearLayout.LayoutParams(logoSize, logoSize))
            // Zero width with weight 1 lets the title take all the room between the logo and the
            // stop button.
            addView(TextView(activity).apply {
                id = R.id.player_title
                setTextColor(Color.WHITE)
                setPadding(24, 0, 0, 0)
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(Button(activity).apply {
                id = R.id.player_stop
                setText(R.string.stop)
                setOnClickListener {
                    // AudioService is addressed by a class-name string, so the compiler does not
                    // check it.
                    activity.startService(Intent().setClassName(activity, AUDIO_SERVICE).setAction("stop"))
                }
            })
            // Bottom gravity in the content frame lays the bar over the screen's lower edge.
            content.addView(this, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        bar.visibility = if (channel == null) View.GONE else View.VISIBLE
        // With a null channel the title is cleared but the logo keeps its last image. The bar is
        // hidden then anyway.
        bar.findViewById<TextView>(R.id.player_title).text =
            channel?.let { activity.getString(R.string.now_playing, it.title) }
        // bindImageUrl skips the fetch when the logo URL is the same as before.
        channel?.let { bar.findViewById<ImageView>(R.id.player_logo).bindImageUrl(urlUtil.buildImageUrl(it.logo)) }
    }

    /**
     * Asks what is wrong with [channel], one of its [qualities] or the whole channel, and posts the
     * answer with the channel id to the API's report endpoint.
     */
    @Suppress("UNUSED_PARAMETER")
    fun showReportChannel(activity: Activity, channel: Channel, qualities: List<String>?, appData: PrefsUtil,
                          networkUtil: VolleyRequestHelper, urlUtil: RemoteConfigHelper) {
        // "Not working" is always the last choice. With no qualities it is the only one.
        val choices = qualities.orEmpty().map { activity.getString(R.string.report_quality, it) } +
            activity.getString(R.string.report_not_working)
        AlertDialog.Builder(activity)
            .setTitle(R.string.report_title)
            .setItems(choices.toTypedArray()) { _, which ->
                networkUtil.addRequest(object : TextRequest(Request.Method.POST, urlUtil.buildUrl(3),
                    { showToastRes(activity, R.string.report_sent) },
                    { if (!networkUtil.handleSslError(it)) showToastRes(activity, R.string.errors_occurred) }) {
                    // The report text is the label the user tapped, so it is in the device's
                    // language.
                    override fun getParams(): Map<String, String> =
                        mapOf("id" to channel.id.toString(), "report" to choices[which])
                })
            }
            .show()
    }

    private const val PREFS = "dialogs"
    private const val KEY_LAST_MESSAGE = "last_message"
    private const val PLAYER_BAR = "player_state"
    /**
     * This must stay AudioService's full class name. A rename or a package move must change it
     * here.
     */
    private const val AUDIO_SERVICE = "com.android.wopl.core.AudioService"
}
