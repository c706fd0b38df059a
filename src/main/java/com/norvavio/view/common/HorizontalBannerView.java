/*
 * Shows banners in a horizontal RecyclerView and reports a view event for each banner that becomes
 * visible. showBanners refills the banners list, which the adapter shares. setExposureState(true)
 * attaches an ExposureTracker whose callback sends visible positions through exposeItems to
 * exposeBanner. exposeBanner flags the banner, logs it unless it came from cache, and loads its
 * picture into the bound holder. setExposureState(false) detaches and drops the tracker, and
 * exposeItems ignores callbacks while exposed is false.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavio.fragment.frontpage.HomeFragmentNew;
import com.norvavio.m.BannerInfoNew;
import com.norvavio.m.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExposureTracker;

public class HorizontalBannerView extends LinearLayout {


    public RecyclerView recyclerView;
    public BannerAdapter adapter;
    /**
     * Final and handed to the adapter, so it is refilled in place and never replaced.
     */
    public final List<BannerInfoNew> banners = new ArrayList<>();  // 初始化并防止为 null
    public ExposureTracker impressionTracker;
    public boolean exposed = false;
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    public HorizontalBannerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HorizontalBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HorizontalBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_horizontal_banner, this, true);
        recyclerView = findViewById(R.id.rv_horizontal_banner);

        // 设置水平方向 LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化适配器（使用自己的 BannerAdapter）
        adapter = new BannerAdapter(banners);
        recyclerView.setAdapter(adapter);
    }

    public final void exposeBanner(Integer index) {
        // Positions out of range are ignored; every call logs again, whatever the banner's flag.
        if (index >= 0 && index < banners.size()) {
            BannerInfoNew bannerInfo = banners.get(index);
            bannerInfo.setUBT(true);
            if (!bannerInfo.isFromCache()) {
                HomeFragmentNew.pushBannerEvent(bannerInfo, "log_view_ad");
            }

            // Returns null for a position with no bound holder, and then no image is loaded here.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder instanceof BannerAdapter.BannerViewHolder) {
                BannerAdapter.BannerViewHolder bannerViewHolder = (BannerAdapter.BannerViewHolder) viewHolder;
                bannerViewHolder.loadImage(bannerInfo.getPictureUrl());
            }
        }
    }

    public final void exposeItems(@NonNull List<Integer> positions) {
        // Callbacks that arrive while the view is off screen are dropped.
        if (exposed) {
            positions.forEach(this::exposeBanner);
            Log.d("Exposure", "目标View " + positions + "在RecycleView中曝光");
        }
    }

    //set onscreen or offscreen
    public void setExposureState(boolean exposure) {
        this.exposed = exposure;
        if (exposed) {
            // Repeated true calls keep the existing tracker instead of attaching a second one.
            if (impressionTracker == null) {
                //创建曝光追踪并开始监听
                impressionTracker = new ExposureTracker(recyclerView);
                impressionTracker.setOnExposedListener(this::exposeItems);
                impressionTracker.attach();
            }
        } else {
            // Setting the tracker to null lets the next true call create and attach a fresh one.
            if (impressionTracker != null) {
                //停止曝光追踪并置空
                impressionTracker.detach();
                impressionTracker = null;
            }
        }
    }

    //设置banner点击监听
    public void setOnBannerItemClickListener(BannerAdapter.OnItemClickListener itemListener) {
        if (adapter != null) {
            adapter.setOnBannerClickListener(itemListener);
        }
    }

    public void showBanners(List<BannerInfoNew> bannerInfoList) {
        // A null or empty list hides the view and leaves the previous banners in the list.
        if (bannerInfoList != null && !bannerInfoList.isEmpty()) {
            setVisibility(VISIBLE);

            // 更新数据
            banners.clear();
            banners.addAll(bannerInfoList);

            // 通知适配器刷新
            if (adapter != null) {
                adapter.setBanners(banners);
            }

        } else {
            setVisibility(GONE);
        }
    }
}
