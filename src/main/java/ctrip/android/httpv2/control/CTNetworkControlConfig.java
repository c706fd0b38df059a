/*
 * Loads the request-control settings from the mobile config category "RequestControlConfig" when
 * this object is built, parses them into RequestControlConfig, and copies the three URL lists into
 * CopyOnWriteArrayList fields that the getters return. The numeric and string getters fall back to
 * fixed defaults when parsing yielded null. shouldControlRequest decides whether control applies
 * at all. assignPriority and isUrlInBlackList are used by the executor for each incoming task, and
 * they match URLs by substring against the copied lists. With no config JSON the default
 * RequestControlConfig is kept, its copied lists stay null, and so no URL is ever prioritized or
 * blacklisted.
 */
package ctrip.android.httpv2.control;

import androidx.annotation.Keep;

import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.NetworkQualityMonitor;
import unnamed.NetworkTaskPriority;

/**
 * 网络请求管控配置信息类：用于存储和管理网络请求管控相关配置。
 * 包含功能启用、AB版本、配置核心参数，支持单例获取。
 */
public class CTNetworkControlConfig {

    // 单例实例
    public static final CTNetworkControlConfig instance = new CTNetworkControlConfig();

    /**
     * Starts as a default object with control disabled; the constructor replaces it with the
     * parsed result, which is checked for null, so every getter treats null as "no config".
     */
    public RequestControlConfig config = new RequestControlConfig();

    /**
     * 获取单例实例
     *
     * @return CTNetworkControlConfig 实例
     */
    public static CTNetworkControlConfig getInstance() {
        return instance;
    }

    /**
     * Reads config only here, so the static instance keeps whatever values existed at class load;
     * later config changes are not seen by it.
     */
    public CTNetworkControlConfig() {
        JSONObject json = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("RequestControlConfig");
        LogUtil.d("CTNetworkControlExecutor","获取配置：" + json);
        if (json != null) {
            config = JsonUtils.parse(json.toString(), RequestControlConfig.class);

            if (config != null) {
                // 将解析出的名单复制为线程安全的列表，供读取时使用
                config.VHList = new CopyOnWriteArrayList<>(config.sharedNetworkQueueVeryHighPriorityList);
                config.blackList = new CopyOnWriteArrayList<>(config.requestControlUrlBlackList);
                config.lowList = new CopyOnWriteArrayList<>(config.sharedNetworkQueueLowPriorityList);

            }

            LogUtil.d("CTNetworkControlExecutor","解析配置：" + config);
        }
    }

    public String getRequestControlABVersion() {
        // Null config yields an empty AB version, which reportHealth sends as is.
        return config != null ? config.requestControlABVersion :  "";
    }

    /**
     * 队列扩展的阈值，默认：120
     *
     * @return 扩展阈值
     */
    public int getRequestControlExpansionThreshold() {
        return config != null ? config.requestControlExpansionThreshold : 120;
    }

    /**
     * 任务最大执行时间，单位：秒，默认：15
     *
     * @return 最大执行时间
     */
    public int getRequestControlMaximumRunningTime() {
        return config != null ? config.requestControlMaximumRunningTime : 15;
    }

    /**
     * 共享网络队列 - 最大并发连接数量，默认为8
     *
     * @return 最大连接数量
     */
    public int getSharedNetworkQueueMaxConcurrentCount() {
        return config != null ? config.sharedNetworkQueueMaxConcurrentCount : 8;
    }

    /**
     * 判断当前是否需要进行网络请求管控
     *
     * @return 是否管控
     */
    public boolean shouldControlRequest() {
        // Checks run in order: no config, switched off, then no network when that option is set;
        // each returns false before NetworkQualityMonitor is consulted.
        if (this.config == null) {
            return false;
        }
        // 配置未开启，则不生效
        if (!this.config.requestControlEnable) {
            return false;
        }
        // 配置无网情况下不管控，则判断当前无网情况不管控
        if (this.config.disableControlForNoNetwork && !NetworkStateUtil.checkNetworkState()) {
            return false;
        }

        // 是否仅在网络质量不好的情况下管控，是则根据当前网络质量判断
        return !this.config.requestControlEnableOnlyBadNetwork || NetworkQualityMonitor.getInstance().isHighQuality();
    }

