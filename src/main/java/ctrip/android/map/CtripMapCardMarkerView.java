/*
 * Renders map marker cards: a FrameLayout that, given a marker model, clears its children and
 * builds one of many card layouts chosen by the model's card type, either by inflating a layout
 * resource into itself or by assembling views in code. createOrUpdateMarker is the entry point,
 * and each add method reads model fields and sets text, visibility, backgrounds and sizes. A few
 * builders write back into the model: truncated titles and a new anchor. Icon bitmaps go through
 * the shared BitmapCache, then loadIconBitmap, then a built-in drawable fallback. Text helpers
 * turn inline <bold>, <highlight> and <color:…> tags into spans, and measuring helpers size text
 * and views before layout to pick widths, anchors and placements.
 */
package ctrip.android.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import ctrip.android.basebusiness.BaseImageLoaderProxy;
import ctrip.android.basebusiness.iconfont.CtripIconFont;
import ctrip.android.basebusiness.ui.image.RoundAngleImageView;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BitmapCache;
import unnamed.ColorResources;
import unnamed.DimenResources;
import unnamed.DrawableResources;
import unnamed.MapLayoutIds;
import unnamed.MapMarkerUtil;
import unnamed.PopImageUtil;
import unnamed.SplitV2Util;
import unnamed.StringResources;
import unnamed.TextShadowUtil;
import unnamed.ViewIds;

/**
 * Holds one card at a time: every call to createOrUpdateMarker with a non-null model removes the
 * previous children first. Layouts are inflated with this view as the root, and View.inflate then
 * attaches them and returns the root. The View held by each builder is therefore this card itself,
 * and findViewById on it searches the whole card.
 */
public class CtripMapCardMarkerView extends FrameLayout {
    /**
     * Width budget, in pixels, for the info card's title and subtitle, computed once when the
     * class loads from 144dp (432 px at density 3). fillInfoCardContent moves the price to its own
     * row once the wider text reaches half of it (216 px in that example). It also uses twice the
     * budget minus 65dp to decide whether a title-only card gets the tall inline-button layout.
     */
    public static final int defaultMaxWidth = ResoucesUtils.getPixelFromDip(144);
    /**
     * Color used by setStyledText for text inside <highlight> tags. Both constructors fill it from
     * a color resource through initColors before any card is built.
     */
    public int highlightTextColor;

    /**
     * Product key copied from the latest model. loadIconBitmap passes it to
     * CtripMapIconMarkerView.getIconFile, so createOrUpdateMarker has to set it before any builder
     * looks up an icon.
     */
    public String productName;

    public final void initColors() {
        highlightTextColor = ResoucesUtils.getColor(ColorResources.marker_action_highlight_text);
    }

    public CtripMapCardMarkerView(@NonNull Context context) {
        super(context);
        initColors();
    }

    public CtripMapCardMarkerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    /**
     * Entry point without a custom icon view. An OutOfMemoryError raised while the card is built,
     * for example while decoding icons, is printed and swallowed. The card keeps whatever children
     * were added before the failure, because the old card was already removed.
     */
    public void createOrUpdateMarker(CtripMapMarkerModel markerModel) {
        try {
            createOrUpdateMarker(markerModel, null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the model's card type. Builders that take iconView use it in one of two ways:
     * the info, destination and gathering cards put it into their customStyleView slot, while the
     * one-line, white and button cards add it in place of the whole card. A card type that matches
     * no branch leaves the view empty. Exceptions other than those the builders catch propagate to
     * the caller.
     */
    public void createOrUpdateMarker(CtripMapMarkerModel markerModel, View iconView) {
        // A null model returns before anything is removed, so the previous card stays on screen.
        if (markerModel == null) return;
        // Stored before any builder runs, because icon loading inside the builders reads
        // productName.
        this.productName = markerModel.productName;
        // Clears the prior card; every builder below appends to this now-empty FrameLayout.
        removeAllViews();

        CtripMapMarkerModel.MarkerCardType cardType = markerModel.mCardType;
        if (cardType == CtripMapMarkerModel.MarkerCardType.DEFAULT) {
            addInfoCard(getContext(), markerModel, iconView);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.DESTINATION) {
            addDestinationCard(getContext(), markerModel, iconView);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.GATHERING) {
            // The BitmapDescriptor returned by both gathering builders is ignored here. What
            // matters is the layout they inflate into this card.
            createGatheringMarker(getContext(), markerModel, iconView);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.GATHERING_BLUE) {
            createGatheringBlueMarker(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.BLUE_ONE_LINE
                || cardType == CtripMapMarkerModel.MarkerCardType.GRAY_ONE_LINE
                || cardType == CtripMapMarkerModel.MarkerCardType.NORMAL_ONE_LINE) {
            addOneLineCard(getContext(), markerModel, iconView);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.WHITE) {
            addWhiteCard(getContext(), markerModel, iconView);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.WHITE_WITH_BUTTON
            || cardType == CtripMapMarkerModel.MarkerCardType.WHITE_WITH_ORANGE_BUTTON) {
            addWhiteWithButtonCard(getContext(), markerModel, iconView);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.TITLE_WITH_BLUE_BUTTON) {
            addTitleWithButtonCard(getContext(), markerModel, iconView);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.COMPACTONELINE) {
            addCompactPriceCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.WORDS) {
            addWordsCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_WORDS_MULTILINE) {
            addWordsMultilineCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.DETAIL_IMAGE) {
            addDetailImageCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.BLACKANDBLUE) {
            addBlackAndBlueCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.SPLIT) {
            addSplitCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.SPLITV2) {
            addSplitV2Card(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.SPLIT_ONE_LINE) {
            addSplitOneLineCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.POI_HEAT) {
            addPoiHeatCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.MULTI_POI_HEAT) {
            addMultiPoiHeatCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.CITY_HEAT) {
            addCityHeatCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.DEFAULT_LITE) {
            addDefaultLiteCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.PHOTO) {
            addPhotoCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.LOADING) {
            addLoadingCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.FLIGHT_PRICE) {
            addFlightPriceCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.FLIGHT_IMAGE_PRICE) {
            addFlightImagePriceCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.FLIGHT_LABEL_PRICE) {
            addFlightLabelPriceCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.COMPOUND) {
            addCompoundCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_SPOT_DETAIL) {
            addTravelSpotDetailCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_HOT_SPOT) {
            addTravelHotSpotCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_AGG_SPOT
            || cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_ORDERED_POINT) {
            addTravelAggSpotCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_PRICE_SPOT) {
            addTravelPriceSpotCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_DEST_REC) {
            addTravelDestRecCard(getContext(), markerModel);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.POP_IMAGE) {
            // PopImageUtil receives this view and renders the image card into it.
            CtripMapCardMarkerView markerView = this;
            PopImageUtil.render(markerModel, markerView);
        } else if (cardType == CtripMapMarkerModel.MarkerCardType.CORP_TRAVEL_SPOT) {
            addCorpTravelSpotCard(getContext(), markerModel);
        }

    }

    /**
     * Fills the split one-line layout. The truncated title and button text are written back into
     * the model, so the model keeps the shortened strings; a repeat call finds them already short
     * and leaves them. A title longer than 10 characters keeps its first 9 plus an ellipsis, so an
     * 11-character 'ABCDEFGHIJK' becomes the 10-character 'ABCDEFGHI…'. Button text longer than 4
     * characters keeps 3: 'ABCDE' becomes 'ABC', while 'ABCD' is kept whole.
     */
    public final void addSplitOneLineCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_card_split_one_line_view, this);

        if (view == null) {
            return;
        }

        TextView mainTitleTextView = (TextView) view.findViewById(ViewIds.main_title_tv);
        TextView jumoTextView = (TextView) view.findViewById(ViewIds.jumo_tv);
        if (!StringUtil.emptyOrNull(markerModel.mTitle)) {
            if (markerModel.mTitle.length() > 10) {
                markerModel.mTitle = markerModel.mTitle.substring(0, 9) + "…";
            }
            mainTitleTextView.setText(markerModel.mTitle);
        }
        if (!StringUtil.emptyOrNull(markerModel.mActionBtnTitle)) {
            if (markerModel.mActionBtnTitle.length() > 4) {
                markerModel.mActionBtnTitle = markerModel.mActionBtnTitle.substring(0, 3);
            }
            jumoTextView.setText(markerModel.mActionBtnTitle);
        } else {
            // With no button text, the jump label is hidden instead of showing the layout's
            // default text.
            jumoTextView.setVisibility(GONE);
        }
    }

    /**
     * Builds the compact tag card. The title block can carry a top tag from tag1 or, only when
     * tag1 is empty, a hot icon loaded by mIconName. A card with a single title is centred and may
     * be cut down to 60dp high, and the top tag is clamped to the container width. The method
     * returns right after the tag step when both titles are empty, so the layout's own title text
     * stays.
     */
    public final void addDefaultLiteCard(Context context, CtripMapMarkerModel markerModel) {
        // The blue layout needs both the HIGHLIGHT color type and isHighlightBlue; any other
        // combination uses the plain tag layout.
        int layoutId = ((markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) && markerModel.isHighlightBlue) ? MapLayoutIds.cmap_marker_tag_blue_view : MapLayoutIds.cmap_marker_tag_view;
        View view = inflate(context, layoutId, this);

        if (view == null) {
            return;
        }

        TextView mainTitleTextView = (TextView) view.findViewById(ViewIds.main_title_tv);
        TextView markerSubTitleTextView = (TextView) view.findViewById(ViewIds.subTitle_tv);
        TextView topTagTV = (TextView) view.findViewById(ViewIds.top_tag_tv);
        ImageView customTagIcon = (ImageView) view.findViewById(ViewIds.custom_tag_icon);
        RelativeLayout titleContainer = view.findViewById(ViewIds.title_container);

        if (!StringUtil.isEmpty(markerModel.tag1)) {
            if (topTagTV != null) {
                topTagTV.setText(markerModel.tag1);
                topTagTV.setVisibility(VISIBLE);
                // Only two exact color strings, compared ignoring case, select a tag background,
                // and the gradient one also needs annTagToColor to match. Any other value keeps
                // the layout's default background and padding.
                if (!StringUtil.emptyOrNull(markerModel.annTagColor)) {
                    int resId = -1;
                    if (markerModel.annTagColor.equalsIgnoreCase("#0086f6")) {
                        resId = DrawableResources.map_card_top_tag_bg_blue;
                    } else if (markerModel.annTagColor.equalsIgnoreCase("#FF7700") && "#FFA50A".equalsIgnoreCase(markerModel.annTagToColor)) {
                        resId = DrawableResources.map_card_top_tag_bg_gradient;
                    }
                    if (resId != -1) {
                        topTagTV.setBackgroundResource(resId);
                        // 4dp horizontal padding on each side. The width clamp further down adds
                        // the same 2 × 4dp to the measured text width.
                        topTagTV.setPadding(ResoucesUtils.getPixelFromDip(4), ResoucesUtils.getPixelFromDip(0), ResoucesUtils.getPixelFromDip(4), ResoucesUtils.getPixelFromDip(0));
                    }

                }
            }
        } else if (markerModel.isHot && !StringUtil.isEmpty(markerModel.mIconName)) {
            // Hot icon path. The lookup goes to the cache first and then to loadIconBitmap, and a
            // loaded bitmap is put back into the cache before the view shows it.
            customTagIcon.setVisibility(VISIBLE);
            BitmapCache cache = BitmapCache.INSTANCE;
            Bitmap customTagIconBitmap = cache.get(markerModel.mIconName);
            if (customTagIconBitmap == null)
                customTagIconBitmap = loadIconBitmap(markerModel.mIconName);

            if (customTagIconBitmap != null) {
                cache.put(markerModel.mIconName, customTagIconBitmap);
                customTagIcon.setImageBitmap(customTagIconBitmap);
            }
            // Recycles the bitmap only when the cache returns nothing for this name at this point;
            // a bitmap the cache holds is left alone.
            recycleBitmapIfUnused(markerModel.mIconName, customTagIconBitmap);
        }

        // With neither title there is nothing to centre or resize, so the rest of the layout work
        // is skipped.
        if (StringUtil.isEmpty(markerModel.mTitle) && StringUtil.isEmpty(markerModel.mSubTitle)) {
            return;
        }

        boolean mainTitleIsVisible = true;
        boolean subTitleIsVisible = true;
        // isOneLine stays false when both titles are shown. It is set only from the length of the
        // single visible title.
        boolean isOneLine = false;

        TextView targetTextView = mainTitleTextView;

        if (!StringUtil.isEmpty(markerModel.mTitle)) {
            setStyledText(mainTitleTextView, markerModel.mTitle, true);
        } else {
            mainTitleIsVisible = false;
            mainTitleTextView.setVisibility(GONE);
            // Subtitle alone counts as one line up to 18 characters: 18 gives true and a 60dp
            // container, while 19 keeps the layout height. mSubTitle is non-empty here, because
            // the both-empty case has already returned.
            isOneLine = markerModel.mSubTitle.length() <= 18;
            targetTextView = markerSubTitleTextView;
        }
        if (!StringUtil.isEmpty(markerModel.mSubTitle)) {
            setStyledText(markerSubTitleTextView, markerModel.mSubTitle, true);
        } else {
            subTitleIsVisible = false;
            markerSubTitleTextView.setVisibility(GONE);

            // Title alone uses a 17-character limit instead. mTitle is non-empty here for the same
            // reason as above.
            isOneLine = markerModel.mTitle.length() <= 17;
        }

        // 只显示一个标题时将其水平居中
        if (!mainTitleIsVisible || !subTitleIsVisible) {
            // The start rule is removed before CENTER_HORIZONTAL is added, so centring is the rule
            // that positions the one visible title.
            RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) targetTextView.getLayoutParams();
            titleLP.removeRule(RelativeLayout.ALIGN_PARENT_START);
            titleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            targetTextView.setLayoutParams(titleLP);
        }

        if (isOneLine) {
            ViewGroup.LayoutParams layoutParams = titleContainer.getLayoutParams();
            layoutParams.height = ResoucesUtils.getPixelFromDip(60);
            titleContainer.setLayoutParams(layoutParams);
        }

        // Clamps the top tag. Its text width plus 2 × 4dp padding is compared with the container's
        // unconstrained width less 25dp. Example at density 3: a container of 300 px less 75 px
        // gives 225 px, so a tag needing 240 px is set to 225 px and a tag needing 200 px is left
        // as is.
        if (topTagTV != null && topTagTV.getVisibility() == VISIBLE) {
            // This Paint carries only the tag's text size, so the estimate ignores typeface and
            // bold.
            Paint textPaint = new Paint();
            textPaint.setTextSize(topTagTV.getTextSize());
            int topLabelTVWidth = Math.round(getTextWidth(textPaint, topTagTV.getText()));
            int innerPadding = ResoucesUtils.getPixelFromDip(4) * 2;
            topLabelTVWidth += innerPadding;

            // measureView uses UNSPECIFIED specs, so this is the width the container asks for, not
            // its final laid-out width.
            int parentWidth = measureView(titleContainer)[0] - ResoucesUtils.getPixelFromDip(25);
            if (parentWidth <= topLabelTVWidth) {
                topTagTV.setWidth(parentWidth);

            }
        }
    }

    /**
     * Builds in code a white horizontal card holding a title of up to 2 lines and 168dp, and a
     * button with the id markerActionTxt. A supplied iconView replaces the whole card, and nothing
     * else is built.
     */
    public final void addTitleWithButtonCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel, View iconView) {
        if (iconView != null) {
            this.addView(iconView);
            return;
        }

        int padding = DeviceUtil.getPixelFromDip(4);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setBackgroundResource(DrawableResources.map_marker_white_card_bg_new);

        //mainTitle
        TextView mainTitleTv = new TextView(context);
        int leftMargin = DeviceUtil.getPixelFromDip(8);
        int bottomMargin = DeviceUtil.getPixelFromDip(12);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Title margins: 8dp on the left and top, 12dp at the bottom. The right margin is 0
        // because the button's own 8dp left margin supplies the gap.
        titleLayoutParams.setMargins(leftMargin, leftMargin, 0, bottomMargin);
        mainTitleTv.setLayoutParams(titleLayoutParams);
        mainTitleTv.setMaxWidth(DeviceUtil.getPixelFromDip(168));
        mainTitleTv.setMaxLines(2);
        mainTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mainTitleTv.setTextColor(context.getResources().getColor(ColorResources.black2));
        mainTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResources.font_size_12));
        mainTitleTv.setText(markerModel.mTitle);
        linearLayout.addView(mainTitleTv);

