/*
 * Holds the settings for one map marker as public mutable fields: text and colors, a
 * CtripMapLatLng coordinate, style choices from the nested enums, and numbers for sizes, offsets
 * and spacing. Callers create an instance, set the fields they need and pass it on, and the field
 * initializers give every unset field its starting value. It implements Serializable, but the
 * Bitmap and View fields are transient, so an instance rebuilt from serialized form has them null
 * and must get them again. Only LayerLevel and ClusterType attach an int to each constant; the
 * other nested enums are plain lists of choices.
 */
package ctrip.android.map;

import android.graphics.Bitmap;
import android.view.View;

import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.StringUtil;

import java.io.Serializable;

public class CtripMapMarkerModel implements Serializable{

    public String mTitle; //title
    public String mTitleColor;
    public String mTitle2; //第二行title
    public String mTitle2Color;
    public String mSubTitle; //下WordsMultiline subtitle1
    public String mSubTitle2; //下WordsMultiline subtitle2
    public String mSubtitleColor; //下WordsMultiline subtitle1 颜色
    public String mSubtitle2Color;//下WordsMultiline subtitle2 颜色
    public String mPrice; //价格
    public CtripMapLatLng mCoordinate;
    /**
     * Left null unless a caller assigns it; nothing in this class sets or checks its length.
     */
    public float[] anchor;
    public MarkerType mType;
    public MarkerIconType mIconType;
    public CompoundType compoundType;
    public String mIconTitleOfCompound;
    public MarkerSize mMarkerSize;
    public String mTitleIcon; //标题前红点icon
    public String mCustomIconTitle;
    public String mCustomIconTitleColor;
    public String mTag;//底部tag
    public String mTagIcon;//tag前图标
    public String mTagIcon1;
    public String mTagIcon2;
    //使用点前走bitmap 从manager里面取，不走下载了
    public transient Bitmap mTagIcon1Bmp;
    public transient Bitmap mTagIcon2Bmp;
    public transient Bitmap mTagIconBmp;
    public transient Bitmap mTitleIconBmp;
    //使用点前走bitmap 从manager里面取，不走下载了
    public float angle;
    public int flag;
    public ClusterType mClusterType;
    public String mGatherStyleColor;
    public MarkerActionType mActionBtnBgColor;       // 选中态的话背景色为White，未选中态的话背景色为Gray
    public String mActionBtnTitle;
    public MarkerColorType mMakerColorType;    //默认有GREY;WHITE正常白色;的，如果是WHITE，withButton就是灰色;
    /**
     * Style, card type and several other enum fields start on a named constant rather than null,
     * so a marker with only text set still has a concrete style.
     */
    public MarkerIconStyle mIconStyle = MarkerIconStyle.DEFAULT;
    public MarkerCardType mCardType = MarkerCardType.DEFAULT;
    /**
     * Starts at -1, so a count explicitly set to 0 differs from the unset value.
     */
    public int mCount = -1;
    public String imageUrl;
    public String imageTag;
    public String iconFontFamilyName;
    /**
     * Starts true, while most boolean fields in this class start false.
     */
    public boolean updateViewWhileSelected = true;
    public int markerMarginGap = -1;
    public boolean countFlag = true;
    public boolean standardizedFontSize;
    public boolean isHot;
    public boolean isSelected;
    public boolean compactStyle;
    public int xOffset = 0;
    /**
     * DEFAULT_Y_OFFSET is a compile-time constant, so it can be used here even though it is
     * declared at the end of the class; each new instance starts with that value, while xOffset
     * starts at 0.
     */
    public int yOffset = DEFAULT_Y_OFFSET;
    public MarkerOffsetDirection offsetDirection = MarkerOffsetDirection.UP;
    /**
     * Field initializers run in textual order, so this takes offsetDirection's starting value UP
     * at construction; assigning offsetDirection later does not change it.
     */
    public MarkerOffsetDirection selectedOffsetDirection = offsetDirection;
    public int wordsColor = -1;
    public int subWordsColor = -1;
    public boolean showSelectedIconForNumberStyle;
    public boolean dotVisible = true;
    public float titleFontSize;
    public float subTitleFontSize;
    public float customIconTitleFontSize;
    public float customIconTitleFontSizeSelected;
    public String annTagColor; //气泡tag list 字体色
    public String annTagToColor; //气泡tag list 到 背景色

    //多行显示，下标
    public boolean wordsMultiline = false;

    //卡片跟icon用case
    public int maxStringCountInSubLine;

    //下面卡片
    public int maxStringCountInLine;

    //上面卡片
    public int titleMaxLine;

    public String productName;

    //气泡卡片下tag
    public String tag1;
    public String tag2;

