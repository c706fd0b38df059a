/*
 * Builds the state views of the call history page, returning a new, unattached view on every call,
 * so the caller adds it to its own container and keeps the reference. The loading view is a
 * full-size frame with a centred spinner. The failed view is a full-size vertical column of
 * picture, message and retry button. The empty view is a full-size blank view. Only the failed
 * view reacts to taps, which it passes to the listener given when it was built.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the state views of the call history page: loading (a spinner), failed (picture, message
 * and a retry button) and empty (a blank area).
 */
public class StatusViewFactory {

    /**
     * Only the click handler of the failed view built with it holds this listener.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    public static View createLoadingView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        // The MATCH_PARENT params are set on the view itself, so a parent that adds it without
        // params of its own makes it fill its whole area.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    public static View createFailedView(Context context, final OnRetryListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Centres the picture, message and button in both directions within the full-size column.
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.uikit_load_failed);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.uikit_voip_record_loading_fail);
        layout.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button retry = new Button(context);
        retry.setText(R.string.uikit_voip_record_loading_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then does nothing when tapped.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        layout.addView(retry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public static View createEmptyView(Context context) {
        // A plain View draws nothing, so the empty state is just a blank area that fills its
        // parent.
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
