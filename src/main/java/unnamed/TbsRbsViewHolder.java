/*
 * Binds one recommendation item to a card showing city, a title with an optional diamond icon, a
 * row of outlined labels, original and current prices, a discount and a remote picture. bind
 * stores the item as the root view's tag first. The image callback and the label trim pass both
 * check that tag later, so results for an earlier binding are dropped once the holder is reused.
 * Labels are fitted in two passes: layoutLabels measures them against the container width, or an
 * estimate before first layout, and a one-shot pre-draw listener then corrects them against the
 * laid-out positions. Label views are created once and reused across binds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.m.model.RecommendationWotLabel;
import com.norvavio.view.component.CornerImageView;

import java.util.List;

public class TbsRbsViewHolder extends BaseViewHolder {
    public CornerImageView imageView;
    public LinearLayout cityContainer;
    public TextView cityNameView;
    public TextView discountView;
    public TextView originalPriceView;
    public TextView titleView;
    public LinearLayout labelsContainer;
    public LinearLayout priceContainer;
    public TextView currencyView;
    public TextView priceView;

    /**
     * The title view is looked up with an id from a different R class than the other views, and
     * updateLayoutRules anchors to that same id.
     */
    public TbsRbsViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_content_img);
        cityContainer = itemView.findViewById(R.id.ll_cityName);
        cityNameView = itemView.findViewById(R.id.tv_cityName);
        discountView = itemView.findViewById(R.id.tv_discount);
        originalPriceView = itemView.findViewById(R.id.tv_huaXianJia);
        titleView = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
        labelsContainer = itemView.findViewById(R.id.ll_wot_labels);
        priceContainer = itemView.findViewById(R.id.ll_price);
        currencyView = itemView.findViewById(R.id.tv_currency);
        priceView = itemView.findViewById(R.id.tv_price);
    }

    @Override
    public void bind(final RecommendationInfo recommendationInfo) {
        // Set before anything else because the image callback and scheduleLabelTrim identify the
        // current binding by this tag.
        rootView.setTag(recommendationInfo);
        if (!DeeplinkUtils.isEmpty(recommendationInfo.getCityName())) {
            cityContainer.setVisibility(View.VISIBLE);
            cityNameView.setText(recommendationInfo.getCityName());
        } else {
            cityContainer.setVisibility(View.GONE);
        }

        final boolean hasTitle = !TextUtils.isEmpty(recommendationInfo.getName());
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
            // The diamond icon is only requested when the system code equals tbs ignoring case;
            // any other code passes level 0, which getDiamondLevelIcon maps to no icon.
            setTitleWithDiamond(recommendationInfo.getName(), "tbs".equalsIgnoreCase(recommendationInfo.getSystemCode()) ? recommendationInfo.getDiamondLevel() : 0);
        } else {
            titleView.setText(null);
            titleView.setVisibility(View.GONE);
        }

        // Runs after the title branch because the label row and the original price are anchored
        // differently depending on whether a title is shown.
        layoutLabels(recommendationInfo.getWotLabels(), hasTitle);

        // setFlags replaces the paint's flags with exactly these two on every bind.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Zero is treated as no price and hides the view; the minimum price below follows the same
        // rule and gets a trailing plus sign.
        if (recommendationInfo.getOriginalPrice() != 0) {
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText(recommendationInfo.getCurrency() + " " + formatPrice(recommendationInfo.getOriginalPrice()));
        } else {
            originalPriceView.setVisibility(View.GONE);
        }

        if (recommendationInfo.getMinPriceV2() != 0) {
            priceContainer.setVisibility(View.VISIBLE);
            priceView.setText(formatPrice(recommendationInfo.getMinPriceV2()) + "+");
        } else {
            priceContainer.setVisibility(View.GONE);
        }

        if (!DeeplinkUtils.isEmpty(recommendationInfo.getCurrency())) {
            currencyView.setVisibility(View.VISIBLE);
            currencyView.setText(recommendationInfo.getCurrency() + " ");
        } else {
            currencyView.setVisibility(View.GONE);
        }

        if (!DeeplinkUtils.isEmpty(recommendationInfo.getDiscount())) {
            discountView.setVisibility(View.VISIBLE);
            discountView.setText(recommendationInfo.getDiscount());
        } else {
            discountView.setVisibility(View.GONE);
        }

        final String picUrl = recommendationInfo.getPicUrl();
        RelativeLayout.LayoutParams picLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Height is half of the screen width minus 40dp, times 1.3293413173652695: with a 1080px
        // screen and 40dp as 120px, (1080 - 120) / 2 = 480, which gives 638px after truncation.
        picLayoutParams.height = (int) ((WingonApplication.screenWidth - ScreenDensityUtil.dip2px(WingonApplication.getApplicationInstance().getApplicationContext(), 40.0f)) / 2.0 * 1.3293413173652695);
        // Resets to the default picture first so a reused holder does not show the previous item's
        // image while loading.
        imageView.setImageResource(R.drawable.pic_default_recommendation);
        if (!DeeplinkUtils.isEmpty(picUrl)) {
            // Rewrites the http scheme to https before loading.
            ImageLoadHelper.loadImage(picUrl.replace("http://", "https://"), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {

                    if (imageView != null) {
                        // Ignores the response unless the holder's current item still has the same
                        // picture URL, because the holder may have been rebound while the request
                        // ran.
                        RecommendationInfo current = (RecommendationInfo) itemView.getTag();
                        if (picUrl.equals(current.getPicUrl())) {
                            Bitmap bitmap = imageContainer.getBitmap();
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(R.drawable.pic_default_recommendation);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Greedily shows labels left to right while their measured widths plus 4dp gaps fit the
     * available width, then schedules a check against the real layout. Example with 4dp as 12px
     * and 300px available: widths 100, 120 and 90 use 100, then 232, and the third would need 334,
     * so two labels show.
     */
    public final void layoutLabels(List<RecommendationWotLabel> labels, boolean hasTitle) {
        // Hides and clears every existing child so labels from the previous binding never stay
        // visible.
        resetLabels();
        if (labels == null || labels.isEmpty()) {
            updateLayoutRules(hasTitle, false);
            return;
        }

        int availableWidth = getLabelsAvailableWidth();
        if (availableWidth <= 0) {
            updateLayoutRules(hasTitle, false);
            return;
        }

        int spacing = dpToPx(4);
        int usedWidth = 0;
        int visibleCount = 0;
        for (RecommendationWotLabel recommendationWotLabel : labels) {
            // Null and blank labels are skipped without taking an index, so visible labels stay
            // packed from child 0, which configureLabel relies on for its margin.
            if (recommendationWotLabel == null || isBlank(recommendationWotLabel.getLabelName())) {
                continue;
            }

            TextView labelView = getOrCreateLabelView(visibleCount);
            labelView.setText(recommendationWotLabel.getLabelName());
            // Clears any maximum width so the unspecified measure reports the label's full text
            // width.
            labelView.setMaxWidth(Integer.MAX_VALUE);
            labelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int labelWidth = labelView.getMeasuredWidth();
            int requiredWidth = labelWidth + (visibleCount == 0 ? 0 : spacing);
            // A first label wider than the row is still shown, clamped to the available width so
            // its end is ellipsized, and no other label is placed.
            if (visibleCount == 0 && labelWidth > availableWidth) {
                configureLabel(labelView, availableWidth);
                visibleCount++;
                break;
            }
            if (usedWidth + requiredWidth > availableWidth) {
                break;
            }

            configureLabel(labelView, ViewGroup.LayoutParams.WRAP_CONTENT);
            usedWidth += requiredWidth;
            visibleCount++;
        }

        updateLayoutRules(hasTitle, visibleCount > 0);
        if (visibleCount > 0) {
            scheduleLabelTrim();
        }
    }

    /**
     * Reuses the child at index when it exists and otherwise appends a new hidden view;
     * layoutLabels never asks for an index beyond the child count, so appended views line up with
     * their indexes.
     */
    public final TextView getOrCreateLabelView(int index) {
        if (index < labelsContainer.getChildCount()) {
            return (TextView) labelsContainer.getChildAt(index);
        }

        TextView textView = new TextView(itemView.getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        int horizontalPadding = dpToPx(4);
        int verticalPadding = dpToPx(-2);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        textView.setBackground(createLabelBackground());
        textView.setVisibility(View.GONE);
        labelsContainer.addView(textView);
        return textView;
    }

    public final void configureLabel(TextView labelView, int width) {
        // Builds fresh layout params on each call, so a width or margin from a previous binding
        // never carries over; the height is fixed at 18dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, dpToPx(18));
        // Every child except the one at index 0 gets a 4dp start margin, matching the spacing
        // layoutLabels counted between labels.
        if (labelsContainer.getChildCount() > 1 && labelView != labelsContainer.getChildAt(0)) {
            lp.setMarginStart(dpToPx(4));
        }
        labelView.setLayoutParams(lp);
        labelView.setVisibility(View.VISIBLE);
    }

    public final GradientDrawable createLabelBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(dpToPx(2));
        drawable.setStroke(dpToPx(1), Color.parseColor("#CCCCCC"));
        return drawable;
    }

    public final void resetLabels() {
        // Children are kept for reuse; only their visibility and text are reset.
        for (int i = 0; i < labelsContainer.getChildCount(); i++) {
            View child = labelsContainer.getChildAt(i);
            child.setVisibility(View.GONE);
            if (child instanceof TextView) {
                ((TextView) child).setText("");
            }
        }
    }

    public final void hideLabelsFrom(int startIndex) {
        for (int i = startIndex; i < labelsContainer.getChildCount(); i++) {
            labelsContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public final void updateLayoutRules(boolean hasTitle, boolean hasLabels) {
        RelativeLayout.LayoutParams labelsLayoutParams = (RelativeLayout.LayoutParams) labelsContainer.getLayoutParams();
        // addRule with the same verb replaces the previous anchor, so repeated binds switch
        // cleanly between title and image.
        labelsLayoutParams.addRule(RelativeLayout.BELOW, hasTitle ? ctrip.android.pkg.R.id.tv_title : R.id.iv_content_img);
        labelsContainer.setLayoutParams(labelsLayoutParams);
        labelsContainer.setVisibility(hasLabels ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams originalPriceLayoutParams = (RelativeLayout.LayoutParams) originalPriceView.getLayoutParams();
        // Without labels the original price sits below the title with a top margin from resources;
        // with labels it sits directly below them with no margin.
        originalPriceLayoutParams.addRule(RelativeLayout.BELOW, hasLabels ? R.id.ll_wot_labels : ctrip.android.pkg.R.id.tv_title);
        originalPriceLayoutParams.topMargin = hasLabels ? 0 : itemView.getResources().getDimensionPixelSize(R.dimen.home_waterflow_title_bottom_margin);
        originalPriceView.setLayoutParams(originalPriceLayoutParams);
    }

    public final void scheduleLabelTrim() {
        // Captures the current binding so a listener that fires after a rebind does nothing.
        final Object boundData = rootView.getTag();
        final ViewTreeObserver observer = labelsContainer.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself through a freshly fetched observer because the one captured
                // earlier may no longer be alive; this makes the check run once per schedule.
                ViewTreeObserver liveObserver = labelsContainer.getViewTreeObserver();
                if (liveObserver.isAlive()) {
                    liveObserver.removeOnPreDrawListener(this);
                }
                if (rootView.getTag() != boundData) {
                    return true;
                }

                int containerWidth = labelsContainer.getWidth();
                // Returning true lets the frame draw in every case; a width of 0 means the row is
                // not laid out yet and no trim is done.
                if (containerWidth <= 0) {
                    return true;
                }

                int visibleItems = 0;
                for (int i = 0; i < labelsContainer.getChildCount(); i++) {
                    View child = labelsContainer.getChildAt(i);
                    if (child.getVisibility() != View.VISIBLE) {
                        continue;
                    }

                    // Applies the layoutLabels rules to the real width: an overflowing first label
                    // is narrowed to the container and all later ones are hidden. Any later label
                    // whose right edge passes the width is hidden along with the rest, so if 300px
                    // was estimated but the row is 220px, rights of 100 and 232 hide the second
                    // label.
                    if (visibleItems == 0 && child.getRight() > containerWidth) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                        layoutParams.width = containerWidth;
                        child.setLayoutParams(layoutParams);
                        hideLabelsFrom(i + 1);
                        return true;
                    }

                    if (child.getRight() > containerWidth) {
                        hideLabelsFrom(i);
                        return true;
                    }

                    visibleItems++;
                }
                return true;
            }
        });
    }

    public final int getLabelsAvailableWidth() {
        int availableWidth = labelsContainer.getWidth();
        // Before the first layout the container reports 0, so the width is estimated as half of
        // the screen less 40dp, minus 16dp: 1080px with 40dp as 120px gives 480 - 48 = 432.
        if (availableWidth <= 0) {
            availableWidth = getMaxLabelWidth() - dpToPx(16);
        }
        return availableWidth;
    }

    public final int getMaxLabelWidth() {
        return (int) ((WingonApplication.screenWidth - dpToPx(40)) / 2.0);
    }

    public final int dpToPx(int dp) {
        return ScreenDensityUtil.dip2px(itemView.getContext(), dp);
    }

    /**
     * Counts a string as blank when every character is whitespace, a space separator, a format
     * character or a control character, so text made only of zero-width or non-breaking spaces is
     * skipped.
     */
    public final boolean isBlank(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }

        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            int type = Character.getType(ch);
            if (!Character.isWhitespace(ch)
                    && !Character.isSpaceChar(ch)
                    && type != Character.FORMAT
                    && type != Character.CONTROL) {
                return false;
            }
        }
        return true;
    }


    /**
     * Prefixes two spaces and covers them with image spans: the 28x18dp icon on the first and a
     * transparent 4dp spacer on the second, both bottom-aligned. A level with no icon, or a
     * drawable that fails to load, leaves the plain title.
     */
    public final void setTitleWithDiamond(String title, int diamondLevel) {
        int res = getDiamondLevelIcon(diamondLevel);
        if (res == 0) {
            titleView.setText(title);
            return;
        }
        Drawable icon = ContextCompat.getDrawable(itemView.getContext(), res);
        if (icon == null) {
            titleView.setText(title);
        } else {
            icon.setBounds(0, 0, ScreenDensityUtil.dip2px(itemView.getContext(), 28), ScreenDensityUtil.dip2px(itemView.getContext(), 18));
            Drawable placeholder = new ColorDrawable(Color.TRANSPARENT);
            placeholder.setBounds(0, 0, ScreenDensityUtil.dip2px(itemView.getContext(), 4), 1);
            SpannableStringBuilder spannable = new SpannableStringBuilder("  ").append(title);
            spannable.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ImageSpan(placeholder, DynamicDrawableSpan.ALIGN_BOTTOM), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannable);
        }
    }

    /**
     * Only levels 3, 4 and 5 have icons; 0 means none and makes setTitleWithDiamond show plain
     * text.
     */
    public final int getDiamondLevelIcon(int diamondLevel) {
        switch (diamondLevel) {
            case 3:
                return R.drawable.tbs_diamond_level_3;
            case 4:
                return R.drawable.tbs_diamond_level_4;
            case 5:
                return R.drawable.tbs_diamond_level_5;
            default:
                return 0;
        }
    }
}
