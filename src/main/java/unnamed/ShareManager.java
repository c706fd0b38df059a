package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/** Shares a page (title, description, link) through the system share sheet. */
public class ShareManager {

    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * @param imageUrl the page's share image; the system share sheet takes text only, so it is not sent
     */
    public void share(Activity activity, String title, String description, String url, String imageUrl) {
        // An absent or finishing activity cannot show the chooser, so nothing is shared then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(description)) {
            // Non-empty parts are joined by single newlines and empty ones are skipped. Title "A",
            // no description and url "u" give "A\nu".
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(description);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // The chooser title may be null. A failure to start the chooser is only printed and
            // never reaches the caller.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
