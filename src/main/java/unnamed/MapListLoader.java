/*
 * Builds and shows a bottom-anchored dialog that lists map choices in a RecyclerView and reports
 * the one tapped. showNavigationDialog creates the dialog. createContentView inflates its layout,
 * optionally shows a tip naming this app, and installs NavigationAdapter, whose rows call back
 * with the tapped item and the full list. The dialog's own callback dismisses it first and then
 * forwards to the caller. Row text colors and ripple backgrounds come from applyItemStyle, chosen
 * by dark mode and the theme-color setting, and an item without a map type is shown as the cancel
 * row.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.map.navigation.type.NavigationMapType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

public class MapListLoader {
    public static void showNavigationDialog(Activity activity, MapListResult mapListResult, MapListCallback callback) {
        // A null result, a null list or an empty list returns without creating a dialog, so the
        // callback is never called in those cases.
        if (mapListResult == null || mapListResult.items == null || mapListResult.items.isEmpty()) return;

        final Dialog dialog = new Dialog(activity, StyleIds.CTMapNavigationDialogStyle);
        final View contentView = createContentView(activity, mapListResult.items, mapListResult.defaultSelected, new MapListCallback() {
            @Override
            public void onItemSelected(MapItem mapItem, List<MapItem> items) {
                // A failed dismiss is only printed, so the caller's callback still runs
                // afterwards.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onItemSelected(mapItem, items);
                }
            }
        });

        // Full width and content height; the window layout below sets the same sizes again after
        // gravity and animation are applied.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        // The dialog is shown only when it has a window; an exception from show is printed rather
        // than thrown to the caller.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(StyleIds.CTMapNavigationDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the application label through the package manager of the global context. Any
     * Throwable, or a null label, yields an empty string, so callers never receive null.
     */
    public static String getAppName() {
        String appName = null;
        try {
            ApplicationInfo packageInfo = FoundationContextHolder.context.getPackageManager()
                    .getApplicationInfo(FoundationContextHolder.context.getPackageName(), PackageManager.GET_META_DATA);

            CharSequence pkgName = packageInfo.loadLabel(FoundationContextHolder.context.getPackageManager());

            if (pkgName != null) {
                appName = pkgName.toString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return appName == null ? "" : appName;
    }

    /**
     * showTopTips switches between the tip text and a spacer view, so exactly one of the two is
     * visible.
     */
    public static View createContentView(Activity activity, List<MapItem> mapList, boolean showTopTips, MapListCallback callback) {
        // Inflated without a parent; the dialog supplies the layout params when it sets this view
        // as its content.
        View contentView = LayoutInflater.from(activity).inflate(LayoutIds.common_map_navigation_content_layout, null);

        TextView tips = contentView.findViewById(ViewIds.map_top_tips_tv);
        View spaceView = contentView.findViewById(ViewIds.map_top_space_view);

        if (showTopTips) {
            tips.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.GONE);
            String text = MessageBuilder.getText(LocalizedTextFactory.leaveMapTip());
            // The localized tip is used as a format string whose argument is the app name, which
            // is an empty string when the label cannot be read.
            tips.setText(String.format(text, getAppName()));
            ThemeHelper.applyFont(tips, null);
            ViewStyleUtils.setScaledTextSize(tips, 12.0F);
        } else {
            tips.setVisibility(View.GONE);
            spaceView.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = contentView.findViewById(ViewIds.map_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // 10 dp is converted to pixels once and reused as the bottom offset of every row,
        // including the last.
        int itemSpacingPx = DeviceUtil.getPixelFromDip(10.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = itemSpacingPx;
            }
        });
        recyclerView.setAdapter(new NavigationAdapter(mapList, callback));

        // Only the background color resource differs between dark and light mode.
        int bgColor;
        if (!ThemeHelper.isDarkMode()) {
            bgColor = ColorHelper.getColor(contentView.getContext(), ColorIds.ct_common_map_navigation_dialog_bg_color);
            contentView.setBackgroundColor(bgColor);
        } else {
            bgColor = ColorHelper.getColor(contentView.getContext(), ColorIds.t_common_map_navigation_dialog_bg_color_dark);
            contentView.setBackgroundColor(bgColor);
        }
        return contentView;
    }

    /**
     * Dark mode ignores useThemeColors and uses the dark resources; in light mode useThemeColors
     * picks the t_ resources over the plain ones. cancel selects the cancel text and stroke colors
     * in both modes, giving four possible color pairs.
     */
    public static void applyItemStyle(TextView textView, boolean cancel) {
        ThemeHelper.applyFont(textView, null);
        int textColor = 0;
        RippleDrawable background = null;
        boolean needBoldText = ThemeHelper.useThemeColors();
        if (ThemeHelper.isDarkMode()) {
            if (cancel) {
                textColor = ColorHelper.getColor(textView.getContext(), ColorIds.t_common_map_navigation_item_cancel_text_color_dark);
                background = createRippleBackground(ColorHelper.getColor(textView.getContext(), ColorIds.t_common_map_navigation_item_cancel_bg_stroke_color_dark));
            } else {
                textColor = ColorHelper.getColor(textView.getContext(), ColorIds.t_common_map_navigation_item_text_color_dark);
                background = createRippleBackground(ColorHelper.getColor(textView.getContext(), ColorIds.t_common_map_navigation_item_bg_stroke_color_dark));
            }
        } else {
            if (cancel) {
                textColor = ColorHelper.getColor(textView.getContext(), needBoldText ? ColorIds.t_common_map_navigation_item_cancel_text_color : ColorIds.common_map_navigation_item_cancel_text_color);
                background = createRippleBackground(ColorHelper.getColor(textView.getContext(), needBoldText ? ColorIds.t_common_map_navigation_item_cancel_bg_stroke_color : ColorIds.common_map_navigation_item_cancel_bg_stroke_color));
            } else {
                textColor = ColorHelper.getColor(textView.getContext(), needBoldText ? ColorIds.t_common_map_navigation_item_text_color : ColorIds.common_map_navigation_item_text_color);
                background = createRippleBackground(ColorHelper.getColor(textView.getContext(), needBoldText ? ColorIds.t_common_map_navigation_item_bg_stroke_color : ColorIds.common_map_navigation_item_bg_stroke_color));
            }
        }
        textView.setTextColor(textColor);
        textView.setBackground(background);
    }

    public static void applyTextStyle(TextView textView, boolean cancel) {
        applyItemStyle(textView, cancel);
    }

    /**
     * The stroke is 0.5 dp converted to pixels; radiusPx is already in pixels and applies to all
     * four corners.
     */
    public static Drawable createRoundedBackground(int strokeColor, int bgColor, int radiusPx) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(0.5f), strokeColor);
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(radiusPx);
        return gradientDrawable;
    }

    public static RippleDrawable createRippleBackground(int strokeColor) {
        int rippleColor = ColorHelper.getColor(FoundationContextHolder.context, ColorIds.ct_common_map_navigation_item_btn_bg_ripple_color);
        // The second argument is the visible content with a transparent fill. The third is the
        // mask, filled with the ripple color, which bounds where the ripple draws. Both use radius
        // 0, so the corners are square.
        RippleDrawable rippleDrawable = new RippleDrawable(
                ColorStateList.valueOf(rippleColor),
                createRoundedBackground(strokeColor, Color.TRANSPARENT, 0),
                createRoundedBackground(strokeColor, rippleColor, 0));
        return rippleDrawable;
    }

    public static class NavigationViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        /**
         * Expects the row layout to contain a name_tv view.
         */
        public NavigationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.name_tv);
        }
    }

    public static class NavigationAdapter extends RecyclerView.Adapter<NavigationViewHolder> {
        public final List<MapItem> items;
        public final MapListCallback listener;

        public NavigationAdapter(List<MapItem> items, MapListCallback listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public NavigationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_map_navigation_map_item_layout, parent, false);
            return new NavigationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NavigationViewHolder holder, int position) {
            // An item with a null mapType becomes the cancel row. A selected item gets the
            // localized recommendation text appended in full-width parentheses, so a name N
            // becomes N followed by "（text）".
            MapItem item = items.get(position);
            if (item.mapType != null) {
                String name = item.mapType.getDisplayName();
                if (item.selected) {
                    String recommendedText = MessageBuilder.getText(LocalizedTextFactory.recommendText());
                    name += "（" + recommendedText + "）";
                }
                holder.nameView.setText(name);
                applyTextStyle(holder.nameView, false);
            } else {
                holder.nameView.setText(MessageBuilder.getText(LocalizedTextFactory.cancelText()));
                applyTextStyle(holder.nameView, true);
            }
            ViewStyleUtils.setScaledTextSize(holder.nameView, 18.0F);
            ScaleHelper.scaleView(holder.itemView);
            // A new click listener is set on each bind, replacing the one left from the holder's
            // previous position, and it captures this row's item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(item, items);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so onBindViewHolder is never reached for it.
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Receives the chosen item together with the full list the dialog was built from.
     */
    public interface MapListCallback {
        void onItemSelected(MapItem mapItem, List<MapItem> mapList);
    }
}
