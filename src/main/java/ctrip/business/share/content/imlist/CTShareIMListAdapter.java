/*
 * A RecyclerView adapter that renders IM user cells, each with an avatar and a title, at a
 * computed width. setData copies the given list into the adapter's own list and does not notify,
 * so callers must call notifyDataSetChanged themselves. Each bind sizes the cell, loads the icon
 * through the share config source, and attaches a click listener that passes the bound item to the
 * registered listener.
 */
package ctrip.business.share.content.imlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.share.R;
import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.business.share.util.CTShareViewCalculateUtil;

import java.util.ArrayList;
import java.util.List;

public class CTShareIMListAdapter extends RecyclerView.Adapter<CTShareIMListAdapter.ViewHolder> {
    private List<CTShareIMUserItem> mDataList = new ArrayList<>();
    private Context mContext;

    public CTShareIMListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setData(List<CTShareIMUserItem> list) {
        // Copies the items, so later changes to the caller's list do not affect the adapter, and a
        // null list leaves the adapter empty.
        mDataList.clear();
        if(list != null) {
            mDataList.addAll(list);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The width is recomputed on every bind, so all cells share the size that
        // CTShareViewCalculateUtil returns.
        params.width = CTShareViewCalculateUtil.calculateItemWidth();
        holder.itemView.setLayoutParams(params);
        final CTShareIMUserItem model = mDataList.get(position);

        // title
        holder.mTitleTv.setText(model.title);

        // icon
        boolean isTransparentShowImage = false;
        if (model.iconUrl != null) {
            // URLs starting with "res", such as the "more" cell's icon, get transparent default
            // options. A null URL or any other URL gets the IM list options.
            isTransparentShowImage = model.iconUrl.startsWith("res");
        }
        CTShareConfig.IShareConfigSource shareSource = CTShareConfig.getInstance().getShareConfigSource();
        shareSource.displayImage(model.iconUrl, holder.mIconIv,
                isTransparentShowImage ? CTShareImageLoader.getTransparentDefaultImageLoaderOptions() : CTShareImageLoader.getIMListImageLoaderOptions(), null);

        // onclick
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(model);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view is inflated against the parent without being attached, so the parent's layout
        // params are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_sharec_im_user_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconIv;
        private TextView mTitleTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.share_im_user_item_icon_iv);
            mTitleTv = itemView.findViewById(R.id.share_im_user_item_title_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CTShareIMUserItem userModel);
    }
}
