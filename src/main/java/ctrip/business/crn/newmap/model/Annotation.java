/*
 * Holds the settings for one map annotation as a mutable bean. Most members store and return
 * values exactly as given, and no setter checks ranges or formats. Several getters turn a stored
 * string into a CtripMapMarkerModel enum; unknown or empty input falls back to a fixed value,
 * except the compound card type, which returns null. The color getters parse a color string into
 * an Android color int and return black or white when the string is empty or cannot be parsed.
 * getIdentify builds an id from the coordinate and type on first use and keeps it. The card style
 * for "poiHeatCard" also depends on isCombo, so that flag must be set before the style is read.
 */
package ctrip.business.crn.newmap.model;

import android.graphics.Color;
import android.text.TextUtils;

import ctrip.android.map.CtripMapMarkerModel;
import ctrip.foundation.util.StringUtil;

/**
 * 标注数据
 */
public class Annotation {
    /**
     * Starts at -1 rather than 0. No method in this class reads or changes it except its getter
     * and setter.
     */
    private int calloutOnIndex = -1;
    private Coordinate coordinate;
    private String coordinateType;
    /**
     * Starts at -1 as well, so an annotation whose count was never set reports -1, not 0.
     */
    private int count = -1;
    /**
     * This is the only boolean here that starts as true. The others start as false unless a setter
     * changes them.
     */
    private boolean dotVisible = true;
    private boolean enableInteractionForWordsAnnotation;
    private String ext;
    private String extensions;
    /**
     * A plain flag read through hasAdded(). No method in this class sets it, so it changes only
     * through setHasAdded.
     */
    private boolean hasAdded;
    private int heatBgIndex;
    private String heatValue;
    /**
     * If this is empty, getIdentify fills it in from coordinate and type. Once it holds a
     * non-empty value, getIdentify returns that value unchanged.
     */
    private String identify;
    /**
     * Stored as given. The setter does not normalise it to any range such as 0 to 360.
     */
    private float angle;

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Besides being returned by getType, this is appended to the coordinate text when getIdentify
     * builds a missing identify.
     */
    private String type;
    /**
     * Holds the raw color string. getWordsColor parses it into a color int, and
     * getWordsAnnotaitonColor returns the string unchanged.
     */
    private String wordsAnnotaitonColor;
    private boolean wordsMultiLine = false;
    /**
     * 自定义小图标宽度
     */
    private float customMarkerWidth = -1;
    /**
     * 自定义小图标高度
     */
    private float customMarkerHeight = -1;

    /**
     * 自定义小图标选中时宽度
     */
    private float customMarkerWidthSelected = -1;
    /**
     * 自定义小图标选中时高度
     */
    private float customMarkerHeightSelected = -1;

    /**
     * 文字标注的字体大小
     */
    private float titleFontSize;
    /**
     * 文字标注的对齐方式，left:文字居左, center:文字居中, right:文字居右
     */
    private String titleAlign;
    /**
     * 文字标注的水平偏移量
     */
    public float titleShadowX;
    /**
     * 文字标注的垂直偏移量
     */
    public float titleShadowY;
    /**
     * 文字标注的阴影模糊半径
     */
    public float titleShadowRadius;
    /**
     * 文字标注阴影颜色
     */
    public String titleShadowColor;
    /**
     * 文字标注阴影透明度
     */
    public float titleShadowOpacity = 1;
    /**
     * These four public fields hold the raw strings. Their getters return parsed enums instead, so
     * reading a field directly gives the unparsed text, which may differ from what the getter
     * reports.
     */
    public String iconstyle;
    public String icontype;
    public String colorStyle;
    public String cardstyle;
    public String iconName;
    public String iconSelectedName;
    /**
     * 文字标注局部子文字的大小（目前主要是给组合卡片使用）
     */
    private float subTitleFontSize;
    //子文字自定义颜色
    private String subWordsColor;
    //文字在上方、下方还是居中，不传默认为上方 up, down or center
    private String offsetDirection;
    //选中时的文字在上方、下方还是居中，不传默认为上方 up, down or center
    private String selectedOffsetDirection;
    /**
     * 文字标注 单行支持的最多汉字数
     */
    private int maxStringCountInLine;
    /**
     * 文字标注 单行支持的最多汉字数, 针对大标题中有两行文字的情况
     */
    private int maxStringCountInSubLine;
    /**
     * A public field, so it can be assigned directly without going through setIconfontName.
     */
    public String iconfontName;
    /**
     * 复合类型的标注数据-标题
     */
    private String title;
    /**
     * 复合类型的标注数据-图片-地址
     */
    private String annImageFromUrl;
    /**
     * 复合类型的标注数据-图片-标签
     */
    private String annImageTag;
    /**
     * 复合类型的标注数据-图片-颜色
     */
    private String annImageTagColor;
    /**
     * 复合类型的标注数据-标签-颜色
     */
    private String annTagColor;
    /**
     * 复合类型的标注数据-标签-渐变颜色
     */
    private String annTagToColor;
    /**
     * 卡片展开类型
     */
    private String compoundCardType;
    /**
     * 复合类型的标注数据-子标题
     */
    private String subtitle;
    /**
     * 复合类型的标注数据-子标题-颜色
     */
    private String subtitleColor;
    /**
     * 动作流程的标题
     */
    private String actionBtnTitle;
    /**
     * 动作流程按钮上的标题
     */
    private String btnTitle;
    /**
     * 动作流程按钮的跳转链接
     */
    private String buttonJumpUrl;
    /**
     * 动作流程按钮是否可点击
     */
    private boolean makeButtonClickable;
    /**
     * 标注中心点偏移
     */
    private CenterOffset centerOffset;
    /**
     * 复合组装最下面一行的文字
     */
    private String subtitle2;
    /**
     * 复合组装最下面一行的文字-颜色
     */
    private String subtitle2Color;
    /**
     * 复合组装小图上方的文字
     */
    private String title2;
    /**
     * 复合组装小图上方的文字-颜色
     */
    private String title2Color;
    /**
     * 该标注是否为多云标注，该标注的标题是否为出发地-目的地
     */
    private boolean isCombo;
    /**
     * 该标注是否为多云标注-国际机票
     */
    private boolean isSmallIcon;
    /**
     * 该标注是否为多云标注热门
     */
    private boolean isHot;
    /**
     * 该标注是否为多云标注已收藏
     */
    private boolean isFavor;
    /**
     * 该标注是否为多云标注，该标注的左上角背景是否是高亮蓝色
     */
    private boolean isHighlightBule;
    /**
     * 该标注是否为多云标注，该标注的tags1Str
     */
    private String tags1Str;
    /**
     * 该标注是否为多云标注，该标注的tags2Str
     */
    private String tags2Str;
    private String customIconTitle;
    private String customIconTitleColor;
    private float customIconTitleFontSize;

