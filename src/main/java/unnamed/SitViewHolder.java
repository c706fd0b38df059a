/*
 * Binds a RecommendationInfo into a reused list item showing a square picture, a title, an
 * optional city row and up to two tag labels. The constructor looks up the views once, and bind
 * resets each view it touches, because the holder is reused for different items. Tag visibility
 * depends on the measured text widths compared with the picture width. The picture loads
 * asynchronously, with a check that drops responses meant for another item.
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

import java.util.List;

public class SitViewHolder extends BaseViewHolder {

    public CornerImageView image;
    public TextView titleText;
    public TextView tab1Text;
    public TextView tab2Text;
    public LinearLayout tagLayout;

    public LinearLayout cityLayout;
    public TextView cityNameText;

    public SitViewHolder(@NonNull View itemView) {
        super(itemView);
        image =  itemView.findViewById(R.id.iv);
        tab1Text = itemView.findViewById(R.id.tv_tab1);
        tab2Text = itemView.findViewById(R.id.tv_tab2);
        titleText = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
        tagLayout = itemView.findViewById(R.id.ll_tab);
        cityLayout = itemView.findViewById(R.id.ll_cityName);
        cityNameText = itemView.findViewById(R.id.tv_cityName);
    }

    @Override
    public void bind(RecommendationInfo item) {
        // Stores the bound item as a tag; the image callback below reads a tag back to skip
        // responses for a different item.
        rootView.setTag(item);
        //标题
        titleText.setText(item.getName());
        //城市名称
        if(!DeeplinkUtils.isEmpty(item.getCityName())){
            cityNameText.setText(item.getCityName());
            // Both branches set visibility, because a reused holder may still show the state from
            // its last item.
            cityLayout.setVisibility(View.VISIBLE);
        }else{
            cityLayout.setVisibility(View.GONE);
        }

        //图片width为(screenWidth - 40.0dp)/2
        int imageWidth = (int)((WingonApplication.screenWidth - ScreenDensityUtil.dpToPx(WingonApplication.getApplicationInstance().getApplicationContext(), 40.0F)) / 2.0);

        //tab
        int itemMarginParentTag = ScreenDensityUtil.dpToPx(WingonApplication.getApplicationInstance().getApplicationContext(), 16.0f);
        int itemPadding = ScreenDensityUtil.dpToPx(WingonApplication.getApplicationInstance().getApplicationContext(), 5.0f);
        List<String> tags = item.getTags();
        if (tags != null && tags.size() > 0) {
            // Set back to visible because an earlier bind may have hidden the whole tag row.
            tagLayout.setVisibility(View.VISIBLE);
            // Only the first two tags are used, and the loop stops early when there are fewer, so
            // tab2Text can keep text from an earlier item.
            for(int i=0;i<2;i++){
                if(i>= tags.size()){
                    break;
                }
                //可显示两个tab
                if(i== 0){
                    tab1Text.setText(tags.get(i));
                }
                if(i== 1){
                    tab2Text.setText(tags.get(i));
                }
            }

            //测量tab文字宽度，判断可显示几个tab
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED specs measure each label at its natural text width, independent of the
            // current layout.
            tab1Text.measure(w, h);
            tab2Text.measure(w, h);
            int tab1Lenght = tab1Text.getMeasuredWidth();
            int tab2Lenght = tab2Text.getMeasuredWidth();
            // Example: picture width 500 px, margin 48 px, gap 15 px, tags 300 and 200 px wide:
            // 348 fits but 563 does not, so only the first tag shows; a first tag wider than 452
            // px hides the whole row.
            if(tab1Lenght+itemMarginParentTag > imageWidth) {
                tab1Text.setVisibility(View.GONE);
                tab2Text.setVisibility(View.GONE);
                tagLayout.setVisibility(View.GONE);
            }else if(tab1Lenght+itemPadding+tab2Lenght+itemMarginParentTag > imageWidth){
                tab1Text.setVisibility(View.VISIBLE);
                tab2Text.setVisibility(View.GONE);
            }else{
                tab1Text.setVisibility(View.VISIBLE);
                tab2Text.setVisibility(View.VISIBLE);
            }
            //只有一个tab时不显示第二个tab
            if (tags.size() < 2) {
                // With a single tag the second label is hidden, since its text may be left over
                // from an earlier item.
                tab2Text.setVisibility(View.GONE);
            }

        }else{
            tagLayout.setVisibility(View.GONE);
        }


        //图片
        final String picUrl = item.getPicUrl();
        final RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Makes the picture square at the computed width; the placeholder is set first so a reused
        // view does not show the previous picture while loading.
        imgParams.height = imageWidth;
        image.setImageResource(R.drawable.pic_default_recommendation);
        if (!DeeplinkUtils.isEmpty(picUrl)) {
            // http URLs are requested over https.
            ImageLoadHelper.load(picUrl.replace("http://", "https://"), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {

                    // Applied only if the item tagged on itemView still has this URL, so a late
                    // response for an item no longer bound is dropped; a null bitmap shows the
                    // placeholder.
                    if (image != null && picUrl.equals(((RecommendationInfo)itemView.getTag()).getPicUrl())) {
                        Bitmap bitmap = imageContainer.getBitmap();
                        if (bitmap != null) {
                            image.setImageBitmap(bitmap);
                        } else {
                            image.setImageResource(R.drawable.pic_default_recommendation);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // An error shows the placeholder without the URL check.
                    if (image != null) {
                        image.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }
            });
        }
    }
}
