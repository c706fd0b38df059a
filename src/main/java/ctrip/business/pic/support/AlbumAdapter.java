/*
 * Feeds a list view of photo albums, one row per AlbumInfo, showing its image count, name, how
 * many images are selected and a cover picture. getView reuses rows through a ViewHolder stored as
 * the row's tag and fills each row from the album at that position. The cover comes from the
 * album's first image. It is loaded asynchronously by URI when one is present, or else from a URL
 * built from the image's full path. An album with no images gets a thumbnail from GalleryHelper
 * keyed by the album id.
 */
package ctrip.business.pic.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.album.model.AlbumInfo;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.util.DestFileUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.LinkedList;

import unnamed.DrawableResources;
import unnamed.LayoutResources;
import unnamed.ViewIds;

public class AlbumAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private LinkedList<AlbumInfo> albums;
    DisplayImageOptions options;

    public class ViewHolder {
        ImageView mAlbumCover;
        TextView mCount;
        TextView mName;
        TextView mHint;

    }

    public AlbumAdapter(Context c, LinkedList<AlbumInfo> gs) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableResources.common_pic_loading_s)
                .showImageForEmptyUri(DrawableResources.common_pic_loading_s)
                .showImageOnFail(DrawableResources.common_pic_loading_s)
                .setFadeDuration(0)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        mContext = c;
        // A null list is not stored, which leaves albums null, and getCount reads it directly.
        if (gs != null) {
            albums = gs;
        }
    }

    /**
     * Returns false both when the file is absent and when the check throws; for example, new
     * File(null) raises a NullPointerException.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they change when albums are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {

            // Inflated without a parent, so the row's root layout params are not resolved against
            // the list.
            convertView = LayoutInflater.from(mContext)
                    .inflate(LayoutResources.common_gs_itinerary_album_item, null);
            mHolder = new ViewHolder();
            mHolder.mAlbumCover = (ImageView) convertView.findViewById(ViewIds.album_cover);
            mHolder.mName = (TextView) convertView.findViewById(ViewIds.album_name);
            mHolder.mCount = (TextView) convertView.findViewById(ViewIds.album_count);
            mHolder.mHint = (TextView) convertView.findViewById(ViewIds.itinerary_album_select_hint);
            // The holder is stored as the tag so that recycled rows skip the findViewById lookups
            // on later binds.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        AlbumInfo album = albums.get(position);
        mHolder.mCount.setText(album.mCount + "");
        // Falls back to the fixed label "所有相片" when the album has no display name.
        String displayName = TextUtils.isEmpty(album.displayName) ? "所有相片" : album.displayName;
        mHolder.mName.setText(displayName);
        // A zero count hides the hint; otherwise a selectNumber of 3 shows "已选3张". Both branches
        // set visibility, so a recycled row never keeps a stale hint.
        if (album.selectNumber == 0) {
            // 隐藏已选杂事
            mHolder.mHint.setVisibility(View.GONE);

        } else {
            mHolder.mHint.setVisibility(View.VISIBLE);
            mHolder.mHint.setText("已选"+album.selectNumber+"张");
        }
        // With no images there is no first entry to show, so the cover falls back to
        // GalleryHelper's thumbnail for the album id.
        if (album.images.size() <= 0) {
            mHolder.mAlbumCover.setImageBitmap(GalleryHelper.getThumbImage(mContext, album.id));
        } else {
            ImageInfo info = album.images.get(0);
            String path = info.allPath;
            final String uri = info.uri;

            if (!StringUtil.emptyOrNull(info.thumbPath) && fileIsExists(info.thumbPath)) {
                path = info.allPath;
            } else {
                path = info.allPath;
            }

            ImageView mImage = mHolder.mAlbumCover;
            // FIT_XY applies while loading; the listener switches the view to CENTER_CROP once
            // loading completes.
            mImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Tags the view with the path of the cover image being bound.
            mImage.setTag(info.path);
            DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
            displayImageOptionsBuilder.showImageOnLoading(DrawableResources.common_pic_loading_s);
            displayImageOptionsBuilder.showImageForEmptyUri(DrawableResources.common_pic_loading_s);
            displayImageOptionsBuilder.showImageOnFail(DrawableResources.common_pic_loading_s);
            displayImageOptionsBuilder.cacheInMemory(true).cacheOnDisk(true);
            displayImageOptionsBuilder.setBitmapConfig(Bitmap.Config.RGB_565);
            displayImageOptionsBuilder.setScaleType(ImageView.ScaleType.CENTER_CROP);
            displayImageOptionsBuilder.setFadeDuration(0);
            // Decodes to a square a third of the screen width, for example 360 by 360 on a screen
            // 1080 pixels wide.
            displayImageOptionsBuilder.setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getScreenWidth() / 3, DeviceUtil.getScreenWidth() / 3));

            // The cast holds because getCtripImageLoadingListener always creates this type. A new
            // listener is made on each bind, so the scale type set next affects only this row.
            CtripImageLoadingListener imgListener = (CtripImageLoadingListener) AsyncImageLoaderHelper
                    .getCtripImageLoadingListener();
            imgListener.setLoadingCompleteScaleType(ImageView.ScaleType.CENTER_CROP);
            // A non-empty URI takes priority over the file path.
            if (!TextUtils.isEmpty(uri)) {
                ImageLoaderHelper.displayImage(uri, mImage, displayImageOptionsBuilder.build(), imgListener);

            } else {
                ImageLoaderHelper.displayImage(DestFileUtil.getImgUrl(path), mImage, displayImageOptionsBuilder.build(), imgListener);
            }
        }
        return convertView;
    }
}
