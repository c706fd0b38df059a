package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.norvavio.m.model.RecommendationInfo;

/**
 * A card whose system code this version does not know: its layout (layout_recommendation_unknown)
 * shows nothing of the item, so binding only tags the view with it, as every card is tagged for
 * the adapter's click handler.
 */
public class UnknownViewHolder extends BaseViewHolder {

    public UnknownViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RecommendationInfo item) {
        // Set on every bind, so a recycled view never keeps the tag of the card it showed before.
        rootView.setTag(item);
    }
}
