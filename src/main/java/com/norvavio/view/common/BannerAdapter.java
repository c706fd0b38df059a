/*
 * Feeds a RecyclerView of banner images from a list of BannerInfoNew, inflating one item layout
 * per holder and loading each banner's picture URL asynchronously through ImageLoadHelper. Each
 * holder remembers the URL it was last bound to, so late callbacks from an earlier bind are
 * ignored once the view has been recycled. Taps go to an optional OnItemClickListener along with
 * the bound position and banner.
 */
package com.norvavio.view.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.m.BannerInfoNew;
import com.norvavio.m.R;

import java.util.List;

import unnamed.DeeplinkUtils;
import unnamed.ImageLoadHelper;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        /**
         * The URL from the latest loadImage call; both async callbacks compare their captured URL
         * against it and drop results for a URL the holder no longer shows.
         */
        private String boundUrl;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_banner_item);
        }

        public static void resetImage(BannerViewHolder that) {
            that.showPlaceholder();
        }

        public final void showPlaceholder() {
            if (imageView.getContext() != null) {
                imageView.setImageResource(R.drawable.icon_banner_background);
            }
        }

        public void loadImage(String pictureUrl) {
            boundUrl = pictureUrl;
            if (!DeeplinkUtils.isEmpty(pictureUrl)) {
                ImageLoadHelper.loadImage(pictureUrl.replace("http://", "https://"),new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!pictureUrl.equals(boundUrl)) {
                            return;
                        }
                        resetImage(BannerViewHolder.this);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        if (!pictureUrl.equals(boundUrl)) {
                            return;
                        }
                        if (imageView.getContext() != null) {
                            // A response without a bitmap, such as the immediate callback an
                            // ImageLoader gives before the image has arrived, puts the placeholder
                            // back.
                            if (imageContainer.getBitmap() != null) {
                                imageView.setImageBitmap(imageContainer.getBitmap());
                            } else {
                                resetImage(BannerViewHolder.this);
                            }
                        }
                    }
                });
            } else {
                this.showPlaceholder();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BannerInfoNew data);
    }

    public List<BannerInfoNew> banners;
    public OnItemClickListener listener;

    public BannerAdapter(List<BannerInfoNew> banners) {
        this.banners = banners;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horizontal_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // A null list or a position past its end leaves the holder as it was.
        if (banners != null && position < banners.size()) {
            BannerInfoNew banner = banners.get(position);
            holder.loadImage(banner.getPictureUrl());

            // 设置点击事件
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(position, banner);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return banners != null ? banners.size() : 0;
    }

    public void setOnBannerClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list reference and rebinds every visible item.
     */
    public void setBanners(List<BannerInfoNew> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }
}
