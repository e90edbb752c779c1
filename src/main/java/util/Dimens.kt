package util

import android.content.res.Resources

/** [dp] in pixels of the screen. */
fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