    /**
     * 根据请求url进行分配优先级
     *
     * @param task 需要管控的任务
     */
    public void assignPriority(CTNetworkControlWrapper task) {
        // A null task or URL leaves the priority at the wrapper's DEFAULT.
        if (task == null || task.getNetworkUrl() == null) {
            return;
        }

        String currentUrl = task.getNetworkUrl();
        // The high list is checked first, so a URL matching both lists gets VERY_HIGH; e.g.
        // "/api/order/list" with high ["order"] and low ["list"] becomes VERY_HIGH.
        CopyOnWriteArrayList<String> highPriorities = this.config.getSharedNetworkQueueVeryHighPriorityList();

        if (highPriorities != null) {
            for (String highPriority : highPriorities) {
                if (currentUrl.contains(highPriority)) {
                    task.setPriority(NetworkTaskPriority.VERY_HIGH);
                    return; // 命中高优先级后直接返回，提前终止循环
                }
            }
        }

        // Reached only when no high entry matched; a miss here leaves the existing priority
        // untouched.
        CopyOnWriteArrayList<String> lowPriorities = this.config.getSharedNetworkQueueLowPriorityList();
        if (lowPriorities != null) {
            for (String lowPriority : lowPriorities) {
                if (currentUrl.contains(lowPriority)) {
                    task.setPriority(NetworkTaskPriority.LOW);
                    return;
                }
            }
        }

        // 没用匹配到的， 则使用默认优先级
    }

    /**
     * Substring match: "/api/log/upload" is blacklisted by an entry "log/". A null URL or a null
     * list (no config loaded) returns false.
     */
    public boolean isUrlInBlackList(String currentUrl) {
        CopyOnWriteArrayList<String> urlBlackList = this.config.getRequestControlUrlBlackList();

        if (currentUrl == null || urlBlackList == null) {
            return false;
        }

        for (String url : urlBlackList) {
            if (currentUrl.contains(url)) {
                return true;
            }
        }

        return false;

    }


    @Keep
    public static class RequestControlConfig {

        /**
         * False by default, so without config shouldControlRequest returns false.
         */
        public boolean requestControlEnable = false;

        // 灰度对照标识，用于监控统计
        public String requestControlABVersion = "";

        // 是否仅在弱网状态时生效
        public boolean requestControlEnableOnlyBadNetwork = false;

        // 是否在断网情况下不进行队列管控
        public boolean disableControlForNoNetwork = false;

        // 公共队列最大并发量
        public int sharedNetworkQueueMaxConcurrentCount = 8;

        // 队列执行任务最大执行时间， 单位：秒， 默认15秒
        public int requestControlMaximumRunningTime = 15;

        // 队列执行扩展的阈值，默认120
        public int requestControlExpansionThreshold = 120;


        // 由下方名单复制出的线程安全列表
        private CopyOnWriteArrayList<String> blackList;
        private CopyOnWriteArrayList<String> VHList;
        private CopyOnWriteArrayList<String> lowList;

        /**
         * 共享网络队列低优先级请求列表，在这个名单里面的请求，属于低优先级任务。
         */
        private List<String> sharedNetworkQueueLowPriorityList = new ArrayList<>();

        /**
         * 共享网络队列高优先级请求列表，在这个名单里面的请求，属于最高优先级任务。
         */
        private List<String> sharedNetworkQueueVeryHighPriorityList = new ArrayList<>();

        /**
         * 请求管控地址黑名单
         */
        private List<String> requestControlUrlBlackList = new ArrayList<>();

        /**
         * Returns the copy made by the outer constructor, or null if that copy was never made.
         */
        public CopyOnWriteArrayList<String> getRequestControlUrlBlackList() {
            return blackList;
        }

        public CopyOnWriteArrayList<String> getSharedNetworkQueueLowPriorityList() {
            return lowList;
        }

        public CopyOnWriteArrayList<String> getSharedNetworkQueueVeryHighPriorityList() {
            return VHList;
        }

        /**
         * Setters replace only the source lists; the getters keep returning the copies made at
         * construction.
         */
        public void setRequestControlUrlBlackList(List<String> requestControlUrlBlackList) {
            this.requestControlUrlBlackList = requestControlUrlBlackList;
        }

        public void setSharedNetworkQueueLowPriorityList(List<String> sharedNetworkQueueLowPriorityList) {
            this.sharedNetworkQueueLowPriorityList = sharedNetworkQueueLowPriorityList;
        }

        public void setSharedNetworkQueueVeryHighPriorityList(List<String> sharedNetworkQueueVeryHighPriorityList) {
            this.sharedNetworkQueueVeryHighPriorityList = sharedNetworkQueueVeryHighPriorityList;
        }

        @Override
        public String toString() {
            // Prints the copied lists rather than the source lists, so null lists here mean no
            // copy was made.
            return "RequestControlConfig{" +
                    "requestControlEnable=" + requestControlEnable +
                    ", requestControlABVersion='" + requestControlABVersion + '\'' +
                    ", requestControlEnableOnlyBadNetwork=" + requestControlEnableOnlyBadNetwork +
                    ", disableControlForNoNetwork=" + disableControlForNoNetwork +
                    ", sharedNetworkQueueMaxConcurrentCount=" + sharedNetworkQueueMaxConcurrentCount +
                    ", requestControlMaximumRunningTime=" + requestControlMaximumRunningTime +
                    ", requestControlExpansionThreshold=" + requestControlExpansionThreshold +
                    ", blackList=" + blackList +
                    ", VHList=" + VHList +
                    ", lowList=" + lowList +
                    '}';
        }
    }
}
