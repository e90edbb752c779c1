package com.android.wopl

import android.content.Context
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView

/** The entry animation of list rows. */
object ListAnimator {
    /**
     * A new animation is loaded per call, so each row fades in on its own.
     */
    fun animateItem(context: Context, holder: RecyclerView.ViewHolder) {
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
    }
}
