/*
 * Collects nearby Wi-Fi access points and cell towers and sends them, with network details, as a
 * JSON request through CTLocationUtil.getAidLocation. It caches the returned coordinate, address
 * and city for ten minutes. sendGetAidLocation is the entry point: it may answer from the cache,
 * or it builds the payload with getWifiList and getCellAndNeighbors (which calls addAllCellInfo).
 * When a non-null coordinate comes back, all three results are stored through
 * setCachedAidLocation. A lazily created singleton holds the cached values, their timestamp and
 * the time of the last request, which is used to throttle calls that pass no callback.
 */
package ctrip.android.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CTAidLocationManager {

    private static CTAidLocationManager instance;

    /**
     * 10 * 60 * 1000 = 600000 ms, measured from mAidLocationCacheTime.
     */
    private static final long LOCATION_CACHE_EFFECTIVE_TIME_MS = 10 * 60 * 1000;

    private CTCoordinate2D mCachedCoordinate;
    private CTGeoAddress mCachedGeoAddr;
    private CTCtripCity mCachedCtripCity;
    private long mAidLocationCacheTime;

    /**
     * Read only by the throttle in sendGetAidLocation; it is updated on every request that passes
     * that throttle.
     */
    private long lastRequestTime;

    /**
     * Checks again inside the class lock so two threads racing on first use end up sharing one
     * instance.
     */
    private static CTAidLocationManager getInstance() {
        if (instance == null) {
            synchronized (CTAidLocationManager.class) {
                if (instance == null) {
                    instance = new CTAidLocationManager();
                }
            }
        }
        return instance;
    }


    /**
     * Matching is exact and case-sensitive, so any other value, including null or "fat", gets the
     * default HTTPS address.
     */
    public static String getAidLocationUrl(String env) {
        if ("FAT".equals(env)) {
            return "http://m.fat.qa-portal.example/restapi/soa2/15088/json/requestLocation";
        }
        if ("UAT".equals(env)) {
            return "http://m.uat.qa-portal.example/restapi/soa2/15088/json/requestLocation";
        }
        return "https://m.travel-portal.example/restapi/soa2/15088/requestLocation";
    }

    private static boolean checkCacheLocationEffective() {
        return !CTLocationUtil.checkOverdue(getInstance().mAidLocationCacheTime, LOCATION_CACHE_EFFECTIVE_TIME_MS);
    }

    public static CTCoordinate2D getCachedCoordinate() {
        // Returns the result of clone() rather than the cached field; null when the cache has
        // expired or holds no coordinate.
        return checkCacheLocationEffective() && getInstance().mCachedCoordinate != null ? getInstance().mCachedCoordinate.clone() : null;
    }

    public static CTCtripCity getCachedCtripCity() {
        return checkCacheLocationEffective() && getInstance().mCachedCtripCity != null ? getInstance().mCachedCtripCity.clone() : null;
    }

    public static CTGeoAddress getCachedGeoAddress() {
        return checkCacheLocationEffective() && getInstance().mCachedGeoAddr != null ? getInstance().mCachedGeoAddr.clone() : null;
    }

    /**
     * Overwrites all three fields together, including a null address or city, and restarts the
     * ten-minute window from now.
     */
    private static synchronized void setCachedAidLocation(CTCoordinate2D coordinate, CTGeoAddress geoAddress, CTCtripCity ctripCity) {
        CTAidLocationManager instance = getInstance();
        instance.mAidLocationCacheTime = System.currentTimeMillis();
        instance.mCachedCoordinate = coordinate;
        instance.mCachedGeoAddr = geoAddress;
        instance.mCachedCtripCity = ctripCity;
    }

    /**
     * Returns null when there is no context or Wi-Fi is off. Otherwise the list starts with the
     * connected access point, if there is one, and continues with scan results only when location
     * permission is held.
     */
    private static List<CTAidWifiInfo> getWifiList(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        List<CTAidWifiInfo> wifiList = new ArrayList<>();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A BSSID of all zeros is skipped. Otherwise the connected access point is placed first
        // and marked current.
        if (wifiInfo != null && !TextUtils.equals("00:00:00:00:00:00", wifiInfo.getBSSID())) {
            CTAidWifiInfo info = new CTAidWifiInfo();
            info.bssid = wifiInfo.getBSSID();
            // With 4 levels, the RSSI maps to a bucket from 0 to 3.
            info.level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
            info.current = true;
            wifiList.add(info);
        }

        // Without location permission the scan is not read, so the list holds at most the
        // connected access point.
        if (!CTLocationUtil.hasLocationPermission(context)) {
            return wifiList;
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null && scanResults.size() > 0) {
            for (ScanResult result : scanResults) {
                if (result == null) {
                    continue;
                }
                CTAidWifiInfo info = new CTAidWifiInfo();
                info.bssid = result.BSSID;
                info.level = WifiManager.calculateSignalLevel(result.level, 4);
                // Whether a scan entry counts as a duplicate of an earlier one, such as the
                // connected access point, depends on how CTAidWifiInfo defines equals.
                if (!wifiList.contains(info)) {
                    wifiList.add(info);
                }
            }
        }
        return wifiList;
    }


    /**
     * Adds info only if no equal entry is already in the list.
     */
    private static void addCell(List<CTAidCellInfo> cellList, CTAidCellInfo info) {
        if (cellList == null) {
            cellList = new ArrayList<>();
        }
        if (!cellList.contains(info)) {
            cellList.add(info);
        }
    }

    /**
     * The first entry describes the serving cell, followed by entries from getAllCellInfo and then
     * neighbouring cells, with duplicates removed by addCell. Returns null without a context,
     * without a telephony service, or without fine or coarse location permission.
     */
    private static List<CTAidCellInfo> getCellAndNeighbors(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }

        List<CTAidCellInfo> cellList = new ArrayList<>();

        CTAidCellInfo temp = new CTAidCellInfo();
        Pair<Integer, Integer> info = NetworkUtil.getMCCMNC(context);
        // The current flag is set only when an MCC/MNC pair could be read from the operator
        // string.
        if (info != null) {
            temp.mcc = info.first;
            temp.mnc = info.second;
            temp.current = true;
        }
        // 需要定位权限
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // For GSM, cid and lac come straight from the location. For CDMA, the base station id goes
        // in cid and the network id in lac. Any other location type leaves the entry without ids.
        CellLocation cellLocation = tm.getCellLocation();
        if (cellLocation != null) {
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                temp.cid = gsmCellLocation.getCid();
                temp.lac = gsmCellLocation.getLac();
                temp.cellType = "GSM";
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                temp.cid = cdmaCellLocation.getBaseStationId();
                temp.lac = cdmaCellLocation.getNetworkId();
                temp.cellType = "CDMA";
            }
        }
        // Added directly rather than through addCell, so the serving cell is always at index 0.
        cellList.add(temp);

        addAllCellInfo(tm, cellList, context);

        // Neighbour entries carry only cid, lac and rssi, with no MCC, MNC or cell type.
        List<NeighboringCellInfo> neighboringCellInfos = tm.getNeighboringCellInfo();
        if (neighboringCellInfos != null && neighboringCellInfos.size() > 0) {
            for (NeighboringCellInfo neighboringCellInfo : neighboringCellInfos) {
                if (neighboringCellInfo == null) {
                    continue;
                }
                CTAidCellInfo aidCellInfo = new CTAidCellInfo();
                aidCellInfo.cid = neighboringCellInfo.getCid();
                aidCellInfo.lac = neighboringCellInfo.getLac();
                aidCellInfo.rssi = neighboringCellInfo.getRssi();
                addCell(cellList, aidCellInfo);
            }
        }
        return cellList;
    }

    /**
     * Appends one entry per reported cell of the four handled types to the same list and returns
     * it. The MCC parsed from the operator string is the default, which GSM, LTE and WCDMA replace
     * with their own identity MCC.
     */
    private static List<CTAidCellInfo> addAllCellInfo(TelephonyManager tm, List<CTAidCellInfo> cellList, Context context) {
        if (context == null) {
            return cellList;
        }

        int mcc = -1;
        String operator = tm.getNetworkOperator();
        // Takes the first three characters as the MCC, e.g. "12345" gives 123. A string that does
        // not parse leaves -1.
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
            try {
                mcc = Integer.valueOf(operator.substring(0, 3));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // 需要定位权限
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return cellList;
        }

        List<CellInfo> cellInfos = tm.getAllCellInfo();
        if (cellInfos == null || cellInfos.size() == 0) {
            return cellList;
        }

        for (CellInfo cellInfo : cellInfos) {
            CTAidCellInfo aidCellInfo = new CTAidCellInfo();
            aidCellInfo.mcc = mcc;
            if (cellInfo instanceof CellInfoCdma) {
                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                CellIdentityCdma identityCdma = cellInfoCdma.getCellIdentity();
                // CDMA has no MNC, so the system id fills that field and the MCC parsed from the
                // operator string is kept.
                aidCellInfo.mnc = identityCdma.getSystemId();
                aidCellInfo.lac = identityCdma.getNetworkId();
                aidCellInfo.cid = identityCdma.getBasestationId();
                aidCellInfo.rssi = cellInfoCdma.getCellSignalStrength().getCdmaDbm();
                aidCellInfo.cellType = "CDMA";
            } else if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                CellIdentityGsm identityGsm = cellInfoGsm.getCellIdentity();
                aidCellInfo.mnc = identityGsm.getMnc();
                aidCellInfo.mcc = identityGsm.getMcc();
                aidCellInfo.lac = identityGsm.getLac();
                aidCellInfo.cid = identityGsm.getCid();
                aidCellInfo.rssi = cellInfoGsm.getCellSignalStrength().getDbm();
                aidCellInfo.cellType = "GSM";
            } else if (cellInfo instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                CellIdentityLte identityLte = cellInfoLte.getCellIdentity();
                aidCellInfo.mnc = identityLte.getMnc();
                aidCellInfo.mcc = identityLte.getMcc();
                // The LTE tracking area code goes in lac and the cell identity in cid, so every
                // cell type fills the same fields.
                aidCellInfo.lac = identityLte.getTac();
                aidCellInfo.cid = identityLte.getCi();
                aidCellInfo.rssi = cellInfoLte.getCellSignalStrength().getDbm();
                aidCellInfo.cellType = "LTE";
            } else if (cellInfo instanceof CellInfoWcdma) {
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                CellIdentityWcdma identityWcdma = cellInfoWcdma.getCellIdentity();
                aidCellInfo.mnc = identityWcdma.getMnc();
                aidCellInfo.mcc = identityWcdma.getMcc();
                aidCellInfo.lac = identityWcdma.getLac();
                aidCellInfo.cid = identityWcdma.getCid();
                aidCellInfo.rssi = cellInfoWcdma.getCellSignalStrength().getDbm();
                aidCellInfo.cellType = "WCDMA";
            } else {
                // Cell types other than these four produce no entry.
                continue;
            }
            addCell(cellList, aidCellInfo);
        }
        return cellList;
    }

    /**
     * 发送辅助定位请求
     * @param useCache 为true时优先使用有效的缓存位置
     */
    public static void sendGetAidLocation(boolean useCache, final CTLocationUtil.LocationRequestCallback callback) {
        // The 10-second throttle and the cache apply only in the cases described below. Calls from
        // the receiver pass no callback, so they are throttled.
        Log.d("aidLocation", "start send sendGetAidLocation");
        // The cache answers only when the coordinate is present. Address and city are read
        // separately and may be null.
        if (useCache
            && checkCacheLocationEffective()) {
            CTCoordinate2D coordinate2D = getCachedCoordinate();
            if (coordinate2D != null) {
                if (callback != null) {
                    callback.onFinish(coordinate2D, getCachedGeoAddress(), getCachedCtripCity());
                }
                return;
            }
        }

        // The context comes from the CTLocationManager singleton; without it, any callback
        // receives three nulls and no request is sent.
        Context context = CTLocationManager.getInstance() != null
                && CTLocationManager.getInstance().getContext() != null ?
                CTLocationManager.getInstance().getContext() : null;

        if (context == null) {
            if (callback != null) {
                callback.onFinish(null, null, null);
            }
            return;
        }

        // Drops a callback-less call within 10 * 1000 ms of the last request. For example, with
        // the last request at t=0, a call at t=9000 is dropped and one at t=10001 proceeds. Calls
        // with a callback are never throttled.
        if (callback == null && System.currentTimeMillis() - getInstance().lastRequestTime <= 10 * 1000) {
            return;
        }

        // Stamped before the payload is built and sent, so a request that later fails still starts
        // a new 10-second window.
        getInstance().lastRequestTime = System.currentTimeMillis();

        JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        List<CTAidWifiInfo> wifiList = getWifiList(context);
        // Each list is serialized and then parsed back at the put below, so the payload holds
        // parsed JSON values rather than the bean objects.
        String wifiArrayStr = JSON.toJSONString(wifiList);
        List<CTAidCellInfo> cellInfos = getCellAndNeighbors(context);
        String cellArrayStr = JSON.toJSONString(cellInfos);

        JSONObject networksObject = new JSONObject();
        networksObject.put("type", NetworkUtil.getNetworkTypeInfo(context));
        // The carrier field carries getIMSI's result, which can be null when telephony access is
        // refused.
        networksObject.put("carrier", NetworkUtil.getIMSI(context));
        Pair<Integer, Integer> mccmnc = NetworkUtil.getMCCMNC(context);
        if (mccmnc != null) {
            // MCC and MNC are sent as strings, while the cell entries keep them as integers.
            networksObject.put("mcc", "" + mccmnc.first);
            networksObject.put("mnc", "" + mccmnc.second);
        }
        jsonObject.put("network", networksObject);

        jsonObject.put("wifiList", JSON.parse(wifiArrayStr));
        jsonObject.put("cellList", JSON.parse(cellArrayStr));

        jsonObject.put("head", JSON.parseObject(CTLocationUtil.getHeadJsonString()));
        jsonObject.put("language", CTLocationUtil.getLanguage());
        jsonObject.put("appId", CTLocationUtil.getAPP_ID());
        jsonObject.put("isNeedCityID", Boolean.TRUE);

        // The wrapping callback updates the cache only for a non-null coordinate, then forwards
        // the result whatever it is.
        CTLocationUtil.getAidLocation(jsonObject.toString(),
                true,
                useCache,
                new CTLocationUtil.LocationRequestCallback() {
                @Override
                public void onFinish(CTCoordinate2D coordinate, CTGeoAddress address, CTCtripCity city) {
                    if (coordinate != null) {
                        setCachedAidLocation(coordinate, address, city);
                    }

                    if (callback != null) {
                        callback.onFinish(coordinate, address, city);
                    }
                }
        });

    }
}
