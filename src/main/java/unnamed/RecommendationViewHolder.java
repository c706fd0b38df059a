/*
 * Binds a RecommendationInfo into a list item: a title, a subtitle row that is hidden when empty,
 * and an image sized from the screen width. bind puts the info on rootView's tag, then starts an
 * asynchronous image load. The image callback reads itemView's tag and applies the bitmap only
 * when that tag's picture URL still equals the requested one, so a reused holder that has since
 * been bound to another item ignores late results.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.view.component.CornerImageView;

public class RecommendationViewHolder extends BaseViewHolder {

    public TextView titleView, subTitleView;
    public LinearLayout subTitleLayout;
    public CornerImageView imageView;

    public RecommendationViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_content_img);
        titleView = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
        subTitleView = itemView.findViewById(ctrip.android.pkg.R.id.tv_subTitle);
        subTitleLayout = itemView.findViewById(R.id.ll_subTitle);
    }

    @Override
    public void bind(final RecommendationInfo info) {
        rootView.setTag(info);
        titleView.setText(info.getName());
        if (DeeplinkUtils.isEmpty(info.getSubTitle())) {
            subTitleLayout.setVisibility(View.GONE);
        } else {
            subTitleLayout.setVisibility(View.VISIBLE);
            subTitleView.setText(info.getSubTitle());
        }
        final String picUrl = info.getPicUrl();
        // Half of the screen width minus 40 dp. For example, a 1080 px screen at density 3 gives
        // (1080 - 120) / 2 = 480 px. This value becomes the height, and the parent is assumed to
        // be a RelativeLayout.
        int imgWidth = (int) ((WingonApplication.screenWidth - ScreenDensityUtil.dip2px(WingonApplication.getApplicationInstance().getApplicationContext(), 40F)) / 2.0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = imgWidth;
        // The placeholder is set before loading, so a reused view never shows the previous item's
        // picture while the new one loads.
        imageView.setImageResource(R.drawable.pic_default_recommendation);
        if (!DeeplinkUtils.isEmpty(picUrl)) {
            ImageLoadHelper.loadImage(picUrl.replace("http://", "https://"), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (imageView != null && picUrl.equals(((RecommendationInfo) itemView.getTag()).getPicUrl())) {
                        final Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(R.drawable.pic_default_recommendation);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike onResponse, the error path does not compare tags, so it resets the
                    // image to the placeholder even if the holder now shows another item.
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }
            });
        }
    }
}
