package ctrip.base.ui.gallery.gallerylist.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The gallery list's image whose height follows its width divided by a ratio: the share promo's
 * {@link ctrip.business.share.promo.RatioImageView}.
 */
public class RatioImageView extends ctrip.business.share.promo.RatioImageView {

    /**
     * All behaviour is inherited. These constructors only let the view be made in code or inflated
     * from XML.
     */
    public RatioImageView(@NonNull Context context) {
        super(context);
    }

    public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
