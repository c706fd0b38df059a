/*
 * Base for the recommendation cards. Subclasses implement bind, and the base supplies price text
 * plus a cover loader. The loader sizes the image to half the screen width minus margins, shows a
 * placeholder, then fills the image from the network. When the picture arrives, the loader reads
 * the RecommendationInfo from the item view's tag and compares URLs to decide whether the result
 * is still wanted. So bind must set that tag before calling loadCover.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.RecommendationInfo;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A card of the home recommendation list. rootView and contentView are both the item view: the
 * holders tag it with the bound item and the adapter makes it clickable.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final View contentView;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        contentView = itemView;
    }

    public abstract void bind(RecommendationInfo item);

    /**
     * A price as the cards show it: thousands grouped, cents only when there are any, e.g. 1234.0
     * gives "1,234" and 99.5 gives "99.5".
     */
    public static String formatPrice(double price) {
        // Locale.US fixes comma grouping and a dot decimal whatever the device locale is. With at
        // most two fraction digits, 3.456 becomes "3.46".
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(2);
        return format.format(price);
    }

    /**
     * Sizes the cover: half of (screen width - 40dp) wide, its height that times ratio; then shows
     * the default picture and loads picUrl over it, unless the holder was bound to another item
     * meanwhile.
     */
    protected void loadCover(final ImageView coverImage, double ratio, final String picUrl) {
        // The cast requires the cover's parent to be a RelativeLayout; any other layout params
        // throw ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // Example: screenWidth 1080 px, 40dp converting to 120 px, and ratio 1.5 give (1080 - 120)
        // / 2 * 1.5 = 720 px. The int cast drops any fraction.
        params.height = (int) ((WingonApplication.screenWidth
                - ScreenDensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 40.0f)) / 2.0
                * ratio);
        coverImage.setLayoutParams(params);

        // The placeholder is set first so that a recycled view does not keep showing the previous
        // item's picture while the new one loads.
        coverImage.setImageResource(R.drawable.pic_default_recommendation);
        if (!DeeplinkUtils.isEmpty(picUrl)) {
            // Plain http addresses are requested over https.
            ImageLoadHelper.loadImage(picUrl.replace("http://", "https://"), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A response for an item this holder no longer shows fails the URL comparison
                    // and is ignored. A bitmap that arrives null puts the placeholder back.
                    if (coverImage != null && picUrl.equals(((RecommendationInfo) itemView.getTag()).getPicUrl())) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            coverImage.setImageBitmap(bitmap);
                        } else {
                            coverImage.setImageResource(R.drawable.pic_default_recommendation);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a load error the default picture is shown again.
                    if (coverImage != null) {
                        coverImage.setImageResource(R.drawable.pic_default_recommendation);
                    }
                }
            });
        }
    }
}
