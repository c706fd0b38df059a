/*
 * Binds the image list to preview pages in a RecyclerView. A model flagged blank shows an add
 * layout whose button forwards to the adapter listener, and every other model shows an edit view
 * whose edits mark the model as modified. Each holder stores its last bound position, and that
 * position is reported to the attach listener whenever the holder's view is attached to a window.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.util.CTImageEditorAccessibilityUtil;

import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class CTMultipleImagesEditPreAdapter extends RecyclerView.Adapter<CTMultipleImagesEditPreAdapter.PreItemViewHolder> {

    public interface OnViewAttachedToWindowListener {
        void onAttachedToWindow(int postion);
    }

    /**
     * Receives the holder's last bound position when its view is attached.
     */
    public OnViewAttachedToWindowListener attachListener;

    public void setOnViewAttachedToWindowListener(OnViewAttachedToWindowListener attachListener) {
        this.attachListener = attachListener;
    }

    public interface ImagesEditPreAdapterListener {
        void onClickAddItem();
    }
    public ImagesEditPreAdapterListener listener;

    public ArrayList<CTMultipleImagesEditImageModel> imageModels;

    public CTMultipleImagesEditPreAdapter(ArrayList<CTMultipleImagesEditImageModel> imageModels) {
        this.imageModels = imageModels;
    }


    @Override
    public int getItemCount() {
        // imageModels must be non-null; the count includes any blank placeholder item.
        return imageModels.size();
    }

    public void setImagesEditPreAdapterListener(ImagesEditPreAdapterListener listener){
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull PreItemViewHolder holder, int position) {
        final CTMultipleImagesEditImageModel model = imageModels.get(position);
        // Stored because onViewAttachedToWindow receives only the holder, not a position.
        holder.position = position;

        // A blank model hides the edit view and shows the add placeholder in its place.
        if (model.innerGetImageAttribute().isBlank()){
            holder.editView.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.addImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClickAddItem();
                    }
                }
            });

        }else {
            holder.editView.setVisibility(View.VISIBLE);
            holder.editView.setCancelClipRect(true);
            holder.addLayout.setVisibility(View.GONE);
            // Clears a click listener left over from when this recycled holder showed a blank
            // item.
            holder.addImageButton.setOnClickListener(null);
            // Any edit marks the bound model as modified; the listener is replaced on each bind,
            // so it always refers to the current model.
            holder.editView.setOnEditListener(new CTMulImageEditView.OnEditListener() {
                @Override
                public void onEdit() {
                    model.setModify(true);
                }
            });
        }
    }

    @NonNull
    @Override
    public PreItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with attachToRoot false, as the RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_multiple_edit_images_pre_item, parent, false);
        // Sets the localized picture title as the accessibility description of every item.
        CTImageEditorAccessibilityUtil.setViewContentDescription(view, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getPicTitleData()));
        return new PreItemViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PreItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (attachListener != null) {
            attachListener.onAttachedToWindow(holder.position);
        }
    }

    public class PreItemViewHolder extends RecyclerView.ViewHolder {

        public CTMulImageEditView editView;
        public int position;
        public View addLayout;
        public View addImageButton;
        public TextView addImageText;

        public PreItemViewHolder(@NonNull View itemView) {
            super(itemView);

            editView = itemView.findViewById(ViewIds2.edit_images_edit_view);
            addLayout = itemView.findViewById(ViewIds2.edit_images_edit_add_layout);
            addImageButton = itemView.findViewById(ViewIds2.edit_images_edit_add_image_btn);
            addImageText = itemView.findViewById(ViewIds2.edit_images_edit_add_image_text);
        }
    }
}
