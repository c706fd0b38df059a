/*
 * Builds the list of navigation map apps offered for a route or a speech payload. buildMapListData
 * first classifies the location with resolveLocationType. It then filters every NavigationMapType
 * by install state, restriction, location and config switches. When the recommend switch is on, it
 * also marks the one entry that pickDefaultMapType chooses. Filtering keeps the enum's declaration
 * order, so the list follows NavigationMapType's order.
 */
package ctrip.android.map.navigation;

import ctrip.android.map.navigation.type.CTMapNavigationBehaviorType;
import ctrip.android.map.navigation.type.NavigationMapType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppInstallChecker;
import unnamed.AsrPayload;
import unnamed.NavigationPoint;
import unnamed.LocationChecks;
import unnamed.MapItem;
import unnamed.MapListResult;
import unnamed.NavigationConfig;
import unnamed.RouteInfo;

public class NavigationMapListDataUtil {
    /**
     * 构建地图列表项数据（纯业务逻辑）
     *
     * @param behaviorType 行为类型
     * @param context 上下文信息 RouteInfo/AsrPayload
     * @return 地图列表数据
     */
    public static MapListResult buildMapListData(CTMapNavigationBehaviorType behaviorType, Object context) {
        List<MapItem> mapItems = new ArrayList<>();

        // 1. 解析位置类型
        LocationType locationType = resolveLocationType(context);

        // 2. 获取可用的地图类型
        List<NavigationMapType> availableTypes = getMapTypes(behaviorType, locationType);

        // 3. 决策是否自动选择地图
        boolean recommendEnabled = NavigationConfig.isOpenNavigateRecommend();
        NavigationMapType autoSelectedType = null;
        if (recommendEnabled) {
            autoSelectedType = pickDefaultMapType(locationType, availableTypes);
        }

        // 4. 构建地图列表项
        for (NavigationMapType type : availableTypes) {
            MapItem item = new MapItem(type);
            // No entry is selected when the pick is null, since every listed type is non-null.
            // Example: ALL_SOUTHKOREA, recommend on, Kakao and Google present, Naver absent, so
            // Kakao is marked.
            item.selected = (autoSelectedType == type);
            mapItems.add(item);
        }

        // The extra item with a null type is added only when at least one map survived filtering,
        // so an empty list stays empty.
        if (mapItems.size() > 0) {
            mapItems.add(new MapItem(null));
        }

        // 5. 构建结果
        MapListResult result = new MapListResult();
        // The defaultSelected flag set next depends only on the switch and the location type, not
        // on whether a map was actually picked.
        result.items = mapItems;
        // 默认值：境外和韩国根据业务开关选择，其余场景都是false
        result.defaultSelected = recommendEnabled
                && (locationType == LocationType.ALL_ABROAD || locationType == LocationType.ALL_SOUTHKOREA);
        return result;
    }

    public static void applySelection(List<MapItem> items, NavigationMapType selectedType) {

    }


    /**
     * 获取过滤后的地图类型
     */
    public static List<NavigationMapType> getMapTypes(CTMapNavigationBehaviorType type, LocationType locationType) {
        // Starts from every enum constant in declaration order.
        List<NavigationMapType> mapTypes = new ArrayList<>(Arrays.asList(NavigationMapType.values()));
        return filterMapTypes(mapTypes, type, locationType);
    }

    public static List<NavigationMapType> filterMapTypes(List<NavigationMapType> mapTypes,
                                                         CTMapNavigationBehaviorType behaviorType,
                                                         LocationType locationType) {
        // A null list yields a new empty list, never null.
        if (mapTypes == null) {
            return new ArrayList<>();
        }
        // Read once for the whole loop; a true value drops Tencent but is required for Beijing.
        boolean isChina = AppInstallChecker.isRestricted();
        List<NavigationMapType> results = new ArrayList<>();
        for (NavigationMapType mapType : mapTypes) {

            // 仅保留设备已安装的地图应用
            if (!AppInstallChecker.isAppInstalled(mapType.getPackageName())) {
                continue;
            }

            // 受限或境外/台湾场景下不支持腾讯地图
            if (mapType == NavigationMapType.TENCENT
                    && (isChina || locationType == LocationType.ALL_SOUTHKOREA
                    || locationType == LocationType.ALL_ABROAD
                    || locationType == LocationType.INCLUDE_TAIWAN_ABROAD)) {
                // Tencent is kept only when not restricted and the location type is OTHER or null.
                continue;
            }

            // 北京地图限制逻辑：非chinaList名单、POI打点场景或北京地图开关关闭时，不支持北京
            if (mapType == NavigationMapType.BEIJING
                    && (!isChina || behaviorType == CTMapNavigationBehaviorType.POIMARKER
                    || !NavigationConfig.isOpenBeijingMap())) {
                // Beijing is kept only when restricted, the behaviour is not POIMARKER and the
                // Beijing switch is on.
                continue;
            }

            // 开关关闭时清理掉KAKAO和NAVER
            if ((mapType == NavigationMapType.KAKAO || mapType == NavigationMapType.NAVER)
                    && NavigationConfig.isCloseNKakaoMap()) {
                continue;
            }

            results.add(mapType);
        }
        return results;
    }

