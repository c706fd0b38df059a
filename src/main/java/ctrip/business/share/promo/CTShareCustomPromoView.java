/*
 * Renders a one-line text promo: an optional left icon, a message whose '#'-delimited parts are
 * coloured red, and an optional button label, over a click area that opens the promo link.
 * displayCustomPromoImage sets every part from the model on each call, so a reused view keeps no
 * stale icon, label or listener. A tap logs a click event using the shared CTShare.dictionary,
 * routes to jumpUrl and then notifies the caller's listener.
 */
package ctrip.business.share.promo;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.business.share.CTShare;
import ctrip.business.share.R;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.business.share.util.CTShareLogUtil;
import ctrip.business.share.util.CTShareViewCalculateUtil;
import ctrip.foundation.crouter.CTRouter;

import java.util.Map;

public class CTShareCustomPromoView extends FrameLayout {

    private ImageView mLeftIconIv;
    private TextView mMessageTv;
    private TextView mButtonTv;
    private View mClickArea;

    public static CTShareCustomPromoView createCTShareCustomPromoView(Context context) {
        return new CTShareCustomPromoView(context);
    }

    public CTShareCustomPromoView(@NonNull Context context) {
        this(context, null);
    }

    public CTShareCustomPromoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View contentView = View.inflate(getContext(), R.layout.common_share_custom_promo_layout, this);
        mLeftIconIv = contentView.findViewById(R.id.share_custom_promo_left_icon_iv);
        mMessageTv = contentView.findViewById(R.id.share_custom_promo_message_tv);
        mButtonTv = contentView.findViewById(R.id.share_custom_promo_button_tv);
        mClickArea = contentView.findViewById(R.id.share_custom_promo_click_area);
        // Caps the button's width at the measured width of a four-character label plus both
        // paddings, so longer titles are held to that width; adding 1 before the int cast keeps a
        // fractional measured width from being cut short.
        mButtonTv.setMaxWidth((int)(CTShareViewCalculateUtil.getTextViewLength(mButtonTv, "查看规则") + 1) + mButtonTv.getPaddingLeft()
                + mButtonTv.getPaddingRight());
    }

    /**
     * Expects a non-null model, which is dereferenced without a check; the manager calls this only
     * after legalModel accepts it.
     */
    public void displayCustomPromoImage(
            final CTShareCustomPromoActivityModel model,
            final CTSharePromoActivityManager.OnCustomPromoActivityJumpListener jumpListener)
    {
        if(TextUtils.isEmpty(model.iconUrl)) {
            mLeftIconIv.setVisibility(GONE);
        }
        else {
            mLeftIconIv.setVisibility(View.VISIBLE);
            CTShareConfig.getInstance().getShareConfigSource().displayImage(
                    model.iconUrl,
                    mLeftIconIv,
                    CTShareImageLoader.getDefaultImageLoaderOptions(),
                    null);
        }

        if(TextUtils.isEmpty(model.buttonTitle)) {
            mButtonTv.setVisibility(GONE);
        }
        else {
            mButtonTv.setVisibility(VISIBLE);
            mButtonTv.setText(model.buttonTitle);
        }

        // A null message yields a null builder, which the TextView shows as empty.
        mMessageTv.setText(getTextHighLightSP(model.message));

        if(!TextUtils.isEmpty(model.jumpUrl)) {
            mClickArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared dictionary is changed in place, so the removed keys and the
                    // shareType entry stay that way for any later log that reads it.
                    Map<String, String> dictionary = CTShare.dictionary;
                    dictionary.remove("tipoff");
                    dictionary.remove("ttype");
                    dictionary.put("shareType", "event");
                    CTShareLogUtil.shareOperationClickLog(dictionary);
                    // Logging happens before navigation, and the listener runs only after openUri
                    // returns.
                    CTRouter.openUri(getContext(), model.jumpUrl);
                    if(jumpListener != null) {
                        jumpListener.onJump();
                    }
                }
            });
        }
        else {
            // Clears a listener left over from an earlier call when the new model has no jumpUrl.
            mClickArea.setOnClickListener(null);
        }
    }

    // Segments between '#' separators (odd positions) are highlighted
    private SpannableStringBuilder getTextHighLightSP(String content)
    {
        if(content == null) {
            return null;
        }
        if(!content.contains("#")) {
            return new SpannableStringBuilder(content);
        }

        String srcViewText = content;
        final int highColor = Color.parseColor("#F5190A");
        // For "Save #30%# now" the split gives ["Save ", "30%", " now"], and only index 1 is
        // coloured; the '#' characters never appear in the output. A leading '#' makes index 0
        // empty, so the first marked part still lands on an odd index.
        String []textArray = srcViewText.split("#");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        for (int i = 0; i < textArray.length; i++) {
            String text = textArray[i];
            if (i % 2 != 0 ) {
                SpannableString spannableString = new SpannableString(textArray[i]);
                int start = 0;
                int end = start + text.length();
                spannableString.setSpan(new ForegroundColorSpan(highColor), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            } else {
                spannableStringBuilder.append(text);
            }
        }

        return spannableStringBuilder;
    }
}
