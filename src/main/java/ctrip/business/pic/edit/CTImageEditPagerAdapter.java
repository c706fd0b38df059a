package ctrip.business.pic.edit;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * Pages are keyed by CTImageEditPageItem.key. saveAllPages looks up each item's view by its key,
 * so saved bitmaps reach the item whose key the view was bound with.
 */
public class CTImageEditPagerAdapter extends RecyclerView.Adapter<CTImageEditPagerAdapter.PageHolder> {
    private final ArrayList<CTImageEditPageItem> mItems;
    private final EditViewBinder mEditViewBinder;
    /**
     * Holds the edit view most recently bound for each item key. Entries stay until
     * removeViewCacheWithPageItem removes them or the view is rebound to another item.
     */
    private final SparseArray<CTImageEditView> mViewCache = new SparseArray<>();

    public interface EditViewBinder {
        void bind(CTImageEditView editView);
    }

    public CTImageEditPagerAdapter(ArrayList<CTImageEditPageItem> items, EditViewBinder editViewBinder) {
        mItems = items;
        mEditViewBinder = editViewBinder;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns null when no view has been bound for this item's key.
     */
    public CTImageEditView getEditViewAt(CTImageEditPageItem item) {
        CTImageEditView view = null;
        try {
            view = mViewCache.get(item.key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void removeViewCacheWithPageItem(CTImageEditPageItem item) {
        try {
            mViewCache.remove(item.key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each cached page's rendered bitmap back into its item. Cached keys without a
     * matching item are skipped. A null saveBitmap result leaves the item's earlier bitmap in
     * place.
     */
    public void saveAllPages() {
        for (int i = 0; i < mItems.size(); i++) {
            CTImageEditPageItem currentItem = mItems.get(i);
            CTImageEditView editView = mViewCache.get(currentItem.key);
            if (editView != null) {
                Bitmap bitmap = editView.saveBitmap();
                if (bitmap != null) {
                    currentItem.bitmap = bitmap;
                }
            }
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_image_edit_item_page, parent, false);
        return new PageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Out-of-range positions leave the holder as it was and do not call the binder.
        if (position >= 0 && position < mItems.size()) {
            final CTImageEditPageItem item = mItems.get(position);
            final CTImageEditView editView = holder.itemView.findViewById(ViewIdResources.edit_img_image_canvas);
            editView.setClipConfig(false, new int[]{0, 0});
            final int pos = position;
            // The position tag lets the async decode check that this view still shows the same
            // page before it applies the bitmap.
            editView.setTag(pos);
            int oldIndex = mViewCache.indexOfValue(editView);
            if (oldIndex >= 0) {
                mViewCache.removeAt(oldIndex);
            }
            mViewCache.put(item.key, editView);
            if (item.bitmap != null) {
                editView.setImageBitmap(item.bitmap);
            } else {
                // Decoding runs off the main thread. The view is only touched back on the UI
                // thread.
                ThreadUtils.runOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = CTImageEditUtils.decodeScaleBitmapForEditFromPath(item.orgPath);
                        if (bitmap != null) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skip if the view has been rebound to another position meanwhile
                                    if (editView.getTag() != null && (Integer) editView.getTag() == pos) {
                                        item.bitmap = bitmap;
                                        // Alpha handling is worked out once from the decoded
                                        // bitmap and cached on the item with it.
                                        item.needKeepAlpha = CTImageEditUtils.isNeedKeepAlphaForEdit(bitmap, null);
                                        editView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            // The binder runs on every bind, even while the bitmap is still loading.
            mEditViewBinder.bind(editView);
        }
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        public PageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
