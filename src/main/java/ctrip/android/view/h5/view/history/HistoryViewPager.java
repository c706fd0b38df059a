/*
 * Shows a horizontal carousel of history cards, one per ModelBean in historyInfos, with the
 * centred card full size and its neighbours shrunk and faded at the screen edges. init derives the
 * card width and a negative page margin from the screen width and installs the adapter. The
 * adapter inflates and binds one card per position and tags it with that position. onClick reads
 * the tag to either scroll to a side card or report the centred one to historyInfoListener.
 * setHistoryInfos replaces the list and rebuilds the adapter so every page is recreated.
 */
package ctrip.android.view.h5.view.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BasePagerAdapter;
import unnamed.HistoryInfoListener;
import unnamed.DrawableIds;
import unnamed.LayoutRes;
import unnamed.ModelBean;
import unnamed.ViewIds9;

public class HistoryViewPager extends ViewPager implements View.OnClickListener {
    /**
     * Starts as a dip value, but init overwrites it with the equivalent pixel count, and all later
     * arithmetic uses pixels.
     */
    public float pageMarginDip = 10f;
    public int screenWidth;
    public float pageWidth;

    public HistoryInfoListener historyInfoListener;
    public List<ModelBean> historyInfos = new ArrayList<>();

    public static class HistoryItemHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView priceView;
        public TextView unitView;

        public HistoryItemHolder(View view) {
            imageView = view.findViewById(ViewIds9.image);
            titleView = view.findViewById(ViewIds9.title);
            priceView = view.findViewById(ViewIds9.price);
            unitView = view.findViewById(ViewIds9.unit);
        }

        public void bind(ModelBean model) {
            CtripImageLoader.getInstance()
                    .displayImage(model.imageUrl, imageView, new DisplayImageOptions.Builder()
                            .showImageOnLoading(DrawableIds.history_default_icon)
                            .showImageForEmptyUri(DrawableIds.history_default_icon)
                            .showImageOnFail(DrawableIds.history_default_icon)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .setBitmapConfig(Bitmap.Config.ARGB_8888)
                            .build());
            titleView.setText(model.description);
            if (model.rating > 0) {
                // A rating above zero is shown as a price: a prefix symbol at size 13 followed by
                // the number in bold. Otherwise the price and unit views are hidden.
                SpannableStringBuilder priceStr = new SpannableStringBuilder(ResoucesUtils.getSizeString("\uffe5", 13));
                // whole prices are shown without a decimal part
                priceStr.append(ResoucesUtils.getBlodString((model.rating % 1 == 0 ? String.valueOf((long) model.rating) : String.valueOf(model.rating)) + ""));
                priceView.setText(priceStr);
                ResoucesUtils.setVisibility(priceView, View.VISIBLE);
                ResoucesUtils.setVisibility(unitView, View.VISIBLE);
            } else {
                ResoucesUtils.setVisibility(priceView, View.GONE);
                ResoucesUtils.setVisibility(unitView, View.GONE);
            }
        }
    }

    public class HistoryPagerAdapter extends BasePagerAdapter {

        public HistoryPagerAdapter() {
            // The transformer is installed on the enclosing pager each time an adapter is built,
            // so rebuilding the adapter reinstalls it.
            setPageTransformer(false, new ScalePageTransformer());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return CommonUtil.isListEmpty(historyInfos) ? 0 : historyInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout root = new FrameLayout(container.getContext());
            // The card is only pageWidth wide and centred inside a frame that fills the page, so
            // the gap between the card and the frame edge is what the negative page margin
            // overlaps.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)pageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // The frame starts invisible; the page transformer then assigns alpha and scale from
            // the page's offset.
            root.setAlpha(0);
            View view = LayoutInflater.from(getContext())
                    .inflate(LayoutRes.history_view_pager, null);
            view.setLayoutParams(params);
            root.addView(view);
            container.addView(root);

            // onClick reads this tag back to learn which item was tapped.
            view.setTag(position);
            view.setOnClickListener(HistoryViewPager.this);
            HistoryItemHolder holder = new HistoryItemHolder(view);
            // Only position indexes historyInfos, so the list must not change without a new
            // adapter being set.
            holder.bind(historyInfos.get(position));

            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the FrameLayout returned by instantiateItem, so removing it also drops
            // the inflated card.
            container.removeView((View) object);
        }

        public class ScalePageTransformer implements ViewPager.PageTransformer {
            @Override
            public void transformPage(View page, float position) {
                // Offset 0 (centred) gives scale 1 and alpha 1; offset 0.5 gives 0.85 and 0.5;
                // offset ±1 gives 0.7 and 0.
                float scaleXY = 1f - Math.abs(position) * 0.3f ;
                page.setScaleY(scaleXY);
                page.setScaleX(scaleXY);
                page.setAlpha(1f - Math.abs(position));
            }
        }
    }

    public HistoryViewPager(Context context) {
        super(context);

        init();
    }

    public HistoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void init() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        pageMarginDip = DeviceUtil.getPixelFromDip(10f);
        // Example: screenWidth 1080 and a margin of 30px (10dip at density 3) give (1080 − 60) × 7
        // / 8.4 ≈ 850px per card.
        pageWidth = (screenWidth - 2 * pageMarginDip) * 7 /  8.4f;
        // With the numbers above the margin is −(1080 − 850 + 60) = −290, which pulls each
        // neighbouring full-width page 290px inward so its centred card peeks in at the edge.
        setPageMargin(-(int)(screenWidth - pageWidth + 2 * pageMarginDip));
        setAdapter(new HistoryPagerAdapter());
        // Keeps three pages on each side attached, so cards that peek in from both sides are
        // already built.
        setOffscreenPageLimit(3);
    }

    // region view click
    @Override
    public void onClick(View v) {
        Map<String, Object> traceDate = new HashMap<>();
        // The tag was set to the adapter position in instantiateItem.
        Integer pos = (Integer)v.getTag();
        if (pos == null) {
            LogUtil.e("view tag position is null");
        } else {
            // Tapping a side card only scrolls it smoothly to the centre. Only a tap on the
            // already-centred card is reported.
            if (getCurrentItem() != pos) {
                setCurrentItem(pos, true);
            } else {
                if (historyInfoListener != null) {
                    ModelBean cur = historyInfos.get(pos);
                    historyInfoListener.onResult(cur);
                    // The trace records the item's name as bizType and its linkUrl as productId.
                    traceDate.put("bizType", cur.name);
                    traceDate.put("productId", cur.linkUrl);
                    UBTLogUtil.logDevTrace("history_component_clicked", traceDate);
                }
            }
        }
    }
    // endregion

    // region outer api
    public void setHistoryInfoListener(HistoryInfoListener historyInfoListener) {
        this.historyInfoListener = historyInfoListener;
    }

    public void setHistoryInfos(List<ModelBean> historyInfos) {
        // The caller's list is copied into this view's own list, and a null argument just leaves
        // it empty.
        this.historyInfos.clear();
        if (historyInfos != null) {
            this.historyInfos.addAll(historyInfos);
        }
        // A fresh adapter forces every page to be recreated from the new list; with an empty list
        // getCount returns 0.
        setAdapter(new HistoryPagerAdapter());

        if (!CommonUtil.isListEmpty(this.historyInfos)) {
            setCurrentItem(0);
        }
    }
    // endregion
}
