/*
 * Shows share templates as list rows: each row binds a title, loads a cover image through the
 * configured share image source, and reports taps to an optional listener. The loading view's tag
 * holds the cover URL of the row's current item, so image callbacks that arrive after the holder
 * is rebound to another item leave its loading indicator alone. setData only replaces the backing
 * list; the owner must notify the adapter, or set it on the RecyclerView afterwards, for the
 * change to show.
 */
package ctrip.business.share.content.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.share.R;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CTShareTemplatesAdapter extends RecyclerView.Adapter<CTShareTemplatesAdapter.ViewHolder> {
    /**
     * The adapter's own copy of the items. setData refills it rather than keeping the caller's
     * list, so later changes to that list do not reach the adapter.
     */
    private List<CTShareTemplateItem> mDataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public CTShareTemplatesAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setData(List<CTShareTemplateItem> data) {
        // Clearing first means a null argument leaves the adapter empty instead of keeping the old
        // items.
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final CTShareTemplateItem item = mDataList.get(position);

        holder.mTitleTv.setText(item.templateTitle);
        // The tag is recorded before the load starts so both callbacks below can compare their URI
        // against the item this holder shows now.
        holder.mLoadingIV.setTag(item.templateCoverUrl);
        // 模版封面图
        CTShareConfig.getInstance().getShareConfigSource().displayImage(item.templateCoverUrl, holder.mCoverIv,
                CTShareImageLoader.getDefaultImageLoaderOptions(), new CTShareImageLoader.Callback() {
                    @Override
                    public void onLoadingStarted(String uri, ImageView loadView) {
                        // A recycled holder may get callbacks for an earlier item's URL, and only
                        // a match with the current tag toggles the indicator. String.valueOf turns
                        // a null tag into "null".
                        if (uri != null && uri.equals(String.valueOf(holder.mLoadingIV.getTag()))) {
                            holder.mLoadingIV.setVisibility(View.VISIBLE);
                        }
                    }

                    // Failure does nothing, so an indicator made visible by onLoadingStarted stays
                    // visible.
                    @Override
                    public void onLoadingFailed(final String uri, final ImageView loadView, final Throwable th) {
                    }

                    @Override
                    public void onLoadingComplete(final String uri, final ImageView loadView, Drawable loadedDrawable, CTShareImageLoader.ImageInfo imageInfo) {
                        if (uri != null && uri.equals(String.valueOf(holder.mLoadingIV.getTag()))) {
                            holder.mLoadingIV.setVisibility(View.GONE);
                        }
                    }
                });
        // item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks. The item passed is the one captured in this bind.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself and the parent only
        // supplies layout params.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.common_share_template_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverIv;
        private TextView mTitleTv;
        private View mLoadingIV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCoverIv = itemView.findViewById(R.id.share_template_item_cover_iv);
            mTitleTv = itemView.findViewById(R.id.share_template_item_title_tv);
            mLoadingIV = itemView.findViewById(R.id.share_template_item_cover_loading_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CTShareTemplateItem item);
    }
}