    /**
     * 解析位置类型 - 支持 RouteInfo 和 AsrPayload
     */
    public static LocationType resolveLocationType(Object context) {
        NavigationPoint toChk = null;
        NavigationPoint fromChk = null;

        if (context instanceof RouteInfo) {
            RouteInfo route = (RouteInfo) context;
            // With no start, only the end is checked, in the order Korea, overseas, Taiwan, and
            // the first true check wins; an end matching none falls through to OTHER.
            if (route.isStartEmpty()) {
                // 只检查终点
                toChk = route.getEndLocation();
                if (LocationChecks.isSouthKorea(toChk)) {
                    //经纬度在韩国
                    return LocationType.ALL_SOUTHKOREA;
                } else if (LocationChecks.isOverseas(toChk)) {
                    //经纬度在境外
                    return LocationType.ALL_ABROAD;
                } else if (LocationChecks.isTaiwan(toChk)) {
                    //经纬度在台湾
                    return LocationType.INCLUDE_TAIWAN_ABROAD;
                }
            } else {
                // 检查起终点
                fromChk = route.getStartLocation();
                // Korea requires both ends, ALL_ABROAD requires both ends overseas, and a single
                // overseas or Taiwan end gives INCLUDE_TAIWAN_ABROAD. Example: a start for which
                // isTaiwan is true and an end failing every check returns INCLUDE_TAIWAN_ABROAD.
                toChk = route.getEndLocation();
                //都在韩国
                if (LocationChecks.isSouthKorea(fromChk)
                        && LocationChecks.isSouthKorea(toChk)) {
                    return LocationType.ALL_SOUTHKOREA;
                }
                //都在境外
                boolean startAbroad = LocationChecks.isOverseas(fromChk);
                boolean endAbroad = LocationChecks.isOverseas(toChk);
                if (startAbroad && endAbroad) {
                    return LocationType.ALL_ABROAD;
                }

                boolean strTaiwan = LocationChecks.isTaiwan(fromChk);
                boolean endTaiwan = LocationChecks.isTaiwan(toChk);

                if (startAbroad || endAbroad || strTaiwan || endTaiwan) {
                    return LocationType.INCLUDE_TAIWAN_ABROAD;
                }
            }
        } else if (context instanceof AsrPayload) {
            // A speech payload carries one point, checked with the same precedence as a route with
            // an empty start.
            AsrPayload payload = (AsrPayload) context;
            NavigationPoint location = payload.getConfig();
            if (LocationChecks.isSouthKorea(location)) {
                return LocationType.ALL_SOUTHKOREA;
            } else if (LocationChecks.isOverseas(location)) {
                return LocationType.ALL_ABROAD;
            } else if (LocationChecks.isTaiwan(location)) {
                return LocationType.INCLUDE_TAIWAN_ABROAD;
            }
        }
        // Also reached for a null context or any other context type.
        return LocationType.OTHER;
    }

    public static NavigationMapType pickDefaultMapType(LocationType locationType,
                                                       List<NavigationMapType> availableTypes) {
        // In buildMapListData the list comes from getMapTypes, so any pick is an installed app
        // that passed filtering; null inputs give no pick.
        if (availableTypes == null || locationType == null) {
            return null;
        }

        // Korea prefers Naver, then Kakao, then Google; ALL_ABROAD takes only Google;
        // INCLUDE_TAIWAN_ABROAD and OTHER never get a pick.
        if (locationType == LocationType.ALL_SOUTHKOREA) {
            if (availableTypes.contains(NavigationMapType.NAVER)) {
                return NavigationMapType.NAVER;
            } else if (availableTypes.contains(NavigationMapType.KAKAO)) {
                return NavigationMapType.KAKAO;
            } else if (availableTypes.contains(NavigationMapType.GOOGLE)) {
                return NavigationMapType.GOOGLE;
            }
        } else if (locationType == LocationType.ALL_ABROAD) {
            if (availableTypes.contains(NavigationMapType.GOOGLE)) {
                return NavigationMapType.GOOGLE;
            }
        }
        return null;
    }

    /** 位置类型枚举 */
    public enum LocationType {
        /** 起点和终点都在韩国 */
        ALL_SOUTHKOREA,
        /** 起点或终点在境外或台湾 */
        INCLUDE_TAIWAN_ABROAD,
        /** 起点和终点都在境外 */
        ALL_ABROAD,
        /** 其他情况（国内或不确定） */
        OTHER
    }
}
