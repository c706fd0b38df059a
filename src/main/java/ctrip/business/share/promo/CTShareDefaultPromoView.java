/*
 * Shows the default promo banner image and, once that image has loaded, makes it tappable to open
 * a centred dialog with a box image and an HTML note. displayDefaultPromoImage logs a show trace
 * tagged with the promo id, then starts the banner load; the load callback attaches the click
 * listener, which logs a click trace and calls showPromoDetailDialog. Both traces read the shared
 * CTShare.dictionary, so the adid put for the show trace is still present when the click trace is
 * sent.
 */
package ctrip.business.share.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.business.share.CTShare;
import ctrip.business.share.CTSharePromoModel;
import ctrip.business.share.R;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;

public class CTShareDefaultPromoView extends FrameLayout{

    private ImageView mDefaultPromoImageView;

    public static CTShareDefaultPromoView createCTShareDefaultPromoView(Context context) {
        return new CTShareDefaultPromoView(context);
    }

    public CTShareDefaultPromoView(@NonNull Context context) {
        super(context);
        init();
    }

    public CTShareDefaultPromoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CTShareDefaultPromoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View contentView = View.inflate(getContext(), R.layout.common_share_default_promo_layout, this);
        mDefaultPromoImageView = contentView.findViewById(R.id.share_sdk_default_promo_iv);
    }

    private void showPromoDetailDialog(Activity activity, final CTSharePromoModel model) {
        // Skips the dialog when the activity is finishing or destroyed, since a dialog needs a
        // live activity window to show in.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final Dialog dialog;
        View layout;
        ImageView imgPromo;
        WebView webPromo;
        ImageView imgClose;

        dialog = new Dialog(activity, R.style.ShareSDKPromoDialog);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.share_promo_dialog_layout, null);
        imgClose = (ImageView) layout.findViewById(R.id.promo_close);
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imgPromo = (ImageView) layout.findViewById(R.id.promo_box_img);
        // Each part is optional: an empty shareBoxImg leaves the image view unloaded, and an empty
        // shareBoxNote leaves the web view blank.
        if (!CTUtil.emptyOrNull(model.shareBoxImg))
        {
            CTShareConfig.getInstance().getShareConfigSource()
                    .displayImage(model.shareBoxImg, imgPromo, CTShareImageLoader.getTransparentDefaultImageLoaderOptions(), null);
        }

        webPromo = (WebView) layout.findViewById(R.id.promo_content_html);
        if (!CTUtil.emptyOrNull(model.shareBoxNote))
        {
            String mimeType = "text/html";
            String encoding = "utf-8";
            // The note is loaded as an HTML string with a null base URL, so relative links or
            // images in it have no base to resolve against.
            webPromo.loadDataWithBaseURL(null, model.shareBoxNote, mimeType, encoding, null);
        }

        // Centres the dialog window by setting gravity on its attributes and pushing them back
        // through onWindowAttributesChanged.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);

        // Tapping outside the dialog or on the close icon dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 展示默认的活动图片
     */
    public void displayDefaultPromoImage(final Activity activity, final CTSharePromoModel promoModel) {
        // promoModel must be non-null; the manager passes it only after
        // CTSharePromoModel.legalModel accepts it. A null dictionary skips the show trace but not
        // the image load.
        final HashMap<String, String> trace_dict = CTShare.dictionary;
        if (trace_dict != null) {
            trace_dict.put("adid", promoModel.promoID);
            UBTLogUtil.logTrace("c_share_ad_show", trace_dict);
        }
        CTShareConfig.getInstance().getShareConfigSource().displayImage(
                promoModel.shareLayerImg,
                mDefaultPromoImageView,
                CTShareImageLoader.getPromoImageLoaderOptions(),
                new CTShareImageLoader.Callback() {
                    @Override
                    public void onLoadingStarted(String imageUri, ImageView view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, ImageView view, Drawable drawable, CTShareImageLoader.ImageInfo info) {
                        // The listener is set only after a successful load, so a banner that
                        // failed or is still loading does not respond to taps.
                        mDefaultPromoImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UBTLogUtil.logTrace("c_share_ad_click", CTShare.dictionary);
                                showPromoDetailDialog(activity, promoModel);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, ImageView view, Throwable failCause) {

                    }
                });
    }
}
