/*
 * Shows a bottom-anchored dialog that lists picker choices and reports either one selection or a
 * cancel. init builds everything inside the constructor: it styles the content root, sets up the
 * window and system bars, and wires the close controls, the list and its adapter. A tapped row
 * dismisses the dialog and reports onItemSelected. The close button, the blank area, the back key
 * and a touch outside each report onCancel. showDialog creates the dialog, attaches the listener
 * and shows it. The listener field is read only when an event fires.
 */
package ctrip.business.pic.album.systemphotopicker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsTargetSDKAdapterUtil;

import java.util.List;

import unnamed.LayoutIds;
import unnamed.WindowInsetsControllerFactory;
import unnamed.ViewIdResources;
import unnamed.WindowInsetsListener;
import unnamed.StyleIds;

public class PhotoPickerDialog extends Dialog {
    /**
     * Shared by every callback in init; when it is null, selections and cancels are dropped.
     */
    private OnItemSelectListener mOnItemSelectListener;

    public interface OnItemSelectListener {
        void onItemSelected(int index, PhotoPickerItem item);

        void onCancel();
    }

    /**
     * items may be null, which gives an adapter with no rows.
     */
    public PhotoPickerDialog(@NonNull Context context,
                             @Nullable List<PhotoPickerItem> items) {
        super(context, StyleIds.common_photo_picker_dialog_style);
        init(items);
    }

    private void init(List<PhotoPickerItem> items) {
        setContentView(LayoutIds.common_float_photo_picker_dialog);
        // Back-key and outside-touch cancels go through cancel(), which fires the OnCancelListener
        // registered at the end of init.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View contentRoot = findViewById(ViewIdResources.photo_picker_content_root);
        int contentBgColor = MediaToolsResourceManager.getInstance().getDialogWhiteBgColor(getContext());
        // Converts 12dp to pixels; for example, density 3 gives a radius of 36px.
        float dp2 = contentRoot.getContext().getResources().getDisplayMetrics().density * 12f;
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        float[] radii = new float[]{dp2, dp2, dp2, dp2, 0, 0, 0, 0};
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(contentBgColor);
        bg.setCornerRadii(radii);
        contentRoot.setBackground(bg);

        Window window = getWindow();
        if(window != null){
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT in both directions makes the window fill the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            window.setWindowAnimations(StyleIds.common_photo_picker_dialog_anima);

            // The content background color is passed on so that the older-SDK path can paint the
            // navigation bar to match the content.
            updateBar(window, contentBgColor, contentRoot);
        }

        View closeButton = findViewById(ViewIdResources.photo_picker_close_btn);
        ImageView closeIcon = findViewById(ViewIdResources.photo_picker_close_icon);
        View blackView = findViewById(ViewIdResources.photo_picker_blank_click_view);

        // set accessibility description
        CTMediaToolsAccessibilityUtil.setViewContentDescription(closeButton, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCloseTextData()));
        closeIcon.setImageResource(MediaToolsResourceManager.getInstance().getBlackCloseIconResId(closeButton.getContext()));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog.dismiss does not fire the OnCancelListener, so cancel is reported here
                // explicitly after dismissing.
                dismiss();
                notifyCancel();
            }
        });
        blackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the close button: a tap on the blank area dismisses the dialog and
                // reports a cancel.
                dismiss();
                notifyCancel();
            }
        });

        RecyclerView recycler = findViewById(ViewIdResources.photo_picker_recycler);
        // If the layout has no recycler, no rows are shown and only the cancel paths remain.
        if(recycler != null) {
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recycler.addItemDecoration(new PhotoPickerItemDecoration(getContext()));
            PhotoPickerAdapter adapter = new PhotoPickerAdapter(items);
            recycler.setAdapter(adapter);

            adapter.setOnItemClickListener(new PhotoPickerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index, PhotoPickerItem item) {
                    // Dismissing through dismiss() does not fire the cancel listener, so a
                    // selection reports only onItemSelected.
                    dismiss();
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onItemSelected(index, item);
                    }
                }
            });
        }

        // Covers the cancel() paths (back key and outside touch), which do not pass through the
        // click handlers above.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyCancel();
            }
        });
    }

    private void notifyCancel() {
        // The field is copied into a local first, so the null check and the call use the same
        // reference.
        OnItemSelectListener listener = mOnItemSelectListener;
        if(listener != null){
            listener.onCancel();
        }
    }


    public static void showDialog(@NonNull final Activity activity,
                                  @Nullable final List<PhotoPickerItem> list,
                                  @Nullable final OnItemSelectListener listener) {
        final PhotoPickerDialog dialog = new PhotoPickerDialog(activity, list);
        // The listener is attached before show(), and every callback reads the field only when it
        // fires.
        dialog.setOnItemSelectListener(listener);
        dialog.show();
    }

    /**
     * Takes one of two paths. When both the SDK and the target SDK are 35 or above, an insets
     * listener pads the content and the bar icon appearance follows the theme. Below that, bar
     * colors are set directly: the status bar becomes transparent and the navigation bar matches
     * the content.
     */
    private void updateBar(Window window, final int color, View contentView) {
        if (window == null) {
            return;
        }

        try {
            if (CTMediaToolsTargetSDKAdapterUtil.isSDKAndTargetSdkVersionAbove35()) {
                // pad the content by the bottom window inset
                ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), new WindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                        // For example, a navigation bar inset of 48px gives the content a bottom
                        // padding of 48px, so the rows stay above the bar. The left, top and right
                        // padding are overwritten with 0.
                        int bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                        contentView.setPadding(0, 0, 0, bottomInsets);
                        // Returns the insets unchanged, so they are not consumed and still reach
                        // child views.
                        return insets;
                    }
                });

                window.setNavigationBarContrastEnforced(false);
                WindowInsetsControllerCompat insetsController = WindowInsetsControllerFactory.getInsetsController(window, window.getDecorView());
                // Light appearance means dark bar icons; it is used whenever the host is not in
                // dark mode.
                boolean isLightTheme = !CTMediaToolsExternalApiProvider.isDarkMode();
                insetsController.setAppearanceLightStatusBars(isLightTheme);
                insetsController.setAppearanceLightNavigationBars(isLightTheme);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(color);
            }
        } catch (Exception e) {
            // A failure here is only logged; the dialog still shows, with the bar setup left
            // incomplete.
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from super.dismiss is discarded, so the click handlers still go on to
            // report a cancel or a selection.
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from super.show is discarded, so showDialog returns normally even when
            // the dialog cannot be shown.
            super.show();
        } catch (Exception e) {
        }
    }

    public void setOnItemSelectListener(@Nullable OnItemSelectListener listener) {
        this.mOnItemSelectListener = listener;
    }
}
