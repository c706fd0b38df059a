/*
 * Shows filter models as tiles, each with a name, a drawable looked up by resource name and a mark
 * on the tile at mSelectedPosition. All tiles share one click listener, which can find the tapped
 * position in the item view's tag. setSelectedPosition only records the index, so the caller has
 * to notify the adapter before the marks move.
 */
package ctrip.business.pic.album.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.filter.FilterModel;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.LogUtil;

import java.util.List;

import unnamed.DrawableIds4;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class FilterItemAdapter extends RecyclerView.Adapter {

	private List<FilterModel> mFilterList;
	private View.OnClickListener mOnClickFilterListener;
	private Context mContext;
	/**
	 * Index of the marked tile; the first tile starts marked.
	 */
	private int mSelectedPosition = 0;

	public FilterItemAdapter(Context mContext, List<FilterModel> mFilterList) {
		this.mFilterList = mFilterList;
		this.mContext = mContext;
	}

	@Override
	public int getItemCount() {
		return mFilterList == null ? 0 : mFilterList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		FilterViewHolder filterViewHolder = (FilterViewHolder)holder;
		FilterModel model = mFilterList.get(position);
		if (model != null) {
			filterViewHolder.camera_filter_name.setText(model.ctripName);
			LogUtil.e("filter_dev","model.getImageUrl=="+model.getImageUrl());

			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnFail(DrawableIds4.common_pic_loading_s)
					.showImageOnLoading(DrawableIds4.common_pic_loading_s)
					.showImageForEmptyUri(DrawableIds4.common_pic_loading_s)
					.cacheInMemory(true).cacheOnDisk(true)
					.setScaleType(ImageView.ScaleType.FIT_XY);

			// getImageUrl holds the name of a drawable resource, resolved at run time against this
			// app's package.
			int resId = mContext.getResources().getIdentifier(model.getImageUrl(),
					"drawable", mContext.getPackageName());

			filterViewHolder.camera_filter_image.setImageResource(resId);

			// Only the tile at mSelectedPosition shows the select mark; every other tile hides it
			// with GONE so it takes no space.
			if(mSelectedPosition == position){
				filterViewHolder.camera_filter_select.setVisibility(View.VISIBLE);
			}else {
				filterViewHolder.camera_filter_select.setVisibility(View.GONE);
			}

			if (this.mOnClickFilterListener != null) {
				// Storing the position as the tag lets the single shared listener tell tiles apart
				// via getTag; setSelected drives any state-based drawables.
				holder.itemView.setTag(position);
				holder.itemView
						.setOnClickListener(this.mOnClickFilterListener);
				holder.itemView.setSelected(this.mSelectedPosition == position);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_filter_item, null);
		return new FilterViewHolder(v);
	}

	public static class FilterViewHolder extends RecyclerView.ViewHolder {
		View view;
		ImageView camera_filter_image;
		TextView camera_filter_name;
		ImageView camera_filter_select;
		
		public FilterViewHolder(View v) {
			super(v);
			this.view = v;
			camera_filter_image = (ImageView) v.findViewById(ViewIdResources.camera_filter_image);
			camera_filter_name  = (TextView)  v.findViewById(ViewIdResources.camera_filter_name);
			camera_filter_select = (ImageView) v.findViewById(ViewIdResources.camera_filter_select);
		}

	}

	// 设置监听。
	public void setClickFilterListener(View.OnClickListener listener) {
		this.mOnClickFilterListener = listener;
	}

	/**
	 * Only records the index; call notifyDataSetChanged or a similar method to redraw the marks.
	 */
	public void setSelectedPosition(int selected){
		mSelectedPosition = selected;
	}

}
