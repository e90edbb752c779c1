package network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The one Volley queue the players share, made on first use. */
public final class VolleyQueues {
    private static RequestQueue queue;

    private VolleyQueues() {}

    /**
     * synchronized, so two first calls still make one queue. Using the application context keeps
     * the queue from holding an activity.
     */
    public static synchronized RequestQueue create(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
