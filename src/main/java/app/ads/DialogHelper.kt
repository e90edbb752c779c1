package app.ads

/**
 * The app's dialogs and the checks the screens make before they play.
 */
object DialogHelper {

    /**
     * Tells that an app is missing and offers its store page. onDone hears true when the user goes
     * to the store, false when the dialog is cancelled.
     */
    fun showInstallDialog(
        activity: android.app.Activity,
        text: String,
        packageName: String,
        onDone: ((Boolean) -> Unit)?,
    ) {
        android.app.AlertDialog.Builder(activity)
            .setMessage(text)
            .setPositiveButton(grave.gem.diplomat.R.string.install) { _, _ ->
                SocialIntents.openPlayStore(activity, packageName)
                onDone?.invoke(true)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onDone?.invoke(false) }
            .setOnCancelListener { onDone?.invoke(false) }
            .show()
    }
}
