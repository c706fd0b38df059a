/*
 * Inflates a layout holding two buttons, a radio group and a container for custom views. The radio
 * group stays hidden until setTitleRadioShow(true) is called. Clicks on the two buttons go to a
 * stored OnTitleButtonClick. All three constructors chain into the three-argument one, so initView
 * runs exactly once whether the view is built in code or from XML attributes.
 */
package ctrip.base.ui.gallery.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 相册标题栏内容布局view
 *
 * 1. 两个Button + 一个RadioGroup
 * 2. 可添加自定义view的容器
 */
public class GalleryV2TitleContentView extends FrameLayout implements View.OnClickListener {
    public Button button1;
    public Button button2;
    public ViewGroup customViewContainer;
    public RadioGroup radioGroup;
    /**
     * Null until setOnTitleButtonClick is called, and button clicks made before then are ignored.
     */
    public GalleryV2BaseTitleBar.OnTitleButtonClick titleButtonClick;

    public GalleryV2TitleContentView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryV2TitleContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryV2TitleContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before any setter can be called, because every setter dereferences the views that
        // initView looks up.
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_galleryv2_titlebar_content_view, this, true);
        radioGroup = findViewById(ViewIdResources.gallery_title_rg);
        button1 = findViewById(ViewIdResources.gallery_image_button1);
        button2 = findViewById(ViewIdResources.gallery_image_button2);
        customViewContainer = findViewById(ViewIdResources.gallery_top_customview_contanier);

        // Hidden in code whatever the layout says, so callers must opt in through
        // setTitleRadioShow.
        radioGroup.setVisibility(GONE);
        // Both buttons share this listener, and onClick separates them by reference.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }


    public void setButton1Text(String text) {
        button1.setText(text);
    }

    public void setButton2Text(String text) {
        button2.setText(text);
    }

    /**
     * The field is read on every click, so a replacement takes effect on the next click, and
     * passing null silences both buttons.
     */
    public void setOnTitleButtonClick(GalleryV2BaseTitleBar.OnTitleButtonClick onTitleButtonClick) {
        this.titleButtonClick = onTitleButtonClick;
    }

    public void setTitleBarTitleCustomview(View view) {
        // Appends rather than replaces, so repeated calls stack views in the container. A view
        // that already has a parent makes addView throw IllegalStateException.
        customViewContainer.addView(view);
    }

    public void setTitleRadioShow(boolean isShow){
        radioGroup.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match neither branch and are ignored.
        if (v == button1) {
            if (titleButtonClick != null) {
                titleButtonClick.onButton1Click();
            }
        } else if (v == button2) {
            if (titleButtonClick != null) {
                titleButtonClick.onButton2Click();
            }
        }

    }
}
