/*
 * Binds a recommendation item to a card in a two-column grid. The constructor looks up the child
 * views and sizes the two images from the card width. bind fills in the city names, price,
 * currency and trip-type flag. Both work out the card width the same way, as half of the screen
 * width less 40dp, so the image heights and the name truncation limit follow the same card size.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.view.component.CornerImageView;

public class AbsViewHolder extends BaseViewHolder {

  public AbsViewHolder(@NonNull View itemView) {
    super(itemView);
    RelativeLayout.LayoutParams params;
    // 卡片宽度：(屏幕宽度 - 40dp) / 2；图片高宽比 143:168，白色背景高宽比 126:304
    int ax =
        (int)
            ((WingonApplication.screenWidth
                    - DensityUtil.dp2px(
                        WingonApplication.getApplicationInstance().getApplicationContext(), 40f))
                / 2.0);
    contentImage = itemView.findViewById(R.id.iv_content_img);
    params = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();
    // With a 480px card (1080px screen at density 3, so 40dp is 120px), this gives 480 * 143 / 168
    // = 408.57, which the cast truncates to 408.
    params.height = (int) (ax * 143d / 168);
    whiteBgImage = itemView.findViewById(R.id.iv_white_bg);
    params = (RelativeLayout.LayoutParams) whiteBgImage.getLayoutParams();
    // For the same 480px card, 480 / 304 * 126 = 198.9, so the white background is 198px tall
    // because the cast drops the fraction.
    params.height = (int) (ax / 304d * 126);
    whiteBgImage.setLayoutParams(params);
    fromCityText = itemView.findViewById(R.id.tv_fromCityName);
    toCityText = itemView.findViewById(R.id.tv_toCityName);
    flagImage = itemView.findViewById(R.id.iv_flag);
    priceLayout = itemView.findViewById(R.id.ll_price);
    currencyText = itemView.findViewById(R.id.tv_currency);
    priceText = itemView.findViewById(R.id.tv_price);
  }

  public TextView currencyText, priceText;
  public LinearLayout priceLayout;
  public TextView fromCityText, toCityText;
  public ImageView flagImage;
  public ImageView whiteBgImage;
  public CornerImageView contentImage;

  @Override
  public void bind(RecommendationInfo recommendationInfo) {
    // Stores the bound item on the card's root view so it can be read back with getTag.
    rootView.setTag(recommendationInfo);
    int itemWidth =
        (int)
            ((WingonApplication.screenWidth
                    - DensityUtil.dp2px(
                        WingonApplication.getApplicationInstance().getApplicationContext(), 40f))
                / 2.0);
    // Names longer than this limit are shortened. For the 480px card at density 3, (480 - 144) /
    // 42 / 2 = 4, so at most four characters are shown unchanged.
    int maxLength =
        (int)
            Math.floor(
                (itemWidth
                        - DensityUtil.dp2px(
                            WingonApplication.getApplicationInstance().getApplicationContext(), 48f))
                    / DensityUtil.dp2px(
                        WingonApplication.getApplicationInstance().getApplicationContext(), 14f)
                    / 2);
    String fromCityNames = "";
    if (!DeeplinkUtils.isEmpty(recommendationInfo.getFromCityName())) {
      fromCityNames = recommendationInfo.getFromCityName();
    }
    if (fromCityNames.length() > maxLength) {
      // Keeps maxLength - 1 characters and adds an ellipsis, so with a limit of 4 a six-character
      // name becomes its first three characters plus "...".
      fromCityNames = fromCityNames.substring(0, maxLength - 1) + "...";
    }
    String toCityNames = "";
    if (!DeeplinkUtils.isEmpty(recommendationInfo.getToCityName())) {
      toCityNames = recommendationInfo.getToCityName();
    }
    if (toCityNames.length() > maxLength) {
      toCityNames = toCityNames.substring(0, maxLength - 1) + "...";
    }
    fromCityText.setText(fromCityNames);
    toCityText.setText(toCityNames);
    double minPriceV2 = recommendationInfo.getMinPriceV2();
    // Falls back to "HKD " when the item carries no currency, and the trailing space separates the
    // code from the amount.
    currencyText.setText(
        DeeplinkUtils.isEmpty(recommendationInfo.getCurrency())
            ? "HKD "
            : recommendationInfo.getCurrency() + " ");
    priceText.setText(formatPrice(minPriceV2) + "+");
    // The comparison ignores case, so "rt" and "Rt" also show the round-trip flag, while any other
    // or empty journey type shows the one-way flag.
    if (!DeeplinkUtils.isEmpty(recommendationInfo.getJourneyType())
        && recommendationInfo.getJourneyType().toUpperCase().equals("RT")) {
      flagImage.setImageResource(R.drawable.abs_roundtrip);
    } else {
      flagImage.setImageResource(R.drawable.abs_oneway);
    }
  }
}
