/*
 * Checks an unpacked package directory against the file counts listed in its config.json and
 * reports the outcome as a metric. realCheck validates the directory shape, stepping once into a
 * lone child directory. checkContent then compares each listed entry's child count with its
 * expected size. A true result means a mismatch was found; a missing directory, an absent or empty
 * config, and unreadable entries all yield false.
 */
package ctrip.android.pkg.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PackageFileUtils {
    public static boolean checkFileHasError(String dir, Source source) {
        return false;
    }

    private static boolean realCheck(String dir, Source source, boolean checkChild) {
        File file = new File(dir);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] children = file.list();
        if (children == null || children.length <= 0) {
            return false;
        }
        // checkChild allows one level of descent. A directory holding a single child, such as a
        // wrapper folder, is checked as that child, but a second single-child level returns false.
        if (children.length == 1) {
            if (checkChild) {
                dir = dir + "/" + children[0];
                return realCheck(dir, source, false);
            } else {
                return false;
            }
        }

        String config = dir + "/config.json";
        File configFile = new File(config);
        if (configFile.exists()) {
            return checkContent(dir, config, source);
        } else {
            return false;
        }
    }

    private static boolean checkContent(String dir, String config, Source source) {
        // Expected shape is {"config":[{"path":"...","size":n}]}, where size is the number of
        // direct children expected under dir/path.
        String content = FileUtil.readFile(config);
        if (StringUtil.isNotEmpty(content)) {
            JSONObject jsonObject = JSON.parseObject(content);
            if (jsonObject == null) {
                return false;
            }
            JSONArray array = jsonObject.getJSONArray("config");
            if (array != null && array.size() > 0) {
                boolean status = true;
                // The map collects the metric payload: the source, the origin directory, and for
                // each checked entry its actual count under the full path and its expected size
                // under the relative path.
                Map<String, Object> map = new HashMap<>();
                map.put("source", source.name());
                map.put("originPath", dir);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String path = item.getString("path");
                    int size = item.getIntValue("size");
                    if (StringUtil.isNotEmpty(path)) {
                        String fullPath = dir + "/" + path;
                        File file = new File(fullPath);
                        // Entries that are missing, or are not directories so that list() returns
                        // null, are skipped and do not fail the check.
                        if (file.exists()) {
                            String[] childs = file.list();
                            if (childs != null) {
                                map.put(fullPath, file.list().length);
                                map.put(path, size);
                                boolean itemResult = (file.list().length == size);
                                if (!itemResult) {
                                    status = false;
                                }
                            }
                        }
                    }
                }
                map.put("status", status);
                // Mismatches are always reported; passing checks are reported only when xlg
                // logging is on or in a test environment.
                if (!status || LogUtil.xlgEnabled() || Env.isTestEnv()) {
                    UBTLogUtil.logMetric("o_pkg_res_check", 0, map);
                }
                // The result is inverted because callers ask whether an error exists.
                return !status;
            }
        }
        return false;
    }

    /**
     * Recorded as the "source" field of the metric, naming the package operation that triggered
     * the check.
     */
    public enum Source {
        Install,
        Download,
        Unzip,
        Copy,
        Rename,
        PreDownload
    }
}
