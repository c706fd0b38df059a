/*
 * Shows the stickers placed on a video as a horizontal strip of thumbnails, where at most one is
 * highlighted by the strip's own select paths. Every constructor rebuilds the RecyclerView, its
 * horizontal LinearLayoutManager, the spacing decoration and the adapter. The adapter's
 * stickerItems list is the single data source, and each item's selected flag is stored on the
 * model itself through innerGetAttribute. Public methods change that list or the flags, then call
 * notifyDataSetChanged to redraw the whole strip. Tapping a thumbnail makes it the only selected
 * item and reports it through EventListener.
 */
package ctrip.base.ui.videoeditorv2.acitons.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds;
import unnamed.LayoutIds;

/**
 * 贴纸的底部已选择区域View
 */
public class VideoStickerRangeSelectedListView extends FrameLayout {

    //recyclerview
    public RecyclerView recyclerView;

    //适配器
    public StickerSelectedAdapter adapter;

    //linear布局管理器
    public  LinearLayoutManager layoutManager;

    //事件监听器
    public EventListener eventListener;

    //item 事件监听器
    public interface EventListener {

        //处理item选择事件
        void onStickerItemSelectedFromBottomList(StickerItemModel item);

    }

    //----------------构造方法--------------------

    public VideoStickerRangeSelectedListView(@NonNull Context context) {
        super(context);
        // Every constructor ends in initViews, so recyclerView, layoutManager and adapter are
        // non-null once the view exists.
        initViews();
    }

    //通过xml加载时调用
    public VideoStickerRangeSelectedListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    //通过xml加载时调用
    public VideoStickerRangeSelectedListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    //-------------------其他逻辑---------------------

    //添加贴纸item数据
    public void addStickerItem(StickerItemModel item, boolean selected) {
        //先全部设置为未选择状态
        for (StickerItemModel itemTemp : adapter.stickerItems) {
            // All existing flags are cleared first, so at most one item ends up selected. Passing
            // selected as false leaves the strip with none selected.
            itemTemp.innerGetAttribute().setSelected(false);
        }
        //设置item选择状态
        item.innerGetAttribute().setSelected(selected);

        // The item must be non-null, because its attribute is written before adapter.addItem's
        // null check. It is appended at the end of the strip.
        adapter.addItem(item);
        adapter.notifyDataSetChanged();
    }

