/*
 * Shows picker choices as a vertical list of text rows and reports a tapped row through an
 * optional listener. The constructor copies the given items into the adapter's own list.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder fills in its title and text
 * color, and on the international SDK a ripple background. It then attaches a click handler that
 * passes the bound position and item to the listener. The listener is read when the tap happens,
 * so it can be set after rows are bound.
 */
package ctrip.business.pic.album.systemphotopicker.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;
import unnamed.ColorResourceIds;
import unnamed.ColorResolver;

public class PhotoPickerAdapter extends RecyclerView.Adapter<PhotoPickerAdapter.ViewHolder> {
    /**
     * Owned by the adapter; entries are copied in once, so later changes to the caller's list are
     * not seen here.
     */
    private final List<PhotoPickerItem> mItems = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; while null, taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index, PhotoPickerItem item);
    }

    public PhotoPickerAdapter(List<PhotoPickerItem> list) {
        // A null list leaves the adapter empty, so getItemCount returns 0 and no rows are created.
        if(list == null) return;
        mItems.clear();
        mItems.addAll(list);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PhotoPickerItem item = mItems.get(position);
        holder.textView.setText(item.getTitle());
        // The color is resolved again on each bind from the row's own context, rather than being
        // cached.
        int fontColor = MediaToolsResourceManager.getInstance().getBlackTextColor(holder.textView.getContext());
        holder.textView.setTextColor(fontColor);

        // Only the international SDK replaces the row background; otherwise the background from
        // the inflated layout is kept.
        if (CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            holder.itemView.setBackground(createTripRippleTextBg(holder.textView.getContext()));
        }

        // Each bind installs a new handler, replacing the one from the row's previous use, and
        // captures this bind's position and item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_float_photo_picker_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ViewIdResources.photo_picker_item_tv);
        }
    }

    /**
     * The content layer is filled with the item background color, and the mask is the same
     * rectangle filled with the ripple color, so the ripple stays inside the row bounds. The
     * ripple color is resolved from FoundationContextHolder.context, while the item color comes
     * from the passed context.
     */
    private static RippleDrawable createTripRippleTextBg(Context context){
        int rippleColor = ColorResolver.getColor(FoundationContextHolder.context, ColorResourceIds.trip_gallery_item_btn_bg_ripple_color);

        int fontColor = MediaToolsResourceManager.getInstance().getPhotoPickerDialogItemTextBgColor(context);
        Drawable contentDrawable = createDrawable(fontColor, 0);
        Drawable maskDrawable = createDrawable(rippleColor, 0);

        ColorStateList rippleColorStateList = ColorStateList.valueOf(rippleColor);
        return new RippleDrawable(rippleColorStateList, contentDrawable, maskDrawable);
    }

    /**
     * Builds a solid filled rectangle; both callers pass a radius of 0, which gives square
     * corners.
     */
    private static Drawable createDrawable(int color, int cornerRadius){
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

}
