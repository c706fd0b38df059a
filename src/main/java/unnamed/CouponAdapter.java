/*
 * Turns a JSON array of coupon offers into CouponItem objects and shows them in a RecyclerView as
 * notched cards, using one of two layouts chosen per adapter. parseCoupons validates the JSON, and
 * updateCoupons hands a copy of the list to an AsyncListDiffer that every bind reads from. Each
 * bind rebuilds the card shape and texts. A click on a received, linked coupon logs an event with
 * the stored page name and id, then opens the link. In the home layout, a posted task resizes
 * cards by coupon count once the list is attached.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapePath;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every item reports the view type fixed at construction, so one adapter never mixes the home and
 * dialog layouts.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    /**
     * Maps an upper-case product code to its display label and yellow icon drawable. GENERAL
     * serves as the fallback icon in bindIcon. Because the map is wrapped as unmodifiable, any
     * later put throws UnsupportedOperationException.
     */
    public static final Map<String, LabelIconPair<String, Integer>> couponTypes = Collections.unmodifiableMap(new TypeInfoMap<String, LabelIconPair<String, Integer>>() {
        {
            put("ABS", LabelIconPair.create("機票", R.drawable.abs_yellow));
            put("HBS", LabelIconPair.create("酒店", R.drawable.hbs_yellow));
            put("RBS", LabelIconPair.create("郵輪", R.drawable.rbs_yellow));
            put("TBS", LabelIconPair.create("旅行團", R.drawable.tbs_yellow));
            put("FBS", LabelIconPair.create("船票", R.drawable.fbs_yellow));
            put("FRBS", LabelIconPair.create("高鐵火車票", R.drawable.frbs_yellow));
            put("CBS", LabelIconPair.create("車船套票", R.drawable.cbs_yellow));
            put("PBS", LabelIconPair.create("機酒套票", R.drawable.pbs_yellow));
            put("LBS", LabelIconPair.create("港玩港食", R.drawable.lbs_yellow));
            put("NLBS", LabelIconPair.create("當地體驗", R.drawable.nlbs_yellow));
            put("GBS", LabelIconPair.create("機場接送", R.drawable.gbs_yellow));
            put("GENERAL", LabelIconPair.create("通用", R.drawable.weal_coupon));
        }
    });

    /**
     * 1 selects the dialog card layout, with icon and larger text; any other value selects the
     * home card layout, whose width is adjusted after binding.
     */
    public final int viewType;
    public static final int priceColor = Color.parseColor("#ff5e00");
    public static final int titleColor = Color.parseColor("#ff7d13");

    /**
     * Weak references do not keep the activity or list alive, so code reading them must handle
     * get() returning null once they are collected.
     */
    public final WeakReference<Activity> activityRef;
    public final WeakReference<RecyclerView> recyclerRef;

    /**
     * areItemsTheSame treats equal hash codes as a match. areContentsTheSame compares only the
     * product codes and received flag, so a change to title, amount or link alone is not reported here.
     */
    public final AsyncListDiffer<CouponItem> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<CouponItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull CouponItem oldItem, @NonNull CouponItem newItem) {
            return Integer.valueOf(Objects.hashCode(oldItem)).equals(Objects.hashCode(newItem));
        }

        @Override
        public boolean areContentsTheSame(@NonNull CouponItem oldItem, @NonNull CouponItem newItem) {
            return Objects.equals(oldItem.getFilePath(), newItem.getFilePath())
                    && Objects.equals(oldItem.isVisible(), newItem.isVisible());
        }
    });

    /**
     * Overwritten by updateCoupons and sent with the click event, so clicks log the page from the
     * latest update.
     */
    public String eventPageName = "";

    public String eventPageId = "";

    /**
     * The viewType is stored as is and used for every position; the IntRange annotation only
     * documents 0 and 1.
     */
    public CouponAdapter(@NonNull Activity activity, @NonNull RecyclerView recyclerView, @IntRange(from = 0, to = 1) int viewType) {
        this.activityRef = new WeakReference<>(activity);
        this.recyclerRef = new WeakReference<>(recyclerView);
        this.viewType = viewType;
    }

    /**
     * Takes the product code before the first comma, maps it to a path segment and appends it to
     * the fixed site URL. For example, "HBS,ABS" gives "HBS", then "hotel". Matching is
     * case-sensitive, and any unknown code, including GENERAL or an empty string, falls through to
     * "home".
     */
    @NonNull
    public static String buildCategoryUrl(@NonNull String filePath) {
        String category = filePath;
        if (filePath.contains(",")) {
            category = filePath.substring(0, filePath.indexOf(","));
        }
        switch (category) {
            case "ABS":
                category = "flight";
                break;
            case "HBS":
                category = "hotel";
                break;
            case "RBS":
                category = "cruises";
                break;
            case "TBS":
                category = "tours";
                break;
            case "FBS":
                category = "ferry";
                break;
            case "FRBS":
                category = "train";
                break;
            case "CBS":
                category = "short";
                break;
            case "PBS":
                category = "package";
                break;
            case "LBS":
                category = "local";
                break;
            case "NLBS":
                category = "things-to-do";
                break;
            case "GBS":
                category = "shuttle";
                break;
            default:
                category = "home";
                break;
        }
        return "https://www.tripsite.example/" + category + "/index";
    }

    /**
     * Returns an empty list for a null or empty array. Otherwise it keeps a coupon only when its
     * first discounts entry exists and its quota fits its type. With discountType 1, quota 8.5 is
     * kept, while 10 or 0 is dropped. With discountType 0, any positive quota is kept. Any other
     * type is dropped. A missing quota reads as NaN, so every comparison fails and the coupon is
     * skipped.
     */
    @NonNull
    public static List<CouponItem> parseCoupons(@Nullable JSONArray array) {
        List<CouponItem> couponItems = new ArrayList<>();
        if (array == null || array.length() <= 0) {
            return couponItems;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject couponJson = array.optJSONObject(i);
            if (couponJson == null || couponJson.length() <= 0) {
                continue;
            }
            JSONArray discounts = couponJson.optJSONArray("discounts");
            JSONObject value = discounts == null ? null : discounts.optJSONObject(0);
            // optInt yields 0 when the key is absent, so a coupon without discountType is treated
            // as an amount discount.
            int index = couponJson.optInt("discountType");
            if (value == null) {
                continue;
            }
            double scale = value.optDouble("quota");
            // 確認 "discountType" 與 "quota" 的組合有效，無效的優惠券略過。
            if (!((index == 1 && scale > 0 && scale < 10) || (index == 0 && scale > 0))) {
                continue;
            }
            CouponItem item = new CouponItem();
            item.setTitle(couponJson.optString("title"));
            item.setIndex(couponJson.optInt("discountType"));
            // Upper-casing with Locale.ROOT makes the code match the map keys and switch labels
            // whatever the device language; a missing productTypes becomes "" and later maps to
            // the home URL.
            String filepath = couponJson.optString("productTypes").toUpperCase(Locale.ROOT);
            item.setFilePath(filepath);
            item.setVisible(couponJson.optBoolean("received"));
            String key = couponJson.optString("h5Link");
            // When no link is supplied, a category page built from the product code is used, so a
            // parsed item normally carries a link.
            if (DeeplinkUtils.isEmpty(key)) {
                key = buildCategoryUrl(filepath);
            }
            item.setKey(key);
            item.setScale(scale);
            couponItems.add(item);
        }
        return couponItems;
    }

    public static int getPriceColor() {
        return priceColor;
    }

    public static int getTitleColor() {
        return titleColor;
    }

    /**
     * Case 1 inflates the dialog card; every other value uses the home card. Both layouts must
     * contain the primary and secondary views, or the holder constructor throws.
     */
    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                return new CouponViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.layout_home_coupon_dialog_card, parent, false
                        )
                );
            }
            default: {
                return new CouponViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.layout_home_coupon_card, parent, false
                        )
                );
            }
        }
    }

    /**
     * Returns the same adapter-wide type for every position, which is also what the holder's
     * getItemViewType() reports.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull final CouponViewHolder holder, final int position) {
        // The background is rebuilt on every bind because the shape depends on the view type, and
        // recycled holders may otherwise keep a stale drawable.
        holder.applyCardBackground(viewType);
        holder.applyTextAlignment(differ.getCurrentList().size());
        final CouponItem item = differ.getCurrentList().get(position);
        holder.bindText(item);
        if (viewType == 1) {
            holder.bindIcon(item.getFilePath());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up only the code before the first comma, so a multi-product coupon such as
                // "ABS,HBS" counts as a flight coupon here.
                LabelIconPair<String, Integer> label = couponTypes.get(item.getFilePath().contains(",") ?
                        item.getFilePath().substring(0, item.getFilePath().indexOf(",")) : item.getFilePath());
                // 已領取且有連結的已知類型優惠券才跳轉
                if (item.isVisible() && !DeeplinkUtils.isEmpty(item.getKey()) && label != null) {
                    UBTUtil.sendMemberWealOrMemberRightsEventToUBT("log_components_get_coupon_click_use",
                            eventPageName, eventPageId, null);
                    DeepLinkTracker.openUrl(activityRef.get(), item.getKey());
                }
            }
        });
        // The task captures this holder and this item at bind time, and it runs only when the
        // list's weak reference is still set.
        if (viewType == 0 && recyclerRef.get() != null) {
            // 列表附加到視窗後，按優惠券數量計算卡片寬度，否則稍後重試
            recyclerRef.get().post(new Runnable() {
                @Override
                public void run() {
                    if (ViewCompat.isAttachedToWindow(recyclerRef.get())) {
                        int count = differ.getCurrentList().size();
                        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                        ViewGroup.LayoutParams contentParams1 = CouponViewHolder.getPrimaryText(holder).getLayoutParams();
                        ViewGroup.LayoutParams contentParams2 = CouponViewHolder.getSecondaryText(holder).getLayoutParams();
                        // Example at density 1 with a 360px list: p is 16 and m is 4, so w starts
                        // at 344. One coupon gives 344. Two give (344 − 4) / 2 = 170 each. With
                        // three or more, a 100px title and 80px amount give min(170, 100 + 16) =
                        // 116. The text views then get 116 − 16 = 100.
                        int p = ScreenDensityUtil.dp2px(holder.itemView.getContext(), 16);
                        int m = ScreenDensityUtil.dp2px(holder.itemView.getContext(), 4);
                        int w = recyclerRef.get().getWidth() - p;
                        if (count == 1) {
                            params.width = w;
                        } else {
                            w = (w - m) / 2;
                            if (count == 2) {
                                params.width = w;
                            } else {
                                // The padding is added after taking the wider of the two texts,
                                // and the result is capped at the two-column width, so long titles
                                // never exceed half the list.
                                w = Math.min(w, Math.max(
                                        (int) CouponViewHolder.getPrimaryText(holder).getPaint().measureText(item.getTitle()),
                                        (int) CouponViewHolder.getSecondaryText(holder).getPaint().measureText(
                                                CouponViewHolder.getSecondaryText(holder).getText().toString())
                                ) + p);
                                params.width = w;
                            }
                        }
                        contentParams1.width = params.width - p;
                        contentParams2.width = params.width - p;
                        holder.itemView.setLayoutParams(params);
                        CouponViewHolder.getPrimaryText(holder).setLayoutParams(contentParams1);
                        CouponViewHolder.getSecondaryText(holder).setLayoutParams(contentParams2);
                    } else if (recyclerRef.get() != null) {
                        // Re-posts this same task until the list is attached; the loop ends once
                        // the list's weak reference is cleared.
                        recyclerRef.get().post(this);
                    }
                }
            });
        }
    }

    /**
     * Reads the differ's list, so the count changes only after a submitted diff has been applied.
     */
    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * The page name and id change at once, but the items update only when the differ finishes. The
     * list is copied because submitList ignores a list instance it already holds, and the differ
     * needs a list nobody else will change.
     */
    public void updateCoupons(@NonNull CouponListData listData) {
        eventPageName = listData.getEventPageName();
        eventPageId = listData.getEventPageId();
        List<CouponItem> list = new ArrayList<>(listData.getCoupons());
        this.differ.submitList(list);
    }

    /**
     * Created with views from either layout; the text views are required, while the icon view is
     * looked up only in bindIcon.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public final TextView primaryText;
        public final TextView secondaryText;
        /**
         * May be null when the drawable cannot be loaded; otherwise it is sized to a 16dp square
         * and tinted orange.
         */
        public final Drawable moreIcon;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            primaryText = ViewCompat.requireViewById(itemView, R.id.primary);
            secondaryText = ViewCompat.requireViewById(itemView, R.id.secondary);

            moreIcon = ResourceUtils.getDrawable(itemView.getContext(), R.drawable.ic_more_thin);
            if (moreIcon != null) {
                moreIcon.setBounds(0, 0, ScreenDensityUtil.dp2px(itemView.getContext(), 16),
                        ScreenDensityUtil.dp2px(itemView.getContext(), 16));
                moreIcon.setTint(Color.parseColor("#FF7D13"));
            }
        }

        /**
         * Static accessors used by the width-adjusting task in onBindViewHolder.
         */
        public static TextView getPrimaryText(CouponViewHolder holder) {
            return holder.primaryText;
        }

        public static TextView getSecondaryText(CouponViewHolder holder) {
            return holder.secondaryText;
        }

        /**
         * Dialog cards keep their layout alignment. Home cards center their text when there is one
         * coupon and align it to the start edge when there are two or more.
         */
        public final void applyTextAlignment(int count) {
            if (getItemViewType() == 1) {
                return;
            }
            primaryText.setTextAlignment(count > 1 ? View.TEXT_ALIGNMENT_VIEW_START : View.TEXT_ALIGNMENT_CENTER);
            secondaryText.setTextAlignment(count > 1 ? View.TEXT_ALIGNMENT_VIEW_START : View.TEXT_ALIGNMENT_CENTER);
        }

        /**
         * Cuts a half circle whose radius is 4dp times interpolation, so interpolation 1 gives an
         * 8dp-wide notch. For home cards the notch sits at the edge's midpoint. For dialog cards
         * the shape walks its edges clockwise, so the bottom edge runs right to left. Then 73dp
         * along the bottom edge and length − 73dp along the top edge both fall 73dp from the
         * card's right side, placing the two notches one above the other.
         */
        public final EdgeTreatment createEdgeTreatment(final boolean hover) {
            return new EdgeTreatment() {
                @Override
                public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
                    float offset = interpolation * ScreenDensityUtil.dp2px(itemView.getContext(), 4);
                    if (getItemViewType() == 1) {
                        if (hover) {
                            center = ScreenDensityUtil.dp2px(itemView.getContext(), 73);
                        } else {
                            center = length - ScreenDensityUtil.dp2px(itemView.getContext(), 73);
                        }
                    }
                    float startX = center - offset, endX = center + offset, top = -offset, bottom = offset;
                    shapePath.addArc(startX, top, endX, bottom, 180, -180);
                }
            };
        }

        /**
         * Resets every text property on each bind so recycled holders never keep a previous
         * coupon's values. Dialog cards use 14/16sp and home cards use 12/14sp.
         */
        public final void bindText(@NonNull CouponItem item) {
            primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getItemViewType() == 1 ? 14f : 12f);
            primaryText.setTextColor(CouponAdapter.getTitleColor());
            primaryText.setTypeface(Typeface.DEFAULT);
            primaryText.setText(DeeplinkUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());

            secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getItemViewType() == 1 ? 16f : 14f);
            secondaryText.setTextColor(CouponAdapter.getPriceColor());
            secondaryText.setTypeface(Typeface.DEFAULT_BOLD);
            secondaryText.setText("");
            // NaN leaves the amount blank, and so does any index other than 0 or 1.
            if (!Double.isNaN(item.getScale())) {
                if (item.getIndex() == 1) {
                    // 折數換算為折扣百分比
                    String scale = String.format(Locale.getDefault(),
                            "%.1f",
                            (10 - item.getScale()) * 10);
                    // Example: quota 8.5 gives (10 − 8.5) × 10 = 15.0, formatted "15.0", trimmed
                    // to "15", which shows as "15% OFF". Quota 7.25 gives "27.5% OFF".
                    scale = scale.replace(".0", "");
                    secondaryText.setText(scale + "% OFF");
                } else if (item.getIndex() == 0) {
                    // Example: in an English locale, quota 1234.5 formats as "$1,234.5". At most
                    // two decimals are shown, and trailing zeros are dropped.
                    DecimalFormat format = new DecimalFormat("$#,###.##");
                    String scale = format.format(item.getScale());
                    secondaryText.setText("高達" + scale + "優惠");
                }
            }
        }

        /**
         * Dialog cards get notches on the top and bottom edges, and home cards on the left and
         * right. Both get 8dp rounded corners, a half-transparent white fill and a 1dp peach
         * stroke. The 2dp elevation uses compat shadows so that it draws on every API level.
         */
        public void applyCardBackground(@IntRange(from = 0, to = 1) int viewType) {
            MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) new MaterialShapeDrawable(viewType == 1 ?
                    ShapeAppearanceModel.builder()
                            .setAllCorners(CornerFamily.ROUNDED, ScreenDensityUtil.dp2px(itemView.getContext(), 8))
                            .setTopEdge(createEdgeTreatment(false))
                            .setBottomEdge(createEdgeTreatment(true))
                            .build()
                    : ShapeAppearanceModel.builder()
                            .setAllCorners(CornerFamily.ROUNDED, ScreenDensityUtil.dp2px(itemView.getContext(), 8))
                            .setLeftEdge(createEdgeTreatment(false))
                            .setRightEdge(createEdgeTreatment(false))
                            .build()
            ).mutate();

            shapeDrawable.setFillColor(ColorStateList.valueOf(Color.argb(128, 255, 255, 255)));

            shapeDrawable.setStroke(ScreenDensityUtil.dp2px(itemView.getContext(), 1),
                    Color.parseColor("#FFD2AD"));
            shapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
            shapeDrawable.initializeElevationOverlay(itemView.getContext());
            shapeDrawable.setElevation(ScreenDensityUtil.dp2px(itemView.getContext(), 2));
            shapeDrawable.setShadowColor(Color.argb(128, 255, 255, 255));
            ViewCompat.setBackground(itemView, shapeDrawable);
        }

        /**
         * The icon depends on the full code. Any comma means a multi-product coupon and shows the
         * GENERAL icon, as does an unknown code or a missing drawable. For example, "HBS" shows
         * the hotel icon, but "HBS,ABS" shows the general one. Nothing is set when the layout has
         * no view with this ID.
         */
        public void bindIcon(@NonNull String keypath) {
            if (getItemViewType() != 1) {
                return;
            }
            ImageView imageView = itemView.findViewById(com.alipay.sdk.R.id.icon);
            LabelIconPair<String, Integer> labelIcon = couponTypes.get(keypath.contains(",") ? "GENERAL" : keypath);
            if (imageView != null) {
                if (labelIcon == null || labelIcon.second == null) {
                    labelIcon = couponTypes.get("GENERAL");
                }
                if (labelIcon != null && labelIcon.second != null) {
                    imageView.setImageResource(labelIcon.second);
                }
            }
        }
    }
}
