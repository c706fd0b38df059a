/*
 * Turns the config's html into styled, clickable text on a TextView. The builder methods only
 * store options, and into() does all the work in order. First it applies the text style. Then it
 * parses the html with an ImageGetter that sizes every image from the placeholder or error image,
 * and collects the image sources. Finally it lays click spans over images, replaces link spans so
 * the listeners see taps, and sets the text. Image scaling depends on the TextView's width, so it
 * only happens once the view has been laid out.
 */
package ctrip.android.reactnative.views.richtext;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.reactnative.views.htmltext.HtmlTextShadowNode;
import unnamed.HtmlImageClickListener;
import unnamed.UrlClickListener;

/**
 * Renders the html of a ShadowConfig into a TextView with the config's text style (font size,
 * family, letter spacing, line height, alignment, max lines). Images show the placeholder
 * drawable (a blank of the same size when measuring); taps on images and links go to the click
 * listeners.
 */
public class RichTextBuilder {
    /**
     * Read only inside into(); a null html is treated as an empty string there.
     */
    private final HtmlTextShadowNode.ShadowConfig config;
    private boolean autoFix = true;
    private HtmlImageClickListener imageClickListener;
    private UrlClickListener urlClickListener;
    private Drawable placeHolder;
    private Drawable errorImage;

    /**
     * Private so that instances are only made by from(config).
     */
    private RichTextBuilder(HtmlTextShadowNode.ShadowConfig config) {
        this.config = config;
    }

    public static RichTextBuilder from(HtmlTextShadowNode.ShadowConfig config) {
        return new RichTextBuilder(config);
    }

    /** Whether images wider than the text are scaled down to its width. */
    public RichTextBuilder autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichTextBuilder imageClick(HtmlImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public RichTextBuilder urlClick(UrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public RichTextBuilder placeHolder(Drawable drawable) {
        this.placeHolder = drawable;
        return this;
    }

    /** The drawable shown for an image that has no placeholder. */
    public RichTextBuilder errorImage(Drawable drawable) {
        this.errorImage = drawable;
        return this;
    }

    public void into(final TextView textView, final boolean usePlaceholder, int maxLines) {
        // A font size of 0 or less keeps the TextView's current size.
        if (config.fontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.fontSize);
        }
        // Letter spacing is given in dp but TextView wants ems, so it is divided by the text size
        // set just above. For example, 1 dp at density 3.0 is 3 px, and with a 42 px text size
        // that gives 3/42 ≈ 0.071 em. Moving this before the font size step would divide by the
        // old size.
        if (config.letterSpacing >= 0 && textView.getTextSize() > 0) {
            float spacingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.letterSpacing,
                    textView.getResources().getDisplayMetrics());
            textView.setLetterSpacing(spacingPx / textView.getTextSize());
        }
        if (config.lineHeight > 0) {
            textView.setLineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.lineHeight,
                    textView.getResources().getDisplayMetrics()));
        }
        if (!TextUtils.isEmpty(config.fontFamily)) {
            textView.setTypeface(Typeface.create(config.fontFamily, Typeface.NORMAL));
        }
        // Only "center", "right" and "left" change the gravity; any other value, including null,
        // leaves it as it was.
        if ("center".equals(config.textAlign)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if ("right".equals(config.textAlign)) {
            textView.setGravity(Gravity.END);
        } else if ("left".equals(config.textAlign)) {
            textView.setGravity(Gravity.START);
        }
        // A maxLines of 0 or less leaves the view's earlier limit and ellipsize untouched.
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Every image gets the same drawable whatever its source. The source is not loaded
                // here; it only feeds the click listener.
                Drawable image = placeHolder != null ? placeHolder : errorImage;
                int width = image != null ? image.getIntrinsicWidth() : 0;
                int height = image != null ? image.getIntrinsicHeight() : 0;
                // The width available to content is 0 or less before layout, and then no scaling
                // is done.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // The height is scaled first, multiplying before the integer division. For
                // example, a 600×300 image with a maxWidth of 400 becomes 400 wide and 300*400/600
                // = 200 high.
                if (autoFix && maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                // A new drawable from the constant state lets each image have its own bounds
                // without resizing the shared placeholder. Without a constant state the shared
                // image itself is used, so every span shares its last bounds. When placeholders
                // are off or there is no image, a transparent ColorDrawable of the same size holds
                // the space.
                Drawable drawable = usePlaceholder && image != null
                        ? image.getConstantState() != null ? image.getConstantState().newDrawable().mutate() : image
                        : new ColorDrawable(0);
                // Intrinsic sizes can be -1 for drawables that have none, so they are clamped to
                // 0.
                drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
                return drawable;
            }
        };
        String html = config.html == null ? "" : config.html;
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        boolean clickable = false;

        ImageSpan[] imageSpans = text.getSpans(0, text.length(), ImageSpan.class);
        // Built once and shared by every image click span. Each position is the index into this
        // same array, so the listener gets the full list and the index of the tapped image.
        final List<String> imageUrls = new ArrayList<>();
        for (ImageSpan span : imageSpans) {
            imageUrls.add(span.getSource());
        }
        if (imageClickListener != null) {
            for (int i = 0; i < imageSpans.length; i++) {
                final int position = i;
                // The ClickableSpan covers the same range as the image span, which stays in place
                // to draw the image.
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        imageClickListener.imageClicked(imageUrls, position);
                    }
                }, text.getSpanStart(imageSpans[i]), text.getSpanEnd(imageSpans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                clickable = true;
            }
        }

        if (urlClickListener != null) {
            // Each URLSpan is removed and re-added with the same range and flags. If the listener
            // returns true the tap is handled there; if it returns false, the normal URLSpan click
            // runs.
            for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int flags = text.getSpanFlags(span);
                text.removeSpan(span);
                text.setSpan(new URLSpan(span.getURL()) {
                    @Override
                    public void onClick(View widget) {
                        if (!urlClickListener.urlClicked(getURL())) {
                            super.onClick(widget);
                        }
                    }
                }, start, end, flags);
                clickable = true;
            }
        }

        textView.setText(text);
        // The movement method is set only when a click span was added. Without it taps never reach
        // the spans, and a view with no click spans keeps whatever movement method it had.
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
