/*
 * Lists the external map apps offered for navigation. Each constant holds a short key, an English
 * name, a localized label and the app's Android package name. The label is turned into display
 * text only when getDisplayName is called.
 */
package ctrip.android.map.navigation.type;

import unnamed.LocalizedText;
import unnamed.LocalizedTextFactory;
import unnamed.MessageBuilder;

public enum NavigationMapType {
    BEIJING("Beijing","BeijingMap", LocalizedTextFactory.beijingMapName(), "com.bjmap.baidu"),
    // 高德
    GAODE("autonavi","AMap",LocalizedTextFactory.gaodeMapName(), "com.autonavi.minimap"),
    // 百度
    BAIDU("baidu", "BaiduMap", LocalizedTextFactory.baiduMapName(), "com.baidu.BaiduMap"),
    GOOGLE("google","GoogleMap",LocalizedTextFactory.googleMapName(),"com.google.android.apps.maps"),
    // 腾讯
    TENCENT("tencent","TencentMap", LocalizedTextFactory.tencentMapName(), "com.tencent.map"),
    // Naver
    NAVER("naver","NaverMap", LocalizedTextFactory.naverMapName(), "com.nhn.android.nmap"),
    // Kakao
    KAKAO("kakao","KakaoMap", LocalizedTextFactory.kakaoMapName(), "net.daum.android.map");

    /**
     * Arguments come in the order key, English name, label, package, which differs from the field
     * order below, so each constant above must follow this order.
     */
    NavigationMapType(String key,String enName, LocalizedText displayName, String packageName){
      this.key = key;
      this.enName = enName;
      this.languageModel = displayName;
      this.packageName = packageName;
    }

    private final String enName;
    private final LocalizedText languageModel;
    private final String packageName;
    private final String key;

    public String getDisplayName(){
        // Resolves the stored label through MessageBuilder on every call instead of caching a
        // string when the enum is built.
        return MessageBuilder.getText(this.languageModel);
    }

    public String getEnName(){
        return enName;
    }

    public String getKey() {
      return key;
    }

    public String getPackageName() {
      return packageName;
    }
}
