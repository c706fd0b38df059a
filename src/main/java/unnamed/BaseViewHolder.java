package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavio.m.model.RecommendationInfo;

/**
 * A card of the home recommendation list. rootView and contentView are both the item view: the
 * holders tag it with the bound item and the adapter makes it clickable.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final View contentView;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        contentView = itemView;
    }

    public abstract void bind(RecommendationInfo item);
}
