/*
 * Turns a list of side-toolbox product models into RecyclerView rows of three kinds: detail, list
 * and a bare "all" row. getItemViewType picks the kind from the model's subclass, and
 * onCreateViewHolder maps that code to a layout and holder. onBindViewHolder dispatches on the
 * holder's class to one of three bind methods, which fill the views, load the image with rounded
 * top corners and wire the click and delete handlers. A click opens the model's jmpUrl through
 * CTRouter and calls the optional listener. Logging copies logExtra and adds the type, a 1-based
 * location and, for the favorite tab, the product ID. setProductData and removeItem change the one
 * shared products list and send the matching change notifications.
 */
package ctrip.base.ui.sidetoolbox;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductDetailModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductListModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductModel;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.RoundParams;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DimenRes;
import unnamed.DrawableResources;
import unnamed.ViewIds11;
import unnamed.ColorResources5;
import unnamed.LayoutRes;

/**
 * 悬浮球 收藏/浏览列表 适配器
 */
public class CTSideToolBoxProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 产品数据
     */
    public List<CTSideToolBoxProductModel> products;

    /**
     * 上报其他额外信息
     */
    public Map<String, Object> logExtra;

    //列表item点击事件监听器
    public OnItemClickListener onItemClickListener;
    //删除按钮点击事件监听器
    public OnDeleteClickListener onDeleteClickListener;

    /**
     * Starts with an empty ArrayList, so getItemCount is 0 before any data arrives. setProductData
     * later clears and refills this same list instance instead of replacing it.
     */
    public CTSideToolBoxProductAdapter() {
        products = new ArrayList<>();
    }

    /**
     * @return 获取详情列表View holder图片加载 options
     */
    public static DisplayImageOptions createImageOptions(Resources resources) {
        // 设置顶部圆角
        int cornerRadius = resources.getDimensionPixelSize(
                DimenRes.side_tool_box_dialog_product_corner);
        // The params start with no rounding, then setCornersRadii gives the dimension radius to
        // the first two corners and 0 to the last two, which produces the rounded top corners
        // noted above.
        RoundParams roundParams = new RoundParams(0f, 0f, 0);
        roundParams.setCornersRadii(cornerRadius, cornerRadius, 0, 0);

        // Images are cached in memory and on disk, and tap-to-retry is off. A failed load is
        // handled by the bind methods' listeners, which set a placeholder drawable instead.
        return new DisplayImageOptions.Builder()
                .setRoundParams(roundParams)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .setTapToRetryEnabled(false)
                .build();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * These codes must match the cases in onCreateViewHolder: 0 for a detail model, 1 for a list
     * model, and 2 for any other model, including the plain base type.
     */
    @Override
    public int getItemViewType(int position) {
        CTSideToolBoxProductModel productModel = products.get(position);

        if (productModel instanceof CTSideToolBoxProductDetailModel) {
            return 0;
        } else if (productModel instanceof CTSideToolBoxProductListModel) {
            return 1;
        }
        return 2;
    }

    /**
     * view holder 填充 需要每次绑定时刷新
     *
     * @param holder   全部 holder
     * @param position 当前 position
     */
    public final void bindAllViewHolder(final AllViewHolder holder, final int position) {
        // The listener reads the holder's adapter position at click time, not the bound position,
        // so it still finds the right model after removeItem shifts rows. NO_POSITION, for a row
        // being removed, is ignored, and this row kind logs nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                final CTSideToolBoxProductModel model = products.get(pos);
                CTRouter.openUri(v.getContext(), model.jmpUrl);
                if (onItemClickListener != null) {
                    onItemClickListener.onClick();
                }
            }
        });

    }

    /**
     * view holder 填充 需要每次绑定时刷新
     *
     * @param holder   详情页 holder
     * @param position 当前 position
     */
    public final void bindDetailViewHolder(final DetailViewHolder holder, final int position) {
        // If the model at this position is not a detail model, nothing is bound and the recycled
        // holder keeps its previous content.
        if (products.get(position) instanceof CTSideToolBoxProductDetailModel) {
            final CTSideToolBoxProductDetailModel model = (CTSideToolBoxProductDetailModel) products.get(position);

            DisplayImageOptions options = createImageOptions(holder.itemView.getResources());

            // On a failed load the placeholder drawable replaces the image; the start and complete
            // callbacks do nothing.
            CtripImageLoader.getInstance().displayImage(model.imgUrl, holder.imageView, options, new DrawableLoadListener() {
                @Override
                public void onLoadingStarted(String uri, ImageView imageView) {

                }

                @Override
                public void onLoadingFailed(String s, ImageView imageView, Throwable throwable) {
                    holder.imageView.setImageResource(DrawableResources.common_side_tool_box_product_detail_loading_bg);
                }

                @Override
                public void onLoadingComplete(String s, ImageView imageView, Drawable drawable) {

                }
            });
            holder.titleView.setText(model.title);
            if (model.isProductValid) {
                holder.priceView.setText(model.price);
            } else {
                holder.priceView.setText(model.price.toString());
            }
            // Both branches set visibility because holders are recycled: without the GONE branch,
            // a row with no tag would still show the previous item's tag.
            if (StringUtil.isEmpty(model.tag)) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(model.tag);
            }

            // jmpUrl is captured at bind time, so the listener opens the URL of the model bound
            // here.
            final String jmpUrl = model.jmpUrl;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on invalid products do nothing at all: no navigation, no listener call
                    // and no log. The delete button still works on these rows.
                    if (!model.isProductValid) {

                        return;
                    }
                    CTRouter.openUri(v.getContext(), jmpUrl);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick();
                    }
                    // The live adapter position is passed, and the log adds 1, so the third row
                    // logs a location of 3.
                    logProductClick(model, holder.getAdapterPosition());
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteClickListener != null) {
                        // The listener receives the position given to this bind. removeItem's
                        // range notification rebinds the rows after a removed one, so their
                        // captured positions are refreshed.
                        onDeleteClickListener.onClick(model, position);
                    }
                    logProductDelete(model, holder.getAdapterPosition());
                }
            });

            // Colours and the invalid icon are set in both branches so that a recycled holder
            // never keeps the previous item's state. Invalid products get the invalid colour on
            // both title and price and show the icon.
            if (model.isProductValid) {
                holder.titleView.setTextColor(Color.WHITE);
                holder.priceView.setTextColor(holder.priceView.getResources().getColor(ColorResources5.side_tool_box_product_subtitle_color));
                holder.invalidIconView.setVisibility(View.GONE);
            } else {
                holder.titleView.setTextColor(holder.titleView.getResources().getColor(ColorResources5.side_tool_box_product_invalid_color));
                holder.priceView.setTextColor(holder.priceView.getResources().getColor(ColorResources5.side_tool_box_product_invalid_color));
                holder.invalidIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * view holder 填充 需要每次绑定时刷新
     *
     * @param holder   列表页 holder
     * @param position 当前 position
     */
    public final void bindListViewHolder(final ListViewHolder holder, final int position) {
        if (products.get(position) instanceof CTSideToolBoxProductListModel) {
            final CTSideToolBoxProductListModel model = (CTSideToolBoxProductListModel) products.get(position);

            DisplayImageOptions options = createImageOptions(holder.itemView.getResources());

            CtripImageLoader.getInstance().displayImage(model.imgUrl, holder.imageView, options, new DrawableLoadListener() {
                @Override
                public void onLoadingStarted(String uri, ImageView imageView) {

                }

                @Override
                public void onLoadingFailed(String s, ImageView imageView, Throwable throwable) {
                    holder.imageView.setImageResource(DrawableResources.common_side_tool_box_product_detail_loading_bg);
                }

                @Override
                public void onLoadingComplete(String s, ImageView imageView, Drawable drawable) {

                }
            });

            // title最多两行，有副标题时最多显示1行
            if (StringUtil.isEmpty(model.startCity)) {
                holder.titleView.setMaxLines(2);
                holder.startCityView.setVisibility(View.GONE);
            } else {
                holder.titleView.setMaxLines(1);
                holder.startCityView.setVisibility(View.VISIBLE);
                holder.startCityView.setText(model.startCity);
            }
            if (StringUtil.isEmpty(model.tag)) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(model.tag);
            }

            holder.titleView.setText(model.title);
            holder.dateView.setText(model.dateRange);

            // Starting from the view's current flags means only the strike-through bit changes,
            // and every other paint flag on the view is kept.
            int dateFlag = holder.dateView.getPaintFlags();

            // 16 为删除线标志
            if (model.isLessThanToday) {
                // The OR adds only that bit, for example flags 1 become 17.
                dateFlag = dateFlag | Paint.STRIKE_THRU_TEXT_FLAG;
                holder.dateView.setPaintFlags(dateFlag);
                holder.dateView.setTextColor(CTSideToolBoxUtils.getColor(holder.dateView.getContext(), ColorResources5.side_tool_box_product_invalid_color));
            } else {
                // AND with the inverted flag clears only that bit, so flags 17 become 1. This is
                // needed because a recycled view may still carry the strike-through from a
                // past-date item.
                dateFlag = dateFlag & (~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.dateView.setPaintFlags(dateFlag);
                holder.dateView.setTextColor(CTSideToolBoxUtils.getColor(holder.dateView.getContext(), ColorResources5.side_tool_box_product_subtitle_color));
            }

            final String jmpUrl = model.jmpUrl;
            // Unlike detail rows, list rows open on every click, with no validity check.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CTRouter.openUri(v.getContext(), jmpUrl);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick();
                    }
                    logProductClick(model, holder.getAdapterPosition());
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onClick(model, position);
                    }
                    logProductDelete(model, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * logExtra is copied into a new HashMap so the per-event keys never touch the caller's map; a
     * null logExtra starts an empty map. The location is position + 1, so NO_POSITION (-1) logs 0.
     * Favorite-tab products also send ProductID under the favorite action; any other tab,
     * including null, uses the history action.
     */
    public final void logProductClick(CTSideToolBoxProductModel product, int position) {
        Map<String, Object> params;
        if (logExtra == null) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>(logExtra);
        }
        params.put("type", product.productType);
        params.put("location", position + 1);
        if ("favorite".equals(product.tab)) {
            params.put("ProductID", product.productId);
            UBTLogUtil.logAction("c_platform_sider_favorite", params);
        } else {
            UBTLogUtil.logAction("c_platform_sider_histroy", params);
        }
    }

    /**
     * Builds the parameters the same way as logProductClick but uses the delete action names.
     */
    public final void logProductDelete(CTSideToolBoxProductModel product, int position) {
        Map<String, Object> params;
        if (logExtra == null) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>(logExtra);
        }
        params.put("type", product.productType);
        params.put("location", position + 1);
        if ("favorite".equals(product.tab)) {
            params.put("ProductID", product.productId);
            UBTLogUtil.logAction("c_platform_sider_favorite_delete", params);
        } else {
            UBTLogUtil.logAction("c_platform_sider_histroy_delete", params);
        }
    }

    /**
     * Dispatches on the holder's class; a holder of any other class is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailViewHolder) {
            bindDetailViewHolder((DetailViewHolder) holder, position);
        } else if (holder instanceof ListViewHolder) {
            bindListViewHolder((ListViewHolder) holder, position);
        } else if (holder instanceof AllViewHolder) {
            bindAllViewHolder((AllViewHolder) holder, position);
        }
    }

    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches the row view
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 0: {
                itemView = inflater.inflate(LayoutRes.list_item_side_tool_box_product_detail, viewGroup, false);
                return new DetailViewHolder(itemView);
            }
            case 1: {
                itemView = inflater.inflate(LayoutRes.list_item_side_tool_box_product_list, viewGroup, false);
                return new ListViewHolder(itemView);
            }
			case 2: {
				itemView = inflater.inflate(LayoutRes.list_item_side_tool_box_product_all, viewGroup,
						false);
				return new AllViewHolder(itemView);
			}
        }
        // getItemViewType only ever returns 0, 1 or 2, so this return is not reached for codes
        // that come from it.
        return null;
    }


    /**
     * The elements of datas are copied into products, which means later changes to the caller's
     * list do not affect the adapter. The whole list is then re-rendered.
     */
    public void setProductData(List<CTSideToolBoxProductModel> datas) {
        products.clear();
        products.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * A position at or beyond the size is ignored. After removal, the range change rebinds every
     * row from that position to the end; for example, with 5 items, removing position 1 leaves 4
     * items and rebinds positions 1 to 3.
     */
    public void removeItem(int position) {
        if (products.size() > position) {
            products.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position,
                    products.size() - position);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    /**
     * The map is kept by reference and copied on each log event, so later changes to it show up in
     * later logs.
     */
    public void setLogExtra(Map<String, Object> logExtra) {
        this.logExtra = logExtra;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnItemClickListener {
        void onClick();
    }

    /**
     * The adapter does not remove the row itself when delete is tapped; removal happens only
     * through removeItem.
     */
    public interface OnDeleteClickListener {
        void onClick(CTSideToolBoxProductModel productModel, int position);
    }

    /**
     * Views are looked up by ID once, when the holder is created, so binding never searches the
     * view tree.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView tagView;
        public ImageView imageView;
        public View deleteView;
        public TextView titleView;
        public TextView priceView;
        public ImageView invalidIconView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(ViewIds11.side_tool_box_product_tag_tv);
            imageView = itemView.findViewById(ViewIds11.side_tool_box_product_img_iv);
            deleteView = itemView.findViewById(ViewIds11.side_tool_box_product_delete_view);
            titleView = itemView.findViewById(ViewIds11.side_tool_box_product_title_tv);
            priceView = itemView.findViewById(ViewIds11.side_tool_box_product_price_tv);
            invalidIconView = itemView.findViewById(ViewIds11.iv_invalid_icon);
        }
    }

    /**
     * Uses the same IDs as the detail holder for tag, image, delete and title, and adds the
     * start-city and date views.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView tagView;
        public ImageView imageView;
        public View deleteView;
        public TextView titleView;
        public TextView startCityView;
        public TextView dateView;

        public ListViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(ViewIds11.side_tool_box_product_tag_tv);
            imageView = itemView.findViewById(ViewIds11.side_tool_box_product_img_iv);
            deleteView = itemView.findViewById(ViewIds11.side_tool_box_product_delete_view);
            titleView = itemView.findViewById(ViewIds11.side_tool_box_product_title_tv);
            startCityView = itemView.findViewById(ViewIds11.side_tool_box_product_start_city_tv);
            dateView = itemView.findViewById(ViewIds11.side_tool_box_product_date_tv);
        }
    }

	/**
	 * Holds no child views; its bind method only sets a click listener on the whole row.
	 */
	public static class AllViewHolder extends RecyclerView.ViewHolder {
		public AllViewHolder(View itemView) {
			super(itemView);

		}
	}


}
