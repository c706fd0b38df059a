package com.ctrip.ubt.mobile.util;

import android.content.Context;

import com.ctrip.ubt.mobile.common.DispatcherContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/** Small text files kept by UBT under the app's files directory. */
public class UBTFileUtil {
    private static final String TAG = "UBTFileUtil";

    /** The folder for UBT's persistent files, ending without a separator ("" without a context). */
    public static String getPersistentDirPath() {
        Context context = DispatcherContext.getInstance().getContext();
        if (context == null) return "";
        File dir = new File(context.getFilesDir(), "ubt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The file's text, lines joined by '\n', or "" if it is missing or unreadable. */
    public static String readFile(String path) {
        if (StringUtil.emptyOrNull(path)) return "";
        File file = new File(path);
        if (!file.exists()) return "";
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(line);
            }
        } catch (IOException e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
        }
        return sb.toString();
    }

    /** Writes content to path, appending if append is set, creating the folder if needed. */
    public static boolean writeToFile(String content, String path, boolean append) {
        if (StringUtil.emptyOrNull(path) || content == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
            return false;
        }
    }
}
