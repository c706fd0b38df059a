/*
 * A FrameLayout that inflates a container and fills it with one row per Option. Each row shows the
 * option's icon and localized title, and row clicks go to a single OnOptionItemClick listener. The
 * Option enum pairs each action with its drawable resource and language model. setOptions rebuilds
 * all rows on every call, so the popup can refill it for each show or refresh.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageModel;

import java.util.List;

import unnamed.DrawableResourceIds3;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class StickerV2PopupWindowOptionsView extends FrameLayout {
    public LinearLayout optionsContainer;
    public OnOptionItemClick optionItemClickListener;

    public interface OnOptionItemClick {
        void onItemClick(StickerV2PopupWindowOptionsView.Option item);
    }

    public StickerV2PopupWindowOptionsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public StickerV2PopupWindowOptionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public StickerV2PopupWindowOptionsView(@NonNull Context context, @Nullable AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so optionsContainer is set before setOptions can run. The
     * layout is attached to this view.
     */
    public final void initView() {
        LayoutInflater.from(getContext())
                .inflate(LayoutIds.common_multiple_images_edit_sticker_pop_option_layout, this,
                        true);
        optionsContainer = findViewById(ViewIds2.options_container);
    }

    /**
     * The listener is read when a row is clicked, not when rows are built, so it can be set before
     * or after setOptions.
     */
    public void setOptionItemClick(OnOptionItemClick optionItemClick) {
        optionItemClickListener = optionItemClick;
    }

    public void setOptions(List<Option> options) {
        // Clearing first stops repeated calls from piling up rows. A null list leaves the
        // container empty, and a duplicated option produces a duplicated row.
        optionsContainer.removeAllViews();
        if (options != null) {
            for (Option option : options) {
                // Inflating with a null parent means the item layout's root layout_ attributes are
                // not applied; addView gives it the container's default params instead.
                View root = LayoutInflater.from(getContext())
                        .inflate(LayoutIds.common_multiple_images_edit_sticker_pop_option_item_layout,
                                null);
                ImageView iconIv = root.findViewById(ViewIds2.option_item_iv);
                TextView titleTv = root.findViewById(ViewIds2.option_item_tv);
                iconIv.setImageResource(Option.getIconRes(option));
                titleTv.setText(CTImageEditorLanguageManager.getLanguageText(
                        Option.getLanguageModel(option)));
                root.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != optionItemClickListener) {
                            // Each row's listener captures its own loop variable, so a click
                            // reports the option that row was built for.
                            optionItemClickListener.onItemClick(option);
                        }
                    }
                });
                optionsContainer.addView(root);
            }
        }
    }

    /**
     * The popup window treats DELETE specially by always dismissing on it; SET_TIME follows the
     * window's dismissOnItemClick flag.
     */
    public enum Option {
        DELETE(DrawableResourceIds3.common_mul_edit_images_option_delete_icon, CTImageEditorLanguageData.getDeleteTextData()),
        SET_TIME(DrawableResourceIds3.common_mul_edit_images_option_settime_icon, CTImageEditorLanguageData.getSetTimeTextData());

        private int mIconRes;
        private CTImageEditorLanguageModel mLanguageModel;

        Option(int iconRes, CTImageEditorLanguageModel languageModel) {
            this.mIconRes = iconRes;
            this.mLanguageModel = languageModel;
        }

        /**
         * These static accessors dereference the argument, so a null option throws
         * NullPointerException.
         */
        public static int getIconRes(Option option) {
            return option.mIconRes;
        }

        public static CTImageEditorLanguageModel getLanguageModel(Option option) {
            return option.mLanguageModel;
        }
    }
}
