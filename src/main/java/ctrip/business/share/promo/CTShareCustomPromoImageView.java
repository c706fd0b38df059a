/*
 * Shows a single promo image in a full-width strip whose height follows a fixed width-to-height
 * ratio, and opens the model's link on tap. setData stores the model that the click listener
 * reads, then starts the image load through the shared config source.
 */
package ctrip.business.share.promo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.business.share.R;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.foundation.crouter.CTRouter;

public class CTShareCustomPromoImageView extends FrameLayout {
    /**
     * Passed to RatioImageView, which sets the height to the width divided by this value; a 700 px
     * width gives 700 / 7.1458335 ≈ 97.96, truncated to 97 px.
     */
    private final float mRatio = 7.1458335f;

    private RatioImageView mImageView;
    private CTShareCustomPromoImageModel mData;

    public static CTShareCustomPromoImageView createCTShareCustomPromoImageView(Context context) {
        return new CTShareCustomPromoImageView(context);
    }

    public CTShareCustomPromoImageView(@NonNull Context context) {
        this(context, null);
    }

    public CTShareCustomPromoImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View contentView = View.inflate(getContext(), R.layout.common_share_custom_promo_imgae_layout, this);
        mImageView = contentView.findViewById(R.id.imageview);
        mImageView.setRatio(mRatio);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setData, or with an empty linkUrl, do nothing.
                if (mData != null && !TextUtils.isEmpty(mData.linkUrl)) {
                    CTRouter.openUri(getContext(), mData.linkUrl);
                }
            }
        });
    }

    public void setData(CTShareCustomPromoImageModel data) {
        // A null model leaves the previous data and image in place.
        if (data == null) {
            return;
        }

        mData = data;

        CTShareConfig.getInstance().getShareConfigSource()
                .displayImage(mData.imageUrl, mImageView, CTShareImageLoader.getPromoImageLoaderOptions(), null);
    }
}
