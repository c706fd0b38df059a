package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvavio.m.R;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.view.component.CornerImageView;

/**
 * A campaign card ("activity"): a cover picture in the banners' proportion with the campaign's
 * title under it; the title row is hidden when the item has no name.
 */
public class ActivityViewHolder extends BaseViewHolder {

    public CornerImageView coverImage;
    public TextView titleText;

    public ActivityViewHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_content_img);
        // The title id comes from another package's R. Both ids must exist in the item layout.
        titleText = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
    }

    @Override
    public void bind(RecommendationInfo item) {
        // The tag lets click handlers get the item back from the view.
        rootView.setTag(item);
        // Visibility is set both ways because holders are reused for other items.
        if (!DeeplinkUtils.isEmpty(item.getName())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(item.getName());
        } else {
            titleText.setVisibility(View.GONE);
        }

        // Same proportion as the little banner card: half of (screen width - 40dp), times 0.7545.
        loadCover(coverImage, 0.7544910179640718, item.getPicUrl());
    }
}
