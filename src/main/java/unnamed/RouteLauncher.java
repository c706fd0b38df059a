/*
 * Static helpers that start app screens from an Activity. The main screen is opened with a route
 * number in an intent extra, and getHomeRoute reads that extra once and then removes it. The
 * journey screen opens a web page, and the letter screens start in a new task.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.norvavio.activity.stand_inside_letter.LetterListActivity;
import com.norvavio.activity.stand_inside_letter.LetterSettingActivity;
import com.norvavio.m.MainActivity;

public class RouteLauncher {
    public static void openMain(Activity activity) {
        openMainWithRoute(activity, 1);
    }

    /**
     * A null activity is ignored. With SINGLE_TOP and CLEAR_TOP, Android removes the activities
     * above an existing MainActivity and can deliver this intent to that instance instead of
     * stacking a new copy.
     */
    public static void openMainWithRoute(Activity activity, int route) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.norvavio.routeManager.EXTRA_HOME_ROUTE", route);
        activity.startActivity(intent);
    }

    /**
     * Returns 0 for a null intent or a missing extra. Because the extra is removed after reading,
     * a second call on the same intent returns 0; for example, opened with route 1, the first call
     * gives 1 and the next gives 0.
     */
    public static int getHomeRoute(Intent intent) {
        if (intent == null) {
            return 0;
        }

        int route = intent.getIntExtra("com.norvavio.routeManager.EXTRA_HOME_ROUTE", 0);
        intent.removeExtra("com.norvavio.routeManager.EXTRA_HOME_ROUTE");
        return route;
    }

    public static void openJourney(Activity activity) {
        // The trace is recorded before the URL is resolved and the page is opened.
        DeepLinkTracker.traceJourneyFirstScreen();

        String url = WebappUrlUtils.getPageUrl("journey");

        PageNavigator.openH5NoAnimation(activity, url, "行程");
    }

    /**
     * Unlike openMainWithRoute, this does not check for a null activity.
     */
    public static void openLetterList(Activity activity) {
        Intent intent = new Intent(activity, LetterListActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }

    public static void openLetterSettings(Activity activity) {
        Intent intent = new Intent(activity, LetterSettingActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);
    }
}