    /*草稿备注*/
    public String comments;
    public String mExtraInfo;
    public boolean forceBottom;
    public boolean enableInteractionForWordsAnnotation;
    public boolean isLiked;
    public boolean isSimplePrice;
    public boolean hasTopTag;
    public boolean isActionButtonClickable;

    public TitleAlignDirection titleAlign = TitleAlignDirection.LEFT;

    public boolean isTitleBold = true;

    public float titleShadowX;
    public float titleShadowY;
    public float titleShadowRadius;
    /**
     * The only shadow field with a nonzero start: X, Y and radius start at 0 and the color at
     * null.
     */
    public float titleShadowOpacity = 1;
    public String titleShadowColor;

    public DotDirection dotDirection = DotDirection.NONE;

    public int imageTagColor = -1;
    public String heatGrade;
    public int heatBgIndex;

    //the logic that should be invisible to customer only
    @Deprecated public LayerLevel mLayerLevel = LayerLevel.DEFAULT;

    /**
     * Transient, so a serialized copy never carries the view and it is null after deserialization.
     */
    public transient View markerView;

    public enum MarkerType{
        ICON,
        CARD    //另一种window
    }

    public enum MarkerIconType{
        POI,    //默认酒店式poi
        HOTEL_RED_POI,  //Hotel落地页点击周边
        POI_HOTEL,   // 酒店图标切换
        HOTEL, //选中红色带图标 床
        SHOPPING,
        SHOPPING_HOTEL_DETAIL, //Hotel落地页
        PLAY,
        SCENIC,
        SCENIC_HOTEL_DETAIL, //Hotel落地页
        FOOD,
        FOOD_HOTEL_DETAIL, //Hotel落地页
        TRAFFIC,
        TRAFFIC_AIRPLANE,
        TRAFFIC_AIRPLANE_HOTEL_DETAIL, //Hotel落地页
        TRAFFIC_TRAIN,
        TRAFFIC_TRAIN_HOTEL_DETAIL, //Hotel落地页
        TRAFFIC_BUS,
        TRAFFIC_BUS_HOTEL_DETAIL, //Hotel落地页
        TRAFFIC_METRO,
        TRAFFIC_METRO_HOTEL_DETAIL, //Hotel落地页
        SEARCH_POI_HOTEL_DETAIL,
        TRAFFIC_PORT,
        MINSU ,
        MINSU_LOCATION ,
        CITY_CENTER ,
        CURRENT_POS ,
        CURRENT_POS2 ,
        START_POS ,
        DEST_POS ,
        TARGET_POS ,
        PARK ,
        TICKET ,
        RENTALCAR_STORE,
        RENTALCAR_CENTER,
        CURRENTHOTEL,
        AIRPORT,
        TRAINSTATION,
        COMMERICALAREA,
        METRO,
        LANDMARK,//地标
        NEARBYHOTEL,
        BLUEPOING, //蓝色定位点
        CURRENTPOI,
        CUSTOMNUMBER,
        CUSTOM, //定制
        ICON_WITH_WORDS_TEST,//传入自定义的bitmap
        CITYGUIDE,  //城市攻略
        COVID,//疫情icon
        HOTEL_RED,//酒店管家用红icon
        HOTEL_BLUE_BED,//国内蓝色bed选中态
        HOTEL_BLUE_BED_HOTEL_DETAIL,//国内蓝色bed非选中态
        HOTEL_PRICE_BLUE_BG,//Hotel列表页的图标背景是蓝色
        CORP_TRAVEL_SPOT,//商旅景点
        HOTEL_PRICE_BLUE_AGG_BG,//Hotel二次聚合样式
        DEFAULT
    }


    public int markerRes; //默认marker res
    public int markerResSelected; //选中marker res

    public String markerBgColor; //选中marker bgcolor

    public enum MarkerColorType{
        NORMAL,//黑底白字
        HIGHLIGHT,//蓝底白字
        GREY,//灰底灰字
        WHITE,//白底橙字
        CLICKED,//白底橙字
        GREYTEXT,//灰底白字
        PRICE_UNSELECT, // 价格气泡非选中态
        PRICE_SELECT, // 价格气泡选中态
        FULL_ROOM_UNSELECT, // 满房气泡非选中态
        FULL_ROOM_SELECT, // 满房气泡选中态
        FLIGHT_LOW_PRICE, // 机票最低价样式
        FLIGHT_SUB_LOW_PRICE, // 机票次低价样式
    }

    public enum DotDirection{
        UP,
        DOWN,
        LEFT,
        RIGHT,
        NONE
    }

    public enum MarkerActionType{
        GREY,
        ORANGE
    }

    public String mIconName;
    public String mIconSelectedName;

    public enum CompoundType{
        ICON,//纯icon
        CUSTOM_ICON,//自定义icon
    }

