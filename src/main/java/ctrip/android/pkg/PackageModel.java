/*
 * Holds one downloadable package's metadata together with its download, queue and install
 * bookkeeping. It is filled from a v3 JSON response, from a string map, or field by field after
 * the no-argument constructor. A package carries two ids: its own id, which setPkgId stores in
 * both hybridPackageInfoID and packageID, and a base id kept in targetHybridPackageInfoID. When
 * PackageV3Config allows it, the JSON constructor swaps the download URL, signature and size for
 * the Hermes full package, and that choice later surfaces as "hbc-full" in getPackageDownloadType
 * and toLogMetaInfo. Equality and hashing use only productId and the product name with case
 * ignored.
 */
package ctrip.android.pkg;

import android.text.TextUtils;

import ctrip.android.pkg.common.install.PathConfig;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageModel {
    /**
     * Read from PathConfig.AITask when the class is initialised, unlike the literal codes below.
     */
    public static final String pkgCode_AI = PathConfig.AITask.getType();
    //动态so
    public static final String pkgCode_DynamicSo = "So";
    //动态so v2
    public static final String pkgCode_DynamicSoV2 = "TripRes";

    public static final String pkgCode_QigsawHotfix = "QigsawHotfix";
    //原生包
    public static final String pkgType_Bundle = "Bundle";
    //自定义发布包格式：地址为解压地址
    public static final String pkgType_Custom = "CustomPublish";
    //H5包
    public static final String pkgType_Hybrid = "Hybrid";
    //H5热修复,脚本热修复,只支持zip文件
    public static final String pkgType_Hotfix = "Hotfix";
    //小程序
    public static final String pkgType_MiniAPP = "MiniApp";
    //CRN
    public static final String pkgType_ReactNative = "ReactNative";
    //外部APP包
    public static final String pkgType_Plugin = "Plugin";
    //flutter下载仓库
    public static final String pkgType_FlutterAndroidHotfix = "FlutterAndroidHotfix";

    public int productId;
    public String pkgURL;
    /**
     * The JSON constructor passes 100 to StringUtil.toInt as the fallback when "priority" is
     * missing or empty.
     */
    public int priorityLeve;
    public int dataVersion;
    public String productCode;
    public long size;
    public String packageType;
    public String fileCompressionType;
    public String signCode;
    public String description;
    /**
     * A boxed Boolean, so it stays null until set, and toString then prints "null".
     */
    public Boolean isForce;
    /* 单包waveCode */
    public String packageID;
    public String productName;
    public String productNameCN;
    /**
     * The URL the package was last requested from (after https, host mapping and downgrade);
     * a downgrade retry starts from it.
     */
    public String downloadURL;
    public int increFlag;
    /* 差量waveCode */
    public String hybridPackageInfoID;
    /**
     * Writes the same id to both fields so that getPkgId returns it whichever field it reads; a
     * later direct write to hybridPackageInfoID takes precedence over packageID.
     */
    public void setPkgId(String waveCode) {
        this.hybridPackageInfoID = waveCode;
        this.packageID = waveCode;
    }
    public String getProductName() {
        return productName;
    }

    private String buildId;
    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    /**
     * Uses the base id only when it is non-empty and shared work is enabled for the given product.
     * With base "100", own id "120" and the config on, this returns "100"; with the config off it
     * returns "120".
     */
    public String getPkgIdForMetaInfo(String productName) {
        if (TextUtils.isEmpty(getBasePkgId()) || !PackageV3Config.shouldUseShareWorkForProudct(productName)) {
            return getPkgId();
        }
        return getBasePkgId();
    }

    /* 差量请求时使用*/
    public String targetHybridPackageInfoID;
    // HBC 作为一种资源 代替hybrid 也作为一种类型
    public boolean v5Version;
    /**
     * Compared against localHermesPkgId in enableHermesDiff; it is a separate field from
     * targetHybridPackageInfoID, which backs getBasePkgId.
     */
    public String baseHybridPackageInfoID;

    /**
     * Printed by toString, but getCrnPackageType ignores this field and derives its answer from
     * v5Version alone.
     */
    String crnPackageType;

    /**
     * 是否使用代理商
     */
    private boolean useProxy = false;
    /**
     * 失败后重复下载次数
     */
    public int downloadRetryTimes;
    /**
     * 本地文件名
     */
    public String localFileName;
    /**
     * 开始下载时间戳
     */
    public long startDownloadTimestamp;
    /**
     * 完成下载时间戳
     */
    public long finishDownloadTimestamp;
    /**
     * 完成保存时间戳
     */
    public long finishSaveTimestamp;

    /**
     * 已经删除过旧的包资源
     */
    public boolean hasDeletePkg = false;
    /**
     * 请求的pkgID
     */
    public String requestPkgID;
    /**
     * 是否是从服务器下载的
     */
    public boolean isDownloadedFromServer;
    /**
     * 下载回调
     */
    public PackageDownloadListener downloadCallback;
    /**
     * 是否是预加载时使用的包
     */
    public boolean isPreLoad;
    /**
     * 是否使用Hermes 增量
     */
    public boolean useHermesDiff = false;

    /**
     * 插件进入下载队列，等待下载的时间戳
     */
    public long startEnterQueueTimestamp;
    /**
     * 完成下载队列，等待安装时间戳
     */
    public long finishWaitInstallQueueTimestamp;
    /**
     * 编译安装耗时（可能有多次）
     */
    public List<Long> installCostTime = new ArrayList<>();
    /**
     * 编译安装来源
     */
    public InstallSource installSource = InstallSource.Unknown;

    /**
     * 完成安装时间戳
     */
    public long finishInstallTimestamp;
    /**
     * 是否是通过Preload 或CTBridge.preDowloadPkg 接口下载的
     */
    public String downloadPage;

    /**
     * 下载优先级
     */
    public QueuePriority queuePriority;
    /**
     * 包下载和安装队列
     */
    public QueueStatus queueStatus;
    /**
     * 包合并类型
     */
    public String patchType = "";

    /**
     *  BSDiff增量合并时间
     */
    public long innerMergeTime = 0;

    /**
     *  远程配置v6拆分标志
     */
    public boolean configV6Exist = false;

    /**
     *  远程配置v6拆分hermes标志
     */
    public boolean hermesV6Exist = false;

    /**
     *  作为差量包时 保存本地的HermesBasePkgID 用于重启方案合并本地
     */
    public String localHermesPkgId = "";

    /**
     *  作为差量包时 保存本地的HermesVersion 用于重启方案合并本地
     */
    public String localHermesVersion = "";

    /**
     *  Hermes相关数据
     */
    public String hbcVersion = "";
    /**
     * isLocalFirst is true only for "LOCAL_FIRST", so this default makes it false.
     */
    public String deliveryMode = "REMOTE_FIRST";
    public String hbcSignatureV2 = "";

    /**
     *  默认false 后台满足条件才打标
     */
    public boolean useHermesDiffV2 = false;

    public void setUseHermesDiffV2(boolean flag) {
        this.useHermesDiffV2 = flag;
    }

    public boolean useHermesDiffV2() {
        return this.useHermesDiffV2;
    }

    /**
     *  按需下载 获得hermes资源新增
     */
    public String hbcPkgURLV2 = "";
    /**
     * Filled from "hbcSize" by the JSON constructor; a value above zero is the first condition for
     * switching to the Hermes full download.
     */
    public long hbcSizeV2 = 0;

    /**
     * 使用hermes全量包
     */
    public boolean useHermesFull = false;

    public void setUseHermesFull(boolean flag) {
        this.useHermesFull = flag;
    }

    public boolean useHermesFull() {
        return this.useHermesFull;
    }


    /**
     * 纯Hermes相关信息下载地址（开出后可能没值）
     */
    public String hbcPurePkgUrl = "";
    public String hbcPureMd5Code = "";
    public String hbcPureSignCode = "";
    public long hbcPureSize = 0L;


    /**
     * Neither constructor fills this int; the JSON constructor writes the Hermes size to the long
     * hbcSizeV2 instead.
     */
    public int hbcSize;
    public String copyType;
    public String __origin_url;
    public String mD5code;
    public String hbcPkgURL;
    public String hbcMd5Code;
    public String hbcSignCode;

    /**
     * toLogMetaInfo writes name() of this value as "installSource", so renaming a constant changes
     * the logged text.
     */
    public enum InstallSource {
        /**
         * 全量合并到工作区来源：预装/ 热云的预装包
         */
        FullToWorkFromPreInstall,
        /**
         * 全量合并到工作区来源：其他
         */
        FullToWork,
        /**
         * 全量合并到工作区来源：直接安装ZIP来源App运行内最新工作区
         */
        FullToWorkFromApp,
        /**
         * 全量合并到工作区来源：直接安装ZIP来源 下载
         */
        FullToWorkFromDownload,
        /**
         * 全量合并到解压缓存来源：解压目录
         */
        FullToGeneric,
        /**
         * 全量合并到解压缓存来源：直接安装ZIP来源App运行内最新工作区
         */
        FullToGenericFromApp,
        /**
         * 全量合并到解压缓存来源：直接安装ZIP来源 下载
         */
        FullToGenericFromDownload,
        /**
         * 差量合并到工作区来源：备份目录
         */
        DiffToWorkFromBak,
        /**
         * 差量合并到工作区来源：工作区
         */
        DiffToWorkFromWork,
        /**
         * 差量合并到工作区来源：App运行内最新工作区
         */
        DiffToWorkFromApp,
        /**
         * 差量合并到工作区来源：下载
         */
        DiffToWorkFromDownload,
        /**
         * 差量合并到解压缓存来源：备份目录
         */
        DiffToGenericFromBak,
        /**
         * 差量合并到解压缓存来源：工作区
         */
        DiffToGenericFromWork,
        /**
         * 差量合并到解压缓存来源：App运行内最新工作区
         */
        DiffToGenericFromApp,
        /**
         * 差量合并到解压缓存来源：下载
         */
        DiffToGenericFromDownload,
        /**
         * 未知来源
         */
        Unknown
    }

    /**
     * Leaves every field at its declared default; callers set what they need afterwards.
     */
    public PackageModel() {

    }

    //v3接口返回的对象
    public PackageModel(JSONObject responseJson) {

        // getString returns "" for a missing key rather than null, so the TextUtils.isEmpty
        // fallbacks below cover both missing and empty values.
        productName = getString(responseJson, "pkgName");
        // The same "pkgId" becomes both the package id and the base id, so getPkgIdForMetaInfo
        // yields that id whichever branch it takes.
        setPkgId(getString(responseJson, "pkgId"));
        setBuildId(getString(responseJson, "buildId"));
        setBasePkgId(getString(responseJson, "pkgId"));
        packageType = getString(responseJson, "pkgType");
        pkgURL = getString(responseJson, "pkgURL");
        signCode = getString(responseJson, "signature");
        productCode = getString(responseJson, "pkgCode");

        productNameCN = getString(responseJson, "pkgNameCN");
        // A missing Chinese name falls back to pkgName, and a missing code also falls back to
        // pkgName, so both fields equal productName when the response carries only "pkgName".
        if (TextUtils.isEmpty(productNameCN)) {
            productNameCN = productName;
        }
        if (TextUtils.isEmpty(productCode)) {
            productCode = productName;
        }

        // With "pkgSize" absent, StringUtil.toLong receives "".
        size = StringUtil.toLong(getString(responseJson, "pkgSize"));
        priorityLeve = StringUtil.toInt(getString(responseJson, "priority"), 100);
        description = getString(responseJson, "pkgDescription");
        //hermes
        hbcPkgURLV2 = getString(responseJson, "hbcPkgURL");
        hbcSignatureV2 = getString(responseJson, "hbcSignature");
        hbcVersion = getString(responseJson, "hbcVersion");
        hbcSizeV2 = StringUtil.toLong(getString(responseJson, "hbcSize"));

        // The config check is skipped when the Hermes size is zero or missing. For example, with
        // hbcSize "2048" and downloadHermes returning true, pkgURL, signCode and size are replaced
        // by the Hermes values and useHermesFull is set; the earlier pkgURL is not kept anywhere.
        boolean isDownloadHermesFull = hbcSizeV2 > 0 && PackageV3Config.downloadHermes(productCode, hbcSizeV2);
        if (isDownloadHermesFull) {
            setUseHermesFull(true);
            // 替换新接口返回的下载地址以及签名，key不变
            signCode = hbcSignatureV2;
            pkgURL = hbcPkgURLV2;
            size = hbcSizeV2;
        }
    }


    /**
     * HashMap.get returns null for missing keys, so absent entries leave fields null here, unlike
     * the JSON constructor. A null map throws a NullPointerException on the first get, which is
     * caught, leaving every field at its default.
     */
    public PackageModel(HashMap<String, String> dic) {
        try {
            productName = dic.get("productName");
            packageType = dic.get("pkgType");
            signCode = dic.get("signature");
            pkgURL = dic.get("pkgURL");
            // Unlike the JSON constructor, there is no separate code key, so productCode always
            // copies productName.
            productCode = productName;
            setPkgId(dic.get("pkgId"));
            setBasePkgId(dic.get("pkgId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        return "PackageModel{" + "productId=" + productId + ", pkgURL='" + pkgURL + '\'' + ", priorityLeve=" + priorityLeve + ", dataVersion=" + dataVersion + ", productCode='" + productCode + '\'' + ", size=" + size + ", packageType='" + packageType + '\'' + ", signCode='" + signCode + '\'' + ", description='" + description + '\'' + ", isForce=" + isForce + ", packageID='" + packageID + '\'' + ", productName='" + productName + '\'' + ", productNameCN='" + productNameCN + '\'' + ", increFlag=" + increFlag + ", hybridPackageInfoID='" + hybridPackageInfoID + '\'' + ", buildId='" + buildId + '\'' + ", targetHybridPackageInfoID='" + targetHybridPackageInfoID + '\'' + ", v5Version=" + v5Version + ", crnPackageType='" + crnPackageType + '\'' + ", useProxy=" + useProxy + ", downloadRetryTimes=" + downloadRetryTimes + ", localFileName='" + localFileName + '\'' + ", startDownloadTimestamp=" + startDownloadTimestamp + ", requestPkgID='" + requestPkgID + '\'' + ", isDownloadedFromServer=" + isDownloadedFromServer + ", isPreLoad=" + isPreLoad + ", downloadPage='" + downloadPage + '\'' + ", queuePriority=" + queuePriority + ", queueStatus=" + queueStatus + ", type=" + type + '}';
    }

    /**
     * Returns "" when the key is absent or when json.getString throws a JSONException.
     */
    private static String getString(JSONObject json, String param) {
        if (json.has(param)) {
            try {
                return json.getString(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Every instance starts as Frame through the field initialiser below.
     */
    public enum Type {
        /**
         * 底座类型
         */
        Frame,
        /**
         * 业务类型
         */
        Business
    }

    public Type type = Type.Frame;

    /**
     * No default is set, so queuePriority stays null until assigned; toLogMetaInfo passes it with
     * productName to PackageLogUtil.getDownloadSourceByPriority to derive "downloadSource".
     */
    public enum QueuePriority {
        /**
         * 极高优先级 (推送)
         */
        VeryHigh,
        /**
         * 唤端业务强拉起(优惠券)，预加载 （插件管理 HHH）
         */
        High,
        /**
         * 普通
         */
        Normal,
        Normal_Home,
        /**
         * PV个性化
         */
        Normal_PV_Person,
        /**
         * 主页个性化 -- 业务预加载（CTBUsinessCallBack.preDownloadPkg）
         */
        Normal_Person,
        /**
         * 预装和覆盖安装
         */
        Normal_Install,

        /**
         * 业务合并（预下载）
         */
        Normal_Business_Pre,
        /**
         * legy
         */
        Low
    }

    public enum DownloadSource {
        /**
         * apo拉起
         */
        AppLaunch,
        /**
         * 主页推荐
         */
        HomeRecommend,
        /**
         * 个性化推荐 这里是预加载 CTPlugin.preDownloadPkg
         */
        PersonRecommend,
        /**
         * pv切换推荐
         */
        PVChangeRecommend,
        /**
         * pv切换个性化推荐
         */
        PVChangePersonRecommend,
        /**
         * 业务加载
         */
        BusinessLoad,

        /**
         * 业务预加载
         */
        PreloadBusinessLoad,
        /**
         * CTPlugin.installPkgFromApp触发
         */
        InstallFromApp,

        /**
         * 插件管理 自动预下载业务
         */
        BusinessPreDownload,

        /**
         * 来源未知
         */
        UnKnownError
    }

    public enum QueueStatus {
        /**
         * 包下载队列，等待下载
         */
        DownloadWaiting,
        /**
         * 正在下载包
         */
        Downloading,
        /**
         * 包下载队列，等待安装
         */
        InstallWaiting,
        /**
         * 正在安装包
         */
        Installing,
        /**
         * 安装完成
         */
        Finished
    }

    /**
     * The keys match those the HashMap constructor reads, except "signature". productCode is
     * written under "productName", and getPkgId is written under "pkgId", which that constructor
     * uses as both the package id and the base id.
     */
    public String toLocalMMKVInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productName", productCode);
            jsonObject.put("pkgURL", pkgURL);
            jsonObject.put("pkgId", getPkgId());
            jsonObject.put("pkgType", packageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * 获取正确的下载类型：全量，完整hbc, js差量 hbc差量
     */
    public String getPackageDownloadType() {
        // Only increFlag equal to 1 selects a diff type; 0 and every other value take the full
        // branch. useHermesDiff is checked before useHermesDiffV2, so with increFlag 1 and both
        // flags true the result is "hbc-diff".
        if (1 == increFlag) {
            if (useHermesDiff) {
                return "hbc-diff";
            } else if (useHermesDiffV2) {
                return "hbc-diff-v2";
            } else {
                return "js-diff";
            }
        } else {
            if (useHermesFull) {
                return "hbc-full";
            } else {
                return "full";
            }
        }
    }

    /**
     * 获取安装metainfo日志管理的json
     */
    public JSONObject toLogMetaInfo() {
        // Builds a new object on each call; a JSONException from put is printed and the keys added
        // so far are returned.
        JSONObject metaInfo = new JSONObject();
        try {
            metaInfo.put("pkgId", getPkgIdForMetaInfo(productName));
            metaInfo.put("pkgURL", pkgURL);
            metaInfo.put("pkgType", packageType);
            metaInfo.put("buildId", buildId);
            metaInfo.put("packageDownloadType", getPackageDownloadType());
            // installSource defaults to Unknown, so name() has a value unless the field was set to
            // null.
            metaInfo.put("installSource", installSource.name());
            metaInfo.put("downloadSource", PackageLogUtil.getDownloadSourceByPriority(queuePriority, productName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return metaInfo;
    }

    /**
     * Integer.parseInt throws for a null or non-numeric id, so "abc" or a missing id gives -1,
     * while "120" gives 120.
     */
    public int getPkgIdAsInter() {
        try {
            return Integer.parseInt(getPkgId());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same conversion as getPkgIdAsInter, applied to the base id; any exception ends at the final
     * return of -1.
     */
    public int getBasePkgIdAsInter() {
        try {
            return Integer.parseInt(getBasePkgId());
        } catch (Exception e) {

        }
        return -1;
    }

    public int venderCount = 0;

    /**
     * http 降级包域名次数
     */
    public int downgradeCount = 0;
    /**
     * addDownGradeUrl recreates the list if it was set to null and appends without checking, so
     * duplicates and null entries are kept.
     */
    public List<String> downgradeList = new ArrayList<>();
    public void addDownGradeUrl(String url) {
        try {
            if (downgradeList == null) {
                downgradeList = new ArrayList<>();
            }
            downgradeList.add(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * javabridge CResourceRecovery 回调给业务的日志
     */
    public Map<String, String> staticResRecoveryLogData = new HashMap<>();
    /**
     * Null or empty input changes nothing; otherwise entries are merged, and a key that is already
     * present takes the new value.
     */
    public void addStaticResRecoveryLogData(Map<String, String> value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        try {
            if (staticResRecoveryLogData == null) {
                staticResRecoveryLogData = new HashMap<>();
            }
            staticResRecoveryLogData.putAll(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否使用newSave
     */
    public boolean useNewSave = false;

    /**
     * rn包不更新,且js diff失败不更换为全量下载
     */
    public boolean ignoreRNRes = false;

    /**
     * The base id lives in targetHybridPackageInfoID; setPkgId does not touch it, so only
     * setBasePkgId or a constructor sets it.
     */
    public String getBasePkgId() {
        return targetHybridPackageInfoID;
    }

    public void setBasePkgId(String pkgId) {
        this.targetHybridPackageInfoID = pkgId;
    }

    /**
     * A null or empty hybridPackageInfoID falls back to packageID, which may itself be null.
     */
    public String getPkgId() {
        if (!StringUtil.emptyOrNull(hybridPackageInfoID)) {
            return hybridPackageInfoID;
        }
        return packageID;
    }

    /**
     * Returns "v5" when v5Version is set and "" otherwise.
     */
    public String getCrnPackageType() {
        if (v5Version) {
            return "v5";
        }
        return "";
    }

    /**
     * 判断是否支持hermes diff
     */
    public boolean enableHermesDiff() {
        // True only when all four values are non-empty and both pairs match. For example,
        // hbcVersion "3" with localHermesVersion "3", and baseHybridPackageInfoID "100" with
        // localHermesPkgId "100", gives true; any empty value or mismatch gives false.
        return (StringUtil.isNotEmpty(this.hbcVersion) && StringUtil.isNotEmpty(this.localHermesVersion) &&
                StringUtil.isNotEmpty(this.baseHybridPackageInfoID) && StringUtil.isNotEmpty(this.localHermesPkgId)
                && this.hbcVersion.equals(this.localHermesVersion) && this.baseHybridPackageInfoID.equals(this.localHermesPkgId));
    }

    /**
     * The isNotEmpty check adds nothing beyond the equals call, because a null or empty mode
     * cannot equal "LOCAL_FIRST".
     */
    public boolean isLocalFirst() {
        return StringUtil.isNotEmpty(this.deliveryMode) && "LOCAL_FIRST".equals(this.deliveryMode);
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a subclass instance never equals a PackageModel.
        if (o == null || getClass() != o.getClass()) return false;

        PackageModel that = (PackageModel) o;

        // Only productId and the case-insensitive name are compared, so two models of the same
        // product with different pkgId, URL or version are equal, and a set keyed on this class
        // keeps just one of them.
        if (productId != that.productId) return false;
        return StringUtil.equalsIgnoreCase(productName, that.productName);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, with the name's case folded as equals ignores it.
        int result = productId;
        result = 31 * result + (productName != null ? productName.toLowerCase(Locale.ROOT).hashCode() : 0);
        return result;
    }
}
