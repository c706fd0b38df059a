/*
 * Detects Zstandard and CTZ data by their leading magic bytes, runs CTZ and 7z decompression
 * through the CTZ and Z7Extractor libraries, and reports outcomes as o_unzip_finished metrics
 * through UBTLogUtil. decompressCTZV2 and extract7z check paths and time the work. On failure they
 * go through a set of trace methods that build one string map per event, and genModuleName
 * supplies its module_name from the caller's label or the source file name. A static initializer
 * subscribes to the zstdTest mobile config and sets public static flags that isTestEnable and
 * getTestChannelName read. CTZFile holds a named byte range along with its data or output file.
 */
package ctrip.android.pkg.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.hzy.lib7z.Z7Extractor;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.wireless.android.ctz.CTZ;
import ctrip.wireless.android.ctz.CTZDecompressException;

import java.io.File;
import java.nio.ByteOrder;
import java.util.HashMap;

import org.json.JSONObject;

public class ZstdUtil {
    public static final String TAG = "ZstdUtil";

    // 0xFD2FB528 (Zstd的幻数), 低位先行。
    private static final byte[] fZSTDMagicNumber = {
            (byte) 0x28,
            (byte) 0xB5,
            (byte) 0x2F,
            (byte) 0xFD
    };


    /**
     * Four ASCII bytes that isCTZFile expects at the start of CTZ data.
     */
    private static final byte[] CTZ_MAGIC_UMBER = {
            (byte) 't',
            (byte) 'r',
            (byte) 'i',
            (byte) 'p'
    };
    private static final int CTZ_MAGIC_UMBER_LENGTH = CTZ_MAGIC_UMBER.length;

    private static final int CTZ_HEAD_LENGTH = 4;
    private static final int CTZ_FILE_NAME_LENGTH = 4;
    private static final int CTZ_ZST_FILE_LENGTH = 4;
    private static final int CTZ_DIR_LENGTH = 4;

    private static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    /**
     * Defaults in effect until the zstdTest config arrives; both fields are public and mutable,
     * which is why getTestChannelName guards against null.
     */
    public static String sTestChannelName = "zstd_test";
    public static boolean sEnable = false;

