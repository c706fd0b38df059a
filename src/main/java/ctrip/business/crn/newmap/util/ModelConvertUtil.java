/*
 * Builds a CtripMapMarkerModel from an Annotation for the map layer by copying its fields one at a
 * time. Most values pass straight through, some under a new name. A few are chosen or changed on
 * the way: the marker type, the marker size, the offsets and the action button title are picked by
 * a rule, and two flags are inverted.
 */
package ctrip.business.crn.newmap.util;

import androidx.annotation.NonNull;

import ctrip.android.map.CtripMapMarkerModel;
import ctrip.business.crn.newmap.model.Annotation;

public class ModelConvertUtil {
    /**
     * The annotation must be non-null, because every field is read from it without a check. Each
     * call returns a new model.
     */
    public static CtripMapMarkerModel getMarkerModelFromAnnotation(@NonNull Annotation annotation) {
        CtripMapMarkerModel model = new CtripMapMarkerModel();
        // Defaults to CARD. Only a type exactly equal to "icon" (case-sensitive) switches to ICON,
        // so "Icon" or null stays CARD.
        model.mType = CtripMapMarkerModel.MarkerType.CARD;
        if ("icon".equals(annotation.getType())) {
            model.mType = CtripMapMarkerModel.MarkerType.ICON;
        }
        // Card and icon fields are copied whichever type was picked above, so an ICON marker still
        // carries card style data and a CARD marker still carries icon data.
        model.mCardType = annotation.getCardstyle();
        model.mGatherStyleColor = annotation.getGatherStyleColor();
        model.mIconTitleOfCompound = annotation.getIconTitleOfCompound();
        model.mIconType = annotation.getIcontype();
        model.mIconStyle = annotation.getIconstyle();
        model.mMakerColorType = annotation.getColorStyle();
        model.mIconName = annotation.getIconName();
        model.mIconSelectedName = annotation.getIconSelectedName();
        model.mTitle = annotation.getTitle();
        model.mTitle2 = annotation.getTitle2();
        model.mTitle2Color = annotation.getTitle2Color();
        model.mCustomIconTitle = annotation.getCustomIconTitle();
        model.mCustomIconTitleColor = annotation.getCustomIconTitleColor();
        model.mSubTitle = annotation.getSubtitle();
        model.mSubtitleColor = annotation.getSubtitleColor();
        model.mSubTitle2 = annotation.getSubtitle2();
        model.mSubtitle2Color = annotation.getSubtitle2Color();
        model.mCount = annotation.getCount();
        // A missing centre offset gives 0 on both axes; the null check is repeated for y.
        model.xOffset = annotation.getCenterOffset() != null ? annotation.getCenterOffset().getX() : 0;
        model.yOffset = annotation.getCenterOffset() != null ? annotation.getCenterOffset().getY() : 0;
        model.offsetDirection = annotation.getOffsetDirection();
        model.selectedOffsetDirection = annotation.getSelectedOffsetDirection();

        model.dotDirection = annotation.getDotDirection();
        model.wordsColor = annotation.getWordsColor();
        model.imageUrl = annotation.getAnnImageFromUrl();
        model.imageTag = annotation.getAnnImageTag();
        model.mExtraInfo = annotation.getExt();
        model.comments = annotation.getComment();
        model.tag1 = annotation.getTags1Str();
        model.tag2 = annotation.getTags2Str();
        model.mTag = annotation.getTag();
        // btnTitle wins whenever it is non-null, even if it is empty. Only a null btnTitle falls
        // back to actionBtnTitle, which may itself be null.
        model.mActionBtnTitle = annotation.getBtnTitle() != null ? annotation.getBtnTitle() : annotation.getActionBtnTitle();
        model.dotVisible = annotation.isDotVisible();
        model.wordsMultiline = annotation.isWordsMultiLine();
        model.imageTagColor = annotation.getAnnImageTagColor();
        model.compactStyle = annotation.isCompactStyle();
        model.isActionButtonClickable = annotation.isMakeButtonClickable();
        model.angle = annotation.getAngle();
        model.isHighlightBlue = annotation.isIsHighlightBule();
        // Several fields change name here: displayPriority becomes displayLevel, heatValue becomes
        // heatGrade, compoundCardType becomes compoundType, iconfontName becomes
        // iconFontFamilyName.
        model.displayLevel = annotation.getDisplayPriority();
        model.mPrice = annotation.getPrice();
        model.customNumberColor = annotation.getCustomNumberColor();
        // Inverted: when forbidLargeIconOfSelected is true, updateViewWhileSelected is false, and
        // the other way round.
        model.updateViewWhileSelected = !annotation.isForbidLargeIconOfSelected();
        model.annTagColor = annotation.getAnnTagColor();
        model.annTagToColor = annotation.getAnnTagToColor();
        model.heatGrade = annotation.getHeatValue();
        model.heatBgIndex = annotation.getHeatBgIndex();
        model.titleAlign = annotation.getTitleAlign();
        model.maxStringCountInLine = annotation.getMaxStringCountInLine();
        model.maxStringCountInSubLine = annotation.getMaxStringCountInSubLine();
        model.titleFontSize = annotation.getTitleFontSize();
        model.standardizedFontSize = annotation.isStandardizedFontSize();
        model.customIconTitleFontSize = annotation.getCustomIconTitleFontSize();
        model.customIconTitleFontSizeSelected = annotation.getCustomIconTitleFontSizeSelected();
        // Also inverted: titleNotBold false yields isTitleBold true.
        model.isTitleBold = !annotation.isTitleNotBold();
        model.disableStroke = annotation.isDisableStroke();
        model.enableInteractionForWordsAnnotation = annotation.isEnableInteractionForWordsAnnotation();

        // Size starts at DEFAULT and becomes SMALL only when the small-icon flag is set; no other
        // size is chosen here.
        model.mMarkerSize = CtripMapMarkerModel.MarkerSize.DEFAULT;
        if (annotation.isIsSmallIcon()) {
            model.mMarkerSize = CtripMapMarkerModel.MarkerSize.SMALL;
        }
        model.isLiked = annotation.isIsFavor();
        model.isHot = annotation.isIsHot();
        model.showSelectedIconForNumberStyle = annotation.isShowSelectedIconForNumberStyle();

        // Custom sizes for the normal and selected states are copied as given; no default is
        // filled in here.
        model.customMarkerWidth = annotation.getCustomMarkerWidth();
        model.customMarkerHeight = annotation.getCustomMarkerHeight();
        model.customMarkerWidthSelected = annotation.getCustomMarkerWidthSelected();
        model.customMarkerHeightSelected = annotation.getCustomMarkerHeightSelected();

        model.compoundType = annotation.getCompoundCardType();
        model.subTitleFontSize = annotation.getSubTitleFontSize();
        model.subWordsColor = annotation.getSubWordsColor();
        model.spacingOfIconAndWords = annotation.getSpacingOfIconAndWords();
        model.customIconSpacingOfIconAndWords = annotation.getCustomIconSpacingOfIconAndWords();
        model.customIconSpacingOfIconAndWordsSelected = annotation.getCustomIconSpacingOfIconAndWordsSelected();
        model.spacingBetweenWords = annotation.getSpacingBetweenWords();
        model.iconFontFamilyName = annotation.getIconfontName();
        model.titleShadowColor = annotation.getTitleShadowColor();
        model.titleShadowOpacity = annotation.getTitleShadowOpacity();
        model.titleShadowRadius = annotation.getTitleShadowRadius();
        model.titleShadowX = annotation.getTitleShadowX();
        model.titleShadowY = annotation.getTitleShadowY();
        return model;
    }
}