    private float customIconTitleFontSizeSelected;

    private String customNumberColor;

    private boolean disableStroke;

    private boolean titleNotBold;

    private boolean showSelectedIconForNumberStyle; // 数字类型标注,是否在点选状态下切换到大图标

    public String iconTitleOfCompound; // 数字类型icon的名字,给复合卡片使用

    public String gatherStyleColor;    // 聚合卡片的颜色

    public float spacingOfIconAndWords = -1;    //图标和文字的间距

    /**
     * Like spacingOfIconAndWords, these start at -1. Their setters store any value, negatives
     * included, without checks.
     */
    public float customIconSpacingOfIconAndWords = -1;
    public float customIconSpacingOfIconAndWordsSelected = -1;

    public float spacingBetweenWords = -1;  //2行文字之间的间距

    private String comment;
    private String tag;
    private boolean forbidLargeIconOfSelected;   //禁止选中后显示大图
    private boolean compactStyle;   //是否为紧凑型单行样式
    private String price; //地图标注的价格，这里是数字，不带币种

    /**
     * 是否使用标准化字号 true：是
     */
    private boolean standardizedFontSize;
    /**
     * 标记显示优先级
     */
    private int displayPriority;

    public int getDisplayPriority() {
        return displayPriority;
    }

    public void setDisplayPriority(int displayPriority) {
        this.displayPriority = displayPriority;
    }

    public void setStandardizedFontSize(boolean standardizedFontSize) {
        this.standardizedFontSize = standardizedFontSize;
    }

    public boolean isStandardizedFontSize() {
        return standardizedFontSize;
    }

    public void setTitleNotBold(boolean titleNotBold) {
        this.titleNotBold = titleNotBold;
    }

    public boolean isTitleNotBold() {
        return titleNotBold;
    }

    public void setShowSelectedIconForNumberStyle(boolean showSelectedIconForNumberStyle) {
        this.showSelectedIconForNumberStyle = showSelectedIconForNumberStyle;
    }

    public boolean isShowSelectedIconForNumberStyle() {
        return showSelectedIconForNumberStyle;
    }

    public void setCustomNumberColor(String customNumberColor) {
        this.customNumberColor = customNumberColor;
    }

    /**
     * Maps the stored name to a CtripMapMarkerModel.CustomNumberColor. An empty or null name, or
     * any name not listed, yields DEFAULT.
     */
    public CtripMapMarkerModel.CustomNumberColor getCustomNumberColor() {
        if (!StringUtil.emptyOrNull(customNumberColor)) {
            // The comparisons for "red" and "green" use equals and so match case exactly. "Red" or
            // "GREEN" fall through to DEFAULT.
            if (customNumberColor.equals("red")) {
                return CtripMapMarkerModel.CustomNumberColor.RED;
            } else if (customNumberColor.equals("green")) {
                return CtripMapMarkerModel.CustomNumberColor.GREEN;
            } else if (customNumberColor.equalsIgnoreCase("bigGreen")) {
                return CtripMapMarkerModel.CustomNumberColor.BIG_GREEN;
            } else if (customNumberColor.equalsIgnoreCase("smallGreen")) {
                return CtripMapMarkerModel.CustomNumberColor.SMALL_GREEN;
            } else if (customNumberColor.equalsIgnoreCase("middleGreen")) {
                return CtripMapMarkerModel.CustomNumberColor.MIDDLE_GREEN;
            } else if (customNumberColor.equalsIgnoreCase("biggerGreen")) {
                return CtripMapMarkerModel.CustomNumberColor.BIGGER_GREEN;
            } else if (customNumberColor.equalsIgnoreCase("inspiredYellow")) {
                // The name "inspiredYellow" maps to the enum constant INSPIRE, whose name is not
                // spelled the same way.
                return CtripMapMarkerModel.CustomNumberColor.INSPIRE;
            } else {
                // Any other non-empty name ends up here, for example "blue", so the result is
                // never null.
                return CtripMapMarkerModel.CustomNumberColor.DEFAULT;
            }

        } else {
            return CtripMapMarkerModel.CustomNumberColor.DEFAULT;
        }
    }

