/*
 * Binds one RecommendationInfo to a content card: it tags the root view with the model, sizes the
 * cover container from the cover's aspect ratio, toggles the video label and account row, loads
 * the avatar through Glide and loads the cover through ImageLoadHelper. The cover listener reads
 * the model currently tagged on itemView and applies a bitmap only if that model's picUrl still
 * equals the requested URL, so a response that arrives after the holder has been rebound to
 * another item is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.view.component.CornerImageView;

public class ContentViewHolder extends BaseViewHolder {

    public final FrameLayout coverContainer;
    public final CornerImageView coverImage;
    public final TextView videoLabel;
    public final TextView titleLabel;
    public final LinearLayout accountContainer;
    public final ImageView avatarImage;
    public final TextView accountNameLabel;


    public ContentViewHolder(@NonNull View itemView) {
        super(itemView);

        this.coverContainer = itemView.findViewById(R.id.fl_cover);
        this.coverImage = itemView.findViewById(R.id.iv_cover);
        this.videoLabel = itemView.findViewById(R.id.tv_video_label);
        this.titleLabel = itemView.findViewById(ctrip.android.pkg.R.id.tv_title);
        this.accountContainer = itemView.findViewById(R.id.ll_account);
        this.avatarImage = itemView.findViewById(R.id.iv_avatar);
        this.accountNameLabel = itemView.findViewById(R.id.tv_account_name);
    }

    @Override
    public void bind(RecommendationInfo model) {

        rootView.setTag(model);

        // Card width is screenWidth minus dip2px(40), halved; for example, with screenWidth 1080
        // and dip2px returning 120, width = (1080 - 120) / 2 = 480.
        int width = (int) ((WingonApplication.screenWidth - ScreenDensityUtil.dip2px(WingonApplication.getApplicationInstance().getApplicationContext(), 40.0F)) / 2.0);

        long coverWidth = model.getCoverImageWidth();
        long coverHeight = model.getCoverImageHeight();
        float aspectRate = 1.0f;
        // The ratio is height divided by width; a missing or non-positive dimension leaves 1.0,
        // giving a square cover.
        if (coverWidth > 0 && coverHeight > 0) {
            float widthToHeightRate = (float) coverHeight / (float) coverWidth;
            aspectRate = widthToHeightRate;
        }

        int imageHeight = Math.round((float) width * aspectRate);
        int minHeight = Math.round((float) width * 0.75f);
        int maxHeight = Math.round((float) width * 1.33f);
        // Clamps the height to between 0.75 and 1.33 times the width: with width 480, a 600x900
        // cover gives 720, lowered to round(638.4) = 638, while a 900x300 cover gives 160, raised
        // to 360.
        imageHeight = Math.max(minHeight, Math.min(maxHeight, imageHeight));

        // Fit width. Set view height to match the image.
        ViewGroup.LayoutParams layoutParams = coverContainer.getLayoutParams();
        // When the container has no layout params yet, the computed height is not applied.
        if (layoutParams != null) {
            layoutParams.height = imageHeight;
            coverContainer.setLayoutParams(layoutParams);
        }

        boolean isVideo = "videoDynamic".equals(model.getContentType());
        this.videoLabel.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        this.titleLabel.setText(model.getName());
        String accountName = model.getAccountName();
        String accountAvatar = model.getAccountAvatar();
        boolean isAccountNameEmpty = DeeplinkUtils.isEmpty(accountName);
        boolean isAccountAvatarEmpty = DeeplinkUtils.isEmpty(accountAvatar);
        // The account row hides only when both name and avatar are empty; the label is cleared on
        // both paths so a recycled holder never keeps a previous account name.
        if (isAccountNameEmpty && isAccountAvatarEmpty) {
            this.accountContainer.setVisibility(View.GONE);
            this.accountNameLabel.setText("");
        } else {
            this.accountContainer.setVisibility(View.VISIBLE);
            this.accountNameLabel.setText(isAccountNameEmpty ? "" : accountName);
        }
        if (!isAccountAvatarEmpty) {
            String url = accountAvatar.replace("http://", "https://");
            Glide.with(this.avatarImage)
                 .load(url)
                 .apply(new RequestOptions()
                     .circleCrop()
                     .placeholder(R.drawable.pic_default_recommendation)
                     .error(R.drawable.pic_default_recommendation))
                 .into(this.avatarImage);
        } else {
            // Clearing cancels any Glide request still pending on this view, so an earlier avatar
            // cannot land over the default image set next.
            Glide.with(this.avatarImage).clear(this.avatarImage);
            this.avatarImage.setImageResource(R.drawable.pic_default_recommendation);
        }

        final String picUrl = model.getPicUrl();
        // The default is set before loading so a recycled holder does not show its previous cover
        // while the new one loads or when picUrl is empty.
        coverImage.setImageResource(R.drawable.pic_default_recommendation);

        if (!DeeplinkUtils.isEmpty(picUrl)) {
            ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (ContentViewHolder.this.coverImage != null) {
                        ContentViewHolder.this.coverImage.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (ContentViewHolder.this.coverImage != null) {
                        if (((RecommendationInfo) ContentViewHolder.this.itemView.getTag()).getPicUrl() != null && ((RecommendationInfo) ContentViewHolder.this.itemView.getTag()).getPicUrl().equals(picUrl)) {
                            Bitmap bitmap = response.getBitmap();
                            if (bitmap != null) {
                                ContentViewHolder.this.coverImage.setImageBitmap(bitmap);
                            } else {
                                ContentViewHolder.this.coverImage.setImageResource(R.drawable.pic_default_recommendation);
                            }
                        }
                    }
                }
            };
            ImageLoadHelper.loadImage(picUrl.replace("http://", "https://"), imageListener);
        }
    }
}
