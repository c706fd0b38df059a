/*
 * Static factories that each build a new LocalizedText for the map chooser: app names, start and
 * end labels, tips and a cancel label. Nothing is cached, so each call returns a fresh object.
 */
package unnamed;

public class LocalizedTextFactory {

    public static LocalizedText beijingMapName() {
        // Two-argument form: an empty first argument and the literal text, with no dotted key.
        return new LocalizedText("", "Beijing Map");
    }

    public static LocalizedText startPointText() {
        // Three-argument form: the shared 37999 value, a dotted key, then the literal text.
        return new LocalizedText("37999", "key.hotel.map.start.point", "起点");
    }

    public static LocalizedText endPointText() {
        return new LocalizedText("37999", "key.hotel.map.end.point", "终点");
    }

    public static LocalizedText recommendText() {
        return new LocalizedText("", "推荐");
    }

    public static LocalizedText baiduMapName() {
        return new LocalizedText("37999", "key.hotel.map.baidu.name", "百度地图");
    }

    public static LocalizedText gaodeMapName() {
        return new LocalizedText("37999", "key.hotel.map.gaode.name", "高德地图");
    }

    public static LocalizedText tencentMapName() {
        return new LocalizedText("", "腾讯地图");
    }

    public static LocalizedText googleMapName() {
        return new LocalizedText("37999", "key.hotel.map.google.name", "Google Maps");
    }

    public static LocalizedText kakaoMapName() {
        return new LocalizedText("37999", "key.map.kakao.name", "KakaoMap");
    }

    public static LocalizedText naverMapName() {
        return new LocalizedText("37999", "key.map.naver.name", "NAVER Maps");
    }

    public static LocalizedText noMapAppTip() {
        return new LocalizedText("37999", "key.hotel.map.no.map.tip", "请安装地图应用");
    }

    public static LocalizedText cancelText() {
        return new LocalizedText("37999", "key.common.feedback.alert.cancel", "取消");
    }

    public static LocalizedText navigationNotSupportTip() {
        return new LocalizedText("37999", "key.hotel.map.navigation.not.support.tip", "您当前地图版本可能不支持导航功能");
    }

    public static LocalizedText leaveMapTip() {
        // The text holds a %1$s positional placeholder, so it needs one format argument before it
        // is shown.
        return new LocalizedText("", "即将离开%1$s，由第三方地图导航为您提供距离计算");
    }
}
