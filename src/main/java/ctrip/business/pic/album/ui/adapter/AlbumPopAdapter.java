/*
 * Binds a list of albums into the rows of a RecyclerView: each row shows a cover image, a name and
 * an image count, with colors taken from MediaToolsResourceManager. A tap on a row reports its
 * adapter position to the registered OnItemClickListener. The constructor stores the caller's list
 * itself rather than a copy, so changes the caller makes to it appear after the caller notifies
 * the adapter.
 */
package ctrip.business.pic.album.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.album.model.AlbumInfo;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.LinkedList;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class AlbumPopAdapter extends RecyclerView.Adapter<AlbumPopAdapter.AlbumPopViewHolder> {

    /**
     * Never null after construction; the constructor puts an empty list here when given null.
     */
    private final LinkedList<AlbumInfo> albums;
    private final Context mContext;

    /**
     * Optional; taps are ignored while it is unset.
     */
    private OnItemClickListener mOnItemClickListener;

    public AlbumPopAdapter(Context context, LinkedList<AlbumInfo> albums) {
        this.mContext = context;
        // A null list becomes an empty one so that getItemCount and onBindViewHolder never have to
        // handle null.
        if (null != albums) {
            this.albums = albums;
        } else {
            this.albums = new LinkedList<>();
        }
    }

    @Override
    public int getItemCount() {
        return this.albums == null ? 0 : this.albums.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row, which is also its index in the album
         * list.
         */
        void OnItemClick(int position);
    }

    @Override
    public void onBindViewHolder(final @NonNull AlbumPopViewHolder holder, final int position) {
        AlbumInfo album = albums.get(position);
        holder.mLine.setBackgroundColor(MediaToolsResourceManager.getInstance().getPicSelectPopAlbumLineColor(mContext));
        // An album whose displayName is null or empty shows the localized text from getAllPicData
        // instead.
        String name = TextUtils.isEmpty(album.displayName) ? MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getAllPicData()) : album.displayName;
        holder.mName.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectPopAlbumNameTextColor(mContext));
        holder.mName.setText(name);
        holder.mCount.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectPopAlbumNumTextColor(mContext));
        // The count is shown in parentheses, e.g. an mCount of 12 shows as "(12)".
        holder.mCount.setText("(" + album.mCount + ")");
        ImageInfo firstImage;
        // The cover is the album's first image; an album with no images gets a blank ImageInfo so
        // the field reads below do not fail.
        if (null != album.images && album.images.size() > 0) {
            firstImage = album.images.get(0);
        } else {
            firstImage = new ImageInfo();
        }
        String allPath = firstImage.allPath;
        String uri = firstImage.uri;

        // A non-empty thumbnail path takes the place of the full-size path for the local-file
        // case.
        if (!StringUtil.emptyOrNull(firstImage.thumbPath)) {
            allPath = firstImage.thumbPath;
        }
        holder.mAlbumCover.setTag(firstImage.path);
        // One light-grey drawable serves as the loading, empty-URI and failure image.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f4f4f4"));

        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(colorDrawable)
                .showImageForEmptyUri(colorDrawable)
                .showImageOnFail(colorDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .setBitmapConfig(Bitmap.Config.RGB_565).setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFadeDuration(0).setStaticImage(true).setTapToRetryEnabled(false).setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getScreenWidth() / 3, DeviceUtil.getScreenWidth() / 3));

        // A content URI takes priority; without one, the local path (thumbnail or full) is turned
        // into a loadable URL by getLocalImgUrl.
        if (!TextUtils.isEmpty(uri)) {
            CtripImageLoader.getInstance().displayImage(uri, holder.mAlbumCover, builder.build());
        } else {
            final String bitmapPath = CTMediaToolsUtil.getLocalImgUrl(allPath);
            CtripImageLoader.getInstance().displayImage(bitmapPath, holder.mAlbumCover, builder.build());
        }
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still
                // receives clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public AlbumPopViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        return new AlbumPopViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_pic_select_album_item, parent, false));
    }

    public static class AlbumPopViewHolder extends RecyclerView.ViewHolder {
        ImageView mAlbumCover;
        TextView mName;
        TextView mCount;
        View mRoot;
        View mLine;

        public AlbumPopViewHolder(@NonNull View itemView) {
            super(itemView);
            mAlbumCover = itemView.findViewById(ViewIdResources.pop_album_pic);
            mName = itemView.findViewById(ViewIdResources.pop_album_name);
            mCount = itemView.findViewById(ViewIdResources.pop_album_count);
            mRoot = itemView.findViewById(ViewIdResources.pop_album_root);
            mLine = itemView.findViewById(ViewIdResources.pop_album_line);
        }
    }
}