    public void setCustomIconTitleFontSizeSelected(float customIconTitleFontSizeSelected) {
        this.customIconTitleFontSizeSelected = customIconTitleFontSizeSelected;
    }

    public float getCustomIconTitleFontSizeSelected() {
        return customIconTitleFontSizeSelected;
    }

    public void setCustomIconTitleFontSize(float customIconTitleFontSize) {
        this.customIconTitleFontSize = customIconTitleFontSize;
    }

    public float getCustomIconTitleFontSize() {
        return customIconTitleFontSize;
    }

    public void setCustomIconTitleColor(String customIconTitleColor) {
        this.customIconTitleColor = customIconTitleColor;
    }

    public String getCustomIconTitleColor() {
        return customIconTitleColor;
    }

    public String getCustomIconTitle() {
        return customIconTitle;
    }

    public void setCustomIconTitle(String customIconTitle) {
        this.customIconTitle = customIconTitle;
    }

    public boolean isIsHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public boolean isIsSmallIcon() {
        return isSmallIcon;
    }

    public void setIsSmallIcon(boolean isSmallIcon) {
        this.isSmallIcon = isSmallIcon;
    }

    public float getCustomMarkerHeightSelected() {
        return customMarkerHeightSelected;
    }

    public void setCustomMarkerHeightSelected(float customMarkerHeightSelected) {
        this.customMarkerHeightSelected = customMarkerHeightSelected;
    }

    public float getCustomMarkerWidthSelected() {
        return customMarkerWidthSelected;
    }

    public void setCustomMarkerWidthSelected(float customMarkerWidthSelected) {
        this.customMarkerWidthSelected = customMarkerWidthSelected;
    }

    public float getCustomMarkerHeight() {
        return customMarkerHeight;
    }

    public void setCustomMarkerHeight(float customMarkerHeight) {
        this.customMarkerHeight = customMarkerHeight;
    }

    public float getCustomMarkerWidth() {
        return customMarkerWidth;
    }

