/*
 * Keeps a singleton registry of hot-fix patches in memory and runs or rolls them back by name.
 * runPatch validates the name and stream and prepares a per-build folder under the storage root.
 * It then routes a name containing "_rst" after its first character to rollbackPatch. Otherwise it
 * asks the pluggable patchSupplier to build a ConfigSource, stores it in patchMap keyed by the
 * name's hashCode, and loads it through getCount. The result is an int status code. patchSupplier
 * must be replaced before the first runPatch, because the default one throws.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ctrip.foundation.filestorage.CTFileStorageManager;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 补丁文件管理类，负责将补丁加入管理容器
 */

public class PatchManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    public static volatile PatchManager instance;

    public final String tag = "hot_fix_v2";

    // 默认的加载器，用来做好异常错误日志提醒，提醒使用方自定义patchSupplier
    public final PatchSupplier defaultSupplier = new PatchSupplier() {
        @Override
        public ConfigSource createPatch(String patchName, File patchParentFile, InputStream stream) {
            // The throw is caught by runPatch's outer catch, which logs a trace and returns 2.
            throw new IllegalArgumentException("patchSupplier must be setup!!");
        }
    };
    //默认的插件加载器，由使用方外部设置
    public PatchSupplier patchSupplier = defaultSupplier;

    /**
     * 每个APP打包出来的时候都是有唯一版本ID的
     */
    public final String buildId;
    /**
     * 下载的补丁会根据PackageID将补丁存放放在相应地方
     */
    public final File patchRootDir;
    /**
     * This is patchRootDir/buildId, so each build keeps its patches in a separate folder.
     */
    public final File patchBuildFile;
    /**
     * 补丁文件，key为补丁文件名的hash文件，value为补丁包
     */
    public final TreeMap<Integer, ConfigSource> patchMap;

    public PatchManager() {
        buildId = ctrip.android.basebusiness.env.Package.getPackageBuildID();
        patchRootDir = new File(CTFileStorageManager.getInstance().getFolder(), "hotfixV2");
        patchBuildFile = new File(patchRootDir, buildId);
        LogUtil.i(tag, "patchRootDir>" + patchRootDir);
        LogUtil.i(tag, "patchBuildFile>" + patchBuildFile);
        // Ascending integer order, so rollbackPatch scans patches by rising name hash, not by
        // insertion order.
        patchMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
    }

    public static PatchManager getInstance(){
        if (instance == null) {
            synchronized (PatchManager.class) {
                if (instance == null) {
                    instance = new PatchManager();
                }
            }
        }
        return instance;
    }

    public static interface PatchSupplier {
        ConfigSource createPatch(String patchName, File patchFile, InputStream stream);
    }

    /**
     * Drops everything through the first "__", so "p1__fixA" becomes "fixA". A name that starts
     * with "__" (pos 0) or lacks it is returned unchanged.
     */
    @NonNull
    public final String stripPatchPrefix(String patchName) {
        int pos = patchName.indexOf("__");
        if (pos > 0) {
            patchName = patchName.substring(pos + 2);
        }
        return patchName;
    }

    /**
     * Only names containing "__" are ever reported as present, so names without it skip the
     * duplicate check in runPatch.
     */
    public final boolean hasPatch(String patchName) {
        //如果patchName正确且存在存储集合中
        return patchName != null && patchName.contains("__") && this.patchMap != null && !this.patchMap.isEmpty() && this.patchMap.containsKey(patchName.hashCode());
    }

    /**
     * Returns the last "_rst" position, or -1 for null or empty paths.
     */
    public final int findRstIndex(String path) {
        if (!StringUtil.emptyOrNull(path)) {
            return path.lastIndexOf("_rst");
        }
        return -1;
    }

    /**
     * Matches each entry's label by case-insensitive substring and removes only the first match in
     * hash order. It records patchName + "_has_rollback" in shared preferences and returns 0 on
     * removal, or -1 when nothing matches.
     */
    public final int rollbackPatch(String patchName) {
        LogUtil.i(tag,"================rollback patch start================"+patchName);
        if (!patchMap.isEmpty()) {
            for (Iterator<Map.Entry<Integer, ConfigSource>> iterator = patchMap.entrySet().iterator(); iterator.hasNext(); ) {

                Map.Entry<Integer, ConfigSource> item = iterator.next();
                ConfigSource source = item.getValue();
                LogUtil.i(tag,"安装了的patch 名字："+(source==null ? "item null":source.getLabel()));

                if (source != null && (source.getLabel().toLowerCase().contains(patchName.toLowerCase()))) {
                    LogUtil.i(tag,"mPatchMap patch name key>"+item.getKey());
                    // Removing through the map while iterating works here only because the method
                    // returns right after, without touching the iterator again.
                    source = patchMap.remove(item.getKey());
                    if (source != null) {
                        SharedPreferenceUtil.putBoolean(patchName + "_has_rollback", true);
                        LogUtil.i(tag,"================rollback patch end success================"+patchName);
                        return 0;
                    }
                }

            }
        }
        LogUtil.i(tag,"================rollback patch end fail================"+patchName);
        return -1;
    }

    public int runPatch(String patchName, InputStream stream) {

        LogUtil.i(tag,"================run patch start================");
        LogUtil.i(tag,"patchName:"+patchName);

        // Runs before the null check; hasPatch handles a null name itself.
        if (hasPatch(patchName)) {
            LogUtil.i(tag,"patchName duplicate:"+patchName);
            Map<String, String> params = new HashMap<>();
            params.put("patchName", patchName);
            UBTLogUtil.logDevTrace("o_hotfix_patch_dup", params);
            // Status 11 marks a duplicate; 2 marks bad input, a disabled patch or an outer
            // failure.
            return 11;
        }

        if (StringUtil.emptyOrNull(patchName) || stream == null) {
            return 2;
        }

        if (!patchBuildFile.exists()) {
            patchBuildFile.mkdirs();
        }

        try {
            LogUtil.i(tag,"patchRootFile:"+patchBuildFile.getAbsolutePath());

            int rstIndex = findRstIndex(patchName);
            // For "p1__fixA_rst", rstIndex is 8 and the prefix "p1__fixA" strips to "fixA". The
            // rollback status becomes runPatch's result.
            if(rstIndex > 0){
                return rollbackPatch(stripPatchPrefix(patchName.substring(0,rstIndex)));
            }

            File patchParentFile = new File(patchBuildFile, stripPatchPrefix(patchName));
            if (!patchParentFile.exists()) {
                patchParentFile.mkdirs();
            }

            LogUtil.i(tag,"patchParentFile:"+patchParentFile.getAbsolutePath());


            ConfigSource configSource = patchSupplier.createPatch(patchName, patchParentFile, stream);
            // Stored before the enabled check, so a disabled patch still counts as present for a
            // later run with the same name.
            patchMap.put(patchName.hashCode(), configSource);



            if (!configSource.isEnabled()) {
                return 2;
            }

            int result;

            // 加载实体
            try {
                // getCount's value is returned as the success status. Its failures map to 4 for a
                // missing class, 5 for instantiation or access, 6 for I/O, and 10 for anything
                // else, which is also sent to Crashlytics.
                result = configSource.getCount();

            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof ClassNotFoundException) {
                    return 4;
                } else if (e instanceof InstantiationException || e instanceof IllegalAccessException) {
                    return 5;
                } else if (e instanceof IOException) {
                    return 6;
                } else {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return 10;
                }
            }

            LogUtil.i(tag,"================run patch ends=================");

            return result;


        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> data = new HashMap<>();
            data.put("hotpatchFile", patchName);
            data.put("error", e.getMessage());
            TrackingLogger.getInstance().logDevTrace("o_hotpatch_error", data, null);
        }

        return 2;
    }


}
