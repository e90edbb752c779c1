package com.quarivex.hdplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Track names for the track panel and the online check behind the error text. */
public final class PlayerUtils {
    /** Resolution, channels, bitrate and language, as far as the format has them. */
    public static String trackName(Format format) {
        List<String> parts = new ArrayList<>();
        // ExoPlayer marks unknown values as NO_VALUE (-1), so the > 0 checks skip them.
        if (format.width > 0 && format.height > 0) parts.add(format.width + "x" + format.height);
        if (format.channelCount > 0) parts.add(format.channelCount + "ch");
        // Locale.US keeps the decimal point whatever the device locale; e.g. 4500000 bps gives
        // "4.50 Mbps".
        if (format.bitrate > 0) parts.add(String.format(Locale.US, "%.2f Mbps", format.bitrate / 1e6));
        // "und" marks an undetermined language, so it is left out.
        if (format.language != null && !"und".equals(format.language)) parts.add(format.language);
        // With nothing else known the id is shown instead; a null id shows as "null".
        return parts.isEmpty() ? String.valueOf(format.id) : TextUtils.join(", ", parts);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
