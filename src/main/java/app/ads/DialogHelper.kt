package app.ads

/**
 * The app's dialogs and the checks the screens make before they play.
 */
object DialogHelper {
}
