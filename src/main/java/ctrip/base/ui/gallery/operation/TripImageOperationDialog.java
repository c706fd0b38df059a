/*
 * Builds the bottom-anchored operation dialog used under the international SDK: one tappable row
 * per operation, then a cancel row. showOperationsDialog creates the dialog, fills its window with
 * createOptionsView and shows it. Each row's text view gets a ripple background and a click
 * listener that dismisses the dialog before notifying the listener. Every row except cancel is
 * followed by a spacer, so the cancel row comes after the last spacer.
 */
package ctrip.base.ui.gallery.operation;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.foundation.FoundationContextHolder;

import java.util.List;

import unnamed.ColorResourceIds;
import unnamed.ColorHelper;
import unnamed.LayoutIds;
import unnamed.StyleResourceIds;
import unnamed.ViewIdResources;

public class TripImageOperationDialog {
    public static Drawable createRoundedBackground(int color,int cornerRadius){
        // The callers here pass a radius of 0, which gives a plain filled rectangle.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static View createOptionsView(final Context context,
                                          final Dialog dialog,
                                          List<OperationType> options,
                                          final OnOperationItemClickListener itemClickListener) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        // Rows follow the list order. The captured operation is the one reported on click,
        // whatever its position.
        for (int i = 0; i < options.size(); i++) {
            final OperationType operation = options.get(i);
            addOptionItem(container, operation.getDisplayName(), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onOperationClick(operation);
                    }
                }
            });
        }
        // The cancel row is added last, and passing true for isCancelItem means no spacer follows
        // it.
        addOptionItem(container, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSaveCancelTextData()), true,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (itemClickListener != null) {
                    itemClickListener.onCancelClick();
                }
            }});

        return container;
    }

    public static RippleDrawable createRippleBackground(Context context){
        // The ripple color comes from FoundationContextHolder.context, while the resting
        // background color comes from the passed context. The same ripple-colored rectangle serves
        // as the mask, which bounds the ripple to the row.
        int rippleColor = ColorHelper.getColor(FoundationContextHolder.context, ColorResourceIds.trip_gallery_item_btn_bg_ripple_color);
        return new RippleDrawable( ColorStateList.valueOf(rippleColor), createRoundedBackground(MediaToolsResourceManager.getInstance().getGalleryOperationTextBgColor(context),0),createRoundedBackground(rippleColor,0));
    }

    public static View addOptionItem(LinearLayout container, String text, boolean isCancelItem, View.OnClickListener clickListener) {
        Context context = container.getContext();
        // Inflated with no parent, so the container's addView supplies default vertical
        // LinearLayout params: full width, wrapped height.
        View optionItemView = LayoutInflater.from(context).inflate( LayoutIds.common_gallery_dialog_option_item_view,
                null);
        TextView nameTv = (TextView) optionItemView.findViewById(ViewIdResources.gallery_dialog_item_name_tv);
        nameTv.setText(text);
        nameTv.setTextColor(MediaToolsResourceManager.getInstance().getGalleryOperationTextColor(context));
        // Only the text view is clickable, not the whole inflated row.
        nameTv.setOnClickListener(clickListener);
        nameTv.setBackground(createRippleBackground(context));
        container.addView(optionItemView);
        if (!isCancelItem) {
            final View blankView = new View(context);
            blankView.setBackgroundColor(MediaToolsResourceManager.getInstance().getGalleryOperationSpaceBgColor(context));
            // Converts 8 dp to pixels and truncates. At density 2.75 this is 22 px.
            final int height = (int) (8 * context.getResources().getDisplayMetrics().density);
            container.addView(blankView, LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
        return optionItemView;
    }

    public static void showOperationsDialog(Context context,List<OperationType> operations,final OnOperationItemClickListener listener) {
        final Dialog dialog = new Dialog(context, StyleResourceIds.trip_gallery_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dlgWindow = dialog.getWindow();
        // Without a window the dialog is never shown and the listener never hears anything.
        if (dlgWindow == null) {
            return;
        }
        dlgWindow.setGravity(Gravity.BOTTOM);
        dlgWindow.setWindowAnimations(StyleResourceIds.trip_gallery_dialog_anima);
        // Content is set after gravity and animations, then the width is forced to full screen
        // with wrapped height.
        View contentView = createOptionsView(context, dialog,operations, listener);
        dlgWindow.setContentView(contentView);
        dlgWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }
}
