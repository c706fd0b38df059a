package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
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
        titleText = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
    }

    @Override
    public void bind(RecommendationInfo item) {
        rootView.setTag(item);
        if (!DeeplinkUtils.isEmpty(item.getName())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(item.getName());
        } else {
            titleText.setVisibility(View.GONE);
        }

        // Same proportion as the little banner card: half of (screen width - 40dp), times 0.7545.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        params.height = (int) ((WingonApplication.screenWidth
                - DensityUtil2.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 40.0f)) / 2.0
                * 0.7544910179640718);
        coverImage.setLayoutParams(params);

        final String picUrl = item.getPicUrl();
        coverImage.setImageResource(R.drawable.pic_default_recommendation);
        if (!DeeplinkUtils.isEmpty(picUrl)) {
            ImageLoadHelper.loadImage(picUrl.replace("http://", "https://"), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (coverImage != null && picUrl.equals(((RecommendationInfo) itemView.getTag()).getPicUrl())) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            coverImage.setImageBitmap(bitmap);
                        } else {
                            coverImage.setImageResource(R.drawable.pic_default_recommendation);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (coverImage != null) {
                        coverImage.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }
            });
        }
    }
}
