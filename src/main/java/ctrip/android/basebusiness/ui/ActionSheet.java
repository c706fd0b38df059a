/*
 * Collects menu titles through addMenuItem and turns them into rows only in onCreate, which runs
 * when the sheet is first shown. Listener calls are made through the menuListener field, read at
 * click time, so the listener may be set before or after the sheet is built. Every way of closing
 * without a choice goes through Dialog.cancel, which reaches the cancel listener installed in the
 * constructor. The full-screen root view is created in the constructor, so callers can reach it
 * through getActionSheetRootView before the sheet is shown.
 */
package ctrip.android.basebusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that slides up from the bottom: one row per item, then a cancel row. Choosing an item
 * tells the listener its index and title (the listener closes the sheet); cancel, back or a touch
 * outside closes it and tells the listener onCancel.
 */
public class ActionSheet extends Dialog {

    public interface MenuListener {
        void onItemSelected(int itemIndex, String itemTitle);

        void onCancel();
    }

    /**
     * Read once in onCreate, so titles added after the sheet was first shown do not appear.
     */
    private final List<String> items = new ArrayList<>();
    private MenuListener menuListener;
    private final FrameLayout rootView;

    public ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = new FrameLayout(context);
        // Only cancel() reaches this listener, so onCancel is not called when a caller or a
        // selected item closes the sheet with dismiss().
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (menuListener != null) {
                    menuListener.onCancel();
                }
            }
        });
    }

    public void addMenuItem(String title) {
        items.add(title);
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    /** The full-screen view behind the menu; a click on it is a click outside the menu. */
    public View getActionSheetRootView() {
        // A click listener the caller sets here before the sheet is shown is kept, because
        // onCreate installs its own only when none exists.
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFF4F4F4);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final String title = items.get(i);
            TextView row = row(title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the sheet stays open until the listener closes it;
                    // without one, the choice just closes it and nothing is told.
                    if (menuListener != null) {
                        menuListener.onItemSelected(index, title);
                    } else {
                        dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
            // The 1px gap lets the grey menu background show through as a divider between the
            // white rows.
            params.bottomMargin = 1;
            menu.addView(row, params);
        }
        TextView cancel = row("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
        // The 8dp gap shows the grey background as a band between the items and the cancel row.
        cancelParams.topMargin = dp(8);
        menu.addView(cancel, cancelParams);

        rootView.setBackgroundColor(0x66000000);
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // A clickable menu consumes taps on its gaps and dividers, so they do not reach the root
        // view and close the sheet.
        menu.setClickable(true);
        rootView.addView(menu, menuParams);
        // This keeps a caller's own outside-click handling instead of the default cancel.
        if (!rootView.hasOnClickListeners()) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        setContentView(rootView);
        // The window is made transparent, full screen and undimmed, so the root view's translucent
        // black is the only shade behind the menu.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0f);
        }
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setTextColor(0xFF333333);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates, e.g. 52dp at density 2.0 gives 104px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
