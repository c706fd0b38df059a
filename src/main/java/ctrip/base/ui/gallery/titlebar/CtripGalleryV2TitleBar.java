/*
 * Builds the gallery title bar by inflating a layout into itself and keeping references to a back
 * button, a bold title text and a content view. Button texts, radio visibility, custom title views
 * and the button-click listener are all passed on to that content view. Back clicks go to a stored
 * OnTitleBarEvent if one is set. The constructor runs initView, so the view fields are filled
 * before any setter can use them.
 */
package ctrip.base.ui.gallery.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;
import ctrip.base.ui.mediatools.util.CTMediaToolsTextUtil;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * Gallery V2 样式titlebar
 * 1. 返回按钮, 点击后触发返回事件
 * 2. 标题TextView
 * 3. 两个Button 和一个RadioGroup, 可设置文案、是否展示
 */
public class CtripGalleryV2TitleBar extends GalleryV2BaseTitleBar implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0x0;
    public GalleryV2TitleContentView contentView;
    public View backButton;
    public TextView titleView;
    /**
     * Stays null until setOnTitleBarEvent is called, and back clicks made before then are dropped.
     */
    public OnTitleBarEvent titleBarEvent;


    public CtripGalleryV2TitleBar(@NonNull Context context) {
        super(context);
        // Must run here, because every setter dereferences a view field that initView fills.
        initView();
    }

    public final void initView() {
        // Inflating with attachToRoot true makes the layout a child of this bar, which is why the
        // findViewById calls below find its views.
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_galleryv2_ctrip_titlebar, this, true);
        contentView = findViewById(ViewIdResources.galleryv2_title_content_view);
        titleView = findViewById(ViewIdResources.gallery_title_tv);
        backButton = findViewById(ViewIdResources.common_galleryv2_btn_back);
        // This bar is the back button's listener, and onClick tells the source apart by comparing
        // references.
        backButton.setOnClickListener(this);
        CTMediaToolsTextUtil.setTextBold(titleView);
    }

    @Override
    public void setOnTitleButtonClick(OnTitleButtonClick onTitleButtonClick) {
        // The listener is stored by the content view, not here, so only the content view's buttons
        // report through it.
        contentView.setOnTitleButtonClick(onTitleButtonClick);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleShow(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden title also gives up its layout space.
        titleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnTitleBarEvent(OnTitleBarEvent onTitleBarEvent) {
        this.titleBarEvent = onTitleBarEvent;
    }

    @Override
    public void setTitleBarTitleCustomview(View view) {
        // Each call adds another child to the container, and views added earlier stay in place.
        contentView.setTitleBarTitleCustomview(view);
    }

    public void setButton1Text(String text) {
        contentView.setButton1Text(text);
    }

    public void setButton2Text(String text) {
        contentView.setButton2Text(text);
    }

    public void setTitleRadioShow(boolean isShow) {
        contentView.setTitleRadioShow(isShow);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other view falls through
        // and nothing happens.
        if (v == backButton) {
            if (titleBarEvent != null) {
                titleBarEvent.onBackBtnClick();
            }
        }
    }
}