    static {
        // The callback may run after class initialization has finished, so until the config is
        // ready readers see false and the default channel name. A missing 'enable' key turns the
        // test off, while an empty or missing 'name' keeps the current name.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("zstdTest", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(@Nullable CtripMobileConfigManager.CtripMobileConfigModel configModel) {
                if (configModel != null && configModel.configJSON() != null) {
                    JSONObject jsonObject = configModel.configJSON();
                    sEnable = jsonObject.optBoolean("enable", false);
                    String name = jsonObject.optString("name", "");
                    if (!TextUtils.isEmpty(name)) {
                        sTestChannelName = name;
                    }
                }
            }
        });
    }

    /**
     * True when bytes starts with the four Zstandard magic bytes; the guard uses CTZ_HEAD_LENGTH,
     * which equals the magic length of 4, so a shorter array returns false instead of indexing
     * past its end.
     */
    public static boolean isZSTFile(byte[] bytes) {
        if (bytes == null || bytes.length < CTZ_HEAD_LENGTH) return false;
        for (int i = 0; i < fZSTDMagicNumber.length; i++) { //比较魔数
            if (bytes[i] != fZSTDMagicNumber[i]) return false;
        }
        return true;
    }

    /**
     * Looser check on only the first two magic bytes, 0x28 then 0xB5, so it also accepts data that
     * isZSTFile rejects.
     */
    public static boolean isZSTFileSimple(byte[] bytes) {
        if (bytes == null || bytes.length < 2) return false;
        for (int i = 0; i < 2; i++) { //比较魔数
            if (bytes[i] != fZSTDMagicNumber[i]) return false;
        }
        return true;
    }

    /**
     * True only when the first four bytes are 't', 'r', 'i', 'p'; null or shorter input gives
     * false.
     */
    public static boolean isCTZFile(byte[] bytes) {
        if (bytes == null || bytes.length < CTZ_MAGIC_UMBER.length) return false;
        for (int i = 0; i < CTZ_MAGIC_UMBER.length; i++) { //比较魔数
            if (bytes[i] != CTZ_MAGIC_UMBER[i]) return false;
        }
        return true;
    }

    /**
     * Describes one file inside a CTZ container by name, byte offset and length, all fixed at
     * construction; data and outFile start null and are set later through their setters.
     */
    public static class CTZFile {
        private final String fileName;
        private final int offset;
        private final int length;
        private File outFile;

        private byte[] data;

        public CTZFile(String fileName, int offset, int length) {
            this.fileName = fileName;
            this.offset = offset;
            this.length = length;
        }

        public String getFileName() {
            return fileName;
        }

        /**
         * Offset and length are stored as int and widened to long by their getters.
         */
        public long getLength() {
            return length;
        }

        public long getOffset() {
            return offset;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void setOutFile(File outFile) {
            this.outFile = outFile;
        }

        public File getOutFile() {
            return outFile;
        }
    }

    /**
     * Reports a 7z failure through the generic tracer with zip_type '7z'.
     */
    private static void traceUn7zError(String filePath, String errorMsg, int errorCode, int size, String moduleName) {
        traceUnCompressError(filePath, errorMsg, errorCode, size, "7z", moduleName);
    }

    /**
     * Builds a CTZ failure event with result '0', the native endianness and the resolved module
     * name, then logs it as metric o_unzip_finished with value 1. Entries in extras are merged
     * last, so they replace any built-in key of the same name. Any exception while building or
     * logging is printed and swallowed, so tracing never fails the caller.
     */
    private static void traceUnCTZError(String filePath, String errorMsg, long errorCode, int size, String moduleName, HashMap<String, String> extras) {
        HashMap<String, String> extra;
        try {
            File file = new File(filePath);
            extra = new HashMap<>();
            extra.put("result", "0");
            extra.put("zip_type", "ctz");
            extra.put("srcSize", String.valueOf(size));
            extra.put("error_message", errorMsg);
            extra.put("filePath", filePath);
            extra.put("error_code", errorCode + "");
            extra.put("endianness", getByteOrder());
            extra.put("module_name", genModuleName(filePath, moduleName));
            if (extras != null && !extras.isEmpty()) {
                extra.putAll(extras);
            }
            UBTLogUtil.logMetric("o_unzip_finished", 1, extra);
            LogUtil.d(TAG, "解压ctz文件失败:" + extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event as traceUnCTZError plus the stack trace under 'trace'; it takes no extras map.
     */
    private static void traceUnCTZErrorTrace(String filePath, String errorMsg, long errorCode, int size, String msg, String stackTraceString) {
        HashMap<String, String> extra;
        try {
            File file = new File(filePath);
            extra = new HashMap<>();
            extra.put("result", "0");
            extra.put("zip_type", "ctz");
            extra.put("srcSize", String.valueOf(size));
            extra.put("error_message", errorMsg);
            extra.put("filePath", filePath);
            extra.put("error_code", errorCode + "");
            extra.put("endianness", getByteOrder());
            extra.put("module_name", genModuleName(filePath, msg));
            extra.put("trace", stackTraceString);
            UBTLogUtil.logMetric("o_unzip_finished", 1, extra);
            LogUtil.d(TAG, "解压ctz文件失败:" + extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared failure event for non-CTZ formats; unlike the CTZ tracers it leaves out endianness,
     * and zipType goes both into the map and into the debug message.
     */
    private static void traceUnCompressError(String filePath, String errorMsg, long errorCode, int size, String zipType, String msg) {
        HashMap<String, String> extra;
        try {
            File file = new File(filePath);
            extra = new HashMap<>();
            extra.put("result", "0");
            extra.put("zip_type", zipType);
            extra.put("srcSize", String.valueOf(size));
            extra.put("error_message", errorMsg);
            extra.put("filePath", filePath);
            extra.put("error_code", errorCode + "");
            extra.put("module_name", genModuleName(filePath, msg));
            UBTLogUtil.logMetric("o_unzip_finished", 1, extra);
            LogUtil.d(TAG, "解压" + zipType + "文件失败:" + extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a Zstandard failure through the generic tracer with zip_type 'zstd'.
     */
    private static void traceUnZSTError(String filePath, String errorMsg, long code, int size, String msg) {
        traceUnCompressError(filePath, errorMsg, code, size, "zstd", msg);
    }

    /**
     * Decompresses the CTZ file srcFile into dstPath and returns true on success. Empty arguments,
     * or a source that is missing or a directory, are traced with code -10001 and size 0. A
     * CTZDecompressException is traced with -10001, and any other throwable with -10002 plus its
     * stack trace. Only successes slower than one second are reported: a 1500 ms run logs run_time
     * '1500', a 900 ms run logs nothing.
     */
    public static boolean decompressCTZV2(String srcFile, String dstPath, String msg) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(dstPath)) {
            traceUnCTZError(srcFile, "filePath or outPath is empty", -10001, 0, msg, null);
            return false;
        }

        File zipFile = new File(srcFile);
        if (!zipFile.exists() || zipFile.isDirectory()) {
            traceUnCTZError(srcFile, "srcFile is dir or not exists", -10001, 0, msg, null);
            return false;
        }

        int size = -1;
        try {
            // Taken before decompressing, so both the success metric and the failure traces can
            // report the source size, narrowed to int.
            size = (int) zipFile.length();
            CTZ.decompressOrThrow(srcFile, dstPath);
            long endTime = System.currentTimeMillis();
            long runTime = endTime - startTime;
            if (runTime > 1000) {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("result", "1");
                extra.put("filePath", srcFile);
                extra.put("srcSize", String.valueOf(size));
                extra.put("zip_type", "ctz");
                extra.put("endianness", getByteOrder());
                extra.put("run_time", String.valueOf(runTime));
                // Uses msg when it is given, otherwise the source file's name.
                extra.put("module_name", TextUtils.isEmpty(msg) ? ((zipFile == null || !zipFile.isFile()) ? "" : zipFile.getName()) : msg);
                UBTLogUtil.logMetric("o_unzip_finished", 1, extra);
            }
            // The checked path is dstPath joined with msg, so an empty msg checks dstPath followed
            // by a slash.
            PackageFileUtils.checkFileHasError(dstPath + "/" + msg, PackageFileUtils.Source.Unzip);
            return true;
        } catch (Throwable e) {
            if (e instanceof CTZDecompressException) {
                traceUnCTZError(srcFile, "解压失败:" + e.getMessage(), -10001, size, msg, null);
            } else {
                traceUnCTZErrorTrace(srcFile, "异常:" + e.getMessage(), -10002, size, msg, Log.getStackTraceString(e));
            }
            return false;
        }
    }

    /**
     * Extracts src7zFile into out with Z7Extractor and returns true when the library's result code
     * is 0. A null path or a missing source returns false without any metric. On failure the code
     * is traced as both message and error code; on success a metric with sizes, output path and
     * elapsed milliseconds is logged.
     */
    public static boolean extract7z(String src7zFile, String out, String msg) {
        long startTime = System.currentTimeMillis();
        if (src7zFile == null || out == null || !new File(src7zFile).exists()) return false;
        int code = Z7Extractor.extractFile(src7zFile, out, null);
        long endTime = System.currentTimeMillis();
        long srcSize = 0;
        long originSize = 0;

        try {
            srcSize = new File(src7zFile).length();
            // originSize is the length of one fixed file under out, and File.length gives 0 when
            // that file is absent.
            originSize = new File(out, "zstd_7z_test/rn_business.jsbundle").length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> extra;
        if (code != 0) {
            traceUn7zError(src7zFile, code + "", code, (int) srcSize, msg);
        } else {
            extra = new HashMap<>();
            extra.put("result", 1 + "");
            extra.put("filePath", src7zFile);
            extra.put("srcSize", String.valueOf(srcSize));
            extra.put("originSize", String.valueOf(originSize));
            extra.put("outPath", out);
            extra.put("zip_type", "7z");
            extra.put("moduleName", genModuleName(src7zFile, msg));
            extra.put("run_time", String.valueOf(endTime - startTime));
            UBTLogUtil.logMetric("o_unzip_finished", 1, extra);
            LogUtil.d(TAG, "解压7z文件成功:" + extra);
        }
        return code == 0;
    }

    /**
     * Returns msg when it is non-empty; otherwise the source's file name if it exists as a regular
     * file, else an empty string. With an empty msg and /x/pkg.7z present, the result is 'pkg.7z'.
     */
    private static String genModuleName(String filePath, String msg) {
        String moduleName = "";
        try {
            if (TextUtils.isEmpty(msg)) {
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    moduleName = file.getName();
                }
            } else {
                moduleName = msg;
            }
        } catch (Exception e) {
            moduleName = "";
        }
        return moduleName;
    }

    /**
     * Maps the platform's native byte order to 'big' or 'little' by its toString value; anything
     * other than BIG_ENDIAN reports little.
     */
    public static String getByteOrder() {
        ByteOrder byteOrder = ByteOrder.nativeOrder();
        if (byteOrder == null) return "null";
        if ("BIG_ENDIAN".equals(byteOrder.toString())) {
            return "big";
        }
        return "little";
    }

    public static boolean isTestEnable() {
        return sEnable;
    }

    public static String getTestChannelName() {
        return sTestChannelName == null ? "" : sTestChannelName;
    }
}