        //button
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtil.getPixelFromDip(30));
        buttonLayoutParam.setMargins(leftMargin, leftMargin, leftMargin, bottomMargin);

        int canSlide = DeviceUtil.getPixelFromDip(12);
        TextView actionBtn = new TextView(context);
        // The button uses the markerActionTxt id, the same id that addWhiteWithButtonCard,
        // addTravelSpotDetailCard and the info-card layouts use for their action text.
        actionBtn.setId(ViewIds.markerActionTxt);
        actionBtn.setGravity(Gravity.CENTER);
        actionBtn.setMinWidth(DeviceUtil.getPixelFromDip(60));
        actionBtn.setPadding(canSlide, 0, canSlide, 0);
        int actionResId = DrawableResources.map_marker_blue_button_bg;
        actionBtn.setBackgroundResource(actionResId);
        actionBtn.setLayoutParams(buttonLayoutParam);
        actionBtn.setTextColor(context.getResources().getColor(ColorResources.font_blue));
        actionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResources.font_size_12));
        // Falls back to a string resource when the model has no button title.
        actionBtn.setText(TextUtils.isEmpty(markerModel.mActionBtnTitle) ? context.getResources().getString(StringResources.des_detail) : markerModel.mActionBtnTitle);
        linearLayout.addView(actionBtn);

        addView(linearLayout);
    }

    /**
     * Destination recommendation card with two mutually exclusive sections. The CUSTOM icon type
     * shows the bottom section: a round image with titles under it, on a frame of 45×57dp when
     * selected and 44×44dp otherwise. Every other icon type shows the top section: image, titles,
     * arrow and, for GREY or HIGHLIGHT, a label. Label and selection images come from the cache or
     * loadIconBitmap, with the built-in marker drawable as the fallback.
     */
    public final void addTravelDestRecCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_travel_dest_rec, this);

        if (view == null) {
            return;
        }
        RelativeLayout rlTop = (RelativeLayout) view.findViewById(ViewIds.rl_top);
        LinearLayout llBottom = (LinearLayout) view.findViewById(ViewIds.ll_bottom);
        RelativeLayout rlBottomBg = view.findViewById(ViewIds.rl_bottom_bg);
        FrameLayout flTop = view.findViewById(ViewIds.fl_top);
        TextView tvTitle = view.findViewById(ViewIds.tv_title);
        TextView tvSubTitle = view.findViewById(ViewIds.tv_subTitle);
        ImageView ivLabel = view.findViewById(ViewIds.iv_label);
        TextView wordsTv = view.findViewById(ViewIds.words_tv);
        TextView wordsTvSub = view.findViewById(ViewIds.words_tv_subtitle);
        ImageView ivRecDest = view.findViewById(ViewIds.iv_rec_dest);
        ImageView ivRecDestCustom = view.findViewById(ViewIds.iv_rec_dest_custom);
        ImageView ivArrow = view.findViewById(ViewIds.iv_dest_arrow);


        CtripMapMarkerModel.MarkerIconType iconType = markerModel.mIconType;
        CtripMapMarkerModel.MarkerColorType markerColorType = markerModel.mMakerColorType;
        String mainTitle = markerModel.mTitle;
        String subTitle = markerModel.mSubTitle;
        String imgUrl = markerModel.imageUrl;
        boolean isSelected = markerModel.isSelected;

        if (iconType == CtripMapMarkerModel.MarkerIconType.CUSTOM) {
            // setTravelDestImage loads the URL, crops it to a circle, or shows a placeholder asset
            // when the URL is empty or nothing loads.
            setTravelDestImage(ivRecDestCustom, imgUrl);

            wordsTv.setText(mainTitle);
            wordsTvSub.setText(subTitle);

            // setTextSize(float) takes the model's sizes as sp.
            wordsTv.setTextSize(markerModel.titleFontSize);
            wordsTvSub.setTextSize(markerModel.subTitleFontSize);

            rlTop.setVisibility(GONE);
            llBottom.setVisibility(VISIBLE);

            ViewGroup.LayoutParams layoutParams = rlBottomBg.getLayoutParams();

            // 1dp padding on every side for the unselected image. The selected branch replaces it
            // with only an 11dp bottom inset.
            ivRecDestCustom.setPadding(DeviceUtil.getPixelFromDip(1), DeviceUtil.getPixelFromDip(1), DeviceUtil.getPixelFromDip(1), DeviceUtil.getPixelFromDip(1));
            if (isSelected) {
                layoutParams.width = DeviceUtil.getPixelFromDip(45);
                layoutParams.height = DeviceUtil.getPixelFromDip(57);
                rlBottomBg.setLayoutParams(layoutParams);
                ivRecDestCustom.setPadding(0, 0, 0, DeviceUtil.getPixelFromDip(11));

                // When selected, the same bitmap serves as the label image and as the stretched
                // background of the bottom frame.
                Bitmap recCardSelectBitmap = BitmapCache.INSTANCE.get("TravelMap_Rec_Card_Select@2x.png");
                if (recCardSelectBitmap == null) {
                    recCardSelectBitmap = loadIconBitmap("TravelMap_Rec_Card_Select@2x.png");
                }

                if (recCardSelectBitmap != null) {
                    BitmapCache.INSTANCE.put("TravelMap_Rec_Card_Select@2x.png", recCardSelectBitmap);
                } else {
                    // The fallback is read from a drawable resource through the map SDK's
                    // descriptor and is not cached, so it is built again on every miss.
                    recCardSelectBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.cmap_marker_poi).getBitmap();
                }
                ivLabel.setImageBitmap(recCardSelectBitmap);
                Drawable d = new BitmapDrawable(recCardSelectBitmap);
                rlBottomBg.setBackground(d);
            } else {
                layoutParams.width = DeviceUtil.getPixelFromDip(44);
                layoutParams.height = DeviceUtil.getPixelFromDip(44);
                rlBottomBg.setLayoutParams(layoutParams);
                rlBottomBg.setBackground(getResources().getDrawable(DrawableResources.cmap_marker_white_round));
            }

        } else {
            rlTop.setVisibility(VISIBLE);
            llBottom.setVisibility(GONE);
            if (!StringUtil.emptyOrNull(mainTitle)) {
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(mainTitle);
            } else {
                tvTitle.setVisibility(GONE);
            }
            if (!StringUtil.emptyOrNull(subTitle)) {
                tvSubTitle.setText(subTitle);
                tvSubTitle.setVisibility(VISIBLE);
            } else {
                tvSubTitle.setVisibility(GONE);
            }

            setTravelDestImage(ivRecDest, imgUrl);
            // GREY and HIGHLIGHT both show the label, the list arrow and the stroke background
            // with the same subtitle color. GREY picks the reputation label image and HIGHLIGHT
            // the recommendation label.
            if (markerColorType == CtripMapMarkerModel.MarkerColorType.GREY
                    || markerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
                ivLabel.setVisibility(VISIBLE);
                ivArrow.setImageResource(DrawableResources.cmap_travel_dest_list_arrow);
                MapMarkerUtil.setStrokeBackground(flTop, 1);
                tvSubTitle.setTextColor(Color.parseColor("#A8570E"));
                Bitmap labelBitmap;
                String labelPic = markerColorType == CtripMapMarkerModel.MarkerColorType.GREY ? "TravelMap_Reputation_List@2x.png" : "TravelMap_Rec_Card_Label@2x.png";
                labelBitmap = BitmapCache.INSTANCE.get(labelPic);
                if (labelBitmap == null) {
                    labelBitmap = loadIconBitmap(labelPic);
                }

                if (labelBitmap != null) {
                    BitmapCache.INSTANCE.put(labelPic, labelBitmap);
                } else {
                    labelBitmap = BitmapDescriptorFactory.fromResource(DrawableResources.cmap_marker_poi).getBitmap();
                }

                ivLabel.setImageBitmap(labelBitmap);

            } else {
                ivLabel.setVisibility(GONE);
                ivArrow.setImageResource(DrawableResources.cmap_travel_dest_default_arrow);
                MapMarkerUtil.setStrokeBackground(flTop, 0);
                tvSubTitle.setTextColor(Color.parseColor("#007C51"));
            }
        }
    }

    /**
     * Fills the travel spot detail layout by passing each model string to
     * MapMarkerUtil.setTextAndToggleVisibility. That call sets the text and visibility and returns
     * a boolean that decides the status divider below.
     */
    public final void addTravelSpotDetailCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_card_travel_map, this);

        if (view == null) {
            return;
        }
        String mainTitle = markerModel.mTitle;
        String subTitle = markerModel.mSubTitle;
        String subTitle2 = markerModel.mSubTitle2;
        String price = markerModel.mPrice;
        String actionTitle = markerModel.mActionBtnTitle;
        String priceTag = markerModel.tag1;

        TextView title = view.findViewById(ViewIds.marker_title);
        MapMarkerUtil.setTextAndToggleVisibility(title, mainTitle, false);
        TextView status = view.findViewById(ViewIds.marker_status);
        boolean statusVisible = MapMarkerUtil.setTextAndToggleVisibility(status, subTitle, true);
        TextView statusDesc = view.findViewById(ViewIds.marker_status_desc);
        boolean statusDescVisible = MapMarkerUtil.setTextAndToggleVisibility(statusDesc, subTitle2, true);
        View statusDivider = view.findViewById(ViewIds.marker_status_divider);
        // The divider between status and status description is shown only when both calls returned
        // true; otherwise it is hidden.
        if (statusVisible && statusDescVisible) {
            statusDivider.setVisibility(VISIBLE);
        } else {
            statusDivider.setVisibility(GONE);
        }
        TextView price2 = view.findViewById(ViewIds.marker_price);
        MapMarkerUtil.setTextAndToggleVisibility(price2, price, true);

        TextView priceTagIcon = view.findViewById(ViewIds.marker_price_tag);
        MapMarkerUtil.setTextAndToggleVisibility(priceTagIcon, priceTag, true);


        View detail = view.findViewById(ViewIds.markerActionTxt);
        MapMarkerUtil.setTextAndToggleVisibility((TextView) detail, actionTitle, false);
    }

    /**
     * Price spot card with two modes. A non-empty mIconName on an unselected marker shows only an
     * icon. Otherwise the price row is shown, with background, text color, text size and side
     * margins chosen from the color type, icon type, isLiked, disableStroke and whether the rank
     * and tag icons are present. Margins are kept in dp until the end and converted once.
     */
    public final void addTravelPriceSpotCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_travel_price_spot_card, this);

        if (view == null) {
            return;
        }

        CMapStrokeTextView iconFontTextView = (CMapStrokeTextView) view.findViewById(ViewIds.icon_iv);
        LinearLayout priceContainer = (LinearLayout) view.findViewById(ViewIds.price_container);

        // Icon mode needs both an icon name and an unselected marker; a selected marker with an
        // icon name still gets the price row.
        boolean color48Hex = !TextUtils.isEmpty(markerModel.mIconName);
        if (color48Hex && !markerModel.isSelected) {
            iconFontTextView.setVisibility(VISIBLE);
            priceContainer.setVisibility(GONE);
            BitmapCache cache = BitmapCache.INSTANCE;
            Bitmap iconBitmap = cache.get(markerModel.mIconName);
            if (iconBitmap == null) {
                iconBitmap = loadIconBitmap(markerModel.mIconName);
            }

            ViewGroup.LayoutParams layoutParams = iconFontTextView.getLayoutParams();
            // flag == -1 shrinks the icon view to 1×1dp, keeping it in the layout at a negligible
            // size; any other flag gives 29dp.
            if (markerModel.flag == -1) {
                layoutParams.width = DeviceUtil.getPixelFromDip(1);
                layoutParams.height = DeviceUtil.getPixelFromDip(1);
            } else {
                layoutParams.width = DeviceUtil.getPixelFromDip(29);
                layoutParams.height = DeviceUtil.getPixelFromDip(29);
            }

            int resForE96401 = DrawableResources.cmap_marker_poi;
            if (iconBitmap != null) {
                cache.put(markerModel.mIconName, iconBitmap);
            } else {
                // The fallback from the built-in marker drawable is not put into the cache.
                iconBitmap = BitmapDescriptorFactory.fromResource(resForE96401).getBitmap();
            }

            iconFontTextView.setLayoutParams(layoutParams);
            Drawable d = new BitmapDrawable(iconBitmap);
            iconFontTextView.setBackground(d);
        } else {
            priceContainer.setVisibility(VISIBLE);
            iconFontTextView.setVisibility(GONE);
            String title = markerModel.mSubTitle == null ? "" : markerModel.mSubTitle;
            String desc = markerModel.mSubTitle2 == null ? "" : markerModel.mSubTitle2;

            boolean isRead = markerModel.isHot;
            boolean isSelected = markerModel.isSelected;
            boolean isTitleBold = markerModel.isTitleBold;
            String tag = markerModel.mTag;

            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ViewIds.travel_spot_price_card);
            TextView title1 = (TextView) view.findViewById(ViewIds.travel_title_left);
            TextView title2 = (TextView) view.findViewById(ViewIds.travel_title_middle);
            ImageView iv_label_icon = (ImageView) view.findViewById(ViewIds.iv_label_icon);
            ImageView iv_label_tag_icon = (ImageView) view.findViewById(ViewIds.iv_label_tag_icon);
            // Bold is imitated by stroking the glyphs with width 1 on each TextView's own paint.
            // The change stays on that paint for the view's lifetime.
            if (isTitleBold) {
                TextPaint tp = title2.getPaint();
                tp.setStrokeWidth(1);
                tp.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            if (isTitleBold) {
                TextPaint tp = title1.getPaint();
                tp.setStrokeWidth(1);
                tp.setStyle(Paint.Style.FILL_AND_STROKE);
            }

            LinearLayout ll_horizontal_layout = (LinearLayout) view.findViewById(ViewIds.ll_horizontal_layout);

            if (!TextUtils.isEmpty(title)) {
                title1.setText(title);
            }

            if (!TextUtils.isEmpty(desc)) {
                title2.setText(desc);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_horizontal_layout.getLayoutParams();
            // Side margins start at 8dp. A side drops to 0 when an icon sits there, and to 6dp
            // when disableStroke is set and there is no icon. Example: isHot true, tag empty and
            // disableStroke true give left 0dp and right 6dp.
            int leftMargin = 8;
            int rightMargin = 8;

            // isHot controls the left rank icon here: 22dp square when selected, 18dp otherwise.
            if (isRead) {
                iv_label_icon.setVisibility(VISIBLE);
                ViewGroup.LayoutParams layoutParams_label_icon = iv_label_icon.getLayoutParams();
                if (isSelected) {
                    layoutParams_label_icon.width = DeviceUtil.getPixelFromDip(22);
                    layoutParams_label_icon.height = DeviceUtil.getPixelFromDip(22);
                } else {
                    layoutParams_label_icon.width = DeviceUtil.getPixelFromDip(18);
                    layoutParams_label_icon.height = DeviceUtil.getPixelFromDip(18);
                }

                // With disableStroke the rank icon gets 1dp padding on the left, top and bottom,
                // and none on the right.
                if (markerModel.disableStroke) {
                    iv_label_icon.setPadding(
                            DeviceUtil.getPixelFromDip(1),
                            DeviceUtil.getPixelFromDip(1),
                            0,
                            DeviceUtil.getPixelFromDip(1));
                }
                iv_label_icon.setLayoutParams(layoutParams_label_icon);
                leftMargin = 0;
            } else {
                leftMargin = markerModel.disableStroke ? 6 : 8;
                iv_label_icon.setVisibility(GONE);
            }

            // A non-empty mTag is the name of an icon image shown on the right: 18dp square when
            // selected, 15dp otherwise.
            if (!TextUtils.isEmpty(tag)) {
                iv_label_tag_icon.setVisibility(VISIBLE);
                ViewGroup.LayoutParams layoutParams_label_icon = iv_label_tag_icon.getLayoutParams();
                if (isSelected) {
                    layoutParams_label_icon.width = DeviceUtil.getPixelFromDip(18);
                    layoutParams_label_icon.height = DeviceUtil.getPixelFromDip(18);
                } else {
                    layoutParams_label_icon.width = DeviceUtil.getPixelFromDip(15);
                    layoutParams_label_icon.height = DeviceUtil.getPixelFromDip(15);
                }
                iv_label_tag_icon.setLayoutParams(layoutParams_label_icon);
                rightMargin = 0;
            } else {
                rightMargin = markerModel.disableStroke ? 6 : 8;
                iv_label_tag_icon.setVisibility(GONE);
            }

            // The blue aggregated background clears both margins whatever the icons. The
            // PRICE_SELECT branch below restores them for a selected marker.
            if(markerModel.mIconType==CtripMapMarkerModel.MarkerIconType.HOTEL_PRICE_BLUE_AGG_BG){
                leftMargin=0;
                rightMargin=0;
            }

            // Text color and size start at 0 and 12. Each color-type branch overrides them, and
            // the result is applied to both price texts at the end.
            int textColor = 0;
            float textSize = 12f;
            // Unselected price: the icon type picks one of three background families, and liked
            // markers get the read variant except on the aggregated background. Text is white on
            // both blue backgrounds.
            if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.PRICE_UNSELECT) {
                textColor = Color.parseColor("#0066f6");
                if(markerModel.mIconType== CtripMapMarkerModel.MarkerIconType.HOTEL_PRICE_BLUE_AGG_BG){
                    textColor= Color.WHITE;
                    relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_price_blue_agg));
                }else if(markerModel.mIconType== CtripMapMarkerModel.MarkerIconType.HOTEL_PRICE_BLUE_BG){
                    if(markerModel.isLiked){
                        relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_read_1));
                    }else{
                        relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_price_blue));
                    }
                    textColor = Color.WHITE;
                }else{
                    if (markerModel.isLiked) {
                        relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_read));
                    } else {
                        relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_price));
                    }
                }

                if (isRead) {
                    if (markerModel.disableStroke) {
                        setImageTravelMap(iv_label_icon, "TravelMap_Hotel_Rank_1@3x.png", false);
                    } else {
                        setImageTravelMap(iv_label_icon, "TravelMap_Hotel_Rank@3x.png");
                    }
                }

                if (!TextUtils.isEmpty(tag)) {
                    setImageTravelMap(iv_label_tag_icon, tag);
                }
            } else if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.PRICE_SELECT) {
                // Selected price defaults to size 16, or 15 on the plain selected background. On
                // the aggregated blue background an unselected marker reverts to size 12, white
                // text and zero margins.
                textSize = 16f;
                if(markerModel.mIconType== CtripMapMarkerModel.MarkerIconType.HOTEL_PRICE_BLUE_AGG_BG){
                    if(markerModel.isSelected){
                        textColor = Color.parseColor("#0066f6");
                        leftMargin = markerModel.disableStroke ? 6 : 8;
                        rightMargin = markerModel.disableStroke ? 6 : 8;
                        relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_price_blue_select));
                    }else{
                        textColor = Color.WHITE;
                        textSize = 12f;
                        leftMargin =0;
                        rightMargin = 0;
                        relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_price_blue_agg));
                    }

                }else if(markerModel.mIconType== CtripMapMarkerModel.MarkerIconType.HOTEL_PRICE_BLUE_BG){//蓝色大头选中态
                    textColor = Color.parseColor("#0066f6");
                    relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_price_blue_select));
                }else{
                    textColor = Color.WHITE;
                    textSize = 15f;
                    relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_price_select);
                }

                // The rank image differs only when disableStroke is set, and those images are not
                // cropped to a circle (third argument false).
                if (isRead) {
                    if (markerModel.disableStroke) {
                        setImageTravelMap(iv_label_icon, "TravelMap_Hotel_Rank_1_Select@3x.png", false);
                    } else {
                        setImageTravelMap(iv_label_icon, "TravelMap_Hotel_Rank@3x.png");
                    }
                }

                if (!TextUtils.isEmpty(tag)) {
                    setImageTravelMap(iv_label_tag_icon, tag);
                }
            } else if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.FULL_ROOM_UNSELECT) {//已满房未选中态
                // Full room, unselected: grey text by default, white text when disableStroke picks
                // the alternate background, and the read background for liked markers.
                textColor = Color.parseColor("#AAAAAA");
                if (markerModel.disableStroke) {
                    textColor = Color.parseColor("#FFFFFF");
                    relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_fullroom_1);
                } else if (markerModel.isLiked) {
                    relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_full_read);
                } else {
                    relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_fullroom);
                }

                if (isRead) {
                    if (markerModel.disableStroke) {
                        setImageTravelMap(iv_label_icon, "TravelMap_Hotel_Rank_1@3x.png", false);
                    } else {
                        setImageTravelMap(iv_label_icon, "TravelMap_Hotel_Fullroom_Rank@3x.png");
                    }
                }
            } else if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.FULL_ROOM_SELECT) {//已满房选中态  （白字）
                if (markerModel.disableStroke) {
                    relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_fullroom_select_1));

                } else {
                    relativeLayout.setBackground(FoundationContextHolder.getContext().getDrawable(DrawableResources.cmap_travel_hot_spot_fullroom_select));
                }

                if (isRead) {
                    if (markerModel.disableStroke) {
                        setImageTravelMap(iv_label_icon, "TravelMap_Hotel_Rank_1_Select@3x.png", false);
                    } else {
                        setImageTravelMap(iv_label_icon, "TravelMap_Hotel_Fullroom_Rank@3x.png");
                    }
                }
                // Full room, selected: always ends with white text at size 14, set after the icon
                // so the earlier defaults are replaced.
                textSize = 14f;
                textColor = Color.WHITE;
            } else {
                // Any other color type gets dark text on the plain card background, with the
                // default size 12.
                textColor = context.getResources().getColor(ColorResources.color_333333);
                relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_card_bg);
            }

            // Converts the dp margins to pixels; only left and right are set.
            layoutParams.setMargins(DeviceUtil.getPixelFromDip(leftMargin), 0, DeviceUtil.getPixelFromDip(rightMargin), 0);
            ll_horizontal_layout.setLayoutParams(layoutParams);

            title1.setTextColor(textColor);
            title2.setTextColor(textColor);
            // setTextSize(float) takes these values as sp.
            title1.setTextSize(textSize);
            title2.setTextSize(textSize);
        }
    }

    /**
     * Hot spot card: mTitle is the main text and mSubTitle the secondary text. A non-empty
     * mSubTitle2 switches to one horizontal row of subtitle, title and subtitle2. Background and
     * text color follow the color type. An optional image, a zoom hint and up to two tag images,
     * named by tag1 and tag2 and loaded like icons, are shown, with the tag widths scaled to fixed
     * heights.
     */
    public final void addTravelHotSpotCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_travel_hot_spot_card, this);

        if (view == null) {
            return;
        }
        String title = markerModel.mSubTitle == null ? "" : markerModel.mSubTitle;
        String title2 = markerModel.mSubTitle2 == null ? "" : markerModel.mSubTitle2;
        String text = markerModel.mTitle;
        String tag1 = markerModel.tag1;
        String tag2 = markerModel.tag2;
        String comments = markerModel.comments;
        boolean visible3 = markerModel.isActionButtonClickable;
        // A titleFontSize of zero means 13, applied as dip.
        float titleSize = markerModel.titleFontSize == 0 ? 13 : markerModel.titleFontSize;
        String iconUrl = markerModel.imageUrl;

        View relativeLayout = view.findViewById(ViewIds.travel_spot_card);
        TextView title0 = (TextView) view.findViewById(ViewIds.travel_spot_title);
        TextView title1 = (TextView) view.findViewById(ViewIds.travel_spot_subtitle);
        TextView travel_spot_title_left = (TextView) view.findViewById(ViewIds.travel_title_left);
        TextView travel_spot_title_middle = (TextView) view.findViewById(ViewIds.travel_title_middle);
        TextView travel_spot_title_right = (TextView) view.findViewById(ViewIds.travel_title_right);
        ImageView iv_label = (ImageView) view.findViewById(ViewIds.iv_label_icon);
        LinearLayout ll_vertical_layout = (LinearLayout) view.findViewById(ViewIds.ll_vertical_layout);
        LinearLayout ll_horizontal_layout = (LinearLayout) view.findViewById(ViewIds.ll_horizontal_layout);

        // The horizontal row replaces the vertical block only when mSubTitle2 is non-empty; the
        // vertical title views are filled further down either way.
        if (!TextUtils.isEmpty(title2)) {
            ll_vertical_layout.setVisibility(GONE);
            ll_horizontal_layout.setVisibility(VISIBLE);

            travel_spot_title_left.setText(title);
            travel_spot_title_middle.setText(text);
            travel_spot_title_right.setText(title2);
        } else {
            ll_vertical_layout.setVisibility(VISIBLE);
            ll_horizontal_layout.setVisibility(GONE);
        }

        if (!StringUtil.emptyOrNull(iconUrl)) {
            iv_label.setVisibility(VISIBLE);
            loadImage(iv_label, iconUrl);
        } else {
            iv_label.setVisibility(GONE);
        }

        SpannableString striptext = new SpannableString(text);
        title0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        title0.setText(striptext);

        if (!StringUtil.emptyOrNull(title)) {
            title1.setVisibility(VISIBLE);
            title1.setText(title);
        } else {
            title1.setVisibility(GONE);
        }

        int color = 0;
        // HIGHLIGHT and GREY each use their own background with the color value -1. GREYTEXT and
        // WHITE share the plain background but use two different resource colors. Anything else
        // gets dark text on the plain background.
        if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
            relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_card_selected_bg);
            color = -1;
        } else if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.GREYTEXT
                || markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.WHITE) {
            relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_card_bg);
            color = markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.GREYTEXT ? context.getResources().getColor(ColorResources.color_999999)
                    : context.getResources().getColor(ColorResources.color_ff7700);
        } else if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.GREY) {
            relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_card_grey_bg);
            color = -1;
        } else {
            color = context.getResources().getColor(ColorResources.color_333333);
            relativeLayout.setBackgroundResource(DrawableResources.cmap_travel_hot_spot_card_bg);
        }
        title0.setTextColor(color);
        travel_spot_title_left.setTextColor(color);
        travel_spot_title_middle.setTextColor(color);
        travel_spot_title_right.setTextColor(color);

        // isActionButtonClickable shows the zoom hint. The divider also needs an empty image URL.
        int visibility = visible3 ? VISIBLE : GONE;
        view.findViewById(ViewIds.travel_spot_zoom).setVisibility(visibility);
        view.findViewById(ViewIds.travel_spot_divider).setVisibility(visible3 && TextUtils.isEmpty(iconUrl) ? VISIBLE : GONE);
        if (TextUtils.isEmpty(tag1)) {
            view.findViewById(ViewIds.travel_spot_tag).setVisibility(GONE);
        } else {

            // tag1 names an icon. If it cannot be loaded, the tag area is hidden and comments and
            // tag2 are not touched.
            BitmapCache cache = BitmapCache.INSTANCE;

            Bitmap tagIcon = cache.get(tag1);
            if (tagIcon == null) {
                tagIcon = loadIconBitmap(tag1);
            }

            if (tagIcon == null) {
                view.findViewById(ViewIds.travel_spot_tag).setVisibility(GONE);
            } else {
                int srcHeight = tagIcon.getHeight();
                int srcWidth = tagIcon.getWidth();
                View iconpic = view.findViewById(ViewIds.travel_spot_tag);
                iconpic.setVisibility(VISIBLE);
                Drawable d = new BitmapDrawable(tagIcon);
                iconpic.setBackground(d);
                // Scales the tag image to 15dp high, keeping its aspect ratio, but never narrower
                // than it is tall. Example at density 3 (45 px high): a 60×20 source gives
                // 60×45/20 = 135 px wide, while a 10×20 source gives 22 px, raised to 45 px.
                int realHeight = DeviceUtil.getPixelFromDip(15);
                int realwidth = Math.max((srcWidth * realHeight) / srcHeight, realHeight);
                // The width is written into the view's existing LayoutParams object without
                // calling setLayoutParams, so layout reads it from that shared object.
                ViewGroup.LayoutParams l = iconpic.getLayoutParams();
                l.width = realwidth;
                cache.put(tag1, tagIcon);

                TextView textView = (TextView) view.findViewById(ViewIds.travel_spot_tag_text);
                MapMarkerUtil.setTextAndToggleVisibility(textView, comments, false);
                TextPaint paint = textView.getPaint();
                // Fake bold on the comment text's paint.
                paint.setFakeBoldText(true);

                if (TextUtils.isEmpty(tag2)) {
                    view.findViewById(ViewIds.travel_spot_tag_img).setVisibility(GONE);
                } else {
                    Bitmap tagImg = cache.get(tag2);
                    if (tagImg == null) {
                        tagImg = loadIconBitmap(tag2);
                    }

                    if (tagImg == null) {
                        view.findViewById(ViewIds.travel_spot_tag_img).setVisibility(GONE);
                    } else {
                        srcHeight = tagImg.getHeight();
                        srcWidth = tagImg.getWidth();
                        View ivImg = view.findViewById(ViewIds.travel_spot_tag_img);
                        ivImg.setVisibility(VISIBLE);
                        Drawable dImg = new BitmapDrawable(tagImg);
                        ivImg.setBackground(dImg);
                        // tag2 is scaled to 8dp high with a proportional width and no minimum.
                        // Example: a 40×10 source at density 3 becomes 24 px high and 96 px wide.
                        int realHeightTagImg = DeviceUtil.getPixelFromDip(8);
                        int realWidthTagImg = (srcWidth * realHeightTagImg) / srcHeight;
                        ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
                        layoutParams.width = realWidthTagImg;
                        cache.put(tag2, tagImg);
                    }
                }
            }
        }
    }

    /**
     * Aggregated or ordered spot card. When selected, a pill beside the round icon shows either a
     * zoom hint (aggregated) or tag1 on blue (ordered point), on the side chosen by dotDirection;
     * when unselected both pills are hidden. The icon is 50dp unless a custom size is set for the
     * current state, and only the bitmap for the current state is loaded.
     */
    public final void addTravelAggSpotCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_travel_agg_spot_card, this);

        if (view == null) {
            return;
        }

        RelativeLayout rl_agg_bg = view.findViewById(ViewIds.rl_agg_bg);
        TextView title = view.findViewById(ViewIds.tv_title);
        LinearLayout rootSpot = view.findViewById(ViewIds.ll_agg_spot_root);
        TextView magnifyTxt = view.findViewById(ViewIds.tv_magnify);
        ImageView magnifyImg = view.findViewById(ViewIds.iv_magnify);

        LinearLayout rootSpotLef = view.findViewById(ViewIds.ll_agg_spot_root_left);
        TextView magnifyTxtLef = view.findViewById(ViewIds.tv_magnify_left);
        ImageView magnifyImgLef = view.findViewById(ViewIds.iv_magnify_left);

        boolean isSelected = markerModel.isSelected;
        CtripMapMarkerModel.DotDirection dotDirection = markerModel.dotDirection;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_agg_bg.getLayoutParams();

        // Base icon size in dp, used for both width and height.
        int scale = 50;
        if (isSelected) {
            // LEFT shows the left pill and moves the icon to the right edge with gravity RIGHT.
            // Any other direction mirrors this with gravity LEFT.
            if (dotDirection == CtripMapMarkerModel.DotDirection.LEFT) {
                rootSpotLef.setVisibility(VISIBLE);
                rootSpot.setVisibility(GONE);

                if (markerModel.mCardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_ORDERED_POINT) {
                    rootSpotLef.setBackgroundResource(DrawableResources.cmap_marker_blue_round);
                    magnifyTxtLef.setTextColor(Color.parseColor("#ffffff"));
                    // Ordered points leave 34dp of padding on the icon's side and 10dp on the
                    // other; the zoom-hint variant leaves 40dp on the icon's side.
                    magnifyTxtLef.setPadding(DeviceUtil.getPixelFromDip(10),
                            0, DeviceUtil.getPixelFromDip(34), 0);
                    magnifyTxtLef.setText(markerModel.tag1);
                    magnifyImgLef.setVisibility(GONE);
                } else {
                    magnifyTxtLef.setPadding(0,
                            0, DeviceUtil.getPixelFromDip(40), 0);
                    magnifyImgLef.setVisibility(VISIBLE);
                    magnifyTxtLef.setText("放大查看");
                    magnifyTxtLef.setTextColor(Color.parseColor("#555555"));
                    rootSpotLef.setBackgroundResource(DrawableResources.cmap_marker_white_round);


                }
                magnifyTxtLef.setVisibility(VISIBLE);
                layoutParams.gravity = Gravity.RIGHT;
            } else {
                rootSpot.setVisibility(VISIBLE);
                if (markerModel.mCardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_ORDERED_POINT) {
                    rootSpot.setBackgroundResource(DrawableResources.cmap_marker_blue_round);
                    magnifyTxt.setTextColor(Color.parseColor("#ffffff"));
                    magnifyTxt.setPadding(DeviceUtil.getPixelFromDip(34),
                            0, DeviceUtil.getPixelFromDip(10), 0);
                    magnifyTxt.setText(markerModel.tag1);
                    magnifyImg.setVisibility(GONE);
                } else {
                    magnifyTxt.setPadding(DeviceUtil.getPixelFromDip(40),
                            0, 0, 0);
                    magnifyTxt.setText("放大查看");
                    magnifyTxt.setTextColor(Color.parseColor("#555555"));
                    rootSpot.setBackgroundResource(DrawableResources.cmap_marker_white_round);
                    magnifyImg.setVisibility(VISIBLE);
                }

                rootSpotLef.setVisibility(GONE);
                magnifyTxt.setVisibility(VISIBLE);
                layoutParams.gravity = Gravity.LEFT;
            }
            // Selected titles grow to 16sp and gain 10dp of bottom padding.
            title.setTextSize(16);
            title.setPadding(0, 0, 0, ResoucesUtils.getPixelFromDip(10));

        } else {
            rootSpot.setBackground(null);
            rootSpotLef.setBackground(null);
            rootSpot.setVisibility(GONE);
            rootSpotLef.setVisibility(GONE);
            magnifyTxt.setVisibility(GONE);
            magnifyImg.setVisibility(GONE);
            magnifyImgLef.setVisibility(GONE);
            magnifyImgLef.setVisibility(GONE);

            // Unselected titles use the model's titleFontSize as sp, unchanged.
            title.setTextSize(markerModel.titleFontSize);
            title.setPadding(0, 0, 0, 0);
        }

        // The title text is mCustomIconTitle. It is hidden for ordered points, which show tag1 in
        // the pill instead.
        title.setText(markerModel.mCustomIconTitle);

        if (markerModel.mCardType == CtripMapMarkerModel.MarkerCardType.TRAVEL_ORDERED_POINT) {
            title.setVisibility(GONE);
        } else {
            title.setVisibility(VISIBLE);
        }

        layoutParams.width = DeviceUtil.getPixelFromDip(scale);
        layoutParams.height = DeviceUtil.getPixelFromDip(scale);
        Bitmap iconBitmap = null;
        Bitmap iconBitmapSelected = null;
        if (!markerModel.isSelected) {
            // A custom size applies only when both dimensions differ from -1; if one is missing
            // the 50dp square stays. Example: width 30 with height -1 gives 50×50dp.
            boolean isCustomMarkerSize = !(markerModel.customMarkerWidth == -1.0f
                    || markerModel.customMarkerHeight == -1.0f);
            BitmapCache cache = BitmapCache.INSTANCE;
            iconBitmap = cache.get(markerModel.mIconName);
            if (iconBitmap == null) {
                iconBitmap = loadIconBitmap(markerModel.mIconName);
            }

            // 指定了自定义尺寸时，更改icon的尺寸
            if (isCustomMarkerSize) {
                layoutParams.width = DeviceUtil.getPixelFromDip(markerModel.customMarkerWidth);
                layoutParams.height = DeviceUtil.getPixelFromDip(markerModel.customMarkerHeight);
            }

            int resForE96401 = DrawableResources.cmap_marker_poi;
            if (iconBitmap != null) {
                cache.put(markerModel.mIconName, iconBitmap);
            } else {
                // The fallback bitmap is not cached.
                iconBitmap = BitmapDescriptorFactory.fromResource(resForE96401).getBitmap();
            }
        } else {
            boolean isCustomMarkerSize = !(markerModel.customMarkerWidthSelected == -1.0f
                    || markerModel.customMarkerHeightSelected == -1.0f);
            BitmapCache cache = BitmapCache.INSTANCE;
            iconBitmapSelected = cache.get(markerModel.mIconSelectedName);
            if (iconBitmapSelected == null) {
                iconBitmapSelected = loadIconBitmap(markerModel.mIconSelectedName);
            }

            // 指定了自定义尺寸时，更改icon的尺寸
            if (isCustomMarkerSize) {
                layoutParams.width = DeviceUtil.getPixelFromDip(markerModel.customMarkerWidthSelected);
                layoutParams.height = DeviceUtil.getPixelFromDip(markerModel.customMarkerHeightSelected);
            }

            int resForE96401 = DrawableResources.cmap_marker_poi;
            if (iconBitmapSelected != null) {
                cache.put(markerModel.mIconSelectedName, iconBitmapSelected);
            } else {
                iconBitmapSelected = BitmapDescriptorFactory.fromResource(resForE96401).getBitmap();
            }
        }

        rl_agg_bg.setLayoutParams(layoutParams);
        // Only the bitmap for the current state is drawn. The other variable stays null.
        BitmapDrawable d = new BitmapDrawable(markerModel.isSelected ? iconBitmapSelected : iconBitmap);
        rl_agg_bg.setBackground(d);

    }

    /**
     * Builds in code a vertical two-line card: a title of up to 2 lines and a one-line subtitle in
     * a resource color. Both are 8dip, centred and capped at 102dp, and text inside <bold> tags is
     * bolded by setBoldText.
     */
    public final void addBlackAndBlueCard(Context context,CtripMapMarkerModel markerModel){
        int padding = DeviceUtil.getPixelFromDip(4);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setBackgroundResource(DrawableResources.marker_black_and_blue_card_bg);

        TextView mainTitleTv = new TextView(context);

        mainTitleTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainTitleTv.setGravity(Gravity.CENTER);
        mainTitleTv.setMaxWidth(DeviceUtil.getPixelFromDip(102));
        mainTitleTv.setMaxLines(2);
        mainTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mainTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        mainTitleTv.setTextColor(context.getResources().getColor(ColorResources.black2));
        setBoldText(mainTitleTv, markerModel.mTitle);
        linearLayout.addView(mainTitleTv);

        TextView subTitleTv = new TextView(context);

        subTitleTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (subTitleTv.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) subTitleTv.getLayoutParams()).setMargins(0, DeviceUtil.getPixelFromDip(3), 0, 0);
            subTitleTv.requestLayout();
        }
        subTitleTv.setGravity(Gravity.CENTER);
        subTitleTv.setMaxWidth(DeviceUtil.getPixelFromDip(102));
        subTitleTv.setMaxLines(1);
        subTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        subTitleTv.setTextColor(context.getResources().getColor(ColorResources.card_blue));
        setBoldText(subTitleTv, markerModel.mSubTitle);
        linearLayout.addView(subTitleTv);

        this.addView(linearLayout);
    }

    public final void addCityHeatCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_card_city_heat_view, this);

        if (view == null) {
            return;
        }

        TextView scoreTV = (TextView) view.findViewById(ViewIds.score_tv);
        scoreTV.setText(markerModel.heatGrade);
        if (!StringUtil.emptyOrNull(markerModel.imageUrl)) {
            RelativeLayout iv = view.findViewById(ViewIds.score_container);
            loadBackground(iv, markerModel.imageUrl);
        }

        if (!StringUtil.emptyOrNull(markerModel.mTitle)) {
            TextView title = view.findViewById(ViewIds.city_heat_title_tv);
            title.setText(markerModel.mTitle);
        }

        if (!StringUtil.emptyOrNull(markerModel.mSubTitle)) {
            TextView subTitle = view.findViewById(ViewIds.city_heat_subtitle_tv);
            // The subtitle goes through setStyledText with highlighting on, so <highlight> and
            // <color:…> tags become spans.
            setStyledText(subTitle, markerModel.mSubTitle, true);
        }

        if (markerModel.isActionButtonClickable) {
            View arrow = view.findViewById(ViewIds.jump_arrow_iv);
            arrow.setVisibility(VISIBLE);
        }
    }

    /**
     * Icon lookup by name: cache first, then loadIconBitmap, caching any loaded result. It returns
     * null for an empty name or when nothing loads, and has no built-in fallback, unlike the card
     * builders.
     */
    public Bitmap getBitmapFromIconName(String iconName) {
        if (TextUtils.isEmpty(iconName)) return null;

        BitmapCache cache = BitmapCache.INSTANCE;
        Bitmap bmp = cache.get(iconName);
        if (bmp == null) {
            bmp = loadIconBitmap(iconName);
        }

        if (bmp != null) {
            cache.put(iconName, bmp);
        }

        return bmp;
    }

    // 一行展示的紧凑样式价格，右侧一个ICON（喜欢）
    public final void addCompactPriceCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel) {
        // mTitle is bolded throughout. The run starting at the first digit is enlarged 1.4 times,
        // and its length is the number of digits in the whole string. Example: '¥128起' has its
        // first digit at 1 and 3 digits, so indices 1 to 4, '128', are enlarged.
        View view = inflate(context, MapLayoutIds.compact_price_view, this);

        if (view == null) {
            return;
        }

        TextView priceTV = (TextView) view.findViewById(ViewIds.compact_price_tv);

        String priceText = markerModel.mTitle;
        if (!TextUtils.isEmpty(priceText)) {
            SpannableString spPrice = new SpannableString(priceText);

            int priceBegin = -1;
            int priceEnd = 0;
            char[] chars = priceText.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                if (Character.isDigit(chars[i])) {
                    if (priceBegin == -1) {
                        priceBegin = i;
                    }
                    priceEnd++;
                }
            }

            // Text with no digit keeps priceBegin at -1 and gets only the bold span.
            if(priceBegin != -1){
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.4f);
                spPrice.setSpan(relativeSizeSpan, priceBegin, priceBegin + priceEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spPrice.setSpan(boldSpan, 0,priceText.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            priceTV.setText(spPrice);
        }

        // NORMAL and null fall to the last branch, which has the same white background as WHITE
        // but the highlight text color.
        CtripMapMarkerModel.MarkerColorType markerType = markerModel.mMakerColorType;
        if (markerType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
            priceTV.setBackgroundResource(DrawableResources.cmap_marker_card_orange_bg);
            priceTV.setTextColor(Color.WHITE);
        } else if (markerType == CtripMapMarkerModel.MarkerColorType.GREY) {
            priceTV.setBackgroundResource(DrawableResources.cmap_marker_card_grey);
            priceTV.setTextColor(Color.WHITE);
        } else if (markerType == CtripMapMarkerModel.MarkerColorType.WHITE) {
            priceTV.setBackgroundResource(DrawableResources.cmap_marker_card_white_bg);
            priceTV.setTextColor(context.getResources().getColor(ColorResources.marker_action_grey_text));

        } else if (markerType == CtripMapMarkerModel.MarkerColorType.CLICKED) {
            priceTV.setBackgroundResource(DrawableResources.cmap_marker_clicked_bg_v4);
            priceTV.setTextColor(context.getResources().getColor(ColorResources.marker_action_highlight_text));
        } else {
            priceTV.setBackgroundResource(DrawableResources.cmap_marker_card_white_bg);
            priceTV.setTextColor(context.getResources().getColor(ColorResources.marker_action_highlight_text));
        }

        ImageView likeIV = (ImageView) view.findViewById(ViewIds.like_tag_iv);
        // The like icon is only ever switched to VISIBLE here; otherwise its visibility is
        // whatever the layout sets.
        if(markerModel.isLiked && likeIV != null){
            likeIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compound marker: an icon above one or two text lines. The icon is either a drawable chosen
     * by type or a cached custom bitmap, optionally with text on it. Fonts, colors, sizes,
     * multi-line limits, the favorite badge and spacings apply only when the model field differs
     * from its marker of 'unset': 0 for sizes and counts, -1 for colors and spacings. At the end
     * it measures the text block and the card and writes a new anchor into the model.
     */
    public final void addCompoundCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_compound_card_view, this);

        if (view == null) {
            return;
        }

        CMapStrokeTextView mIconText = (CMapStrokeTextView) view.findViewById(ViewIds.icon_iv);
        ImageView favorLabelIV = (ImageView) view.findViewById(ViewIds.favor_icon);
        TextView mainInfoTV = (TextView) view.findViewById(ViewIds.main_info_tv);
        TextView subInfoTV = (TextView) view.findViewById(ViewIds.sub_info_tv);
        RelativeLayout mTextContainer = (RelativeLayout) view.findViewById(ViewIds.text_container);
        View mainInfoContainer = (RelativeLayout) view.findViewById(ViewIds.main_info_container);

        CtripMapMarkerModel.CompoundType compoundType = markerModel.compoundType;
        // A null compoundType returns after inflating, so the card shows the layout's defaults and
        // the anchor is not updated.
        if (compoundType == null) return;
        if (!TextUtils.isEmpty(markerModel.mGatherStyleColor)) {
            try {
                // Shadow of radius 5, offset 2,2, in the gather color. A string Color.parseColor
                // rejects is printed, and the shadow is skipped.
                mIconText.setShadowLayer(5, 2, 2, Color.parseColor(markerModel.mGatherStyleColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (compoundType == CtripMapMarkerModel.CompoundType.ICON) {
            // Resource pair from the icon marker view: index 0 is used when selected and index 1
            // otherwise. A null pair leaves the background alone.
            int[] resIds = CtripMapIconMarkerView.getDrawableFromType(markerModel);
            if (resIds != null) {
                int resId = markerModel.isSelected ? resIds[0] : resIds[1];
                mIconText.setBackgroundResource(resId);
            }
        } else if (compoundType == CtripMapMarkerModel.CompoundType.CUSTOM_ICON) {
            // The custom icon needs the image name for the current state. Without it the method
            // returns here, before titles, colors and the anchor are set.
            if (markerModel.isSelected) {
                if (TextUtils.isEmpty(markerModel.mIconSelectedName)) {
                    return;
                }
            } else {
                if (TextUtils.isEmpty(markerModel.mIconName)) {
                    return;
                }
            }

            if (TextUtils.isEmpty(markerModel.mCustomIconTitle)) {
                mIconText.setText("");
            } else {
                if (!TextUtils.isEmpty(markerModel.mGatherStyleColor)) {
                    try {
                        mIconText.setShadowLayer(5, 2, 2, Color.parseColor(markerModel.mGatherStyleColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mIconText.setText(markerModel.mCustomIconTitle);
                // Text size and icon-to-text spacing each have a selected and an unselected value;
                // the spacing becomes bottom padding in dp.
                float customTextSize = markerModel.isSelected ? markerModel.customIconTitleFontSizeSelected : markerModel.customIconTitleFontSize;
                mIconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, customTextSize);

                float spacingOfIconAndWords = markerModel.isSelected ? markerModel.customIconSpacingOfIconAndWordsSelected : markerModel.customIconSpacingOfIconAndWords;
                mIconText.setPadding(0, 0, 0,
                        DeviceUtil.getPixelFromDip(spacingOfIconAndWords));
            }

            ViewGroup.LayoutParams layoutParams = mIconText.getLayoutParams();

            // Same 50dp default and same -1 custom-size rule as the aggregated spot card.
            int scale = 50;
            layoutParams.width = DeviceUtil.getPixelFromDip(scale);
            layoutParams.height = DeviceUtil.getPixelFromDip(scale);

            Bitmap iconBitmap = null;
            Bitmap iconBitmapSelected = null;

            if (!markerModel.isSelected) {
                boolean isCustomMarkerSize = !(markerModel.customMarkerWidth == -1.0f
                        || markerModel.customMarkerHeight == -1.0f);
                BitmapCache cache = BitmapCache.INSTANCE;
                iconBitmap = cache.get(markerModel.mIconName);
                if (iconBitmap == null) {
                    iconBitmap = loadIconBitmap(markerModel.mIconName);
                }

                // 指定了自定义尺寸时，更改icon的尺寸
                if (isCustomMarkerSize) {
                    layoutParams.width = DeviceUtil.getPixelFromDip(markerModel.customMarkerWidth);
                    layoutParams.height = DeviceUtil.getPixelFromDip(markerModel.customMarkerHeight);
                }

                int resForE96401 = DrawableResources.cmap_marker_poi;
                if (iconBitmap != null) {
                    cache.put(markerModel.mIconName, iconBitmap);
                } else {
                    iconBitmap = BitmapDescriptorFactory.fromResource(resForE96401).getBitmap();
                }
            } else {
                boolean isCustomMarkerSize = !(markerModel.customMarkerWidthSelected == -1.0f
                        || markerModel.customMarkerHeightSelected == -1.0f);
                BitmapCache cache = BitmapCache.INSTANCE;
                iconBitmapSelected = cache.get(markerModel.mIconSelectedName);
                if (iconBitmapSelected == null) {
                    iconBitmapSelected = loadIconBitmap(markerModel.mIconSelectedName);
                }

                // 指定了自定义尺寸时，更改icon的尺寸
                if (isCustomMarkerSize) {
                    layoutParams.width = DeviceUtil.getPixelFromDip(markerModel.customMarkerWidthSelected);
                    layoutParams.height = DeviceUtil.getPixelFromDip(markerModel.customMarkerHeightSelected);
                }

                int resForE96401 = DrawableResources.cmap_marker_poi;
                if (iconBitmapSelected != null) {
                    cache.put(markerModel.mIconSelectedName, iconBitmapSelected);
                } else {
                    iconBitmapSelected = BitmapDescriptorFactory.fromResource(resForE96401).getBitmap();
                }
            }

            mIconText.setLayoutParams(layoutParams);
            BitmapDrawable d = new BitmapDrawable(markerModel.isSelected ? iconBitmapSelected : iconBitmap);
            mIconText.setBackground(d);
        }

        if (!StringUtil.isEmpty(markerModel.mTitle)) {
            mainInfoTV.setText(markerModel.mTitle);
            // The icon font is looked up by name among raw resources and applied only if it loads.
            applyIconFont(mainInfoTV,markerModel.iconFontFamilyName);
        }

        // The number title is drawn on the icon only when there is no custom icon title, and only
        // for the six listed colors; any other color leaves the icon text alone.
        if (TextUtils.isEmpty(markerModel.mCustomIconTitle) && !StringUtil.isEmpty(markerModel.mIconTitleOfCompound)) {

            CtripMapMarkerModel.CustomNumberColor color = markerModel.customNumberColor;
            if (color == CtripMapMarkerModel.CustomNumberColor.BIGGER_GREEN
                    || color == CtripMapMarkerModel.CustomNumberColor.BIG_GREEN
                    || color == CtripMapMarkerModel.CustomNumberColor.SMALL_GREEN
                    || color == CtripMapMarkerModel.CustomNumberColor.MIDDLE_GREEN
                    || color == CtripMapMarkerModel.CustomNumberColor.INSPIRE
                    || color == CtripMapMarkerModel.CustomNumberColor.DEFAULT
            ) {
                if(markerModel.isSelected){
                    if(color != CtripMapMarkerModel.CustomNumberColor.DEFAULT){
                        // Selected numbers other than DEFAULT get 22 px of bottom padding, in raw
                        // pixels, not dp.
                        mIconText.setPadding(0,0,0,22);
                    }
                }

                // The number's size comes from MapMarkerUtil.getTitleFontSize for this model,
                // applied as dip.
                mIconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MapMarkerUtil.getTitleFontSize(markerModel));
                mIconText.setText(markerModel.mIconTitleOfCompound);
                mIconText.setBold(true);
            }
        }

        if (!StringUtil.isEmpty(markerModel.mSubTitle)) {
            subInfoTV.setText(markerModel.mSubTitle);
            applyIconFont(subInfoTV,markerModel.iconFontFamilyName);
        }

        // -1 keeps the layout color. Any other int, including 0, is applied as a color.
        if (markerModel.wordsColor != -1) {
            mainInfoTV.setTextColor(markerModel.wordsColor);
        }

        if (markerModel.subWordsColor != -1) {
            subInfoTV.setTextColor(markerModel.subWordsColor);
        }

        if(markerModel.titleFontSize != 0){
            mainInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,markerModel.titleFontSize);
        }
        if(markerModel.subTitleFontSize != 0){
            subInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,markerModel.subTitleFontSize);
        }
        if(markerModel.wordsMultiline){//文字多行显示
            // maxEms caps each line at about that many em widths; 0 falls back to 7 for both
            // lines.
            if(markerModel.maxStringCountInLine != 0){
                mainInfoTV.setMaxEms(markerModel.maxStringCountInLine);
            }else{
                mainInfoTV.setMaxEms(7);
            }

            if(markerModel.maxStringCountInSubLine != 0){
                subInfoTV.setMaxEms(markerModel.maxStringCountInSubLine);
            }else{
                subInfoTV.setMaxEms(7);
            }
            mainInfoTV.setSingleLine(false);
            subInfoTV.setSingleLine(false);
            // LEFT keeps the layout gravity, while CENTER and RIGHT (END) override it on both
            // lines.
            if(markerModel.titleAlign != CtripMapMarkerModel.TitleAlignDirection.LEFT){
                if(markerModel.titleAlign == CtripMapMarkerModel.TitleAlignDirection.CENTER){
                    mainInfoTV.setGravity(Gravity.CENTER);
                    subInfoTV.setGravity(Gravity.CENTER);
                }else if(markerModel.titleAlign == CtripMapMarkerModel.TitleAlignDirection.RIGHT){
                    mainInfoTV.setGravity(Gravity.END);
                    subInfoTV.setGravity(Gravity.END);
                }
            }

        }

        if(markerModel.isLiked){//收藏样式

            favorLabelIV.setVisibility(VISIBLE);
            if(markerModel.titleFontSize != 0){
                // The favorite badge scales with the title size, using scale = titleFontSize / 5.
                // Example: titleFontSize 10 gives scale 2, a 32dp square badge and a 4dp top
                // margin.
                float scale = markerModel.titleFontSize/5;
                ViewGroup.MarginLayoutParams favorLP = (ViewGroup.MarginLayoutParams) favorLabelIV.getLayoutParams();
                favorLP.width = ResoucesUtils.getPixelFromDip(scale*16);
                favorLP.height = ResoucesUtils.getPixelFromDip(scale*16);
                favorLP.topMargin =  ResoucesUtils.getPixelFromDip(scale*2);
                favorLabelIV.setLayoutParams(favorLP);
            }

        }

        // -1 means unset. Otherwise the value becomes the icon's bottom margin in dp, with the
        // other three margins set to 0; the words spacing below follows the same rule.
        if(markerModel.spacingOfIconAndWords != -1){//icon与文字间距
            ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) mIconText.getLayoutParams();
            int margin = ResoucesUtils.getPixelFromDip(markerModel.spacingOfIconAndWords);
            iconLayoutParams.setMargins(0,0,0,margin);
            mIconText.setLayoutParams(iconLayoutParams);
        }
        if(markerModel.spacingBetweenWords != -1){//文字间距
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainInfoContainer.getLayoutParams();
            int margin = ResoucesUtils.getPixelFromDip(markerModel.spacingBetweenWords);
            layoutParams.setMargins(0,0,0,margin);
            mainInfoContainer.setLayoutParams(layoutParams);
        }

        // Writes a new anchor array into the model, with x at the centre. y = 1 − textHeight /
        // viewHeight, both from unconstrained measurement of the text container and of the whole
        // card. Example: a 30 px text block in a 100 px card gives y = 0.7. A zero card height
        // keeps y at 0.5.
        markerModel.anchor = new float[]{0.5f,0.5f};
        float textHeight = measureView(mTextContainer)[1];
        float viewHeight = measureView(view)[1];
        if(viewHeight!=0){
            markerModel.anchor[1] = 1-textHeight/viewHeight;
        }

    }

    /**
     * Corporate travel spot card. flag 1 moves the title to the left TextView and shows the price
     * icon. Selection picks a blue or white background, the icon image and the title color, and
     * mTitleColor overrides that color. Any exception, including an unparsable color, is printed
     * and leaves the card partly filled.
     */
    public final void addCorpTravelSpotCard(Context context, CtripMapMarkerModel markerModel) {
        try {
            View view = inflate(context, MapLayoutIds.cmap_travel_corp_spot_card, this);

            if (view == null) {
                return;
            }
            boolean isSelected = markerModel.isSelected;

            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ViewIds.travel_spot_price_card);
            TextView title = (TextView) view.findViewById(ViewIds.travel_title_middle);
            TextView titleLeft = (TextView) view.findViewById(ViewIds.travel_title_left);
            ImageView iv_label_icon = (ImageView) view.findViewById(ViewIds.iv_label_icon);

            // With flag 1, title is reassigned to the left view, so every later text and color
            // call targets it.
            if (markerModel.flag == 1) {
                iv_label_icon.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                titleLeft.setVisibility(View.VISIBLE);
                title = titleLeft;
            } else {
                iv_label_icon.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                titleLeft.setVisibility(View.GONE);
            }

            if (isSelected) {
                relativeLayout.setBackgroundResource(DrawableResources.corp_blue);
                iv_label_icon.setVisibility(View.VISIBLE);
                iv_label_icon.setImageResource(DrawableResources.corp_icon_price_white);
                title.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                relativeLayout.setBackgroundResource(DrawableResources.corp_whites);
                iv_label_icon.setImageResource(DrawableResources.corp_icon_price_yellow);
                title.setTextColor(Color.parseColor("#0B52D1"));
            }

            // This second flag check sets the icon's final visibility, so the icon that the
            // selected branch made visible is hidden again when flag is not 1.
            if (markerModel.flag == 1) {
                iv_label_icon.setVisibility(View.VISIBLE);
            } else {
                iv_label_icon.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(markerModel.mTitle)){
                title.setText(markerModel.mTitle);
            }

            // mTitleColor wins over the selected and unselected colors; a parse failure drops into
            // the outer catch.
            if(!TextUtils.isEmpty(markerModel.mTitleColor)){
                title.setTextColor(Color.parseColor(markerModel.mTitleColor));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Picks one of six info-card layouts by color type. WHITE and GREY have their own. HIGHLIGHT
     * or isHighlight gets blue or yellow depending on isHighlightBlue. CLICKED has its own, and
     * everything else, including NORMAL and null, gets the action layout. After filling the
     * content it sets the gap lines from markerMarginGap. Exceptions from inflating or filling are
     * printed and swallowed.
     */
    public final void addInfoCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel, View iconView) {
        CtripMapMarkerModel.MarkerColorType markerType = markerModel.mMakerColorType;
        int layoutResId = -1;
        if (markerType == CtripMapMarkerModel.MarkerColorType.WHITE) {
            layoutResId = MapLayoutIds.cmap_marker_white_info_view;
        } else if (markerType == CtripMapMarkerModel.MarkerColorType.GREY) {
            layoutResId = MapLayoutIds.cmap_marker_grey_info_view;
        } else if (markerType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT || markerModel.isHighlight) {
            if (markerModel.isHighlightBlue) {
                layoutResId = MapLayoutIds.cmap_marker_blue_info_view;
            } else {
                layoutResId = MapLayoutIds.cmap_marker_yellow_info_view;
            }
        } else if (markerType == CtripMapMarkerModel.MarkerColorType.CLICKED) {
            layoutResId = MapLayoutIds.cmap_marker_clicked_info_view;
        } else {
            layoutResId = MapLayoutIds.cmap_marker_action_info_view;
        }

        if (layoutResId != -1) {
            try {
                View infoCardView = inflate(context, layoutResId, this);

                fillInfoCardContent(infoCardView, markerModel, iconView);

                if (infoCardView != null) {
                    View marginGapLine = infoCardView.findViewById(ViewIds.marginGapLine);
                    View lineLess = infoCardView.findViewById(ViewIds.lineLess);
                    View lineMore = infoCardView.findViewById(ViewIds.lineMore);
                    // markerMarginGap 0 shows the short line and a positive value the long one. A
                    // negative value hides the gap line and leaves the other two lines as the
                    // layout set them.
                    if (markerModel.markerMarginGap == 0) {
                        marginGapLine.setVisibility(VISIBLE);
                        lineLess.setVisibility(VISIBLE);
                        lineMore.setVisibility(GONE);
                    } else if (markerModel.markerMarginGap > 0) {
                        marginGapLine.setVisibility(VISIBLE);
                        lineLess.setVisibility(GONE);
                        lineMore.setVisibility(VISIBLE);
                    } else {
                        marginGapLine.setVisibility(GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills an inflated info card. Each part (title, subtitle, tag images, type text, price,
     * action button, extra info) shows only when its model field is non-empty. Local flags track
     * the result: tagNum counts the items in the tag row, onlyTitle means a title and nothing
     * else, and visible3 means no title and nothing else. The action button and extra-info section
     * runs only for NORMAL or null color types without isHighlight. Measured text widths then
     * choose the rows and anchors.
     */
    public final void fillInfoCardContent(View infoCardView, @NonNull CtripMapMarkerModel markerModel, View iconView) {
        if (infoCardView == null) {
            return;
        }
        FrameLayout customStyleView = (FrameLayout) infoCardView.findViewById(ViewIds.customStyleView);
        ImageView favoriteImg = (ImageView) infoCardView.findViewById(ViewIds.favoriteImg);
        TextView markerTitleTxt = (TextView) infoCardView.findViewById(ViewIds.markerTitleTxt);
        View markerGapLine1 = infoCardView.findViewById(ViewIds.markerGapLine1);
        View markerGapLine2 = infoCardView.findViewById(ViewIds.markerGapLine2);
        TextView markerSubTitleTxt = (TextView) infoCardView.findViewById(ViewIds.markerSubTitleTxt);

        View tagZone = infoCardView.findViewById(ViewIds.tagZone);

        ImageView markerTagImg = (ImageView) infoCardView.findViewById(ViewIds.markerTagImg);
        View markerTagImgLine = infoCardView.findViewById(ViewIds.markerGapLine3);

        ImageView markerLabel1 = (ImageView) infoCardView.findViewById(ViewIds.markerLabel1);
        View markerLabel1Line = infoCardView.findViewById(ViewIds.markerGapLine4);

        ImageView markerLabel2 = (ImageView) infoCardView.findViewById(ViewIds.markerLabel2);
        View markerLabel2Line = infoCardView.findViewById(ViewIds.markerGapLine5);

        TextView markerTypeTxt = (TextView) infoCardView.findViewById(ViewIds.markerTypeTxt);

        View markerTypeTxtLine = infoCardView.findViewById(ViewIds.fillText);

        TextView markerPriceTxt = (TextView) infoCardView.findViewById(ViewIds.markerPriceTxt);
        TextView markerPriceTxt3 = (TextView) infoCardView.findViewById(ViewIds.markerPriceTxt3);

        TextView top_tag_tv = (TextView) infoCardView.findViewById(ViewIds.top_tag_tv);

        // tagNum starts at 1 for the tag image and drops to 0 when that image is absent. It then
        // adds 1 per label image, 2 for the type text and 1 for a price. Example: no tag image,
        // one label, type text and a price give 0 + 1 + 2 + 1 = 4, so the tag row is shown.
        int tagNum = 1;
        boolean mTitleFirst = true;
        // 仅有标题、没有其他内容时为 true
        boolean onlyTitle = false;
        boolean visible3 = false;

        // highlight is true for NORMAL or null color types without isHighlight. It is passed to
        // setStyledText, so only those cards turn <highlight> tags into colored, enlarged spans;
        // other cards just drop the tags.
        boolean highlight =
                (markerModel.mMakerColorType == null
                        || markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.NORMAL)
                        && markerModel.isHighlight == false;

        // A supplied custom view fills the customStyleView slot; without one the slot is hidden.
        if (iconView != null) {
            customStyleView.setVisibility(VISIBLE);
            customStyleView.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            customStyleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(markerModel.mTitle)) {
            if (markerModel.isLiked) {
                favoriteImg.setVisibility(VISIBLE);
            } else {
                favoriteImg.setVisibility(GONE);
            }
            // For liked markers, four backspace characters are put before the title ahead of
            // styling, and the favorite image is shown.
            setStyledText(markerTitleTxt, (markerModel.isLiked ? "\b\b\b\b" : "") + markerModel.mTitle, highlight);
            // onlyTitle is set provisionally and cleared by each later content step that finds
            // something to show.
            onlyTitle = true;
        } else {
            favoriteImg.setVisibility(GONE);
            markerTitleTxt.setVisibility(GONE);
            mTitleFirst = false;
            visible3 = true;
        }

        if (!StringUtil.isEmpty(markerModel.tag1) && top_tag_tv != null) {
            top_tag_tv.setText(markerModel.tag1);
            top_tag_tv.setVisibility(VISIBLE);
            if (!StringUtil.emptyOrNull(markerModel.annTagColor)) {
                // This match is exact and case-sensitive, unlike the case-insensitive check in
                // addDefaultLiteCard.
                if (markerModel.annTagColor.equals("#0086f6")) {
                    int resId = DrawableResources.map_card_top_tag_bg_blue;
                    top_tag_tv.setBackgroundResource(resId);
                    top_tag_tv.setPadding(ResoucesUtils.getPixelFromDip(4), ResoucesUtils.getPixelFromDip(0), ResoucesUtils.getPixelFromDip(4), ResoucesUtils.getPixelFromDip(0));
                }
            }
        }
        if (!TextUtils.isEmpty(markerModel.mSubTitle)) {
            markerGapLine1.setVisibility(VISIBLE);
            markerSubTitleTxt.setVisibility(VISIBLE);
            markerSubTitleTxt.setText(markerModel.mSubTitle);
            visible3 = false;
            mTitleFirst = true;
            onlyTitle = false;
        } else {
            markerGapLine1.setVisibility(GONE);
            markerSubTitleTxt.setVisibility(GONE);
        }

        // With no title the second gap line is hidden. With a title but no subtitle, the line is
        // anchored below the title view instead.
        if (!mTitleFirst) {
            markerGapLine2.setVisibility(GONE);
        } else {
            if (markerSubTitleTxt.getVisibility() != VISIBLE) {
                RelativeLayout.LayoutParams lineLp = (RelativeLayout.LayoutParams) markerGapLine2.getLayoutParams();
                lineLp.addRule(RelativeLayout.BELOW, ViewIds.markerTitleTxt);
                markerGapLine2.setLayoutParams(lineLp);
            }
        }
        if (!TextUtils.isEmpty(markerModel.mTagIcon)) {
            markerTagImg.setVisibility(VISIBLE);
            markerTagImgLine.setVisibility(VISIBLE);

            setImageOrLoad(markerTagImg, markerModel.mTagIcon, markerModel.mTagIconBmp);
            visible3 = false;
            onlyTitle = false;
        } else {
            markerTagImg.setVisibility(GONE);
            markerTagImgLine.setVisibility(GONE);
            tagNum = 0;
        }
        if (!TextUtils.isEmpty(markerModel.mTagIcon1)) {
            markerLabel1.setVisibility(VISIBLE);
            markerLabel1Line.setVisibility(VISIBLE);

            setImageOrLoad(markerLabel1, markerModel.mTagIcon1, markerModel.mTagIcon1Bmp);
            tagNum++;
            visible3 = false;
            onlyTitle = false;
        } else {
            markerLabel1.setVisibility(GONE);
            markerLabel1Line.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(markerModel.mTagIcon2)) {
            markerLabel2.setVisibility(VISIBLE);
            markerLabel2Line.setVisibility(VISIBLE);

            setImageOrLoad(markerLabel2, markerModel.mTagIcon2, markerModel.mTagIcon2Bmp);
            tagNum++;
            visible3 = false;
            onlyTitle = false;
        } else {
            markerLabel2.setVisibility(GONE);
            markerLabel2Line.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(markerModel.mTag)) {
            markerTypeTxt.setVisibility(VISIBLE);
            markerTypeTxt.setText(markerModel.mTag + "      ");
            tagNum += 2;
            visible3 = false;
            onlyTitle = false;
        } else {
            markerTypeTxt.setVisibility(GONE);
        }

        // Widths of the title and subtitle text, using only their text sizes; getTextWidth returns
        // 0 for empty text.
        Paint textPaint = new Paint();
        textPaint.setTextSize(markerTitleTxt.getTextSize());
        int markerTitleTxtWidth = Math.round(getTextWidth(textPaint, markerTitleTxt.getText()));

        Paint textPaint2 = new Paint();
        textPaint2.setTextSize(markerSubTitleTxt.getTextSize());
        int markerSubTitleTxtWidth = Math.round(getTextWidth(textPaint2, markerSubTitleTxt.getText()));

        int maxTextWidth = Math.max(markerTitleTxtWidth, markerSubTitleTxtWidth);

        if (!TextUtils.isEmpty(markerModel.mPrice)) {
            // Price placement. When the wider of title and subtitle reaches half of
            // defaultMaxWidth, the price moves to its own row, markerPriceTxt3 (at density 3, a
            // 250 px title passes the 216 px mark). isSimplePrice also uses that row, shifted 40dp
            // from the start. Otherwise the price sits in the tag row, with a divider when tagNum
            // > 0.
            if (maxTextWidth >= defaultMaxWidth / 2) {
                markerTypeTxtLine.setVisibility(GONE);
                markerPriceTxt.setVisibility(GONE);
                markerPriceTxt3.setVisibility(VISIBLE);

                setStyledText(markerPriceTxt3, markerModel.mPrice, highlight);
            } else if (markerModel.isSimplePrice) {
                markerTypeTxtLine.setVisibility(GONE);
                markerPriceTxt.setVisibility(GONE);
                markerPriceTxt3.setVisibility(VISIBLE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) markerPriceTxt3.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_RIGHT);
                lp.setMarginStart(ResoucesUtils.getPixelFromDip(40));
                markerPriceTxt3.setLayoutParams(lp);

                setStyledText(markerPriceTxt3, markerModel.mPrice, highlight);
            } else {
                markerTypeTxtLine.setVisibility(tagNum > 0 ? VISIBLE : GONE);
                markerPriceTxt.setVisibility(VISIBLE);
                markerPriceTxt3.setVisibility(GONE);

                setStyledText(markerPriceTxt, markerModel.mPrice, highlight);
            }
            tagNum += 1;
            visible3 = false;
            onlyTitle = false;
        } else {
            markerTypeTxtLine.setVisibility(GONE);
            markerPriceTxt.setVisibility(GONE);
            markerPriceTxt3.setVisibility(GONE);
        }

        tagZone.setVisibility(tagNum > 0 ? VISIBLE : GONE);

        // visible2 is true when there is no action button title.
        boolean visible2 = TextUtils.isEmpty(markerModel.mActionBtnTitle);
        if ((markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.NORMAL
                || markerModel.mMakerColorType == null)
                && markerModel.isHighlight == false) {
            TextView markerPriceTxt2 = (TextView) infoCardView.findViewById(ViewIds.markerPriceTxt2);

            RelativeLayout actionBtnZone = (RelativeLayout) infoCardView.findViewById(ViewIds.actionBtnZone);
            TextView markerActionTxt = (TextView) infoCardView.findViewById(ViewIds.markerActionTxt);
            TextView markerActionTxt2 = (TextView) infoCardView.findViewById(ViewIds.markerActionTxt2);

            TextView markerExtraTxt = (TextView) infoCardView.findViewById(ViewIds.markerExtraTxt);
            TextView markerExtraTxt2 = (TextView) infoCardView.findViewById(ViewIds.markerExtraTxt2);
            if (!visible2) {
                actionBtnZone.setVisibility(VISIBLE);
                if (markerModel.mActionBtnBgColor == CtripMapMarkerModel.MarkerActionType.GREY) {
                    markerActionTxt.setBackgroundResource(DrawableResources.cmap_marker_action_white_bg);
                    markerActionTxt.setTextColor(infoCardView.getResources().getColor(ColorResources.marker_action_black_text));
                } else {
                    markerActionTxt.setBackgroundResource(DrawableResources.cmap_marker_action_yellow_bg);
                    markerActionTxt.setTextColor(infoCardView.getResources().getColor(ColorResources.marker_action_white_text));
                }
                markerActionTxt.setText(markerModel.mActionBtnTitle);

                FrameLayout flCardContainer = (FrameLayout) infoCardView.findViewById(ViewIds.fl_card_container);

                // A title-only card without extra info, whose title fits 2 × defaultMaxWidth minus
                // 65dp, becomes a fixed 96dp container with the inline button markerActionTxt2,
                // and the button zone is hidden. At density 3 the budget is 864 − 195 = 669 px.
                if (onlyTitle && TextUtils.isEmpty(markerModel.mExtraInfo)
                        && markerTitleTxtWidth
                        <= 2 * defaultMaxWidth - ResoucesUtils.getPixelFromDip(65)
                ) {
                    flCardContainer.getLayoutParams().height = ResoucesUtils.getPixelFromDip(96);

                    markerActionTxt2.setVisibility(VISIBLE);
                    if (markerModel.mActionBtnBgColor == CtripMapMarkerModel.MarkerActionType.GREY) {
                        markerActionTxt2.setBackgroundResource(DrawableResources.cmap_marker_action_white_bg);
                        markerActionTxt2.setTextColor(infoCardView.getResources().getColor(ColorResources.marker_action_black_text));
                    } else {
                        markerActionTxt2.setBackgroundResource(DrawableResources.cmap_marker_action_yellow_bg);
                        markerActionTxt2.setTextColor(infoCardView.getResources().getColor(ColorResources.marker_action_white_text));
                    }
                    markerActionTxt2.setText(markerModel.mActionBtnTitle);

                    actionBtnZone.setVisibility(GONE);

                } else {
                    // Otherwise the container gets fresh wrap-content RelativeLayout params, with
                    // no rules or margins from the layout, and the separate button zone is shown.
                    flCardContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    markerActionTxt2.setVisibility(GONE);
                    actionBtnZone.setVisibility(VISIBLE);
                }
                onlyTitle = false;
            } else {
                actionBtnZone.setVisibility(GONE);
            }

            // With a button, the price leaves the tag row and the third row and appears in
            // markerPriceTxt2; the tag row is hidden if it counted nothing.
            if (!visible2) {
                markerTypeTxtLine.setVisibility(GONE);
                markerPriceTxt.setVisibility(GONE);
                markerPriceTxt3.setVisibility(GONE);
                if (tagNum <= 0) {
                    tagZone.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(markerModel.mPrice)) {
                    markerPriceTxt2.setVisibility(VISIBLE);
                    setStyledText(markerPriceTxt2, markerModel.mPrice, highlight);
                    onlyTitle = false;
                } else {
                    markerPriceTxt2.setVisibility(GONE);
                }
            } else {
                markerPriceTxt2.setVisibility(GONE);
                if (tagNum <= 0 && TextUtils.isEmpty(markerModel.mPrice)) {
                    tagZone.setVisibility(GONE);
                }
            }
            // Extra info goes into markerExtraTxt2 when there is a button and into markerExtraTxt
            // otherwise. The visible one, posAnchorView, is stacked below markerPriceTxt2 when
            // that is showing. Otherwise it goes below the tag row, or below the subtitle or title
            // when the tag row is hidden.
            if (!TextUtils.isEmpty(markerModel.mExtraInfo)) {
                if (!visible2) {
                    markerExtraTxt.setVisibility(GONE);
                    markerExtraTxt2.setVisibility(VISIBLE);
                    setStyledText(markerExtraTxt2, markerModel.mExtraInfo, highlight);
                } else {
                    markerExtraTxt.setVisibility(VISIBLE);
                    markerExtraTxt2.setVisibility(GONE);
                    setStyledText(markerExtraTxt, markerModel.mExtraInfo, highlight);
                }

                TextView posAnchorView = markerExtraTxt.getVisibility() == VISIBLE ? markerExtraTxt : markerExtraTxt2;
                int posAnchorId = posAnchorView.getId();
                int layoutAnchorId = markerSubTitleTxt.getVisibility() == VISIBLE ? markerSubTitleTxt.getId() : markerTitleTxt.getId();
                if (markerPriceTxt2.getVisibility() == VISIBLE) {
                    int priceAnchorId = tagZone.getVisibility() == VISIBLE ? tagZone.getId() : layoutAnchorId;
                    RelativeLayout.LayoutParams priceParam = (RelativeLayout.LayoutParams) markerPriceTxt2.getLayoutParams();
                    priceParam.addRule(RelativeLayout.BELOW, priceAnchorId);
                    markerPriceTxt2.setLayoutParams(priceParam);

                    RelativeLayout.LayoutParams lpPosAnchor = (RelativeLayout.LayoutParams) posAnchorView.getLayoutParams();
                    lpPosAnchor.addRule(RelativeLayout.BELOW, markerPriceTxt2.getId());
                    posAnchorView.setLayoutParams(lpPosAnchor);
                } else {
                    int priceAnchorId = tagZone.getVisibility() == VISIBLE ? tagZone.getId() : layoutAnchorId;
                    RelativeLayout.LayoutParams lpPosAnchor = (RelativeLayout.LayoutParams) posAnchorView.getLayoutParams();
                    lpPosAnchor.addRule(RelativeLayout.BELOW, priceAnchorId);
                    lpPosAnchor.setMargins(0, ResoucesUtils.getPixelFromDip(2), 0, 0);
                    posAnchorView.setLayoutParams(lpPosAnchor);
                }
                if (actionBtnZone.getVisibility() == VISIBLE) {
                    RelativeLayout.LayoutParams lpActionParam = (RelativeLayout.LayoutParams) actionBtnZone.getLayoutParams();
                    lpActionParam.removeRule(RelativeLayout.BELOW);
                    // The button zone aligns its bottom with the extra-info view when the subtitle
                    // is empty or at least 17 characters long. With a subtitle of 1 to 16
                    // characters it sits below the subtitle, or below the title when no subtitle
                    // is shown.
                    if (StringUtil.emptyOrNull(markerModel.mSubTitle) || markerModel.mSubTitle.length() >= 17) {
                        lpActionParam.addRule(RelativeLayout.ALIGN_BOTTOM, posAnchorId);
                    } else {
                        lpActionParam.addRule(RelativeLayout.BELOW, layoutAnchorId);
                    }
                    lpActionParam.setMargins(0, ResoucesUtils.getPixelFromDip(2), 0, 0);
                    actionBtnZone.setLayoutParams(lpActionParam);
                }
                onlyTitle = false;
                visible3 = false;
            } else {
                markerExtraTxt.setVisibility(GONE);
                markerExtraTxt2.setVisibility(GONE);
            }
            // visible3 survives only when there is no title and nothing else, and then the button
            // zone gets a fixed 160dp width.
            if (visible3) {
                actionBtnZone.setLayoutParams(new RelativeLayout.LayoutParams(
                        ResoucesUtils.getPixelFromDip(160),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // Title-only cards get a fixed 60dp container when there is no button title, and in either
        // case the title may widen to 240dp. The container is looked up on this card.
        if (onlyTitle) {
            if (visible2) {
                FrameLayout cardContainer = findViewById(ViewIds.fl_card_container);
                if (cardContainer != null) {
                    cardContainer.getLayoutParams().height = ResoucesUtils.getPixelFromDip(60);
                }
            }
            markerTitleTxt.setMaxWidth(ResoucesUtils.getPixelFromDip(240));
        }

        // Same top-tag clamp as in addDefaultLiteCard, measured against fl_card_container.
        if (top_tag_tv != null && top_tag_tv.getVisibility() == VISIBLE) {
            Paint textPaint3 = new Paint();
            textPaint3.setTextSize(top_tag_tv.getTextSize());
            int topLabelTVWidth = Math.round(getTextWidth(textPaint3, top_tag_tv.getText()));
            int innerPadding = ResoucesUtils.getPixelFromDip(4) * 2;
            topLabelTVWidth += innerPadding;

            FrameLayout cardContainer = (FrameLayout) findViewById(ViewIds.fl_card_container);

            int parentWidth = measureView(cardContainer)[0] - ResoucesUtils.getPixelFromDip(25);
            if (parentWidth <= topLabelTVWidth) {
                top_tag_tv.setWidth(parentWidth);
            }
        }
    }

    /**
     * Destination card in a highlighted or a white layout. Highlighted cards may recolor their
     * content background from markerBgColor, but only when that background is a GradientDrawable.
     * It shows the styled title, the tag image and the price with 起 appended in 11dp text; missing
     * fields hide their views and gap lines.
     */
    public final void addDestinationCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel, View iconView) {
        boolean isHighlight = markerModel.isHighlight
                || markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT;
        int layoutResId = isHighlight ?
                MapLayoutIds.cmap_marker_center_y_info_view : MapLayoutIds.cmap_marker_center_w_info_view;

        View infoCardView = inflate(context, layoutResId, this);

        if (infoCardView == null) {
            return;
        }

        if (isHighlight) {
            FrameLayout mContentContainer = (FrameLayout) infoCardView.findViewById(ViewIds.content_container);
            // applyMarkerBackground is called here without a stroke; the gathering marker asks for
            // one.
            if (markerModel.markerBgColor != null) {
                Drawable bgDrawable = mContentContainer.getBackground();
                if (bgDrawable instanceof GradientDrawable) {
                    Drawable finalDrawable = applyMarkerBackground(bgDrawable,
                            markerModel.markerBgColor, false);
                    mContentContainer.setBackground(finalDrawable);
                }
            }
        }

        TextView markerTitleTxt = infoCardView.findViewById(ViewIds.markerTitleTxt);
        View markerGapLine1 = infoCardView.findViewById(ViewIds.markerGapLine1);
        ImageView markerTagImg = infoCardView.findViewById(ViewIds.markerTagImg);
        View markerGapLine3 = infoCardView.findViewById(ViewIds.markerGapLine3);
        TextView markerPriceTxt = infoCardView.findViewById(ViewIds.markerPriceTxt);
        FrameLayout customStyleView = (FrameLayout) infoCardView.findViewById(ViewIds.customStyleView);


        if (customStyleView != null) {
            if (iconView != null) {
                customStyleView.setVisibility(VISIBLE);
                customStyleView.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                customStyleView.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(markerModel.mTitle)) {
            setStyledText(markerTitleTxt, markerModel.mTitle, isHighlight);
        } else {
            markerTitleTxt.setVisibility(GONE);
            markerGapLine1.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(markerModel.mTagIcon)) {
            setImageOrLoad(markerTagImg, markerModel.mTagIcon, markerModel.mTagIconBmp);
            markerTagImg.setVisibility(VISIBLE);
        } else {
            markerTagImg.setVisibility(GONE);
            markerGapLine3.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(markerModel.mPrice)) {
            String text = markerModel.mPrice;
            // Appends 起 and shrinks the character found by indexOf, which is the first 起 in the
            // text. Example: '128' becomes '128起', with the span at 3 to 4.
            text = String.format("%s起", text);
            int pos = text.indexOf("起");
            SpannableString spPrice = new SpannableString(text);
            AbsoluteSizeSpan spSize = new AbsoluteSizeSpan(ResoucesUtils.getPixelFromDip(11));
            spPrice.setSpan(spSize, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            markerPriceTxt.setText(spPrice);
        } else {
            markerPriceTxt.setVisibility(GONE);
        }
    }

    /**
     * Image detail card in a compact or a complete layout. Both fill the image, title and
     * subtitles and color the action button by HIGHLIGHT. The button is then placed by comparing
     * measured text widths: after the candidate text when that text plus the button reaches the
     * widest line, otherwise at the parent end.
     */
    public final void addDetailImageCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel) {
        View view;
        if (markerModel.compactStyle) {
            view = inflate(context, MapLayoutIds.cmap_marker_simple_image_view, this);
        } else {
            view = inflate(context, MapLayoutIds.cmap_marker_detail_image_view_complete, this);
        }

        if (view == null) {
            return;
        }
        RoundAngleImageView iv = (RoundAngleImageView) view.findViewById(ViewIds.detail_image_iv);
        TextView title = (TextView) view.findViewById(ViewIds.main_title_tv);
        TextView subTitle = (TextView) view.findViewById(ViewIds.sub_title_tv);
        TextView actionBtn = (TextView) view.findViewById(ViewIds.action_btn);
        if (markerModel.compactStyle) {
            TextView subTitle2 = (TextView) view.findViewById(ViewIds.sub_title2_tv);
            loadImage(iv, markerModel.imageUrl);
            if (!StringUtil.isEmpty(markerModel.mTitle)) {
                title.setText(markerModel.mTitle);
            }
            if (!StringUtil.isEmpty(markerModel.mSubTitle)) {
                subTitle.setText(markerModel.mSubTitle);
            } else {
                subTitle.setVisibility(GONE);
            }
            if (!StringUtil.isEmpty(markerModel.mSubTitle2)) {
                subTitle2.setText(markerModel.mSubTitle2);
            } else {
                subTitle2.setVisibility(GONE);
            }

            if (!StringUtil.isEmpty(markerModel.mActionBtnTitle)) {
                actionBtn.setText(markerModel.mActionBtnTitle);
                if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
                    actionBtn.setTextColor(Color.WHITE);
                    actionBtn.setBackgroundResource(DrawableResources.marker_action_orange_bg);
                } else {
                    actionBtn.setTextColor(Color.parseColor("#333333"));
                    actionBtn.setBackgroundResource(DrawableResources.marker_action_white_bg);
                }

                int actionBtnPadding = ResoucesUtils.getPixelFromDip(4);
                int gapMargin = ResoucesUtils.getPixelFromDip(24);
                RelativeLayout.LayoutParams actionLP = (RelativeLayout.LayoutParams) actionBtn.getLayoutParams();
                actionLP.setMarginStart(ResoucesUtils.getPixelFromDip(4));

                Paint textPaint = new Paint();
                textPaint.setTextSize(actionBtn.getTextSize());
                int actionBtnWidth = Math.round(getTextWidth(textPaint, actionBtn.getText())) + actionBtnPadding + gapMargin;

                textPaint.setTextSize(title.getTextSize());
                int mainTitleTxtWidth = Math.round(getTextWidth(textPaint, title.getText()));

                textPaint.setTextSize(subTitle.getTextSize());
                int subTitleTxtWidth = Math.round(getTextWidth(textPaint, subTitle.getText()));

                textPaint.setTextSize(subTitle2.getTextSize());
                int subTitle2TxtWidth = Math.round(getTextWidth(textPaint, subTitle2.getText()));

                // No subtitles: the button aligns to the title's end when the title is at least as
                // wide as the button estimate (text + 4dp + 24dp), else to the parent end.
                // Example: a 300 px title and a 150 px button align with the title.
                if (subTitle.getVisibility() == GONE && subTitle2.getVisibility() == GONE) {
                    if (mainTitleTxtWidth >= actionBtnWidth) {
                        actionLP.addRule(RelativeLayout.ALIGN_END, ViewIds.main_title_tv);
                    } else {
                        actionLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                    }
                } else if (subTitle.getVisibility() == VISIBLE && subTitle2.getVisibility() == GONE) {
                    // One subtitle: when subtitle plus button reaches the title width, the button
                    // follows the subtitle; otherwise it goes to the parent end. Example: 200 +
                    // 150 = 350 ≥ 300, so END_OF the subtitle.
                    if (subTitleTxtWidth + actionBtnWidth >= mainTitleTxtWidth) {
                        actionLP.addRule(RelativeLayout.END_OF, ViewIds.sub_title_tv);
                    } else {
                        actionLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                    }
                } else if (subTitle.getVisibility() == VISIBLE && subTitle2.getVisibility() == VISIBLE) {
                    // Two subtitles: the wider one is the candidate, compared against the title in
                    // the same way.
                    if (subTitleTxtWidth >= subTitle2TxtWidth) {
                        if (subTitleTxtWidth + actionBtnWidth >= mainTitleTxtWidth) {
                            actionLP.addRule(RelativeLayout.END_OF, ViewIds.sub_title_tv);
                        } else {
                            actionLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                        }
                    } else {
                        if (subTitle2TxtWidth + actionBtnWidth >= mainTitleTxtWidth) {
                            actionLP.addRule(RelativeLayout.END_OF, ViewIds.sub_title2_tv);
                        } else {
                            actionLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                        }
                    }
                }

                actionBtn.setLayoutParams(actionLP);

            } else {
                actionBtn.setVisibility(GONE);
            }

        } else {
            TextView labelTV = (TextView) view.findViewById(ViewIds.label_tv);
            TextView markTV = (TextView) view.findViewById(ViewIds.mark_tv);
            TextView commentsTV = (TextView) view.findViewById(ViewIds.comments_tv);
            TextView tag1TV = (TextView) view.findViewById(ViewIds.tag1_tv);
            TextView tag2TV = (TextView) view.findViewById(ViewIds.tag2_tv);
            LinearLayout tagsContainerLinearLayout = view.findViewById(ViewIds.tags_container);
            // imageTagColor 0 or -1 means no tint. Any other value recolors the label background,
            // but only when it is a GradientDrawable.
            if (markerModel.imageTagColor != -1 && markerModel.imageTagColor != 0) {
                Drawable bgDrawable = labelTV.getBackground();
                bgDrawable = tintDrawable(bgDrawable, markerModel.imageTagColor);
                labelTV.setBackground(bgDrawable);
            }
            if (!StringUtil.isEmpty(markerModel.imageTag)) {
                labelTV.setText(markerModel.imageTag);
            } else {
                labelTV.setVisibility(GONE);
            }

            loadImage(iv, markerModel.imageUrl);

            if (!StringUtil.isEmpty(markerModel.mTitle)) {
                title.setText(markerModel.mTitle);
            }

            if (!StringUtil.isEmpty(markerModel.mSubTitle)) {
                subTitle.setText(markerModel.mSubTitle);
            } else {
                subTitle.setVisibility(GONE);
            }

            // mExtraInfo fills the mark view and comments fills the comments view. The two are
            // measured together as one row further down.
            if (!StringUtil.isEmpty(markerModel.mExtraInfo)) {
                markTV.setText(markerModel.mExtraInfo);
            } else {
                markTV.setVisibility(GONE);
            }

            if (!StringUtil.isEmpty(markerModel.comments)) {
                commentsTV.setText(markerModel.comments);
            } else {
                commentsTV.setVisibility(GONE);
            }

            // Tags are only ever switched to VISIBLE here; empty tags keep the layout's
            // visibility.
            if (!StringUtil.isEmpty(markerModel.tag1)) {
                tag1TV.setVisibility(VISIBLE);
                tag1TV.setText(markerModel.tag1);
            }
            if (!StringUtil.isEmpty(markerModel.tag2)) {
                tag2TV.setVisibility(VISIBLE);
                tag2TV.setText(markerModel.tag2);
            }

            if (!StringUtil.isEmpty(markerModel.mActionBtnTitle)) {
                actionBtn.setText(markerModel.mActionBtnTitle);
                if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
                    actionBtn.setTextColor(Color.WHITE);
                    actionBtn.setBackgroundResource(DrawableResources.marker_action_orange_bg);
                } else {
                    actionBtn.setTextColor(Color.parseColor("#333333"));
                    actionBtn.setBackgroundResource(DrawableResources.marker_action_white_bg);
                }

                // The complete layout uses a wider button estimate: text + 10dp + 39dp.
                int actionBtnPadding = ResoucesUtils.getPixelFromDip(10);
                int gapMargin = ResoucesUtils.getPixelFromDip(39);
                RelativeLayout.LayoutParams actionLP = (RelativeLayout.LayoutParams) actionBtn.getLayoutParams();

                Paint textPaint = new Paint();
                textPaint.setTextSize(actionBtn.getTextSize());
                int actionBtnWidth = Math.round(getTextWidth(textPaint, actionBtn.getText())) + actionBtnPadding + gapMargin;

                textPaint.setTextSize(title.getTextSize());
                int mainTitleTxtWidth = Math.round(getTextWidth(textPaint, title.getText()));

                textPaint.setTextSize(subTitle.getTextSize());
                int subTitleTxtWidth = Math.round(getTextWidth(textPaint, subTitle.getText()));

                textPaint.setTextSize(markTV.getTextSize());
                int markTVWidth = Math.round(getTextWidth(textPaint, markTV.getText()));

                textPaint.setTextSize(commentsTV.getTextSize());
                int commentTVWidth = Math.round(getTextWidth(textPaint, commentsTV.getText()));

                textPaint.setTextSize(tag1TV.getTextSize());
                int tag1TVWidth = Math.round(getTextWidth(textPaint, tag1TV.getText()));

                textPaint.setTextSize(tag2TV.getTextSize());
                int tag2TVWidth = Math.round(getTextWidth(textPaint, tag2TV.getText()));

                // Widths keyed by view id: title, subtitle, the mark plus comments row and, when
                // kept, the tag row with the button width added.
                SparseIntArray sia = new SparseIntArray();
                sia.put(ViewIds.main_title_tv, mainTitleTxtWidth);
                sia.put(ViewIds.sub_title_tv, subTitleTxtWidth);
                sia.put(ViewIds.marker_comment_container, markTVWidth + commentTVWidth);

                // Tag lengths are character counts, taken as 0 when the measured width is 0 (empty
                // text).
                int tag1Length = tag1TVWidth == 0 ? 0 : tag1TV.getText().length();
                int tag2Length = tag2TVWidth == 0 ? 0 : tag2TV.getText().length();
                // A single tag longer than 12 characters is hidden and gets no entry. When two
                // tags total more than 12, each one longer than 6 is hidden. Example: lengths 8
                // and 5 (13) hide only the first, while 5 and 5 keep both. The row gets an entry
                // while either tag is visible.
                if (tag2TVWidth == 0) {//只有一个
                    if (tag1Length > 12) {
                        tag1TV.setVisibility(GONE);
                    } else {
                        sia.put(ViewIds.tags_container, tag1TVWidth + actionBtnWidth);
                    }
                } else {//两个
                    if (tag1Length + tag2Length > 12) {
                        if (tag1Length > 6) {
                            tag1TV.setVisibility(GONE);
                        }
                        if (tag2Length > 6) {
                            tag2TV.setVisibility(GONE);
                        }
                    }
                    if (tag1TV.getVisibility() == VISIBLE || tag2TV.getVisibility() == VISIBLE) {
                        sia.put(ViewIds.tags_container, tag1TVWidth + tag2TVWidth + ResoucesUtils.getPixelFromDip(4) + actionBtnWidth);
                    }
                }

                // SparseIntArray keeps its keys sorted, so valueAt follows id order, not insertion
                // order. The max still covers every entry, and the fourth is included only when
                // there are four.
                int maxTextWidth = Math.max(Math.max(sia.valueAt(0), Math.max(sia.valueAt(1), sia.valueAt(2)))
                        , sia.size() == 4 ? sia.valueAt(3) : 0);
                int anchorId = 0;
                // anchorId becomes the key of the last entry, in id order, whose value equals the
                // max, so ties go to the larger id.
                for (int i = 0; i < sia.size(); i++) {
                    if (maxTextWidth == sia.valueAt(i)) {
                        anchorId = sia.keyAt(i);
                    }
                }

                // Only a winning tag row puts the button after it; any other winner, or none, pins
                // the button to the parent end.
                if (anchorId != 0) {
                    if (anchorId == ViewIds.tags_container) {
                        actionLP.addRule(RelativeLayout.END_OF, anchorId);
                    } else {
                        actionLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                    }
                } else {
                    actionLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                }

                actionBtn.setLayoutParams(actionLP);

            }
        }
    }

    /**
     * Flight image price card. Text sizes are written as pixel numbers, converted with px2dp and
     * applied as dip, and the image is forced to 108×108 raw pixels. The image loads only for a
     * non-empty URL and the price only when non-empty; the title is always set.
     */
    public final void addFlightImagePriceCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_flight_image_price_card_view, this);

        if (view == null) return;

        RoundAngleImageView iv = (RoundAngleImageView) view.findViewById(ViewIds.image_iv);
        TextView priceType = (TextView) view.findViewById(ViewIds.price_type);
        TextView priceTV = (TextView) view.findViewById(ViewIds.price);
        TextView title = (TextView) view.findViewById(ViewIds.title);

        // Example: at density 3, 34 gives 34 / 3 + 0.5 ≈ 11.83 dip.
        priceTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, px2dp(getContext(), 34));
        priceType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, px2dp(getContext(), 26));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, px2dp(getContext(), 28));

        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = 108;
        lp.height = 108;

        if (!StringUtil.emptyOrNull(markerModel.imageUrl)) {
            loadImage(iv, markerModel.imageUrl);
        }

        String priceStr = markerModel.mPrice;
        String titleStr = markerModel.mTitle;

        if (!TextUtils.isEmpty(priceStr)) {
            priceTV.setText(priceStr);
        }

        title.setText(titleStr);

    }

    /**
     * Flight label price card: a price box with a triangle pointer, styled by color type through
     * setBackgroundByType, setTriangleStyle and setTextColorsByType. It adds a label from tag1,
     * cut to 12 units by handleText, with an optional gradient from annTagColor to annTagToColor.
     * An optional leading icon is loaded by the name held in iconFontFamilyName.
     */
    @SuppressLint("SetTextI18n")
    public final void addFlightLabelPriceCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_flight_label_card_view, this);

        if (view == null) return;

        String iconFontFamilyName = markerModel.iconFontFamilyName;
        String backgroundColor = markerModel.annTagColor;
        String backGroundToColor = markerModel.annTagToColor;
        String priceStr = markerModel.mPrice;
        CtripMapMarkerModel.MarkerColorType markerColorType = markerModel.mMakerColorType;
        String tag = markerModel.tag1;

        view.findViewById(ViewIds.card_ll);
        TextView labelTV = (TextView) view.findViewById(ViewIds.label_tv);
        TextView priceTV = (TextView) view.findViewById(ViewIds.price);
        TextView titleTV = (TextView) view.findViewById(ViewIds.title);
        TextView priceUnitTV = (TextView) view.findViewById(ViewIds.price_unit);
        View priceLl = view.findViewById(ViewIds.price_ll);
        ImageView triangleIV = (ImageView) view.findViewById(ViewIds.triangle);

        setBackgroundByType(priceLl, markerColorType);
        setTriangleStyle(triangleIV, markerColorType);
        setTextColorsByType(priceTV, titleTV, priceUnitTV, markerColorType);

        Paint textPaint = new Paint();
        textPaint.setTextSize(24);
        getTextWidth(textPaint, markerModel.mTitle);

        Paint pricePaint = new Paint();
        pricePaint.setTextSize(30);
        String priceText = TextUtils.isEmpty(priceStr) ? "" : "￥" + priceStr;
        getTextWidth(pricePaint, priceText);

        // handleText counts each character at or above 0x0080 as 2 units and every other character
        // as 1.
        String handledText = handleText(tag, 12);
        labelTV.setText(handledText);
        labelTV.setPadding(8, 0, 8, 0);

        // colors stays empty when annTagColor is empty or a string fails to parse, and the layout
        // background is kept. Otherwise one or two colors build a left-to-right gradient.
        int[] colors = new int[]{};
        try {
            if (!TextUtils.isEmpty(backgroundColor)) {
                if (!TextUtils.isEmpty(backGroundToColor)) {
                    colors = new int[]{Color.parseColor(backgroundColor), Color.parseColor(backGroundToColor)};
                } else {
                    colors = new int[]{Color.parseColor(backgroundColor)};
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (colors.length > 0) {
            GradientDrawable mGrad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // Corner radii in GradientDrawable's x,y pair order (top-left, top-right,
            // bottom-right, bottom-left): 8 px top-left, 16 px top-right and bottom-right, and a
            // square bottom-left.
            final float[] radias = new float[]{8, 8, 16, 16, 16, 16, 0, 0};
            mGrad.setCornerRadii(radias);
            mGrad.setShape(GradientDrawable.RECTANGLE);
            labelTV.setBackground(mGrad);
        }

        // Shifted down 10 px and raised in Z so the label draws above its siblings.
        labelTV.setTranslationY(10.0f);
        labelTV.setZ(100.0f);

        // iconFontFamilyName is used here as an icon file name for the cache and loader.
        if (!TextUtils.isEmpty(iconFontFamilyName)) {
            BitmapCache cache = BitmapCache.INSTANCE;
            Bitmap iconBitmap = cache.get(iconFontFamilyName);
            if (iconBitmap == null) {
                iconBitmap = loadIconBitmap(iconFontFamilyName);
            }


            // The drawable is built before the null check. With a null bitmap its minimum size is
            // 0, so the bounds below are 0×0.
            BitmapDrawable iconDrawable = new BitmapDrawable(iconBitmap);
            if (iconBitmap != null) {
                cache.put(iconFontFamilyName, iconBitmap);
            }


            // Bounds are set from the minimum size because setCompoundDrawables, unlike the
            // intrinsic-bounds variant, uses bounds exactly as given.
            int w = iconDrawable.getMinimumWidth();
            int h = iconDrawable.getMinimumHeight();
            iconDrawable.setBounds(0, 0, w, h);
            labelTV.setCompoundDrawables(iconDrawable, null, null, null);
            labelTV.setCompoundDrawablePadding(8);

            recycleBitmapIfUnused(iconFontFamilyName, iconBitmap);
        }

        priceTV.setText(priceStr);

        titleTV.setText(markerModel.mTitle);

    }

    /**
     * Price box background: HIGHLIGHT, FLIGHT_LOW_PRICE and FLIGHT_SUB_LOW_PRICE each have their
     * own drawable, and everything else, including null, gets the white one.
     */
    public final void setBackgroundByType(View ll, CtripMapMarkerModel.MarkerColorType mMakerColorType) {
        int resId;
        if (mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
            resId = DrawableResources.cmap_blue_cbg;
        } else if (mMakerColorType == CtripMapMarkerModel.MarkerColorType.FLIGHT_LOW_PRICE) {
            resId = DrawableResources.cmap_flight_price_low_price_marker_bg;
        } else if (mMakerColorType == CtripMapMarkerModel.MarkerColorType.FLIGHT_SUB_LOW_PRICE) {
            resId = DrawableResources.cmap_flight_price_sub_low_price_marker_bg;
        } else {
            resId = DrawableResources.cmap_white_cbg;
        }
        ll.setBackgroundResource(resId);
    }

    /**
     * Chooses one of three color sets by color type and applies it to the three text views. Both
     * low-price types share one set.
     */
    public final void setTextColorsByType(TextView priceTV, TextView titleTV, TextView priceUnitTV, CtripMapMarkerModel.MarkerColorType mMakerColorType) {
        int titleColor, priceColor, priceUnitColor;
        if (mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
            titleColor = Color.WHITE;
            priceColor = Color.WHITE;
            priceUnitColor = Color.WHITE;
        } else if (mMakerColorType == CtripMapMarkerModel.MarkerColorType.FLIGHT_LOW_PRICE
                || mMakerColorType == CtripMapMarkerModel.MarkerColorType.FLIGHT_SUB_LOW_PRICE) {
            titleColor = Color.parseColor("#009C67");
            priceColor = Color.parseColor("#009C67");
            priceUnitColor = Color.parseColor("#009C67");
        } else {
            titleColor = Color.parseColor("#FF0286F6");
            priceColor = Color.parseColor("#FF333333");
            priceUnitColor = Color.parseColor("#FF0286F6");
        }
        titleTV.setTextColor(priceColor);
        priceTV.setTextColor(priceUnitColor);
        priceUnitTV.setTextColor(titleColor);
    }

    /**
     * Sizes the pointer to 15dp, moves it up by a dimension resource, and picks its drawable with
     * the same four-way split as setBackgroundByType.
     */
    public final void setTriangleStyle(ImageView iv, CtripMapMarkerModel.MarkerColorType markerColorType) {

        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = DeviceUtil.getPixelFromDip(15);
        lp.height = DeviceUtil.getPixelFromDip(15);
        iv.setLayoutParams(lp);
        iv.setTranslationY(-getResources().getDimensionPixelOffset(DimenResources.cmap_flight_lable_low_price_marker_triangle_translationy));

        int resId;
        if (markerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
            resId = DrawableResources.cmap_flight_price_highlight_marker_triangle_d;
        } else if (markerColorType == CtripMapMarkerModel.MarkerColorType.FLIGHT_LOW_PRICE) {
            resId = DrawableResources.cmap_flight_price_low_price_marker_triangle_d;
        } else if (markerColorType == CtripMapMarkerModel.MarkerColorType.FLIGHT_SUB_LOW_PRICE) {
            resId = DrawableResources.cmap_flight_price_sub_low_price_marker_triangle_d;
        } else {
            resId = DrawableResources.cmap_flight_price_normal_marker_triangle_d;
        }
        iv.setBackgroundResource(resId);
    }

    /**
     * Flight price card: a title and an optional price whose prefix before the first digit is
     * shrunk to 0.8. A spacer view is anchored right of whichever of title and price is wider.
     * Without a price the container is fixed at 54dp. A selected or HIGHLIGHT marker gets white
     * text on the orange card background.
     */
    public final void addFlightPriceCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_flight_price_card_view, this);

        if (view == null) return;

        RelativeLayout containerRelativeLayout = (RelativeLayout) view.findViewById(ViewIds.container);
        TextView titleTV = (TextView) view.findViewById(ViewIds.title_tv);
        TextView priceTV = (TextView) view.findViewById(ViewIds.price_tv);
        View paddingView = view.findViewById(ViewIds.padding_view);

        // An empty title returns after inflating, so the layout's defaults show.
        if (StringUtil.emptyOrNull(markerModel.mTitle)) return;

        titleTV.setText(markerModel.mTitle);

        ViewGroup.LayoutParams layoutParams = containerRelativeLayout.getLayoutParams();
        RelativeLayout.LayoutParams paddingParams = (RelativeLayout.LayoutParams) paddingView.getLayoutParams();

        if (!StringUtil.emptyOrNull(markerModel.mPrice)) {

            SpannableString priceSString = new SpannableString(markerModel.mPrice);

            // Holds the index of the first digit, and the prefix from 0 up to it is shrunk.
            // Example: '¥520' gives 1, so '¥' is drawn at 0.8 size. A price that starts with a
            // digit gives an empty span.
            int lastNoNumberIndex = -1;

            char[] chars = markerModel.mPrice.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (Character.isDigit(chars[i])) {
                    lastNoNumberIndex = i;
                    break;
                }
            }
            if (lastNoNumberIndex != -1) {
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
                priceSString.setSpan(relativeSizeSpan, 0, lastNoNumberIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            priceTV.setText(priceSString);

            // 按价格与标题中较宽的一个放置占位视图
            Paint textPaint = new Paint();
            textPaint.setTextSize(titleTV.getTextSize());

            // Both widths come from getTextWidth with each view's text size, and a tie picks the
            // title.
            int titleTVWidth = getTextWidth(textPaint, markerModel.mTitle);

            Paint pricePaint = new Paint();
            pricePaint.setTextSize(priceTV.getTextSize());
            int priceTVWidth = getTextWidth(pricePaint, markerModel.mPrice);

            paddingParams.removeRule(RelativeLayout.RIGHT_OF);
            paddingParams.addRule(RelativeLayout.RIGHT_OF, titleTVWidth >= priceTVWidth ? titleTV.getId() : priceTV.getId());

        } else {
            layoutParams.height = ResoucesUtils.getPixelFromDip(54);
            containerRelativeLayout.setLayoutParams(layoutParams);
            paddingParams.removeRule(RelativeLayout.RIGHT_OF);
            paddingParams.addRule(RelativeLayout.RIGHT_OF, titleTV.getId());
        }
        if (markerModel.isSelected
                || markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
            titleTV.setTextColor(getContext().getResources().getColor(ColorResources.white));
            priceTV.setTextColor(getContext().getResources().getColor(ColorResources.white));
            containerRelativeLayout.setBackgroundResource(DrawableResources.cmap_marker_card_orange_bg);
        }
    }

    /**
     * Photo marker: an image from imageUrl and a count badge from heatGrade.
     */
    public final void addPhotoCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_photo_view, this);
        TextView tagTV;
        if (view == null) return;

        ImageView iv = view.findViewById(ViewIds.photo_iv);
        if (!StringUtil.emptyOrNull(markerModel.imageUrl)) {
            loadImage(iv, markerModel.imageUrl);
        }
        tagTV = (TextView) view.findViewById(ViewIds.photo_tag_tv);

        // heatGrade cases: empty hides the badge and '+' is shown as is. A number from 10 to 99
        // gets the medium circle, and 100 or more gets the large circle with '99+' (so '150' shows
        // '99+'). Below 10 keeps the default circle. Non-numeric text returns without setting the
        // badge text.
        if (StringUtil.emptyOrNull(markerModel.heatGrade)) {
            tagTV.setVisibility(GONE);
        } else if (!"+".equals(markerModel.heatGrade)) {
            try {
                int level = Integer.parseInt(markerModel.heatGrade);
                if (level >= 10 && level < 100) {
                    tagTV.setBackgroundResource(DrawableResources.photo_marker_tag_circle2);
                } else if (level >= 100) {
                    tagTV.setBackgroundResource(DrawableResources.photo_marker_tag_circle3);
                    tagTV.setText("99+");
                    return;
                }
            } catch (NumberFormatException ignored) {
                return;
            }

        }

        tagTV.setText(markerModel.heatGrade);
    }

    /**
     * Inflates the loading layout only; the model is not read.
     */
    public final void addLoadingCard(Context context, CtripMapMarkerModel markerModel) {
        inflate(context, MapLayoutIds.cmap_loading_marker_card_view, this);
    }

    /**
     * Unselected: heatBgIndex 1 to 10 picks the background (any other index keeps the layout's),
     * plus the grade text and, when liked, a favorite icon. Selected: inflates the shared selected
     * heat layout and sets nothing else.
     */
    public final void addMultiPoiHeatCard(Context context, CtripMapMarkerModel markerModel) {
        if (!markerModel.isSelected) {
            View view = inflate(context, MapLayoutIds.cmap_marker_card_multi_poi_heat_view, this);

            if (view == null) return;

            LinearLayout container = view.findViewById(ViewIds.container);

            int backgroundResourceId = -1;

            switch (markerModel.heatBgIndex) {
                case 1:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_1;
                    break;
                case 2:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_2;
                    break;
                case 3:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_3;
                    break;
                case 4:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_4;
                    break;
                case 5:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_5;
                    break;
                case 6:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_6;
                    break;
                case 7:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_7;
                    break;
                case 8:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_8;
                    break;
                case 9:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_9;
                    break;
                case 10:
                    backgroundResourceId = DrawableResources.cmap_multi_heat_bg_10;
                    break;
            }

            if (backgroundResourceId != -1) {
                container.setBackgroundResource(backgroundResourceId);
            }

            TextView gradeTV = view.findViewById(ViewIds.grade_tv);
            gradeTV.setText(markerModel.heatGrade);

            if (markerModel.isLiked) {
                ImageView icon = view.findViewById(ViewIds.iv_icon);
                icon.setImageResource(DrawableResources.poi_heat_favor_default_icon);
            }

        } else {
            inflate(context, MapLayoutIds.cmap_marker_card_poi_heat_selected_view, this);
        }
    }

    /**
     * Same structure as addMultiPoiHeatCard, with the single-POI layout and its own ten
     * backgrounds.
     */
    public final void addPoiHeatCard(Context context, CtripMapMarkerModel markerModel) {
        if (!markerModel.isSelected) {
            View view = inflate(context, MapLayoutIds.cmap_marker_card_poi_heat_view, this);

            if (view == null) return;

            LinearLayout container = view.findViewById(ViewIds.container);

            int backgroundResourceId = -1;

            switch (markerModel.heatBgIndex) {
                case 1:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_1;
                    break;
                case 2:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_2;
                    break;
                case 3:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_3;
                    break;
                case 4:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_4;
                    break;
                case 5:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_5;
                    break;
                case 6:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_6;
                    break;
                case 7:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_7;
                    break;
                case 8:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_8;
                    break;
                case 9:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_9;
                    break;
                case 10:
                    backgroundResourceId = DrawableResources.cmap_heat_bg_10;
                    break;
            }

            if (backgroundResourceId != -1) {
                container.setBackgroundResource(backgroundResourceId);
            }

            TextView gradeTV = view.findViewById(ViewIds.grade_tv);
            gradeTV.setText(markerModel.heatGrade);

            if (markerModel.isLiked) {
                ImageView icon = view.findViewById(ViewIds.iv_icon);
                icon.setImageResource(DrawableResources.poi_heat_favor_default_icon);
            }

        } else {
            inflate(context, MapLayoutIds.cmap_marker_card_poi_heat_selected_view, this);
        }
    }

    /**
     * Split card: the title goes on one line up to 10 characters and into a multi-line view when
     * longer. Subtitles use two rows or, when mSubTitle2 is empty, one subtitle view showing
     * mSubTitle. HIGHLIGHT recolors both subtitle rows and the arrow.
     */
    public final void addSplitCard(Context context, CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_card_split_view, this);

        if (view == null) return;

        TextView oneLineMainTv = view.findViewById(ViewIds.one_line_main_title_tv);
        TextView manyLinesMainTv = view.findViewById(ViewIds.two_lines_main_title_tv);

        TextView oneLineSubTv = view.findViewById(ViewIds.sub_title1_only_tv);

        TextView sub1 = view.findViewById(ViewIds.sub_title1_tv);
        TextView sub2 = view.findViewById(ViewIds.sub_title2_tv);

        View titleSplit = view.findViewById(ViewIds.title_split_view);

        ImageView arrow = view.findViewById(ViewIds.arrow_iv);

        if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.HIGHLIGHT) {
            sub1.setTextColor(Color.parseColor("#0086f6"));
            sub2.setTextColor(Color.parseColor("#0086f6"));
            arrow.setImageResource(DrawableResources.cmap_split_card_arrow_blue);
        }


        if (!StringUtil.emptyOrNull(markerModel.mSubTitle)) {
            sub1.setText(markerModel.mSubTitle);
        }

        // An empty mSubTitle2 moves mSubTitle into the one-line subtitle view, even when mSubTitle
        // is empty too.
        if (!StringUtil.emptyOrNull(markerModel.mSubTitle2)) {
            sub2.setText(markerModel.mSubTitle2);
        } else {
            sub1.setVisibility(GONE);
            oneLineSubTv.setText(markerModel.mSubTitle);
            oneLineSubTv.setVisibility(VISIBLE);
        }

        // With both subtitles present, the first row is widened to the second's text width when it
        // is narrower.
        if (!StringUtil.emptyOrNull(markerModel.mSubTitle) &&
                !StringUtil.emptyOrNull(markerModel.mSubTitle2)) {
            Paint detailTextPaint = new Paint();
            detailTextPaint.setTypeface(sub1.getTypeface());
            detailTextPaint.setTextSize(sub1.getTextSize());
            int detailText1TVWidth = Math.round(getTextWidth(detailTextPaint, sub1.getText()));
            detailTextPaint.setTypeface(sub2.getTypeface());
            detailTextPaint.setTextSize(sub2.getTextSize());
            int detailText2TVWidth = Math.round(getTextWidth(detailTextPaint, sub2.getText()));
            if (detailText1TVWidth < detailText2TVWidth) {
                RelativeLayout.LayoutParams detailText1Param = (RelativeLayout.LayoutParams) sub1.getLayoutParams();
                detailText1Param.width = detailText2TVWidth;
                sub1.setLayoutParams(detailText1Param);
                sub1.requestLayout();
            }
        }

        // A title of 10 characters or fewer uses the one-line view; 11 or more use the multi-line
        // view.
        if (!StringUtil.emptyOrNull(markerModel.mTitle)) {
            if (markerModel.mTitle.length() <= 10) {
                manyLinesMainTv.setVisibility(GONE);
                oneLineMainTv.setText(markerModel.mTitle);
            } else {
                oneLineMainTv.setVisibility(GONE);
                manyLinesMainTv.setVisibility(VISIBLE);
                manyLinesMainTv.setText(markerModel.mTitle);
            }
            // A title with neither subtitle hides both subtitle rows and the split line.
            if (StringUtil.emptyOrNull(markerModel.mSubTitle)
                    && StringUtil.emptyOrNull(markerModel.mSubTitle2)) {
                sub1.setVisibility(GONE);
                sub2.setVisibility(GONE);
                titleSplit.setVisibility(GONE);
            }
        }
    }

    /**
     * Rendering is handed to SplitV2Util, which receives this view.
     */
    public final void addSplitV2Card(Context context, CtripMapMarkerModel markerModel) {
        SplitV2Util.render(markerModel, this);
    }

    /**
     * One-line pill built in code for the BLUE, NORMAL and GRAY one-line types, each with its own
     * text color and background. Padding is 16dp on the sides, 8dp on top and 18dp at the bottom.
     * A non-null iconView is added instead, filling the card, and the prepared TextView is not
     * used.
     */
    public final void addOneLineCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel, View iconView) {
        TextView titleTextView = new TextView(context);
        ViewGroup.LayoutParams mainTvLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(mainTvLayoutParams);
        titleTextView.setGravity(Gravity.CENTER);

        String mainTitle = markerModel.mTitle;
        if (!TextUtils.isEmpty(mainTitle)) {
            titleTextView.setText(mainTitle);
        }

        if (markerModel.mCardType == CtripMapMarkerModel.MarkerCardType.BLUE_ONE_LINE) {
            titleTextView.setTextColor(Color.parseColor("#ffffff"));
            titleTextView.setBackgroundResource(DrawableResources.map_marker_blue_card_bg);
        } else if (markerModel.mCardType == CtripMapMarkerModel.MarkerCardType.NORMAL_ONE_LINE) {
            titleTextView.setTextColor(Color.parseColor("#2681ff"));
            titleTextView.setBackgroundResource(DrawableResources.map_marker_white_card_bg_new);
        } else if (markerModel.mCardType == CtripMapMarkerModel.MarkerCardType.GRAY_ONE_LINE) {
            titleTextView.setTextColor(Color.parseColor("#ffffff"));
            titleTextView.setBackgroundResource(DrawableResources.map_marker_gray_card_bg);
        }
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResources.font_marker_oneline_text));

        titleTextView.setPadding(ResoucesUtils.getPixelFromDip(16),
                ResoucesUtils.getPixelFromDip(8),
                ResoucesUtils.getPixelFromDip(16),
                ResoucesUtils.getPixelFromDip(18));

        if (iconView != null) {
            this.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            this.addView(titleTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * White one-line card: a TextView up to 172dp wide and 2 lines, ellipsized at the end, with
     * the same padding as the one-line pill. iconView replaces it when given.
     */
    public final void addWhiteCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel, View iconView) {

        if (iconView != null) {
            this.addView(iconView);
            return;
        }
        TextView oneLineMainTv = new TextView(context);
        ViewGroup.LayoutParams mainTvLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        oneLineMainTv.setLayoutParams(mainTvLayoutParams);
        oneLineMainTv.setMaxWidth(DeviceUtil.getPixelFromDip(172));
        oneLineMainTv.setBackgroundResource(DrawableResources.map_marker_white_card_bg_new);
        oneLineMainTv.setMaxLines(2);
        oneLineMainTv.setEllipsize(TextUtils.TruncateAt.END);
        oneLineMainTv.setTextColor(context.getResources().getColor(ColorResources.color_333333));
        oneLineMainTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResources.font_marker_oneline_text));
        oneLineMainTv.setText(markerModel.mTitle);
        oneLineMainTv.setPadding(ResoucesUtils.getPixelFromDip(16),
                ResoucesUtils.getPixelFromDip(8),
                ResoucesUtils.getPixelFromDip(16),
                ResoucesUtils.getPixelFromDip(18)
        );

        this.addView(oneLineMainTv);
    }

    /**
     * White card with the title and, below it, an end-aligned 28dp-high button with the id
     * markerActionTxt. WHITE_WITH_BUTTON gets the white button with dark text, and the other type
     * routed here gets the orange button with white text. iconView replaces the whole card.
     */
    public final void addWhiteWithButtonCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel, View iconView) {
        if (iconView != null) {
            this.addView(iconView);
            return;
        }

        int padding = DeviceUtil.getPixelFromDip(14);
        LinearLayout mLlContainer = new LinearLayout(context);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        mLlContainer.setPadding(padding, padding, padding, ResoucesUtils.getPixelFromDip(18));
        mLlContainer.setBackgroundResource(DrawableResources.map_marker_white_card_bg_new);

        //mainTitle
        TextView oneLineMainTv = new TextView(context);
        oneLineMainTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        oneLineMainTv.setMaxWidth(DeviceUtil.getPixelFromDip(172));
        oneLineMainTv.setMaxLines(2);
        oneLineMainTv.setEllipsize(TextUtils.TruncateAt.END);
        oneLineMainTv.setTextColor(context.getResources().getColor(ColorResources.color_333333));
        oneLineMainTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResources.font_marker_oneline_text));
        oneLineMainTv.setText(markerModel.mTitle);
        mLlContainer.addView(oneLineMainTv);

        //button
        LinearLayout.LayoutParams sub1TvLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtil.getPixelFromDip(28));
        sub1TvLayoutParams.setMargins(0, DeviceUtil.getPixelFromDip(8), 0, 0);
        sub1TvLayoutParams.gravity = Gravity.END;

        int canSlide = DeviceUtil.getPixelFromDip(16);
        TextView actionBtn = new TextView(context);
        actionBtn.setId(ViewIds.markerActionTxt);
        actionBtn.setGravity(Gravity.CENTER);
        actionBtn.setPadding(canSlide, 0, canSlide, 0);
        int actionResId = markerModel.mCardType == CtripMapMarkerModel.MarkerCardType.WHITE_WITH_BUTTON ?
                DrawableResources.map_marker_white_detail_bg : DrawableResources.map_marker_orange_detail_bg;
        actionBtn.setBackgroundResource(actionResId);
        actionBtn.setLayoutParams(sub1TvLayoutParams);
        actionBtn.setTextColor(context.getResources().getColor(markerModel.mCardType != CtripMapMarkerModel.MarkerCardType.WHITE_WITH_BUTTON ? ColorResources.color_ffffff : ColorResources.color_333333));
        actionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenResources.font_size_12));
        actionBtn.setText(TextUtils.isEmpty(markerModel.mActionBtnTitle) ? context.getResources().getString(StringResources.des_detail) : markerModel.mActionBtnTitle);
        mLlContainer.addView(actionBtn);

        addView(mLlContainer);
    }

    /**
     * Blue gathering marker. An empty title picks the one-line layout; otherwise the two-line
     * layout is used, or the orange one for CLICKED. It returns a BitmapDescriptor made from view,
     * which is this whole card.
     */
    public final BitmapDescriptor createGatheringBlueMarker(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel) {
        View view;
        String gatherColor = markerModel.mGatherStyleColor;
        boolean oneLineStyle = TextUtils.isEmpty(markerModel.mTitle);
        if (!oneLineStyle) {
            if (markerModel.mMakerColorType == CtripMapMarkerModel.MarkerColorType.CLICKED) {
                view = inflate(context, MapLayoutIds.cmap_marker_card_orange_view_layout, this);
            } else {
                view = inflate(context, MapLayoutIds.cmap_marker_gathering_blue_view, this);
            }
        } else {
            view = inflate(context, MapLayoutIds.cmap_marker_gathering_blue_view_one_line, this);
        }
        View titleContainer = view.findViewById(ViewIds.title_container);

        // The green background applies only to that exact string, compared case-sensitively; any
        // other gather color keeps the layout background.
        if (TextUtils.equals("#00B87A", gatherColor)) {
            titleContainer.setBackgroundResource(DrawableResources.gather_green);
        }

        if (!oneLineStyle) {
            TextView title = (TextView) view.findViewById(ViewIds.main_title_tv);
            title.setText(!TextUtils.isEmpty(markerModel.mTitle) ? markerModel.mTitle : "");
        }

        TextView sub1TextView = (TextView) view.findViewById(ViewIds.sub_title_tv);
        TextView hotTextView = (TextView) view.findViewById(ViewIds.hot_tv);


        if (TextUtils.isEmpty(markerModel.mSubTitle)) {
            sub1TextView.setVisibility(GONE);
        } else {
            sub1TextView.setText(markerModel.mSubTitle);
        }

        // Rank badge: uses flag, or mCount when flag is 0 or negative. Example: flag 0 and mCount
        // 7 give 'No.7', with 'No.' at half size and the whole text bold. When both are
        // non-positive no text is set, yet the badge is still shown because isHot is true.
        if (markerModel.isHot) {
            int flag = markerModel.flag;
            if (flag <= 0) {
                flag = markerModel.mCount;
            }

            if (flag > 0) {
                SpannableString spPrice = new SpannableString("No." + flag);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spPrice.setSpan(relativeSizeSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spPrice.setSpan(boldSpan, 0, spPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                hotTextView.setText(spPrice);
            }
        }
        hotTextView.setVisibility(markerModel.isHot ? VISIBLE : GONE);

        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Round gathering card: a title, a price with 起 appended at 11dp, a count formatted as '(n个)',
     * and an optional custom view in customStyleView. When markerBgColor is set and the content
     * background is a GradientDrawable, that gradient is recolored with a stroke and set on view.
     * Returns a BitmapDescriptor of the card.
     */
    public final BitmapDescriptor createGatheringMarker(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel, View iconView) {
        View view = inflate(context, MapLayoutIds.cmap_marker_round_info_view, this);

        if (view == null) {
            return null;
        }

        FrameLayout contentContainer = (FrameLayout) view.findViewById(ViewIds.content_container);
        TextView titleTxt = (TextView) view.findViewById(ViewIds.markerTitleTxt);
        TextView priceTxt = (TextView) view.findViewById(ViewIds.markerPriceTxt);
        TextView countTxt = (TextView) view.findViewById(ViewIds.markerInfoTxt);

        FrameLayout customStyleView = (FrameLayout) view.findViewById(ViewIds.customStyleView);

        if (customStyleView != null) {
            if (iconView != null) {
                customStyleView.setVisibility(VISIBLE);
                customStyleView.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                customStyleView.setVisibility(GONE);
            }
        }

        titleTxt.setText(!TextUtils.isEmpty(markerModel.mTitle) ? markerModel.mTitle : "");

        // 设置价格
        String text = markerModel.mPrice;
        text = String.format("%s起", text);
        int pos = text.indexOf("起");
        SpannableString spPrice = new SpannableString(text);
        AbsoluteSizeSpan spSize = new AbsoluteSizeSpan(ResoucesUtils.getPixelFromDip(11));
        spPrice.setSpan(spSize, pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTxt.setText(spPrice);

        // 设置数量
        text = "" + markerModel.mCount;
        // Example: mCount 12 gives '(12个)'.
        text = String.format("(%s个)", text);
        countTxt.setText(text);

        if (markerModel.markerBgColor != null) {
            Drawable bgDrawable = contentContainer.getBackground();
            if (bgDrawable instanceof GradientDrawable) {
                Drawable finalDrawable = applyMarkerBackground(bgDrawable, markerModel.markerBgColor, true);
                // view is this card, because inflate returned the root, so the recolored gradient
                // becomes the card's own background.
                view.setBackground(finalDrawable);
            }
        }

        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Text-only marker. The title is drawn twice, in the stroke view and in the words view, and
     * both share font size, typeface, line limits and gravity; only the words view takes
     * wordsColor. Optional extras: a dot on one side, and either a favorite badge or, when not
     * liked, an image tag loaded like an icon.
     */
    public final void addWordsCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_words_card, this);

        if (view == null) {
            return;
        }

        ImageView mLeftDotView = (ImageView) view.findViewById(ViewIds.left_dot_iv);
        ImageView mTopDotView = (ImageView) view.findViewById(ViewIds.top_dot_iv);
        ImageView mRightDotView = (ImageView) view.findViewById(ViewIds.right_dot_iv);
        ImageView mBottomDotView = (ImageView) view.findViewById(ViewIds.bottom_dot_iv);
        TextView mStrokeText = (TextView) view.findViewById(ViewIds.stroke_tv);
        TextView mText = (TextView) view.findViewById(ViewIds.words_tv);
        ImageView mFavorLabel = (ImageView) view.findViewById(ViewIds.favor_icon);

        TextShadowUtil.applyTitleShadow(mText, markerModel);
        TextShadowUtil.applyTitleShadow(mStrokeText, markerModel);


        if (!StringUtil.isEmpty(markerModel.mTitle)) {
            mStrokeText.setText(markerModel.mTitle);
            mText.setText(markerModel.mTitle);
        }
        if (markerModel.wordsColor != -1) {
            mText.setTextColor(markerModel.wordsColor);
        }
        if (markerModel.titleFontSize != 0) {
            // Without standardizedFontSize, the size is first converted to pixels and that pixel
            // count is then applied as dip: 12 at density 3 becomes 36 dip, which is 108 px on
            // screen. With the flag, 12 stays 12 dip.
            if (!markerModel.standardizedFontSize) {
                mStrokeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ResoucesUtils.getPixelFromDip(markerModel.titleFontSize));
                mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ResoucesUtils.getPixelFromDip(markerModel.titleFontSize));
            } else {
                mStrokeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, markerModel.titleFontSize);
                mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, markerModel.titleFontSize);
            }
        }
        if (markerModel.isTitleBold) {
            Typeface boldTypeface = Typeface.DEFAULT_BOLD;
            mStrokeText.setTypeface(boldTypeface);
            mText.setTypeface(boldTypeface);
        }

        if (markerModel.wordsMultiline) {//文字多行显示
            if (markerModel.maxStringCountInLine != 0) {
                mStrokeText.setMaxEms(markerModel.maxStringCountInLine);
                mText.setMaxEms(markerModel.maxStringCountInLine);
            } else {
                mStrokeText.setMaxEms(7);
                mText.setMaxEms(7);
            }

            mStrokeText.setSingleLine(false);
            mText.setSingleLine(false);

            if (markerModel.titleFontSize != 0) {
                // Line spacing of 3dp extra with a 0.7 multiplier, applied only when a title size
                // is given.
                mStrokeText.setLineSpacing(ResoucesUtils.getPixelFromDip(3), 0.7f);
                mText.setLineSpacing(ResoucesUtils.getPixelFromDip(3), 0.7f);
            }

            if (markerModel.titleAlign != CtripMapMarkerModel.TitleAlignDirection.LEFT) {
                if (markerModel.titleAlign == CtripMapMarkerModel.TitleAlignDirection.CENTER) {
                    mStrokeText.setGravity(Gravity.CENTER);
                    mText.setGravity(Gravity.CENTER);
                } else if (markerModel.titleAlign == CtripMapMarkerModel.TitleAlignDirection.RIGHT) {
                    mStrokeText.setGravity(Gravity.END);
                    mText.setGravity(Gravity.END);
                }
            }
        }

        // disableStroke hides the stroke copy, so only the plain text remains.
        if (markerModel.disableStroke) {
            mStrokeText.setVisibility(GONE);
        }

        // dotVisible picks a dot tinted with wordsColor; otherwise a transparent dot is set on the
        // same side. NONE shows no dot view.
        if (markerModel.dotDirection != CtripMapMarkerModel.DotDirection.NONE) {
            Drawable mDotBg;
            if (markerModel.dotVisible) {
                mDotBg = createDotDrawable(context, markerModel.wordsColor);
            } else {
                mDotBg = context.getResources().getDrawable(DrawableResources.cmap_word_card_dot_view_transparent);
            }

            switch (markerModel.dotDirection) {
                case LEFT:
                    mLeftDotView.setVisibility(VISIBLE);
                    mLeftDotView.setImageDrawable(mDotBg);
                    break;
                case RIGHT:
                    mRightDotView.setVisibility(VISIBLE);
                    mRightDotView.setImageDrawable(mDotBg);
                    break;
                case UP:
                    mTopDotView.setVisibility(VISIBLE);
                    mTopDotView.setImageDrawable(mDotBg);
                    break;
                case DOWN:
                    mBottomDotView.setVisibility(VISIBLE);
                    mBottomDotView.setImageDrawable(mDotBg);
                    break;
                default:
                    break;
            }
        }

        if (markerModel.isLiked) {
            mFavorLabel.setVisibility(VISIBLE);
            mFavorLabel.setImageResource(DrawableResources.cmap_card_words_favor_icon);
            if (markerModel.titleFontSize != 0) {
                // Same scaling as the compound card: titleFontSize 10 gives a 32dp badge with a
                // 4dp top margin.
                float scale = markerModel.titleFontSize / 5;
                ViewGroup.MarginLayoutParams favorLP = (ViewGroup.MarginLayoutParams) mFavorLabel.getLayoutParams();
                favorLP.width = ResoucesUtils.getPixelFromDip(scale * 16);
                favorLP.height = ResoucesUtils.getPixelFromDip(scale * 16);
                favorLP.topMargin = ResoucesUtils.getPixelFromDip(scale * 2);
                mFavorLabel.setLayoutParams(favorLP);
            }

        } else if (!TextUtils.isEmpty(markerModel.imageTag)) {
            BitmapCache cache = BitmapCache.INSTANCE;
            Bitmap iconPic = cache.get(markerModel.imageTag);
            if (iconPic == null) {
                iconPic = loadIconBitmap(markerModel.imageTag);
            }


            if (iconPic != null) {
                cache.put(markerModel.imageTag, iconPic);
                mFavorLabel.setVisibility(VISIBLE);
                mFavorLabel.setImageBitmap(iconPic);
                if (markerModel.titleFontSize != 0) {//图标大小 文字比例 0.95:0.3:0.1
                    // theSize is the title size converted by dipToPixels and multiplied by 0.95,
                    // and it is then passed through getPixelFromDip again for each dimension.
                    float theSize = ResoucesUtils.dipToPixels(markerModel.titleFontSize);
                    theSize = 0.95f * theSize;
                    ViewGroup.MarginLayoutParams favorLP = (ViewGroup.MarginLayoutParams) mFavorLabel.getLayoutParams();
                    favorLP.width = ResoucesUtils.getPixelFromDip(theSize);
                    favorLP.height = ResoucesUtils.getPixelFromDip(theSize);
                    favorLP.topMargin = ResoucesUtils.getPixelFromDip(theSize * 0.3f);
                    favorLP.rightMargin = ResoucesUtils.getPixelFromDip(theSize * 0.1f);
                    mFavorLabel.setLayoutParams(favorLP);
                }

            }


        }

    }

    /**
     * Two-level words card: the title and the subtitle are each drawn in a words view and a stroke
     * view, with an optional hot rank image. Sizes, colors, boldness and line limits come from the
     * model. Font sizes go through setTextSize(float), as sp, with no pixel pre-conversion.
     * Multi-line limits default to 6 ems for the title and 9 for the subtitle.
     */
    public final void addWordsMultilineCard(@NonNull Context context, @NonNull CtripMapMarkerModel markerModel) {
        View view = inflate(context, MapLayoutIds.cmap_marker_words_multiline_card, this);

        if (view == null) {
            return;
        }


        TextView mText = (TextView) view.findViewById(ViewIds.words_tv);//主标题
        TextView mStrokeText = (TextView) view.findViewById(ViewIds.stroke_tv);
        TextView mText2 = (TextView) view.findViewById(ViewIds.words_tv_subtitle);
        TextView mStrokeText2 = (TextView) view.findViewById(ViewIds.stroke_tv_subtitle);

        ImageView hot = (ImageView) view.findViewById(ViewIds.iv_hot_rank);
        LinearLayout text_container_subtitle = (LinearLayout) view.findViewById(ViewIds.text_container_subtitle);

        hot.setVisibility(markerModel.isHot ? VISIBLE : GONE);
        if (markerModel.isHot) {
            setImageTravelMap(hot, "TravelMap_Hotel_Rank@3x.png");
        }

        // A titleMaxLine of 0 or less keeps the layout's line limit.
        if (markerModel.titleMaxLine > 0) {
            mText.setMaxLines(markerModel.titleMaxLine);
            mStrokeText.setMaxLines(markerModel.titleMaxLine);
        }

        if (!StringUtil.isEmpty(markerModel.mTitle)) {
            mText.setVisibility(VISIBLE);
            mStrokeText.setVisibility(VISIBLE);
            mText.setText(markerModel.mTitle);
            mStrokeText.setText(markerModel.mTitle);
        } else {
            mText.setVisibility(GONE);
            mStrokeText.setVisibility(GONE);
        }

        if (!StringUtil.isEmpty(markerModel.mSubTitle)) {
            text_container_subtitle.setVisibility(VISIBLE);
            mText2.setText(markerModel.mSubTitle);
            mStrokeText2.setText(markerModel.mSubTitle);
        } else {
            text_container_subtitle.setVisibility(GONE);

        }

        if (markerModel.wordsColor != -1) {
            mText.setTextColor(markerModel.wordsColor);
        }
        if (markerModel.subWordsColor != -1) {
            mText2.setTextColor(markerModel.subWordsColor);
        }

        mText.setTextSize(markerModel.titleFontSize);
        mStrokeText.setTextSize(markerModel.titleFontSize);
        mText2.setTextSize(markerModel.subTitleFontSize);
        mStrokeText2.setTextSize(markerModel.subTitleFontSize);

        if (markerModel.isTitleBold) {
            Typeface boldTypeface = Typeface.DEFAULT_BOLD;
            mText.setTypeface(boldTypeface);
            mStrokeText.setTypeface(boldTypeface);
            mText2.setTypeface(boldTypeface);
            mStrokeText2.setTypeface(boldTypeface);
        }

        if (markerModel.wordsMultiline) {//文字多行显示
            if (markerModel.maxStringCountInLine != 0) {
                mText.setMaxEms(markerModel.maxStringCountInLine);
                mStrokeText.setMaxEms(markerModel.maxStringCountInLine);
            } else {
                mText.setMaxEms(6);
                mStrokeText.setMaxEms(6);
            }
            if (markerModel.maxStringCountInSubLine != 0) {
                mText2.setMaxEms(markerModel.maxStringCountInSubLine);
                mStrokeText2.setMaxEms(markerModel.maxStringCountInSubLine);
            } else {
                mText2.setMaxEms(9);
                mStrokeText2.setMaxEms(9);
            }

            if (markerModel.titleFontSize != 0) {
                mText.setLineSpacing(ResoucesUtils.getPixelFromDip(3), 0.7f);
                mStrokeText.setLineSpacing(ResoucesUtils.getPixelFromDip(3), 0.7f);
            }
            if (markerModel.subTitleFontSize != 0) {
                mText2.setLineSpacing(ResoucesUtils.getPixelFromDip(3), 0.7f);
                mStrokeText2.setLineSpacing(ResoucesUtils.getPixelFromDip(3), 0.7f);
            }

        }

    }

    /**
     * Loads the dot drawable and, when it is a GradientDrawable, fills it with the given color as
     * two equal gradient stops. Any other drawable type is returned untinted.
     */
    public final Drawable createDotDrawable(@NonNull Context context, @NonNull int color) {
        Drawable dotDrawable = context.getResources().getDrawable(DrawableResources.cmap_word_card_dot_view);
        if (dotDrawable != null && dotDrawable instanceof GradientDrawable) {
            ((GradientDrawable) dotDrawable).setColors(new int[]{color, color});
        }
        return dotDrawable;
    }

    /**
     * Converts with pxValue / density + 0.5. Example: 28 px at density 2 gives 14.5.
     */
    public static float px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale + 0.5f;
    }

    /**
     * Looks up a drawable by name in the app package; Resources.getIdentifier returns 0 when no
     * drawable has that name.
     */
    public final int getDrawableResId(String imageName) {
        int resId = this.getResources().getIdentifier(imageName, "drawable", this.getContext().getPackageName());
        return resId;
    }

    /**
     * Resolves a raw resource named iconFontName and asks the icon font helper for a Typeface. An
     * empty name does nothing, and any exception is printed while the view keeps its current
     * typeface.
     */
    public final void applyIconFont(TextView textView, String iconFontName) {
        if (StringUtil.emptyOrNull(iconFontName)) return;

        int resourceId = this.getResources().getIdentifier(iconFontName,
                "raw", this.getContext().getPackageName());
        try {
            Typeface tf = CtripIconFont.instance().parseIconFont(this.getContext(), resourceId);
            if (tf != null) {
                textView.setTypeface(tf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the <bold> and </bold> tags and bolds the text that was between them. The input is
     * split on '<bold>', and curStart tracks the position in the tag-free text. Example:
     * 'a<bold>bc</bold>d' gives 'abcd'. The piece 'a' moves curStart to 1, and 'bc</bold>d' bolds
     * 1 to 3 and moves it to 4. A null view or null text does nothing.
     */
    public final void setBoldText(TextView tv, String boldText) {
        if (tv == null || boldText == null) return;

        if (!TextUtils.isEmpty(boldText)) {
            // '<bold>' has no regex metacharacters, so replaceAll matches it literally.
            String wordWithoutBold = boldText.replaceAll("<bold>", "").replace("</bold>", "");
            SpannableString spanString = new SpannableString(wordWithoutBold);
            String[] wordList = boldText.split("<bold>");
            if (wordList.length > 0) {
                int curStart = 0;
                for (int i = 0; i < wordList.length; i++) {
                    if (wordList[i] == null) {
                        wordList[i] = "";
                    }
                    if (wordList[i].contains("</bold>")) {
                        int boldLen = wordList[i].indexOf("</bold>");
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        spanString.setSpan(boldSpan, curStart, boldLen + curStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        curStart += wordList[i].replaceAll("</bold>", "").length();
                    } else {
                        curStart += wordList[i].length();
                    }
                }
            }
            tv.setText(spanString);
        } else {
            tv.setText(boldText);
        }
    }

    /**
     * Applies one of three inline styles, checked in order. <highlight>…</highlight> gets
     * highlightTextColor at 1.28× size when highlight is true, the tags are stripped either way,
     * and a ¥ is shrunk to 0.78. <color:…>…</color> gives each range its own color. A bare ¥ is
     * shrunk to 0.83. Text with none of these is set unchanged.
     */
    public final void setStyledText(TextView tv, String styledText, boolean highlight) {
        if (tv == null || styledText == null) return;

        if (!TextUtils.isEmpty(styledText)) {
            if (styledText.contains("<highlight>") && styledText.contains("</highlight>")) {
                String wordWithoutBold = styledText.replaceAll("<highlight>", "").replace("</highlight>", "");
                SpannableString spanString = new SpannableString(wordWithoutBold);
                if (highlight) {
                    // Same split-and-walk as setBoldText. Example: 'x<highlight>9</highlight>元'
                    // becomes 'x9元', with the span from 1 to 2 on '9'.
                    String[] wordList = styledText.split("<highlight>");
                    if (wordList.length > 0) {
                        int curStart = 0;
                        for (int i = 0; i < wordList.length; i++) {
                            if (wordList[i] == null) {
                                wordList[i] = "";
                            }
                            if (wordList[i].contains("</highlight>")) {
                                int highlightLen = wordList[i].indexOf("</highlight>");
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highlightTextColor);
                                spanString.setSpan(foregroundColorSpan, curStart, highlightLen + curStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.28f);
                                spanString.setSpan(relativeSizeSpan, curStart, highlightLen + curStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                curStart += wordList[i].replaceAll("</highlight>", "").length();
                            } else {
                                curStart += wordList[i].length();
                            }
                        }
                    }
                }

                // Only the first ¥ is shrunk, because indexOf finds the first one.
                if (wordWithoutBold.contains("¥")) {
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.78f);
                    spanString.setSpan(relativeSizeSpan, wordWithoutBold.indexOf("¥"), wordWithoutBold.indexOf("¥") + 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tv.setText(spanString);
            } else if (styledText.contains("<color:") && styledText.contains("</color>")) {
                // Example: 'x<color:#112233>ab</color>y'. The closing tags are removed first,
                // giving 'x<color:#112233>aby', and the split yields 'x<color:#112233>ab' and 'y'.
                // In the first piece the tag starts at 1 and the color text runs from '<color:' to
                // the first '>'. The 15-character tag is removed, and the range is 1 to 18 − 15 =
                // 3, covering 'ab' in 'xaby'.
                String wordWithoutBold = styledText.replaceAll("</color>", "");

                String[] wordList = styledText.split("</color>");
                List<ColorRange> colorRangeList = new ArrayList<>();
                if (wordList.length > 0) {
                    int curStart = 0;

                    for (String aWordList : wordList) {
                        if (aWordList.contains("<color:")) {
                            int colorIndex = aWordList.indexOf("<color:");
                            String colorWord = aWordList.substring(colorIndex);
                            String colorString = colorWord.substring(7, colorWord.indexOf(">"));
                            String color = "<color:" + colorString + ">";
                            wordWithoutBold = wordWithoutBold.replace(color, "");

                            int safeStart = colorIndex + curStart;
                            int safeEnd = (aWordList.length() + curStart) - color.length();
                            // The color text has to be a format Color.parseColor accepts;
                            // otherwise this line throws.
                            int safeColor = Color.parseColor(colorString);
                            ColorRange colorRange = new ColorRange(safeStart, safeEnd, safeColor);
                            colorRangeList.add(colorRange);

                            // curStart advances only for pieces that contain an opening tag, by
                            // the piece length minus the tag length.
                            curStart += aWordList.length() - color.length();
                        }
                    }
                }
                SpannableString spanString = new SpannableString(wordWithoutBold);
                if (colorRangeList.size() > 0) {
                    for (ColorRange colorRange : colorRangeList) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorRange.getColor2(colorRange));
                        spanString.setSpan(foregroundColorSpan, ColorRange.getStart(colorRange), ColorRange.getEnd(colorRange), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                tv.setText(spanString);
            } else if (styledText.contains("¥")) {
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.83f);
                SpannableString spanString = new SpannableString(styledText);
                spanString.setSpan(relativeSizeSpan, styledText.indexOf("¥"), styledText.indexOf("¥") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(spanString);
            } else {
                tv.setText(styledText);
            }
        } else {
            tv.setText(styledText);
        }
    }

    /**
     * Measures with UNSPECIFIED width and height, so the result is the size the view asks for with
     * no parent limit. It also replaces the view's measured size until the next real layout.
     * Returns {width, height}.
     */
    public final int[] measureView(View v) {
        int ms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(ms, ms);

        int[] size = new int[]{v.getMeasuredWidth(), v.getMeasuredHeight()};

        return size;
    }


    /**
     * Adds up per-character widths, each rounded up to a whole pixel, so the total can exceed
     * Paint.measureText by up to one pixel per character. Example: widths 10.2 and 7.5 give 11 + 8
     * = 19. Null or empty text gives 0.
     */
    public static int getTextWidth(Paint paint, CharSequence text) {
        int length = 0;
        if (text == null || text.length() <= 0)
            return 0;

        int textLength = text.length();
        float[] widths = new float[textLength];
        paint.getTextWidths(text.toString(), widths);

        for (int i = 0; i < textLength; i++) {
            length += (int) Math.ceil(widths[i]);
        }
        return length;
    }

    /**
     * Cuts str to maxLen display units, counting characters at or above 0x0080 as 2 and all others
     * as 1. lastIndex marks the character where the count reaches maxLen exactly, or where a
     * 2-unit character lands one past it, so a wide character straddling the limit is kept.
     * Example: ('ab中d', 3) counts a=1, b=2, 中=4, giving lastIndex 2, and the total of 5 returns
     * 'ab中'. Null, empty or short strings come back unchanged.
     */
    public static String handleText(String str, int maxLen) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int len = 0;
        int lastIndex = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 0x0080) {
                len++;
                len++;
            } else {
                len++;
            }
            if (maxLen == len || (c >= 0x0080 && maxLen + 1 == len))
                lastIndex = i;
        }
        if (len <= maxLen)
            return str;

        return str.substring(0, lastIndex + 1);
    }

    /**
     * Start, end and color of one <color:…> range that setStyledText collects before building the
     * SpannableString; the static getters just read the fields.
     */
    public static class ColorRange {
        public int start;
        public int end;
        public int color;

        public ColorRange(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }

        public static int getColor2(ColorRange colorRange) {
            return colorRange.color;
        }

        public static int getEnd(ColorRange colorRange) {
            return colorRange.end;
        }

        public static int getStart(ColorRange colorRange) {
            return colorRange.start;
        }
    }

    /**
     * Loads an icon by file name. It tries the product-specific icon file through
     * CtripMapIconMarkerView first. Otherwise it decodes a working copy in files/customIcons,
     * refreshed from the MapStyles package's icons folder and, if still missing, copied from the
     * bundled customIcons assets. Returns null for an empty name, when no source has the file, or
     * when an IOException or OutOfMemoryError is caught. The result is not cached here; callers
     * cache it.
     */
    public final Bitmap loadIconBitmap(String iconName) {

        if (TextUtils.isEmpty(iconName)) return null;

        Bitmap bitmap = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            bitmap = CtripMapIconMarkerView.decodeSampledBitmap(CtripMapIconMarkerView.getIconFile(iconName, productName), -1, -1);
            if (bitmap != null) {
                return bitmap;
            }

            // The asset listing is read before the copy steps, and only names in it are copied
            // from assets.
            String[] allIconNames = getContext().getAssets().list("customIcons");

            String fileRoot = getContext().getFilesDir().getAbsolutePath() + File.separator + "customIcons";
            File targetDir = new File(fileRoot);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            File targetFile = new File(targetDir, iconName);

            // Calls the package installer for MapStyles before reading that package's work
            // directory.
            PackageInstallManager.installPackageForProduct("MapStyles");

            String sdFileRoot = PackageUtil.getWebappWorkDirByModule("MapStyles").getAbsolutePath()
                    + File.separator + "MapStyles" + File.separator + "icons";
            File sources = new File(sdFileRoot);
            // Every file in the package's icons folder is copied over the working copy, replacing
            // existing files. This happens on every call that gets here, that is, every time the
            // product icon is not found.
            if (sources.exists() && sources.isDirectory()) {
                if (sources.listFiles() != null) {
                    File[] files = sources.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            File newFile = new File(targetDir, file.getName());
                            if (newFile.exists()) {
                                newFile.delete();
                            }
                            FileUtil.copyFile(file, newFile);
                        }
                    }
                }
            }

            if (allIconNames != null) {
                // The asset copy runs only for a listed name whose working file does not exist
                // yet, so a file copied from the package above takes precedence.
                if (Arrays.asList(allIconNames).contains(iconName) && !targetFile.exists()) {
                    is = getContext().getAssets().open("customIcons" + "/" + iconName);
                    byte[] buf = new byte[1024];
                    int len;
                    // createNewFile returns false when the file already exists, and then nothing
                    // is written.
                    if (targetFile.createNewFile()) {
                        fos = new FileOutputStream(targetFile);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    }
                }
            }

            // Decodes the working copy with BitmapFactory, in whichever step supplied it.
            if (targetFile.exists()) {
                bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
                return bitmap;
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Recycles bitmap only when the cache holds nothing under iconName at that moment; a bitmap
     * the cache holds is left for other markers. A null bitmap does nothing.
     */
    public final void recycleBitmapIfUnused(String iconName,Bitmap bitmap) {
        if(bitmap == null) return;
        Bitmap cachedBMP = BitmapCache.INSTANCE.get(iconName);
        if(cachedBMP != null) return;

        bitmap.recycle();
    }

    //根据类型获取对应的图片
    public final void loadImage(ImageView iv, String url) {
        if (iv == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("file") && !url.startsWith("drawable"))) {
            try {
                int resId = getDrawableResId(url);
                iv.setImageResource(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (url.startsWith("drawable")) {
            int resId = Integer.parseInt(url.replace("drawable://", "").trim());
            iv.setImageResource(resId);
            return;
        }

        Bitmap bitmap = BaseImageLoaderProxy.getInstance().loadBitmapSync(url);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * A bitmap already held by the model wins; otherwise the URL is loaded with loadImage.
     */
    public final void setImageOrLoad(ImageView iv, String url, Bitmap bitmap) {
        if (bitmap == null) {
            loadImage(iv, url);
            return;
        }
        if (iv != null) {
            try {
                iv.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recolors a GradientDrawable in place to a flat color (two equal stops) and returns the same
     * object. Any other drawable type, or null, passes through untouched.
     */
    public final Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColors(new int[]{color, color});
        }
        return drawable;
    }

    /**
     * Same URL rules as loadImage, applied to the group's background.
     */
    public final void loadBackground(ViewGroup group, String url) {
        if (group == null) {
            return;
        }
        if (TextUtils.isEmpty(url) ||
                (!url.startsWith("http") && !url.startsWith("file") && !url.startsWith("drawable"))) {
            try {
                int resId = getDrawableResId(url);
                group.setBackgroundResource(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (url.startsWith("drawable")) {
            int resId = Integer.parseInt(url.replace("drawable://", "").trim());
            group.setBackgroundResource(resId);
            return;
        }
        Bitmap bitmap = BaseImageLoaderProxy.getInstance().loadBitmapSync(url);
        if (bitmap != null) {
            group.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
        }
    }

    /**
     * Sets a GradientDrawable to a flat color parsed from bgColorStr. With needStroke it adds an
     * 8dp stroke of the same color whose alpha is 1A. Example: '#112233' gives the stroke
     * '#1A112233'. Eight-digit strings have the text of their first pair replaced by 1A through
     * String.replace, and other lengths get no stroke. The drawable must be a GradientDrawable;
     * both callers check this before calling.
     */
    public final Drawable applyMarkerBackground(Drawable drawable, String bgColorStr, boolean needStroke) {
        if (drawable == null)
            return null;
        GradientDrawable gradientDrawable = (GradientDrawable) drawable;

        int bgColor = Color.parseColor(bgColorStr);
        gradientDrawable.setColors(new int[]{bgColor, bgColor});

        if (needStroke) {
            int strokeColor;
            String bgHexStr = bgColorStr.substring(1);
            if (bgHexStr.toCharArray().length == 6) {
                strokeColor = Color.parseColor("#1A" + bgColorStr.substring(1));
            } else if (bgHexStr.toCharArray().length == 8) {
                bgHexStr = "#" + bgColorStr.substring(1).replace(bgColorStr.substring(1, 3), "1A");
                strokeColor = Color.parseColor(bgHexStr);
            } else {
                bgHexStr = "";
                strokeColor = -1;
            }
            if (!TextUtils.isEmpty(bgHexStr))
                gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(8), strokeColor);
        }

        return drawable;
    }

    /**
     * Tries the cache first, then the image loader, and crops the result to a circle. It falls
     * back to a placeholder asset through setImageTravelMap when the URL is empty or nothing
     * loads.
     */
    public void setTravelDestImage(ImageView iv, String imgUrl) {
        // 图片加载手段
        if (!StringUtil.emptyOrNull(imgUrl)) {
            Bitmap bmp = BitmapCache.INSTANCE.get(imgUrl);
            if (bmp == null) {
                bmp = BaseImageLoaderProxy.getInstance().loadBitmapSync(imgUrl);
            }

            if (bmp != null) {
                BitmapCache.INSTANCE.put(imgUrl, bmp);
                iv.setImageBitmap(MapMarkerUtil.toCircleBitmap(bmp));
                // The source bitmap is recycled only if the cache does not hold it.
                recycleBitmapIfUnused(imgUrl,bmp);
                return;
            }
        }
        setImageTravelMap(iv, "TravelMap_Rec_Card_Placeholder@2x.png");
    }

    /**
     * Crops to a circle by default.
     */
    public void setImageTravelMap(ImageView iv, String imgName) {
       setImageTravelMap(iv, imgName, true);
    }

    /**
     * Tries the cache, then loadIconBitmap, then the built-in marker drawable decoded from
     * resources, which is not cached. circle chooses whether MapMarkerUtil.toCircleBitmap crops
     * the result.
     */
    public void setImageTravelMap(ImageView iv, String imgName, boolean circle) {
        BitmapCache cache = BitmapCache.INSTANCE;
        Bitmap iconPic = cache.get(imgName);
        if (iconPic == null) {
            iconPic = loadIconBitmap(imgName);
        }

        if (iconPic != null) {
            cache.put(imgName, iconPic);
        } else {
            iconPic = BitmapFactory.decodeResource(getResources(), DrawableResources.cmap_marker_poi);
        }
        iconPic = circle? MapMarkerUtil.toCircleBitmap(iconPic) : iconPic;
        iv.setImageBitmap(iconPic);
    }
}
