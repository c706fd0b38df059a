/*
 * Shows one titled text in a dialog stretched to the whole window, with buttons to copy the text
 * and to close. The title, content and type travel in the arguments bundle. The three-argument
 * constructor sets them and onCreateView reads them back, so they survive the fragment being
 * recreated.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The app console's detail panel: a title ("UBT", "Network", "Storage", "Config"), the text shown
 * selectable in a scrolling view, a copy and a close button. type tells which part of a network
 * record is shown ("request", "response"), empty otherwise; it is shown after the title.
 */
public class InfoDialogFragment extends DialogFragment {
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TYPE = "type";

    /**
     * Empty constructor the framework uses when it recreates the fragment; the arguments bundle is
     * restored with it.
     */
    public InfoDialogFragment() {
    }

    public InfoDialogFragment(String title, String content, String type) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_TYPE, type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        Bundle args = getArguments();
        // Missing arguments or a missing key fall back to an empty string, so a bare fragment
        // shows an empty panel.
        String title = args != null ? args.getString(KEY_TITLE, "") : "";
        final String content = args != null ? args.getString(KEY_CONTENT, "") : "";
        String type = args != null ? args.getString(KEY_TYPE, "") : "";
        // 12 dp in pixels, e.g. 36 px at density 3.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        // With a type the title reads e.g. "Network - request"; with none it is the title alone.
        titleView.setText(TextUtils.isEmpty(type) ? title : title + " - " + type);
        // Width 0 and weight 1 let the title take the space the two buttons leave.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button copyButton = new Button(context);
        copyButton.setText("复制");
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The whole content is copied under the clip label console. With no clipboard
                    // service nothing is copied and no toast shows.
                    clipboard.setPrimaryClip(ClipData.newPlainText("console", content));
                    Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                }
            }
        });
        header.addView(copyButton);
        Button closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps a close tap made after the state is saved from
                // throwing.
                dismissAllowingStateLoss();
            }
        });
        header.addView(closeButton);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        TextView details = new TextView(context);
        details.setTextColor(Color.DKGRAY);
        // Selectable so part of the text can be picked by hand.
        details.setTextIsSelectable(true);
        details.setText(content);
        scrollView.addView(details);
        // Height 0 with weight 1 lets the scroll view fill everything below the header.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, and setting its layout there stretches the window
        // to the full screen in both directions.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
