/*
 * Identifies the device's ROM family and version by probing vendor system properties, checks
 * microphone access and reads the screen size. check fills the shared static romName and
 * romVersion on its first call and only compares on later calls. isVivo, getVersion and getName
 * all go through check, so whichever of them runs first performs the detection.
 * isHasRecordPermission and the screen helpers do not touch that state.
 */
package ctrip.base.ui.videoeditor.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import ctrip.foundation.FoundationContextHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 获取设备一些信息的工具类 主要用于返回和厂商相关的一些信息
 *
 */
public class VideoEditDeviceUtil {

    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";

    /**
     * Null until check first runs; after that it holds the detected ROM name, which check never
     * resets.
     */
    public static String romName;
    public static String romVersion;

    public static boolean isVivo() {
        return check(ROM_VIVO);
    }

    /**
     * Properties are probed in a fixed order, and the first non-empty one decides the ROM, leaving
     * romVersion holding that property's value. If none matches, Flyme is detected from
     * Build.DISPLAY; otherwise the upper-cased manufacturer is used with Build.UNKNOWN as the
     * version. For example, a device whose manufacturer is vivo but that lacks ro.vivo.os.version
     * still gets the romName VIVO.
     */
    public static boolean check(String rom) {
        if (romName != null) {
            return romName.equals(rom);
        }
        romVersion = getProp("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(romVersion)) {
            romName = ROM_MIUI;
            return romName.equals(rom);
        }
        romVersion = getProp("ro.build.version.emui");
        if (!TextUtils.isEmpty(romVersion)) {
            romName = ROM_EMUI;
            return romName.equals(rom);
        }

        romVersion = getProp("ro.build.version.opporom");
        if (!TextUtils.isEmpty(romVersion)) {
            romName = ROM_OPPO;
            return romName.equals(rom);
        }

        romVersion = getProp("ro.vivo.os.version");
        if (!TextUtils.isEmpty(romVersion)) {
            romName = ROM_VIVO;
            return romName.equals(rom);
        }

        romVersion = getProp("ro.smartisan.version");
        if (!TextUtils.isEmpty(romVersion)) {
            romName = ROM_SMARTISAN;
            return romName.equals(rom);
        }

        romVersion = Build.DISPLAY;
        if (romVersion.toUpperCase().contains(ROM_FLYME)) {
            romName = ROM_FLYME;
            return romName.equals(rom);
        }
        romVersion = Build.UNKNOWN;
        romName = Build.MANUFACTURER.toUpperCase();
        return romName.equals(rom);
    }

    /**
     * Runs the getprop shell command and returns the first line of its output, or null if starting
     * or reading the process throws an IOException. check uses TextUtils.isEmpty, which treats
     * null and empty results alike.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static boolean canSDWrite(String filePath) {
      return true;
    }

    /**
     * 判断是否有录音权限
     *
     * @return
     */
    public static boolean isHasRecordPermission() {
        // Probes microphone access by actually starting a 44.1 kHz stereo 16-bit recording; any
        // failure to reach the recording state reads as false.
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Both return paths release the AudioRecord before returning, so the microphone is not
        // left held.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    /**
     * Get short system version
     *
     * @return
     */
    public static String getVersion() {
        if (romVersion == null) {
            // The empty argument only triggers detection, and the boolean result is ignored.
            check("");
        }
        return romVersion;
    }

    public static String getName() {
        if (romName == null) {
            check("");
        }
        return romName;
    }

    /**
     * Reads the width in pixels from the default display's metrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) FoundationContextHolder.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

}