    public enum MarkerCardType{
        DEFAULT,//默认
        DESTINATION,//目的地地图新卡片样式
        GATHERING,//聚合样式
        BLUE_ONE_LINE,
        GRAY_ONE_LINE,
        NORMAL_ONE_LINE,
        WHITE,
        WHITE_WITH_BUTTON,
        WHITE_WITH_ORANGE_BUTTON,
        TITLE_WITH_BLUE_BUTTON,
        GATHERING_BLUE,//转化率聚合样式
        COMPACTONELINE,
        BLACKANDBLUE,
        WORDS,
        DETAIL_IMAGE,//详情页切换
        SPLIT,//详情页marker
        SPLITV2,
        SPLIT_ONE_LINE,//地图在线上线下卡片
        POI_HEAT,//卡片+热度图icon
        MULTI_POI_HEAT,//推荐酒店
        CITY_HEAT,
        DEFAULT_LITE,//轻量化icon
        PHOTO,
        LOADING,//id卡片样式
        FLIGHT_PRICE,
        FLIGHT_IMAGE_PRICE,
        FLIGHT_LABEL_PRICE,
        COMPOUND,
        TRAVEL_SPOT_DETAIL,
        TRAVEL_HOT_SPOT,//体验htrip热门
        TRAVEL_AGG_SPOT, //体验htrip 聚合
        TRAVEL_PRICE_SPOT,//体验htrip pkg
        TRAVEL_WORDS_MULTILINE,
        TRAVEL_DEST_REC, //体验htrip 目的地推荐
        TRAVEL_ORDERED_POINT, //体验htrip 顺序点
        CORP_TRAVEL_SPOT, //商旅景点
        POP_IMAGE, //气泡样式
    }

    public enum MarkerOffsetDirection{
        UP,//默认有
        CENTER,
        DOWN
    }

    public CustomNumberColor customNumberColor = CustomNumberColor.DEFAULT;

    @Deprecated
    public boolean isHighlight;

    /**
     * All size, spacing and display-level fields in this group start at -1, so any value of zero
     * or more that a caller sets differs from the unset state.
     */
    public float customMarkerWidth = -1;
    public float customMarkerHeight = -1;
    public float customMarkerWidthSelected = -1;
    public float customMarkerHeightSelected = -1;
    public float spacingOfIconAndWords = -1;
    public float customIconSpacingOfIconAndWords = -1;
    public float customIconSpacingOfIconAndWordsSelected = -1;
    public float spacingBetweenWords = -1;
    public int displayLevel = -1;

    public boolean disableStroke;

    public boolean isHighlightBlue;

    /**
     * Computed from AppInfoConfig.getAppId() once, when each instance is constructed, so it
     * reflects the app id at that moment rather than at the time it is read.
     */
    public boolean isAppTypeIBU = StringUtil.equals(AppInfoConfig.getAppId(), "37");

    public enum MarkerIconStyle {
        DEFAULT,//默认
        NUMBER//数字，会用customerNumberColor 来上色
    }

    /**
     * The level is a mutable field on the enum constant, and each constant is a single shared
     * instance, so setLevel changes the value seen by every marker that uses that constant.
     */
    public enum LayerLevel {
        DEFAULT(0),//默认有
        LOW(40),
        HIGH(75),
        TOP(100);

        private int level;
        LayerLevel(int level){
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    public enum CustomNumberColor {
        DEFAULT,//默认除了int data以外，其他都是4
        GREEN,
        BIGGER_GREEN,
        BIG_GREEN,
        MIDDLE_GREEN,
        SMALL_GREEN,
        INSPIRE,
        RED
    }

    public enum ClusterType{
        ROUND_RED(1),
        ROUND_YELLOW(2);

        private int type;
        ClusterType(int type) {
            this.type = type;
        }

        /**
         * Maps 1 to ROUND_RED and 2 to ROUND_YELLOW through literal cases, not by reading each
         * constant's type field; any other int, such as 0 or 3, returns null, so callers must
         * handle a null result.
         */
        public static ClusterType createClusterType(int clusterType) {
            switch (clusterType){
                case 1:
                    return ROUND_RED;
                case 2:
                    return ROUND_YELLOW;
                default:
                    return null;
            }
        }

        public int getType() {
            return type;
        }

        /**
         * Like LayerLevel.setLevel, this changes the shared constant, while createClusterType
         * keeps matching on 1 and 2 whatever type holds.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    public enum MarkerSize{
        DEFAULT,//默认有
        SMALL
    }

    public enum TitleAlignDirection{
        LEFT,//默认有
        CENTER,
        RIGHT,
    }

    public static final int DEFAULT_Y_OFFSET = -19762;

}
