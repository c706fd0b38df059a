/*
 * Shows an emoticon image loaded through the image loader from the URI that EmoticonManager gives
 * for it, with transparent placeholders and no fade. If setEmoticon is called before the view has
 * a width, the emoticon is stored and applied in the next onLayout, which then clears it.
 * Measurement makes the view square.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.EmoticonManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;

public class EmojiImageView extends AppCompatImageView {
    public static final int EMOJI_SIZE = EmoticonKeyboardUtils.getAdapterPx(64);
    /**
     * Shared by every instance. Caching in memory and on disk avoids reloading repeated emoticons,
     * and the transparent placeholders mean nothing shows until the image arrives.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(new ColorDrawable(Color.TRANSPARENT))
            .showImageOnLoading(new ColorDrawable(Color.TRANSPARENT))
            .showImageForEmptyUri(new ColorDrawable(Color.TRANSPARENT))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .setTapToRetryEnabled(false)
            .setFadeDuration(0)
            .build();
    /**
     * Emoticon requested while the width was still 0; it is consumed and cleared by onLayout.
     */
    public Emoticon pendingEmoticon;

    public EmojiImageView(Context context) {
        super(context);
    }

    public EmojiImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (pendingEmoticon != null) {
            setEmoticon(pendingEmoticon);
        }
        // If the width is still 0 at this point, setEmoticon stores the emoticon again and this
        // line then clears it.
        pendingEmoticon = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width spec for both dimensions, so the height follows the width and the view
        // comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setEmoticon(Emoticon emoticon) {
        // A width of 0 means the view has not been laid out yet, so loading is deferred to
        // onLayout.
        if (getWidth() == 0) {
            pendingEmoticon = emoticon;
            return;
        }
        CtripImageLoader.getInstance()
                .displayImage(EmoticonManager.getInstance().getEmojiURI(emoticon).toString(), this, displayOptions);
    }
}
