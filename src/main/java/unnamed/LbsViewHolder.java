package unnamed;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvavio.m.R;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.view.component.CornerImageView;

/**
 * A local-experience card ("lbs"): a square cover, the city, the title, the score and the price
 * (original price struck through, discount label). Every optional view is shown or hidden on each
 * bind, so a reused holder keeps nothing of the previous item.
 */
public class LbsViewHolder extends BaseViewHolder {

    public CornerImageView coverImage;
    public LinearLayout cityLayout;
    public TextView cityNameText;
    public TextView titleText;
    public TextView scoreText;
    public TextView discountText;
    public TextView originalPriceText;
    public LinearLayout priceLayout;
    public TextView currencyText;
    public TextView priceText;

    /**
     * Each view is looked up once per holder. If the inflated layout lacks one of these ids, that
     * field is null and bind throws.
     */
    public LbsViewHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_content_img);
        cityLayout = itemView.findViewById(R.id.ll_cityName);
        cityNameText = itemView.findViewById(R.id.tv_cityName);
        // Only this id comes from ctrip.android.pkg.R; the rest come from com.norvavio.m.R.
        titleText = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
        scoreText = itemView.findViewById(R.id.tv_score);
        discountText = itemView.findViewById(R.id.tv_discount);
        originalPriceText = itemView.findViewById(R.id.tv_huaXianJia);
        priceLayout = itemView.findViewById(R.id.ll_price);
        currencyText = itemView.findViewById(R.id.tv_currency);
        priceText = itemView.findViewById(R.id.tv_price);
    }

    /** The cover's height over its width; the local cards are square. */
    protected double coverRatio() {
        return 1.0;
    }

    @Override
    public void bind(RecommendationInfo item) {
        // Tagged before the image load starts: the callback compares the tagged item's picUrl
        // with its own to drop a response for an item no longer bound.
        rootView.setTag(item);

        if (!DeeplinkUtils.isEmpty(item.getCityName())) {
            cityLayout.setVisibility(View.VISIBLE);
            cityNameText.setText(item.getCityName());
        } else {
            cityLayout.setVisibility(View.GONE);
        }
        titleText.setText(item.getName());

        // A zero or negative score hides the label. A positive one is shown as-is, followed by 分.
        if (item.getScore() > 0) {
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText(item.getScore() + "分");
        } else {
            scoreText.setVisibility(View.GONE);
        }

        // setFlags replaces every paint flag with just these two, so any other flag on this paint
        // is cleared. It runs on each bind, before the visibility check.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (item.getOriginalPrice() != 0) {
            originalPriceText.setVisibility(View.VISIBLE);
            // Prints the currency, a space, then formatPrice's output. This text uses getCurrency
            // even when currencyText below is hidden.
            originalPriceText.setText(item.getCurrency() + " " + formatPrice(item.getOriginalPrice()));
        } else {
            originalPriceText.setVisibility(View.GONE);
        }

        // A zero price hides the whole price row. Any other value, negative included, shows with a
        // trailing '+'.
        if (item.getMinPriceV2() != 0) {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(formatPrice(item.getMinPriceV2()) + "+");
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        // Visibility is set here on its own, not through priceLayout, so a reused holder never
        // keeps the previous item's label.
        if (!DeeplinkUtils.isEmpty(item.getCurrency())) {
            currencyText.setVisibility(View.VISIBLE);
            currencyText.setText(item.getCurrency() + " ");
        } else {
            currencyText.setVisibility(View.GONE);
        }

        if (!DeeplinkUtils.isEmpty(item.getDiscount())) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(item.getDiscount());
        } else {
            discountText.setVisibility(View.GONE);
        }

        // Runs last, after the tag is set, so the load's callback can check it. A subclass can
        // change the cover's shape by overriding coverRatio().
        loadCover(coverImage, coverRatio(), item.getPicUrl());
    }
}