    public void setCustomMarkerWidth(float customMarkerWidth) {
        this.customMarkerWidth = customMarkerWidth;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public String getSubtitle2Color() {
        return subtitle2Color;
    }

    public void setSubtitle2Color(String subtitle2Color) {
        this.subtitle2Color = subtitle2Color;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle2Color() {
        return title2Color;
    }

    public void setTitle2Color(String title2Color) {
        this.title2Color = title2Color;
    }

    public String getActionBtnTitle() {
        return actionBtnTitle;
    }

    public void setActionBtnTitle(String actionBtnTitle) {
        this.actionBtnTitle = actionBtnTitle;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public String getButtonJumpUrl() {
        return buttonJumpUrl;
    }

    public void setButtonJumpUrl(String buttonJumpUrl) {
        this.buttonJumpUrl = buttonJumpUrl;
    }

    public boolean isMakeButtonClickable() {
        return makeButtonClickable;
    }

    public void setMakeButtonClickable(boolean makeButtonClickable) {
        this.makeButtonClickable = makeButtonClickable;
    }

    public CenterOffset getCenterOffset() {
        return centerOffset;
    }

    /**
     * Stores the given object reference. Later changes made to that CenterOffset object are
     * therefore seen through this annotation.
     */
    public void setCenterOffset(CenterOffset centerOffset) {
        this.centerOffset = centerOffset;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public void setSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    /**
     * Stores the raw text. getCompoundCardType turns it into an enum later and can return null.
     */
    public void setCompoundCardType(String compoundCardType) {
        this.compoundCardType = compoundCardType;
    }

    public String getAnnImageFromUrl() {
        return annImageFromUrl;
    }

    public void setAnnImageFromUrl(String annImageFromUrl) {
        this.annImageFromUrl = annImageFromUrl;
    }

    public String getAnnImageTag() {
        return annImageTag;
    }

    public void setAnnImageTag(String annImageTag) {
        this.annImageTag = annImageTag;
    }


    /**
     * Returns an Android color int, with Color.WHITE as the fallback. An empty string skips
     * parsing. A string Color.parseColor rejects, such as "abc", makes it throw; the exception is
     * caught and the result stays white.
     */
    public int getAnnImageTagColor() {
        int color = Color.WHITE;
        try {
            if (!StringUtil.isEmpty(annImageTagColor)) {
                // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and a set of color
                // names. For example, "#FF0000" gives opaque red.
                color = Color.parseColor(annImageTagColor);
            }
        } catch (Exception e) {

        }
        return color;
    }

    public void setAnnImageTagColor(String annImageTagColor) {
        this.annImageTagColor = annImageTagColor;
    }

    public String getAnnTagColor() {
        return annTagColor;
    }

    public void setAnnTagColor(String annTagColor) {
        this.annTagColor = annTagColor;
    }

    public String getAnnTagToColor() {
        return annTagToColor;
    }

    public void setAnnTagToColor(String annTagToColor) {
        this.annTagToColor = annTagToColor;
    }

    /**
     * Stores the raw text. getTitleAlign maps it to an enum and treats unknown values as LEFT.
     */
    public void setTitleAlign(String titleAlign) {
        this.titleAlign = titleAlign;
    }

    public float getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(float titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWordsAnnotaitonColor() {
        return wordsAnnotaitonColor;
    }

    public void setWordsAnnotaitonColor(String wordsAnnotaitonColor) {
        this.wordsAnnotaitonColor = wordsAnnotaitonColor;
    }

    /**
     * Parses wordsAnnotaitonColor and returns Color.BLACK in two cases: when the string is empty,
     * or when Color.parseColor throws on it. The caller therefore always receives a usable color
     * int.
     */
    public int getWordsColor() {
        if (StringUtil.isEmpty(wordsAnnotaitonColor)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(wordsAnnotaitonColor);
        } catch (Exception e) {
            // This covers malformed text such as "#12" or an unknown color name. Such input falls
            // back to black instead of propagating an exception.
            return Color.BLACK;
        }
    }

    public int getCalloutOnIndex() {
        return calloutOnIndex;
    }

    public void setCalloutOnIndex(int calloutOnIndex) {
        this.calloutOnIndex = calloutOnIndex;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    /**
     * The reference is stored as given. If identify has already been derived, replacing the
     * coordinate afterwards does not change the value getIdentify returns.
     */
    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public int getCount() {
        return count;
    }

    /**
     * Any int is accepted, including negative values and the -1 default.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDotVisible() {
        return dotVisible;
    }

    public void setDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
    }
    public boolean isEnableInteractionForWordsAnnotation() {
        return enableInteractionForWordsAnnotation;
    }

    public void setEnableInteractionForWordsAnnotation(boolean enableInteractionForWordsAnnotation) {
        this.enableInteractionForWordsAnnotation = enableInteractionForWordsAnnotation;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    /**
     * Returns only the stored flag. This class never sets it.
     */
    public boolean hasAdded() {
        return hasAdded;
    }

    public void setHasAdded(boolean hasAdded) {
        this.hasAdded = hasAdded;
    }

    public int getHeatBgIndex() {
        return heatBgIndex;
    }

    public void setHeatBgIndex(int heatBgIndex) {
        this.heatBgIndex = heatBgIndex;
    }

    public String getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(String heatValue) {
        this.heatValue = heatValue;
    }

    /**
     * Returns the stored id when one is present. Otherwise it derives an id from longitude,
     * latitude and type, stores it, and returns it. The stored id then stays fixed even if the
     * coordinate or type changes later.
     */
    public String getIdentify() {
        if (StringUtil.isEmpty(identify)) {
            if (coordinate != null) {
                // The text forms of longitude, latitude and type are concatenated with no
                // separator. For example, longitude 121.47, latitude 31.23 and type "hotel" give
                // "121.4731.23hotel". A null type is appended as the text "null".
                identify = String.valueOf(coordinate.getLongitude()) + String.valueOf(coordinate.getLatitude()) + type;
            } else {
                // With no coordinate the id becomes an empty string. Because it is still empty,
                // the next call tries to derive it again, so it succeeds once a coordinate has
                // been set.
                identify = "";
            }
        }
        return identify;
    }

    /**
     * Replaces any derived id. Passing an empty value makes the next getIdentify call derive the
     * id again.
     */
    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isWordsMultiLine() {
        return wordsMultiLine;
    }

    public void setWordsMultiLine(boolean wordsMultiLine) {
        this.wordsMultiLine = wordsMultiLine;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isForbidLargeIconOfSelected() {
        return forbidLargeIconOfSelected;
    }

    public void setForbidLargeIconOfSelected(boolean forbidLargeIconOfSelected) {
        this.forbidLargeIconOfSelected = forbidLargeIconOfSelected;
    }

    public boolean isCompactStyle() {
        return compactStyle;
    }

    public void setCompactStyle(boolean compactStyle) {
        this.compactStyle = compactStyle;
    }

    public boolean isDisableStroke() {
        return disableStroke;
    }

    public void setDisableStroke(boolean disableStroke) {
        this.disableStroke = disableStroke;
    }

    public String getGatherStyleColor() {
        return gatherStyleColor;
    }

    public void setGatherStyleColor(String gatherStyleColor) {
        this.gatherStyleColor = gatherStyleColor;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconSelectedName() {
        return iconSelectedName;
    }

    public void setIconSelectedName(String iconSelectedName) {
        this.iconSelectedName = iconSelectedName;
    }

    public String getIconTitleOfCompound() {
        return iconTitleOfCompound;
    }

    public void setIconTitleOfCompound(String iconTitleOfCompound) {
        this.iconTitleOfCompound = iconTitleOfCompound;
    }

    public int getMaxStringCountInLine() {
        return maxStringCountInLine;
    }

    public void setMaxStringCountInLine(int maxStringCountInLine) {
        this.maxStringCountInLine = maxStringCountInLine;
    }

    public int getMaxStringCountInSubLine() {
        return maxStringCountInSubLine;
    }

    public void setMaxStringCountInSubLine(int maxStringCountInSubLine) {
        this.maxStringCountInSubLine = maxStringCountInSubLine;
    }

    public float getSubTitleFontSize() {
        return subTitleFontSize;
    }

    public void setSubTitleFontSize(float subTitleFontSize) {
        this.subTitleFontSize = subTitleFontSize;
    }

    public float getSpacingOfIconAndWords() {
        return spacingOfIconAndWords;
    }

    public void setSpacingOfIconAndWords(float spacingOfIconAndWords) {
        this.spacingOfIconAndWords = spacingOfIconAndWords;
    }

    public float getSpacingBetweenWords() {
        return spacingBetweenWords;
    }

    public void setSpacingBetweenWords(float spacingBetweenWords) {
        this.spacingBetweenWords = spacingBetweenWords;
    }

    public float getCustomIconSpacingOfIconAndWords() {
        return customIconSpacingOfIconAndWords;
    }

    public void setCustomIconSpacingOfIconAndWords(float customIconSpacingOfIconAndWords) {
        this.customIconSpacingOfIconAndWords = customIconSpacingOfIconAndWords;
    }

    public float getCustomIconSpacingOfIconAndWordsSelected() {
        return customIconSpacingOfIconAndWordsSelected;
    }

    public void setCustomIconSpacingOfIconAndWordsSelected(float customIconSpacingOfIconAndWordsSelected) {
        this.customIconSpacingOfIconAndWordsSelected = customIconSpacingOfIconAndWordsSelected;
    }

    public String getTitleShadowColor() {
        return titleShadowColor;
    }

    public void setTitleShadowColor(String titleShadowColor) {
        this.titleShadowColor = titleShadowColor;
    }

    public float getTitleShadowOpacity() {
        return titleShadowOpacity;
    }

    public void setTitleShadowOpacity(float titleShadowOpacity) {
        this.titleShadowOpacity = titleShadowOpacity;
    }

    public float getTitleShadowRadius() {
        return titleShadowRadius;
    }

    public void setTitleShadowRadius(float titleShadowRadius) {
        this.titleShadowRadius = titleShadowRadius;
    }

    public float getTitleShadowX() {
        return titleShadowX;
    }

    public void setTitleShadowX(float titleShadowX) {
        this.titleShadowX = titleShadowX;
    }

    public float getTitleShadowY() {
        return titleShadowY;
    }

    public void setTitleShadowY(float titleShadowY) {
        this.titleShadowY = titleShadowY;
    }

    /**
     * Only "icon" and "customIcon" are recognised. Empty, null or any other text returns null
     * rather than a default, so callers must handle a null result.
     */
    public CtripMapMarkerModel.CompoundType getCompoundCardType() {
        if (!TextUtils.isEmpty(compoundCardType)) {
            switch (compoundCardType) {
                case "icon":
                    return CtripMapMarkerModel.CompoundType.ICON;
                case "customIcon":
                    return CtripMapMarkerModel.CompoundType.CUSTOM_ICON;
            }
        }
        return null;
    }

    /**
     * Matches only the exact lowercase strings "up", "down", "left" and "right". Empty input and
     * any other text, such as "Up", return NONE.
     */
    public CtripMapMarkerModel.DotDirection getDotDirection() {
        if (!StringUtil.isEmpty(dotDirection)) {
            switch (dotDirection) {
                case "up":
                    return CtripMapMarkerModel.DotDirection.UP;
                case "down":
                    return CtripMapMarkerModel.DotDirection.DOWN;
                case "left":
                    return CtripMapMarkerModel.DotDirection.LEFT;
                case "right":
                    return CtripMapMarkerModel.DotDirection.RIGHT;
                default:
                    return CtripMapMarkerModel.DotDirection.NONE;
            }
        } else {
            return CtripMapMarkerModel.DotDirection.NONE;
        }
    }

    /**
     * Stores the raw text. getDotDirection turns it into an enum when read.
     */
    public void setDotDirection(String dotDirection) {
        this.dotDirection = dotDirection;
    }

    /**
     * This field is declared after the methods that use it. That is legal in Java and makes no
     * difference at run time.
     */
    private String dotDirection;

    /**
     * 标注类型
     */
    public CtripMapMarkerModel.MarkerIconType getIcontype() {
        // Matching is an exact, case-sensitive switch on the string. TextUtils.isEmpty guards
        // against null first, because switching on a null String would throw a
        // NullPointerException.
        if (!TextUtils.isEmpty(icontype)) {
            switch (icontype) {
                case "scenic":
                    return CtripMapMarkerModel.MarkerIconType.SCENIC;
                case "commericalArea":
                    return CtripMapMarkerModel.MarkerIconType.COMMERICALAREA;
                case "food":
                    return CtripMapMarkerModel.MarkerIconType.FOOD;
                case "hotel":
                    return CtripMapMarkerModel.MarkerIconType.HOTEL;
                case "shopping":
                    return CtripMapMarkerModel.MarkerIconType.SHOPPING;
                case "play":
                    return CtripMapMarkerModel.MarkerIconType.PLAY;
                case "custom":
                    return CtripMapMarkerModel.MarkerIconType.CUSTOM;
                case "nearbyHotel":
                    return CtripMapMarkerModel.MarkerIconType.NEARBYHOTEL;
                // The input names do not always match the enum names: "start" maps to START_POS
                // and "end", further down, maps to DEST_POS.
                case "start":
                    return CtripMapMarkerModel.MarkerIconType.START_POS;
                case "targetPos":
                    return CtripMapMarkerModel.MarkerIconType.TARGET_POS;
                case "currentPos":
                    return CtripMapMarkerModel.MarkerIconType.CURRENT_POS;
                case "iconWithWordsTest":
                    return CtripMapMarkerModel.MarkerIconType.ICON_WITH_WORDS_TEST;
                case "cityCenter":
                    return CtripMapMarkerModel.MarkerIconType.CITY_CENTER;
                case "minsu":
                    return CtripMapMarkerModel.MarkerIconType.MINSU;
                case "currentHotel":
                    return CtripMapMarkerModel.MarkerIconType.CURRENTHOTEL;
                case "cityGuide":
                    return CtripMapMarkerModel.MarkerIconType.CITYGUIDE;
                case "bluePoing":
                    return CtripMapMarkerModel.MarkerIconType.BLUEPOING;
                case "default":
                    return CtripMapMarkerModel.MarkerIconType.DEFAULT;
                case "end":
                    return CtripMapMarkerModel.MarkerIconType.DEST_POS;
                case "poi":
                    return CtripMapMarkerModel.MarkerIconType.POI;
                case "landmark":
                    return CtripMapMarkerModel.MarkerIconType.LANDMARK;
                // "traffic_car" maps to TRAFFIC_BUS, and "traffic_flight" below maps to
                // TRAFFIC_AIRPLANE. The enum names differ from the input strings.
                case "traffic_car":
                    return CtripMapMarkerModel.MarkerIconType.TRAFFIC_BUS;
                case "trainStation":
                    return CtripMapMarkerModel.MarkerIconType.TRAINSTATION;
                case "traffic_train":
                    return CtripMapMarkerModel.MarkerIconType.TRAFFIC_TRAIN;
                case "traffic_flight":
                    return CtripMapMarkerModel.MarkerIconType.TRAFFIC_AIRPLANE;
                case "traffic_metro":
                    return CtripMapMarkerModel.MarkerIconType.TRAFFIC_METRO;
                case "traffic":
                    return CtripMapMarkerModel.MarkerIconType.TRAFFIC;
                case "traffic_port":
                    return CtripMapMarkerModel.MarkerIconType.TRAFFIC_PORT;
                case "metro":
                    return CtripMapMarkerModel.MarkerIconType.METRO;
                case "rental_car_center":
                    return CtripMapMarkerModel.MarkerIconType.RENTALCAR_CENTER;
                case "rental_car_store":
                    return CtripMapMarkerModel.MarkerIconType.RENTALCAR_STORE;
                // "customNumber" is the last recognised value. Any string not listed above, for
                // example "Hotel" written with a capital letter, ends up at the DEFAULT return
                // below.
                case "customNumber":
                    return CtripMapMarkerModel.MarkerIconType.CUSTOMNUMBER;
            }
        }
        // Reached both for empty input and for unmatched text, so the result is never null.
        return CtripMapMarkerModel.MarkerIconType.DEFAULT;
    }

    public void setIcontype(String icontype) {
        this.icontype = icontype;
    }

    /**
     * Only "number" changes the result. "default", empty input and any other text all give
     * DEFAULT.
     */
    public CtripMapMarkerModel.MarkerIconStyle getIconstyle() {
        if (!TextUtils.isEmpty(iconstyle)) {
            switch (iconstyle) {
                case "default":
                    return CtripMapMarkerModel.MarkerIconStyle.DEFAULT;
                case "number":
                    return CtripMapMarkerModel.MarkerIconStyle.NUMBER;
            }
        }
        return CtripMapMarkerModel.MarkerIconStyle.DEFAULT;
    }

    public void setIconstyle(String iconstyle) {
        this.iconstyle = iconstyle;
    }

    /**
     * Maps the raw card style to a MarkerCardType through an exact, case-sensitive switch.
     * Unrecognised or empty values give DEFAULT.
     */
    public CtripMapMarkerModel.MarkerCardType getCardstyle() {
        if (!TextUtils.isEmpty(cardstyle)) {
            switch (cardstyle) {
                case "white":
                    return CtripMapMarkerModel.MarkerCardType.WHITE;
                case "whiteWithButton":
                    return CtripMapMarkerModel.MarkerCardType.WHITE_WITH_BUTTON;
                case "detailImage":
                    return CtripMapMarkerModel.MarkerCardType.DETAIL_IMAGE;
                case "popImage":
                    return CtripMapMarkerModel.MarkerCardType.POP_IMAGE;
                // Several inputs map to differently named constants. For example, "photoCard"
                // gives PHOTO, "titleButton" gives TITLE_WITH_BLUE_BUTTON and "compoundSpotDetail"
                // gives TRAVEL_HOT_SPOT.
                case "photoCard":
                    return CtripMapMarkerModel.MarkerCardType.PHOTO;
                case "titleButton":
                    return CtripMapMarkerModel.MarkerCardType.TITLE_WITH_BLUE_BUTTON;
                case "whiteWithOrangeButton":
                    return CtripMapMarkerModel.MarkerCardType.WHITE_WITH_ORANGE_BUTTON;
                case "split":
                    return CtripMapMarkerModel.MarkerCardType.SPLIT;
                case "splitV2":
                    return CtripMapMarkerModel.MarkerCardType.SPLITV2;
                case "wordsAnnotation":
                    return CtripMapMarkerModel.MarkerCardType.WORDS;
                case "loading":
                    return CtripMapMarkerModel.MarkerCardType.LOADING;
                case "compound":
                    return CtripMapMarkerModel.MarkerCardType.COMPOUND;
                case "compoundSpotDetail":
                    return CtripMapMarkerModel.MarkerCardType.TRAVEL_HOT_SPOT;
                case "travelSpotDetail":
                    return CtripMapMarkerModel.MarkerCardType.TRAVEL_SPOT_DETAIL;
                case "compoundPriceSpotDetail":
                    return CtripMapMarkerModel.MarkerCardType.TRAVEL_PRICE_SPOT;
                case "blueOneLine":
                    return CtripMapMarkerModel.MarkerCardType.BLUE_ONE_LINE;
                case "grayOneLine":
                    return CtripMapMarkerModel.MarkerCardType.GRAY_ONE_LINE;
                case "poiHeatCard":
                    // This is the one card style that also reads another field. With isCombo true,
                    // "poiHeatCard" gives MULTI_POI_HEAT; otherwise it gives POI_HEAT. The flag
                    // must therefore be set before this getter is called.
                    return isCombo? CtripMapMarkerModel.MarkerCardType.MULTI_POI_HEAT:CtripMapMarkerModel.MarkerCardType.POI_HEAT;
                case "cityHeatCard":
                    return CtripMapMarkerModel.MarkerCardType.CITY_HEAT;
                case "defaultLite":
                    return CtripMapMarkerModel.MarkerCardType.DEFAULT_LITE;
                case "normalOneLine":
                    return CtripMapMarkerModel.MarkerCardType.NORMAL_ONE_LINE;
                case "flightPrice":
                    return CtripMapMarkerModel.MarkerCardType.FLIGHT_PRICE;
                case "flightPriceNew":
                    return CtripMapMarkerModel.MarkerCardType.FLIGHT_LABEL_PRICE;
                case "flightImagePrice":
                    return CtripMapMarkerModel.MarkerCardType.FLIGHT_IMAGE_PRICE;
                // "gather" and "gatherBlue" map to the GATHERING constants. gatherStyleColor is
                // kept separately and is not consulted here.
                case "gather":
                    return CtripMapMarkerModel.MarkerCardType.GATHERING;
                case "gatherBlue":
                    return CtripMapMarkerModel.MarkerCardType.GATHERING_BLUE;
                case "compactOneLine":
                    return CtripMapMarkerModel.MarkerCardType.COMPACTONELINE;
            }
        }
        // Reached both for empty input and for unmatched text, so the result is never null.
        return CtripMapMarkerModel.MarkerCardType.DEFAULT;
    }

    public void setCardstyle(String cardstyle) {
        this.cardstyle = cardstyle;
    }

    /**
     * 标注色彩方案
     */
    public CtripMapMarkerModel.MarkerColorType getColorStyle() {
        // Maps the raw color style through an exact, case-sensitive switch. Unlike the other enum
        // getters here, its fallback is NORMAL, not DEFAULT.
        if (!TextUtils.isEmpty(colorStyle)) {
            switch (colorStyle) {
                case "white":
                    return CtripMapMarkerModel.MarkerColorType.WHITE;
                case "normal":
                    return CtripMapMarkerModel.MarkerColorType.NORMAL;
                case "clicked":
                    return CtripMapMarkerModel.MarkerColorType.CLICKED;
                case "highlight":
                    return CtripMapMarkerModel.MarkerColorType.HIGHLIGHT;
                case "greytext":
                    return CtripMapMarkerModel.MarkerColorType.GREYTEXT;
                case "grey":
                    return CtripMapMarkerModel.MarkerColorType.GREY;
                case "fullRoomSelect":
                    return CtripMapMarkerModel.MarkerColorType.FULL_ROOM_SELECT;
                case "fullRoomUnSelect":
                    return CtripMapMarkerModel.MarkerColorType.FULL_ROOM_UNSELECT;
                case "priceUnselect":
                    return CtripMapMarkerModel.MarkerColorType.PRICE_UNSELECT;
                case "priceSelect":
                    return CtripMapMarkerModel.MarkerColorType.PRICE_SELECT;
                case "flightLowPrice":
                    return CtripMapMarkerModel.MarkerColorType.FLIGHT_LOW_PRICE;
                case "flightSubLowPrice":
                    return CtripMapMarkerModel.MarkerColorType.FLIGHT_SUB_LOW_PRICE;
            }
        }
        // Empty input and any unlisted text, such as "Grey", end here and give NORMAL.
        return CtripMapMarkerModel.MarkerColorType.NORMAL;
    }

    public void setColorStyle(String colorStyle) {
        this.colorStyle = colorStyle;
    }

    /**
     * Besides being returned by isIsCombo, this flag decides which heat card getCardstyle returns
     * for "poiHeatCard".
     */
    public void setIsCombo(boolean combo) {
        this.isCombo = combo;
    }

    public boolean isIsCombo() {
        return isCombo;
    }



    public void setTags1Str(String tags1Str) {
        this.tags1Str = tags1Str;
    }

    public String getTags1Str() {
        return tags1Str;
    }

    public void setTags2Str(String tags2Str) {
        this.tags2Str = tags2Str;
    }

    public String getTags2Str() {
        return tags2Str;
    }

    public void setIsHighlightBule(boolean isHighlightBule) {
        this.isHighlightBule = isHighlightBule;
    }

    public boolean isIsHighlightBule() {
        return isHighlightBule;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public boolean isIsFavor() {
        return isFavor;
    }

    /**
     * The parameter name differs from the field, but the value is stored in iconfontName
     * unchanged.
     */
    public void setIconfontName(String iconfontName1) {
        this.iconfontName = iconfontName1;
    }

    public String getIconfontName() {
        return iconfontName;
    }

    /**
     * Uses the same parsing as getWordsColor, but reads subWordsColor. Empty text or text
     * Color.parseColor rejects both give Color.BLACK.
     */
    public int getSubWordsColor() {
        if (StringUtil.isEmpty(subWordsColor)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(subWordsColor);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public void setSubWordsColor(String subWordsColor) {
        this.subWordsColor = subWordsColor;
    }

    /**
     * 获取标注的偏移方向
     */
    public CtripMapMarkerModel.MarkerOffsetDirection getOffsetDirection() {
        // Matches the exact lowercase values "up", "down" and "center". Empty input and anything
        // else give UP, for example "Down" or "middle".
        if (!TextUtils.isEmpty(offsetDirection)) {
            switch (offsetDirection) {
                case "up":
                    return CtripMapMarkerModel.MarkerOffsetDirection.UP;
                case "down":
                    return CtripMapMarkerModel.MarkerOffsetDirection.DOWN;
                case "center":
                    return CtripMapMarkerModel.MarkerOffsetDirection.CENTER;
                default:
                    return CtripMapMarkerModel.MarkerOffsetDirection.UP;
            }
        }
        return CtripMapMarkerModel.MarkerOffsetDirection.UP;
    }

    public void setOffsetDirection(String offsetDirection) {
        this.offsetDirection = offsetDirection;
    }

    /**
     * 获取标注选择态的偏移方向
     */
    public CtripMapMarkerModel.MarkerOffsetDirection getSelectedOffsetDirection() {
        // Uses the same mapping as getOffsetDirection but reads the separate selected-state
        // string. The two directions can therefore differ, with each defaulting to UP
        // independently.
        if (!TextUtils.isEmpty(selectedOffsetDirection)) {
            switch (selectedOffsetDirection) {
                case "up":
                    return CtripMapMarkerModel.MarkerOffsetDirection.UP;
                case "down":
                    return CtripMapMarkerModel.MarkerOffsetDirection.DOWN;
                case "center":
                    return CtripMapMarkerModel.MarkerOffsetDirection.CENTER;
                default:
                    return CtripMapMarkerModel.MarkerOffsetDirection.UP;
            }
        }
        return CtripMapMarkerModel.MarkerOffsetDirection.UP;
    }

    public void setSelectedOffsetDirection(String selectedOffsetDirection) {
        this.selectedOffsetDirection = selectedOffsetDirection;
    }

    /**
     * 获取自定义标题对齐方式枚举值
     */
    public CtripMapMarkerModel.TitleAlignDirection getTitleAlign() {
        // Guarded by StringUtil.emptyOrNull rather than TextUtils.isEmpty, so the switch only ever
        // sees non-empty text.
        if (!StringUtil.emptyOrNull(titleAlign)) {
            switch (titleAlign) {
                case "left":
                // "left" shares the default branch. Any unlisted value, such as "justify" or
                // "Center", therefore gives LEFT, just as empty input does below.
                default:
                    return CtripMapMarkerModel.TitleAlignDirection.LEFT;
                case "center":
                    return CtripMapMarkerModel.TitleAlignDirection.CENTER;
                case "right":
                    return CtripMapMarkerModel.TitleAlignDirection.RIGHT;
            }
        }
        return CtripMapMarkerModel.TitleAlignDirection.LEFT;
    }
}