    //创建并初始化视图
    public final void initViews() {
        //清空所有布局
        this.removeAllViews();
        //创建主横向列表并添加到当前布局中
        recyclerView = new RecyclerView(getContext());
        // With WRAP_CONTENT width the list is only as wide as its items, and it fills the parent's
        // height.
        this.addView(recyclerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        //创建LinearLayoutManager对象
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置为横向滑动
        recyclerView.setLayoutManager(layoutManager);
        //item添加spacing間距
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        //设置适配器和数据
        adapter = new StickerSelectedAdapter();
        // The adapter is attached after the layout manager and decoration are in place.
        recyclerView.setAdapter(adapter);
    }

    //找到选择状态的贴纸
    public StickerItemModel findSelectedStateItem() {
        // Returns the first selected item in strip order, or null when the list is empty or
        // nothing is selected.
        for (StickerItemModel item : adapter.stickerItems) {
            if (item.innerGetAttribute().isSelected()) {
                return item;
            }
        }
        return null;
    }

    //初始化数据
    public void initData(List<StickerItemModel> data) {
        // A null list leaves the current items unchanged. Otherwise the elements are copied into
        // the adapter's own list: later changes to the caller's list do not reach the strip, but
        // the item objects are shared.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    //判断全部的item是否处于未选择状态
    public boolean isAllUnSelected() {
        // An empty strip counts as all unselected and returns true.
        for (StickerItemModel item : adapter.stickerItems) {
           if (item.innerGetAttribute().isSelected()) {
               return false;
           }
        }
        return true;
    }

    //移除
    public void removeStickerItem(StickerItemModel item) {
        // Removal goes through List.remove, which matches by equals. An item that is not present
        // leaves the list unchanged, but the strip is still redrawn.
        adapter.removeItem(item);
        adapter.notifyDataSetChanged();
    }

    //设置全部未选择状态
    public void setAllUnSelectedState() {
        adapter.setAllUnselected();
        adapter.notifyDataSetChanged();
    }

    //设置事件监听器
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    //设置item为选择状态
    public void setSelectedStateItem(StickerItemModel item) {
        // Matching is by reference. An item that is not in the list clears every flag, and a null
        // item changes nothing.
        adapter.setSelectedItem(item);
        adapter.notifyDataSetChanged();
    }

    //移除item设置为未选择状态
    public void setUnSelectedStateItem(StickerItemModel item) {
        // Only the given item's flag is cleared, and any other selection stays as it is.
        adapter.setUnselectedItem(item);
        adapter.notifyDataSetChanged();
    }

    //item 间距
    public class ItemSpacingDecoration extends  RecyclerView.ItemDecoration {

        /**
         * 10dp is converted to pixels once, when the decoration is created.
         */
        public int spacingPx = DeviceUtil.getPixelFromDip(10);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int totalItem = parent.getAdapter().getItemCount();
            // Every item, including the first, gets the same left gap and no right gap, so the
            // strip starts 10dp in from its edge.
            outRect.left = spacingPx;
        }
    }

    //横向列表的适配器
    public class StickerSelectedAdapter extends RecyclerView.Adapter<StickerSelectedAdapter.StickerSelectedViewHolder> {

        //数据源
        public List<StickerItemModel> stickerItems = new ArrayList<>();

        //添加item
        public void addItem(StickerItemModel item) {
            // Null items are ignored, so the list never holds null.
            if(item != null) {
                stickerItems.add(item);
            }
        }

        //创建选择状态的背景
        public final GradientDrawable createSelectedBackground(boolean selected) {
            //圆角矩形背景
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
            // A selected item gets a 2dp white border and any other item 0.5dp, on a 7.3dp rounded
            // rectangle used as the mask's background.
            float strokeWidth = selected ? 2.0f : 0.5f;
            gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(strokeWidth), Color.WHITE);

            return gradientDrawable;
        }

        //设置数据源
        public void setItems(List<StickerItemModel> data) {
            if(data != null) {
                this.stickerItems.clear();
                this.stickerItems.addAll(data);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StickerSelectedAdapter.StickerSelectedViewHolder holder, int position) {
            StickerItemModel item = stickerItems.get(position);

            //展示imageview，隐藏文字容器
            holder.imageView.setVisibility(View.VISIBLE);
            // The text container is always hidden here, so only image thumbnails are ever shown.
            // Thumbnails load as 34dp squares.
            holder.textContainer.setVisibility(View.GONE);

            //加载缩略图
            showImageAsyn(holder.imageView, item.getThumbnailUrl(), DeviceUtil.getPixelFromDip(34));

            //蒙层背景设置
            holder.maskView.setBackground(createSelectedBackground(item.innerGetAttribute().isSelected()));

            //item事件监听器
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置选择状态
                    for (StickerItemModel i : stickerItems) {
                        //更新item的选择状态
                        if (item == i) {
                            // The bound item is compared by reference, so the tapped one becomes
                            // the only selected item, even if another item is equal to it.
                            i.innerGetAttribute().setSelected(true);
                        } else {
                            i.innerGetAttribute().setSelected(false);
                        }
                    }

                    // The whole strip is redrawn with the new borders before the listener is told.
                    // The listener is optional, and without one the tap only changes the
                    // highlight.
                    notifyDataSetChanged();
                    if (eventListener != null) {
                        eventListener.onStickerItemSelectedFromBottomList(item);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list is null, though the field is initialised and setItems never
            // replaces it.
            return stickerItems != null ? stickerItems.size() : 0;
        }

        @NonNull
        @Override
        public StickerSelectedAdapter.StickerSelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_multiple_video_editor_sticker_selected_list_item, parent, false);
            return new StickerSelectedViewHolder(view);
        }

        //移除item
        public void removeItem(StickerItemModel item) {
            // The contains check makes removing an absent or null item a no-op.
            if (item != null && stickerItems.contains(item)) {
                stickerItems.remove(item);
            }
        }

        //设置全部未选择
        public void setAllUnselected() {
            // Only clears flags; the caller has to redraw.
            for (StickerItemModel i : stickerItems) {
                //更新item的状态
                i.innerGetAttribute().setSelected(false);
            }
        }

        //选择并设置为高亮 item
        public void setSelectedItem(StickerItemModel item) {
            // A null item leaves every flag as it is. A non-null item not in the list clears them
            // all.
            if (item != null) {
                for (StickerItemModel i : stickerItems) {
                    //更新item的状态
                    if (item == i) {
                        i.innerGetAttribute().setSelected(true);
                    } else {
                        i.innerGetAttribute().setSelected(false);
                    }
                }
            }
        }

        //取消选择设置某一个贴纸 Item 为正常状态
        public void setUnselectedItem(StickerItemModel item) {
            // Only the matching item is touched, and if no item matches nothing changes.
            if (item != null) {
                for (StickerItemModel i : stickerItems) {
                    //更新item的状态
                    if (item == i) {
                        i.innerGetAttribute().setSelected(false);
                    }
                }
            }
        }

        //----------------viewholder-----------------------

        public class StickerSelectedViewHolder extends RecyclerView.ViewHolder {

            //文字容器
            public FrameLayout textContainer;

            //贴纸单张图片
            public ImageView imageView;

            //蒙层视图
            public View maskView;

            //----------------构造方法--------------------

            public StickerSelectedViewHolder(@NonNull View itemView) {
                super(itemView);
                //initSubViews
                textContainer = itemView.findViewById(ResourceIds.sticker_selected_item_text_container);
                imageView = itemView.findViewById(ResourceIds.sticker_selected_item_single_image_iv);
                maskView = itemView.findViewById(ResourceIds.sticker_selected_item_mask);
            }
        }
    }

    //显示图片
    public static void showImageAsyn(ImageView imageView, String url, int dimension) {
        // A transparent ColorDrawable(0) is shown while loading, on failure and for an empty URL,
        // so a missing thumbnail appears blank. The image is requested at dimension by dimension
        // pixels, and tap-to-retry is off.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(new ColorDrawable(0))
                .showImageOnLoading(new ColorDrawable(0))
                .showImageForEmptyUri(new ColorDrawable(0))
                .setTapToRetryEnabled(false)
                .setImageResizeOptions(new ImageResizeOptions(dimension, dimension))
                .build();
        //异步加载图片
        CtripImageLoader.getInstance().displayImage(url, imageView, options, new DrawableLoadListener() {
            // None of the load callbacks do anything.
            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Drawable loadedImage) {
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable failReason) {
            }

            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {
            }
        });
    }

}
