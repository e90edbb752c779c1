package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.wopl.Main;
import com.android.wopl.Splash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ApiServer;

/**
 * The README's start command, not a test (the default test run leaves it out): starts the API
 * stand-in on the app's default port, runs the app in Robolectric from its launcher, and prints
 * what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A fixed port, so the app reaches the server at its default address without
        // configuration.
        ApiServer server = ApiServer.start(8089);
        try {
            Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
            Intent next = null;
            // Splash moves on by starting another activity. This polls up to 200 × 50 ms, about 10
            // s, idling the main looper so its callbacks run.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            print(splash);
            // If Splash never starts anything, only Splash is printed.
            if (next != null) {
                // Main is built from the intent Splash sent, so it gets the same extras.
                Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                print(main);
            }
        } finally {
            // Stopped in finally so the port is freed even when the app throws.
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Hidden subtrees and empty texts are skipped. Every text is printed at the same indent,
        // whatever its depth.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
