/*
 * Launches outgoing intents: a share chooser with the configured share text, the store listing for
 * a package, a Facebook group or page, the app's URL and a Messenger chat. Most methods read
 * AppInfo from the cached config in PrefsUtil and do nothing when it is null. The market and fb
 * scheme links fall back to an https address for the same target when no activity handles them. A
 * failure to open the app URL is ignored, and a failure to open Messenger shows an install dialog
 * instead.
 */
package app.ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import grave.gem.diplomat.R
import helpers.PrefsUtil
import model.AppInfo

/**
 * Centralized social/messaging intents for sharing, opening store, Facebook, Messenger.
 */
object SocialIntents {

    val token: String = "XE8YkKJD9Vg0q+WTGj4VD67Vs="

    /**
     * Does nothing if no config or appInfo is cached; the chooser title comes from
     * R.string.share_using.
     */
    fun shareApp(context: Context, prefsUtil: PrefsUtil) {
        prefsUtil.cachedConfig?.appInfo?.let { info ->
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, info.shareText)
            }
            context.startActivity(
                Intent.createChooser(
                    sendIntent,
                    context.getString(R.string.share_using),
                ),
            )
        }
    }

    fun openPlayStore(context: Context, packageName: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}")),
            )
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app handles market links; it opens the same package
            // listing as a web store page.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${packageName}"),
                ),
            )
        }
    }

    fun openFacebookGroup(context: Context, prefsUtil: PrefsUtil) {
        prefsUtil.cachedConfig?.appInfo?.let { info ->
            try {
                // The group and page methods differ only in the fb path segment; both fall back to
                // the same facebook.com address built from facebookId.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/${info.facebookId}")))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/${info.facebookId}"),
                    ),
                )
            }
        }
    }

    fun openFacebookPage(context: Context, prefsUtil: PrefsUtil) {
        prefsUtil.cachedConfig?.appInfo?.let { info ->
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/${info.facebookId}")))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/${info.facebookId}"),
                    ),
                )
            }
        }
    }

    fun openAppUrl(context: Context, prefsUtil: PrefsUtil) {
        prefsUtil.cachedConfig?.appInfo?.let { info ->
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.appUrl)))
            } catch (e: ActivityNotFoundException) {
                // ignore if no browser
            }
        }
    }

    /**
     * Unlike the other methods, it takes AppInfo directly instead of reading PrefsUtil. onDone
     * gets true as soon as the Messenger intent starts; otherwise it is handed to
     * DialogHelper.showInstallDialog with the Messenger package name, which decides what it
     * receives.
     */
    fun openMessenger(activity: Activity, app: AppInfo, onDone: ((Boolean) -> Unit)?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user/${app.facebookId}")))
            onDone?.invoke(true)
        } catch (e: ActivityNotFoundException) {
            val text = activity.getString(R.string.install_messenger)
            DialogHelper.showInstallDialog(activity, text, "com.facebook.orca", onDone)
        }
    }
}
