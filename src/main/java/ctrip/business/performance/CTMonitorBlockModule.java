/*
 * Sets up block, ANR and touch-lag tracing through Matrix's TracePlugin and hands the results to a
 * CTMonitorBlockDataManager. The constructor routes Matrix logging through CTMonitorMatrixLog and
 * turns off signal ANR and touch tracing on armeabi. start then runs three steps in order. prepare
 * creates the ANR directory and cleans old ANR files, initMatrix builds and starts the trace
 * plugin from the config, and reportReserveAnr sends any ANR content kept in storage from an
 * earlier run. stop stops the same plugin through Matrix.
 */
package ctrip.business.performance;

import android.app.Application;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.matrix.util.MatrixLog;
import com.tencent.mrs.plugin.IDynamicConfig;

import ctrip.business.performance.config.CTMonitorBlockConfig;
import ctrip.business.performance.data.CTMonitorBlockDataManager;
import ctrip.business.performance.data.CTMonitorStorage;
import ctrip.business.performance.matrix.CTMonitorMatrixLog;
import ctrip.business.performance.matrix.CTMonitorPluginListener;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class CTMonitorBlockModule implements CTMonitorModule {
    private static final String TAG = "CTMonitorBlockModule";
    private final CTMonitorBlockConfig mConfig;
    /**
     * Both flags default to on and are only cleared by the armeabi check in the constructor; the
     * config does not change them.
     */
    private boolean enableBlockTouch = true;
    private boolean enableAnrSystem = true;

    public CTMonitorBlockModule(CTMonitorBlockConfig config) {
        this.mConfig = config;

        MatrixLog.setMatrixLogImp(new CTMonitorMatrixLog());

        if (CTMonitorUtils.isArmeabi()) {
            enableAnrSystem = false;
            enableBlockTouch = false;
        }
    }

    private void initMatrix(CTMonitorBlockDataManager dataManager) {
        Application mApplication = CTMonitorContext.getApplication();
        Matrix.Builder builder = new Matrix.Builder(mApplication);
        // The plugin listener receives the data manager, which was built with the config's report
        // switches for block and ANR.
        builder.pluginListener(new CTMonitorPluginListener(mApplication, dataManager));

        TraceConfig.Builder traceConfigBuilder = new TraceConfig.Builder()
                .enableAppMethodBeat(true)
                .dynamicConfig(new IDynamicConfig() {
                    @Override
                    public String get(String key, String defStr) {
                        return defStr;
                    }

                    @Override
                    public int get(String key, int defInt) {
                        if (ExptEnum.clicfg_matrix_trace_evil_method_threshold.name().equals(key)) {
                            return (int) mConfig.getBlockTime();
                        } else {
                            return defInt;
                        }

                    }

                    @Override
                    public long get(String key, long defLong) {
                        return defLong;
                    }

                    @Override
                    public boolean get(String key, boolean defBool) {
                        return defBool;
                    }

                    @Override
                    public float get(String key, float defFloat) {
                        return defFloat;
                    }
                })
                .isDevEnv(CTMonitorContext.isDebugEnv());

        // 是否开启matrix的卡顿检测
        if (mConfig.isEnableBlockDetect()) {
            // Evil method tracing stays at Matrix's default unless block detection is enabled.
            traceConfigBuilder.enableEvilMethodTrace(true);
        }

        // 指定looper打印的style
        traceConfigBuilder.looperPrinterStackStyle(1);

        // 是否开启anr
        if (enableAnrSystem) {
            traceConfigBuilder.enableSignalAnrTrace(true);
            // The ANR trace file lies inside ANR_FILE_PATH, the directory that prepare creates
            // before this runs.
            traceConfigBuilder.anrTracePath(CTMonitorConstants.ANR_STACK_PATH);
        }

        // 是否开启touch卡顿
        if (enableBlockTouch) {
            traceConfigBuilder.enableTouchEventTrace(true);
        }

        // 是否开启运行mainThread闲时handler
        traceConfigBuilder.enableIdleHandlerTrace(true);

        TraceConfig config = traceConfigBuilder.build();
        TracePlugin tracePlugin = new TracePlugin(config);
        // The plugin is registered with Matrix.init before it is started, and stop later finds it
        // again through Matrix.with().
        Matrix.init(builder.plugin(tracePlugin).build());

        tracePlugin.start();


        String configStr = config.toString();
        CTLogUtil.logInfo(CTMonitorConstants.TAG, configStr);
        CTLogUtil.logInfo(CTMonitorConstants.TAG, "enableBlockTouch " + enableBlockTouch + " enableAnrSystem " + enableAnrSystem);

        LogUtil.i(CTMonitorConstants.TAG, configStr);
    }

    private void prepare() {
        // 初始化apm目录
        File file = new File(CTMonitorConstants.ANR_FILE_PATH);
        // mkdirs also creates the apm parent. A failure is only logged, and start goes on.
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            LogUtil.d(CTMonitorConstants.TAG, "apm mkdirs: " + mkdirs);
            if (!mkdirs) {
                Map<String, Object> extValue = new HashMap<>();
                extValue.put("path", CTMonitorConstants.APM_FILE_PATH);
                CTMonitorUtils.logError("mkdirFail", extValue);
            }
        }

        // 清理anr文件
        CTMonitorUtils.cleanAnrFile();
    }

    private void reportReserveAnr(CTMonitorBlockDataManager dataManager) {
        // The cached ANR content is reported with the current time, not the time it was saved, and
        // is then cleared so the next start does not send it again.
        if (CTMonitorStorage.contains(CTMonitorConstants.SYSTEM_ANR_CACHE_KEY)) {
            LogUtil.e(TAG, "report reserve anr info");
            String cache = CTMonitorStorage.getString(CTMonitorConstants.SYSTEM_ANR_CACHE_KEY);
            dataManager.reportContent(cache, System.currentTimeMillis(), false);
            CTMonitorStorage.clear(CTMonitorConstants.SYSTEM_ANR_CACHE_KEY);
        }
    }

    @Override
    public void start() {
        LogUtil.e(TAG, "start");
        prepare();
        // prepare runs first so the directory exists before Matrix may write the ANR trace. The
        // data manager is built before Matrix so the plugin listener and the cached-ANR report
        // share one instance.
        CTMonitorBlockDataManager dataManager = new CTMonitorBlockDataManager(mConfig.isReportBlock(), mConfig.isReportAnr());
        initMatrix(dataManager);
        reportReserveAnr(dataManager);
    }

    @Override
    public void stop() {
        TracePlugin plugin = Matrix.with().getPluginByClass(TracePlugin.class);
        plugin.stop();
    }
}
