/*
 * Binds a RecommendationInfo to a price card: the city row, title, struck-through original price,
 * minimum price, currency and discount are each shown or hidden from the model, then the cover
 * gets a fixed height and is loaded through ImageLoadHelper. A loaded bitmap is applied only if
 * the model tagged on itemView still has the requested picUrl, so late responses for a rebound
 * holder are ignored.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

public class PbsCbsViewHolder extends BaseViewHolder {

    public CornerImageView coverImage;
    public TextView cityName;
    public LinearLayout cityContainer;
    public TextView discountLabel;
    public TextView originalPriceLabel;
    public TextView titleLabel;
    public TextView currencyLabel;
    public TextView priceLabel;
    public LinearLayout priceContainer;

    public PbsCbsViewHolder(@NonNull View itemView) {
        super(itemView);
        this.coverImage = itemView.findViewById(R.id.iv_content_img);
        this.cityContainer = itemView.findViewById(R.id.ll_cityName);
        this.cityName = itemView.findViewById(R.id.tv_cityName);
        this.discountLabel = itemView.findViewById(R.id.tv_discount);
        this.originalPriceLabel = itemView.findViewById(R.id.tv_huaXianJia);
        this.titleLabel = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
        this.priceContainer = itemView.findViewById(R.id.ll_price);
        this.currencyLabel = itemView.findViewById(R.id.tv_currency);
        this.priceLabel = itemView.findViewById(R.id.tv_price);
    }

    @Override
    public void bind(RecommendationInfo model) {

        rootView.setTag(model);

        if (!DeeplinkUtils.isEmpty(model.getCityName())) {
            cityContainer.setVisibility(View.VISIBLE);
            cityName.setText(model.getCityName());
        } else {
            cityContainer.setVisibility(View.GONE);
        }

        titleLabel.setText(model.getName());

        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing; it
        // runs on every bind, before the visibility check, so the label keeps this styling across
        // recycling.
        originalPriceLabel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        // A price of exactly 0 hides the original price; otherwise the text is the currency, a
        // space, then formatPrice of the value.
        if (model.getOriginalPrice() != 0) {
            originalPriceLabel.setVisibility(View.VISIBLE);
            originalPriceLabel.setText(model.getCurrency() + " " + formatPrice(model.getOriginalPrice()));
        } else {
            originalPriceLabel.setVisibility(View.GONE);
        }
        if (model.getMinPriceV2() != 0) {
            priceContainer.setVisibility(View.VISIBLE);
            // The minimum price gets a trailing + and no currency, which currencyLabel shows
            // separately.
            priceLabel.setText(formatPrice(model.getMinPriceV2()) + "+");
        } else {
            priceContainer.setVisibility(View.GONE);
        }

        if (!DeeplinkUtils.isEmpty(model.getCurrency())) {
            currencyLabel.setVisibility(View.VISIBLE);
            currencyLabel.setText(model.getCurrency() + " ");
        } else {
            currencyLabel.setVisibility(View.GONE);
        }

        if (!DeeplinkUtils.isEmpty(model.getDiscount())) {
            discountLabel.setVisibility(View.VISIBLE);
            discountLabel.setText(model.getDiscount());
        } else {
            discountLabel.setVisibility(View.GONE);
        }


        final String picUrl = model.getPicUrl();
        final Context context = WingonApplication.getApplicationInstance().getApplicationContext();

        // Fit width. Set view height to match the image.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The cast requires the cover's parent to be a RelativeLayout. The height is the column
        // width times a fixed factor, whatever the image's size: with screenWidth 1080 and dip2px
        // returning 120, (1080 - 120) / 2 * 1.3293413173652695 = 638.08, truncated to 638.
        layoutParams.height = (int) ((WingonApplication.screenWidth - ScreenDensityUtil.dip2px(context, 40.0F)) / 2.0 * 1.3293413173652695);

        // The default is set first so a recycled holder does not show its previous cover while
        // loading or when picUrl is empty.
        coverImage.setImageResource(R.drawable.pic_default_recommendation);

        if (!DeeplinkUtils.isEmpty(picUrl)) {
            ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (coverImage != null) {
                        coverImage.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (coverImage != null) {
                        if (picUrl.equals(((RecommendationInfo) itemView.getTag()).getPicUrl())) {
                            Bitmap bitmap = response.getBitmap();
                            if (bitmap != null) {
                                coverImage.setImageBitmap(bitmap);
                            } else {
                                coverImage.setImageResource(R.drawable.pic_default_recommendation);
                            }
                        }
                    }
                }
            };
            ImageLoadHelper.loadImage(picUrl.replace("http://", "https://"), imageListener);
        }
    }
}
