/*
 * Looks up the card's views once in the constructor, then fills them in bind in a fixed order:
 * city, title, prices, discount, rating icon, score, tag and cover image. The tag's position
 * depends on the score label's visibility, so that step must come after the score. The cover
 * arrives later through Volley's ImageLoader, so the item is stored as the view's tag first and
 * each image response is checked against it. Sizes come from ScreenDensityUtil and the
 * application's screen width.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.business.util.Helper;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.view.component.CornerImageView;

/**
 * Binds one RecommendationInfo into a card. Every optional view is set to VISIBLE or GONE on each
 * bind, so a reused holder never keeps the previous item's state.
 */
public class HbsViewHolder extends BaseViewHolder {

    public CornerImageView coverImage;

    public LinearLayout cityNameLayout;
    public TextView cityNameText;

    public TextView discountText;

    public TextView titleText;

    public ImageView starImage;

    public TextView scoreText;

    public TextView flagText;

    public TextView originalPriceText;

    public LinearLayout priceLayout;
    public TextView currencyText;
    public TextView priceText;

    public HbsViewHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_content_img);
        cityNameLayout = itemView.findViewById(R.id.ll_cityName);
        cityNameText = itemView.findViewById(R.id.tv_cityName);
        discountText = itemView.findViewById(R.id.tv_discount);
        // The title id comes from the ctrip.android.pkg R class, unlike the other views, which use
        // com.norvavio.m.R.
        titleText = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
        starImage = itemView.findViewById(R.id.iv_star);
        scoreText = itemView.findViewById(R.id.tv_score);
        flagText = itemView.findViewById(R.id.tv_flag);
        originalPriceText = itemView.findViewById(R.id.tv_huaXianJia);
        priceLayout = itemView.findViewById(R.id.ll_price);
        currencyText = itemView.findViewById(R.id.tv_currency);
        priceText = itemView.findViewById(R.id.tv_price);
    }

    @Override
    public void bind(final RecommendationInfo item) {
        // Tagged before the image load starts. onResponse compares the tag's picUrl with its own
        // to drop responses for an item that is no longer bound.
        rootView.setTag(item);

        if(!StringUtil.isEmpty(item.getCityName())) {
            cityNameLayout.setVisibility(View.VISIBLE);
            cityNameText.setText(item.getCityName());
        }else {
            cityNameLayout.setVisibility(View.GONE);
        }
        // The title is set without an empty check and is never hidden.
        titleText.setText(item.getName());

        // setFlags replaces all paint flags, so anti-aliasing has to be set again alongside the
        // strike-through.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        // A zero original price hides the struck-through price. It is prefixed with the currency
        // even when the currency is empty.
        if(item.getOriginalPrice() != 0) {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText(item.getCurrency() + " " + formatPrice(item.getOriginalPrice()));
        }else {
            originalPriceText.setVisibility(View.GONE);
        }

        // A zero minimum price hides the whole price layout. A non-zero one gets a "+" suffix,
        // e.g. "1280+".
        if(item.getMinPriceV2() != 0) {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(formatPrice(item.getMinPriceV2()) + "+");
        }else {
            priceLayout.setVisibility(View.GONE);
        }

        // The currency label is shown or hidden on its own, apart from the price layout.
        if(!StringUtil.isEmpty(item.getCurrency())) {
            currencyText.setVisibility(View.VISIBLE);
            // The trailing space separates the currency from the price, e.g. "HKD " beside
            // "1280+".
            currencyText.setText(item.getCurrency() + " ");
        }else {
            currencyText.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(item.getDiscount())) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(item.getDiscount());
        }else {
            discountText.setVisibility(View.GONE);
        }

        // The icon's params object is changed in place and written back below with
        // setLayoutParams, so the new size and margin take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) starImage.getLayoutParams();

        // Star items are rated by star type and other items by eval. Both feed the same icon view.
        double eval = item.isStar() ? item.getStarType() : item.getEval();

        // Star icons are 11dp tall with a 5dp top margin; diamond icons are 10dp tall with a 6dp
        // top margin.
        if (item.isStar()) {
            // dp2px converts density-independent pixels to screen pixels, so the margins and
            // heights scale with screen density.
            layoutParams.topMargin = ScreenDensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 5.0f);
            layoutParams.height = ScreenDensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 11.0f);
        } else {
            layoutParams.topMargin = ScreenDensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 6.0f);
            layoutParams.height = ScreenDensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 10.0f);
        }
        starImage.setLayoutParams(layoutParams);

        // A rating of zero or below hides the icon.
        if (eval > 0.0) {
            starImage.setVisibility(View.VISIBLE);
            if (item.isStar()) {
                // Rounded to the nearest whole and capped at 5. A small positive rating that
                // rounds to 0 is raised to 1, e.g. 0.4 gives star_1 and 4.6 gives star_5.
                int ev_star = (int) Math.round(eval);
                // ev_star is the whole-number star count. The cap at 5 keeps the drawable name
                // within star_1 to star_5.
                int evaluation = ev_star > 5 ? 5 : ev_star;
                try {
                    // The raise to 1 is made only after the cap, so a rating that rounds to 0,
                    // such as 0.3, still gets star_1.
                    if (evaluation == 0) {
                        evaluation = 1;
                    }
                    // The drawable is looked up by name, and any lookup failure hides the icon.
                    starImage.setImageResource(Helper.getIdentifier(
                            WingonApplication.getApplicationInstance().getApplicationContext(),
                            "star_" + evaluation, "drawable"));
                } catch (Exception e) {
                    starImage.setVisibility(View.GONE);
                }
            } else {
                // round to the nearest half, clamp to 1..5.5 and map to a name like diamond_3_5
                double ev_diamond = Math.round(eval * 2) / 2.0;
                double evaluation = ev_diamond > 5.5 ? 5.5 : ev_diamond;
                // Values that round below 1, such as 0.2, which gives 0.0, are raised to 1 and
                // show diamond_1.
                evaluation = evaluation < 1.0 ? 1 : evaluation;
                // For example, 3.7 doubles to 7.4, rounds to 7 and halves to 3.5, giving "3_5". A
                // rating of 4.0 gives "4", and 6.2 clamps to "5_5".
                String ev = String.valueOf(evaluation);
                // Whole values print as "4.0", so the fraction is cut to match names like
                // diamond_4.
                if (ev.contains(".0")) {
                    // Here ".0" only appears in whole values, because evaluation is always a
                    // multiple of 0.5, so "4.0" becomes "4" and "3.5" is left for the next step.
                    ev = ev.substring(0, ev.indexOf("."));
                }
                if (ev.contains(".")) {
                    ev = ev.replace(".", "_");
                }
                try {
                    starImage.setImageResource(Helper.getIdentifier(WingonApplication.getApplicationInstance().getApplicationContext(), "diamond_" + ev, "drawable"));
                } catch (Exception e) {
                    starImage.setVisibility(View.GONE);
                }
            }
        } else {
            starImage.setVisibility(View.GONE);
        }

        // Zero or a negative score hides the score label.
        if(item.getScore() > 0) {
            scoreText.setVisibility(View.VISIBLE);
            // The score is followed by a fixed unit character.
            scoreText.setText(item.getScore()+"分");
        }else {
            scoreText.setVisibility(View.GONE);
        }

        // addRule replaces any earlier BELOW rule, so a reused view does not keep the previous
        // anchor.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flagText.getLayoutParams();

        // This depends on the score visibility set just above, so it must run after that step.
        if(scoreText.getVisibility() == View.GONE) {
            // When the score is hidden, the tag sits directly under the rating icon, so no gap is
            // left.
            params.addRule(RelativeLayout.BELOW,R.id.iv_star);
        }else {
            params.addRule(RelativeLayout.BELOW,R.id.tv_score);
        }

        flagText.setLayoutParams(params);

        if(!StringUtil.isEmpty(item.getTagName())) {
            // The text is set before the tag is made visible, and an empty tag name hides it.
            flagText.setText(item.getTagName());
            flagText.setVisibility(View.VISIBLE);
        }else {
            flagText.setVisibility(View.GONE);
        }

        // picUrl is captured as final so the callback compares against the URL this bind asked
        // for, not against whatever is bound later.
        final String picUrl = item.getPicUrl();

        // For example, a screen width of 1080px with 40dp at 120px gives (960 / 2) * 0.922, about
        // 442px.
        RelativeLayout.LayoutParams coverImageParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();

        // half of the screen width minus 40dp, scaled to the cover's aspect ratio
        coverImageParams.height = (int)(((WingonApplication.screenWidth -
                ScreenDensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 40.0f)) / 2.0)  * 0.9221556886227545);
        // The placeholder is set first so the previous item's image never shows while loading. It
        // stays when there is no URL.
        coverImage.setImageResource(R.drawable.pic_default_recommendation);
        if(!StringUtil.isEmpty(picUrl)){
            ImageLoadHelper.loadImage(picUrl.replace("http://","https://"), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // An error sets the placeholder again. Unlike onResponse, it does not check
                    // the tag.
                    if(coverImage != null){
                        coverImage.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    // The response is applied only if the bound item still has this picUrl;
                    // otherwise it belongs to an earlier bind.
                    if (coverImage != null && picUrl.equals(((RecommendationInfo) itemView.getTag()).getPicUrl())) {
                        Bitmap bitmap = imageContainer.getBitmap();
                        // Volley's ImageLoader can call onResponse immediately with a null bitmap
                        // when the image is not cached, so the placeholder is kept.
                        if(bitmap!=null) {
                            coverImage.setImageBitmap(bitmap);
                        }else {
                            coverImage.setImageResource(R.drawable.pic_default_recommendation);
                        }
                    }
                }
            });
        }


    }
}
