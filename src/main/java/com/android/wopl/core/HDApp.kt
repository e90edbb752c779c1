/*
 * Application class that, on Android 8.0 and later, registers the two notification channels the
 * app posts to before any activity or service runs.
 */
package com.android.wopl.core

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import grave.gem.diplomat.R

class HDApp: BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannels()

    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannels() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val notificationChannel = ArrayList<NotificationChannel>()

        // General channel with default importance, lights and vibration. The pattern waits 1000
        // ms, then vibrates for 1000 ms.
        val generalChannel = NotificationChannel(getString(R.string.notification_channel_id),
                getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT).apply {
            enableVibration(true)
            vibrationPattern = longArrayOf(1000, 1000)
            enableLights(true)
        }

        // Its id is the one AudioService uses for its foreground playback notification.
        val radioChannel = NotificationChannel(getString(R.string.notification_channel_id_r),
                getString(R.string.notification_channel_name_R), NotificationManager.IMPORTANCE_DEFAULT)

        notificationChannel.apply {
            add(generalChannel)
            add(radioChannel)
        }

        // Running this on every launch leaves existing channels in place, because re-creating an
        // existing id only updates its name and description.
        notificationManager?.createNotificationChannels(notificationChannel)
    }
}
