/*
 * Binds a recommendation item to a card image: it sizes the image view from the screen width,
 * shows a placeholder, then loads the first banner's picture through ImageLoadHelper. The item is
 * kept as the root view's tag, so the asynchronous callback can check that the holder still shows
 * a banner with the same URL before drawing the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.m.R;
import com.norvavio.m.RecommendationBannerInfo;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.view.component.CornerImageView;

import java.util.List;

public class BannerViewHolder extends BaseViewHolder {

    public CornerImageView imageView;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_content_img);
    }

    @Override
    public void bind(RecommendationInfo data) {
        // Tagging first means any callback still pending from an earlier bind compares against
        // this item.
        rootView.setTag(data);
        List<RecommendationBannerInfo> banners = data.getBanners();
        if (banners == null || banners.size() <= 0) {
            return;
        }
        final String imgUrl = banners.get(0).getPictureUrl();

        //计算顶部图片比例
        double imgW = (WingonApplication.screenWidth - ScreenDensityUtil.dp2px(WingonApplication
                .getApplicationInstance().getApplicationContext(), 40.0F))/2.0;
        // The cast assumes the image view sits in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        // Height comes from half of the screen width minus 40 dp: for 1080 px at density 3, 40 dp
        // is 120 px, imgW is 480 and the height becomes 362.
        layoutParams.height = (int)(imgW * 0.7544910179640718);
        //先显示默认图
        imageView.setImageResource(R.drawable.pic_default_recommendation);

        if(!DeeplinkUtils.isEmpty(imgUrl)){
            ImageLoadHelper.loadImage(imgUrl.replace("http://","https://"), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A recycled holder may have been rebound since the request; the URL check
                    // drops bitmaps for an item it no longer shows.
                    List<RecommendationBannerInfo> data = ((RecommendationInfo)itemView.getTag()).getBanners();
                    if(imageView != null && data.size() > 0 && data.get(0).getPictureUrl().equals(imgUrl)) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            //图片为空时显示默认图
                            imageView.setImageResource(R.drawable.pic_default_recommendation);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    //加载失败时显示默认图
                    if(imageView != null) {
                        imageView.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }
            });
        }
    }
}
