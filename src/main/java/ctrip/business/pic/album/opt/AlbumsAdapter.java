/*
 * Binds rows of an album cursor to list items that show a cover thumbnail, the album name, the
 * item count and how many images are selected in that album. Each row is parsed with
 * Album.valueOf. The selected count is looked up in a map keyed by the cover image's parent
 * folder, which is supplied through setSelectorNums.
 */
package ctrip.business.pic.album.opt;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.support.AsyncImageLoaderHelper;
import ctrip.business.pic.support.CtripImageLoadingListener;
import ctrip.business.pic.support.ImageLoaderHelper;
import ctrip.business.util.DestFileUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.Map;

import unnamed.DrawableResources;
import unnamed.LayoutRes;
import unnamed.ViewIds;

public class AlbumsAdapter extends CursorAdapter {

	public AlbumsAdapter(Context context, Cursor cursor,
			boolean autoRequery) {
		super(context, cursor, autoRequery);
		mContext = context;
	}

	public AlbumsAdapter(Context context, Cursor cursor,
			int flags) {
		super(context, cursor, flags);
		mContext = context;
	}

	@Override
	public void bindView(View view, Context context,
			Cursor cursor) {
		// A null album leaves the recycled view's old texts and image in place.
		Album album = Album.valueOf(cursor);
		ImageView coverView = (ImageView) view
				.findViewById(ViewIds.album_cover);
		TextView nameView = (TextView) view
				.findViewById(ViewIds.album_name);
		TextView countView = (TextView) view
				.findViewById(ViewIds.album_count);
		TextView selectHintView = (TextView) view
				.findViewById(ViewIds.itinerary_album_select_hint);
		if (album != null) {
			countView.setText("" + album.getCount());
			nameView.setText("" + album.getDisplayName());

			// 专辑已选择图片张数
			String path = album.getCoverPath().substring(0,
					album.getCoverPath().lastIndexOf("/"));
			// With no map set, the hint's visibility is left unchanged, so a recycled row may keep
			// an earlier hint.
			if (selectorNums != null) {
				// The hint shows only when the folder has a nonzero count and the album id is not
				// 0, which keeps it off the id-0 album.
				if (selectorNums.containsKey(path)
						&& selectorNums.get(path) != 0
						&& album.getId() != 0) {
					selectHintView.setVisibility(View.VISIBLE);
					selectHintView.setText("已选" + String.valueOf(selectorNums.get(path)) + "张");
				} else {
					selectHintView.setVisibility(View.GONE);
				}
			}

			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(DrawableResources.common_pic_loading_s);
			builder.showImageForEmptyUri(DrawableResources.common_pic_loading_s);
			builder.showImageOnFail(DrawableResources.common_pic_loading_s);
			builder.cacheInMemory(true)
			.cacheOnDisk(true);
			builder.setBitmapConfig(Bitmap.Config.RGB_565);
			builder.setScaleType(ScaleType.CENTER_CROP);
			builder.setFadeDuration(0);
			// Decodes covers to a square one third of the screen width; for example, a
			// 1080-pixel-wide screen gives 360 by 360.
			builder.setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getScreenWidth()/3, DeviceUtil.getScreenWidth()/3));
			CtripImageLoadingListener loadingListener = (CtripImageLoadingListener)AsyncImageLoaderHelper.getCtripImageLoadingListener();
			loadingListener.setLoadingCompleteScaleType(ScaleType.CENTER_CROP);
			ImageLoaderHelper.displayImage(DestFileUtil.getImgUrl(album.getCoverPath()), coverView,builder.build(),loadingListener);
		}
	}

	private Context mContext;

	@Override
	public View newView(Context context, Cursor cursor,
			ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				LayoutRes.common_gs_itinerary_album_item, parent, false);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	private Map<String, Integer> selectorNums;

	/**
	 * Keeps the given map itself, so later edits to it show up on the next bind.
	 */
	public void setSelectorNums(Map<String, Integer> selectorNums) {
		this.selectorNums = selectorNums;
	}

}
