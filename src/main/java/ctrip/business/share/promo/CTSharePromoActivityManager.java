/*
 * Picks one promo to show in a given container and adds the matching view. The constructor only
 * stores the activity, the container and three candidate models. initDisplay clears the container,
 * then tries the models in a fixed priority, using each model's legalModel check: the custom
 * image, then the custom text promo, then the default promo. Only the custom text view receives
 * the jump listener.
 */
package ctrip.business.share.promo;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import ctrip.business.share.CTSharePromoModel;

public class CTSharePromoActivityManager {

    private Activity mActivity;
    private FrameLayout mPromoActivityContainer;
    private CTSharePromoModel mDefaultPromoModel;
    private CTShareCustomPromoActivityModel mCustomPromoModel;
    private CTShareCustomPromoImageModel mCustomPromoImageModel;

    public CTSharePromoActivityManager(
            Activity activity,
            FrameLayout promoActivityContainer,
            CTSharePromoModel defaultPromoModel,
            CTShareCustomPromoActivityModel customPromoModel,
            CTShareCustomPromoImageModel customPromoImageModel)
    {
        mActivity = activity;
        mPromoActivityContainer = promoActivityContainer;
        mDefaultPromoModel = defaultPromoModel;
        mCustomPromoModel = customPromoModel;
        mCustomPromoImageModel = customPromoImageModel;
    }

    public void initDisplay(OnCustomPromoActivityJumpListener jumpListener) {
        // Clearing first means repeated calls replace the shown promo instead of stacking views.
        mPromoActivityContainer.removeAllViews();
        // When both custom models are valid, the image wins and the text model is ignored.
        if(CTShareCustomPromoImageModel.legalModel(mCustomPromoImageModel)) {
            mPromoActivityContainer.setVisibility(View.VISIBLE);
            CTShareCustomPromoImageView customPromoImageView =
                    CTShareCustomPromoImageView.createCTShareCustomPromoImageView(mPromoActivityContainer.getContext());
            mPromoActivityContainer.addView(customPromoImageView);
            customPromoImageView.setData(mCustomPromoImageModel);
        } else if(CTShareCustomPromoActivityModel.legalModel(mCustomPromoModel)) {
            mPromoActivityContainer.setVisibility(View.VISIBLE);
            CTShareCustomPromoView customPromoView =
                    CTShareCustomPromoView.createCTShareCustomPromoView(mPromoActivityContainer.getContext());
            mPromoActivityContainer.addView(customPromoView);
            customPromoView.displayCustomPromoImage(mCustomPromoModel, jumpListener);
        } else if(CTSharePromoModel.legalModel(mDefaultPromoModel)) {
            mPromoActivityContainer.setVisibility(View.VISIBLE);
            CTShareDefaultPromoView defaultPromoView =
                    CTShareDefaultPromoView.createCTShareDefaultPromoView(mPromoActivityContainer.getContext());
            mPromoActivityContainer.addView(defaultPromoView);
            defaultPromoView.displayDefaultPromoImage(mActivity, mDefaultPromoModel);
        }
    }

    /**
     * Called after the custom text promo has logged its click and opened jumpUrl.
     */
    public interface OnCustomPromoActivityJumpListener {
        void onJump();
    }
}
