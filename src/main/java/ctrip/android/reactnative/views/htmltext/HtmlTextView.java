/*
 * Displays html content as rich text in a TextView and turns image and link taps into React events
 * for this view's id. setHtml renders a ShadowConfig through RichTextBuilder, which calls
 * imageClicked and urlClicked on this view. HtmlTextManager renders on-screen views with a loading
 * placeholder. HtmlTextShadowNode creates short-lived instances that render without one, only to
 * be measured.
 */
package ctrip.android.reactnative.views.htmltext;

import com.facebook.react.uimanager.events.EventDispatcherProvider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;

import ctrip.android.reactnative.views.richtext.RichTextBuilder;
import ctrip.foundation.util.StringUtil;

import java.util.List;
import java.util.Objects;

import unnamed.DrawableResources5;
import unnamed.HtmlImageClickListener;
import ctrip.android.reactnative.events.OnImageClickEvent;
import ctrip.android.reactnative.events.OnUrlClickEvent;
import unnamed.UrlClickListener;

public class HtmlTextView extends AppCompatTextView implements HtmlImageClickListener, UrlClickListener {
    public HtmlTextView(Context context) {
        super(context);
        initView();
    }

    public EventDispatcher eventDispatcher;

    private void initView() {
        setTextColor(Color.BLACK);
        // The cast requires a ThemedReactContext, which both the manager and the shadow node pass
        // in. Outside bridgeless mode no dispatcher is stored in the field.
        EventDispatcherProvider provider = getBridgelessContext((ThemedReactContext) this.getContext());
        eventDispatcher = provider != null ? provider.getEventDispatcher() : null;

        // One drawable serves as both the placeholder and the error image in setHtml.
        this.placeholderDrawable = getContext().getResources().getDrawable(DrawableResources5.loading_01);
    }

    public final EventDispatcherProvider getBridgelessContext(ThemedReactContext context) {
        if (context.getReactApplicationContext().isBridgeless()) {
            return (EventDispatcherProvider) context.getReactApplicationContext();
        }
        return null;
    }

    public Drawable placeholderDrawable;

    // Scrolling is disabled for this view
    @Override
    public void scrollTo(int x, int y) {
    }

    @Override
    public void imageClicked(List<String> imageUrls, int position) {
        // Only the list size is checked, so position must be a valid index. An empty url sends no
        // event.
        if (imageUrls.size() > 0 && !StringUtil.isEmpty(imageUrls.get(position))) {
            String imageUrl = imageUrls.get(position);
            ReactContext context = (ReactContext) getContext();
            int tag = getId();
            int surfaceId = UIManagerHelper.getSurfaceId(context);
            OnImageClickEvent event = new OnImageClickEvent(surfaceId, tag, imageUrl);
            EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, tag);
            // requireNonNull throws a NullPointerException when no dispatcher is found for this
            // view's id.
            Objects.requireNonNull(dispatcher).dispatchEvent(event);
        }
    }

    @Override
    public boolean urlClicked(String url) {

        // Every url tap is dispatched, and the method always returns true afterwards.
        ReactContext context = (ReactContext) getContext();
        int tag = getId();
        int surfaceId = UIManagerHelper.getSurfaceId(context);
        OnUrlClickEvent event = new OnUrlClickEvent(surfaceId, tag, url);
        EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, tag);
        Objects.requireNonNull(dispatcher).dispatchEvent(event);
        return true;
    }

    public void setHtml(HtmlTextShadowNode.ShadowConfig config,boolean usePlaceholder){
        // maxLines is passed on as given, which is -1 when it was never set. autoFix is turned
        // off.
        RichTextBuilder builder = RichTextBuilder.from(config).autoFix(false).imageClick(this).urlClick(this);
        builder.placeHolder(placeholderDrawable).errorImage(placeholderDrawable).into(this, usePlaceholder, config.maxLines);
    }

    public void set(HtmlTextManager.HtmlTextTag tag) {
    }

}
