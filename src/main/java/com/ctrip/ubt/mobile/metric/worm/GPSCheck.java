/*
 * Keeps a short history of location samples in a file and tests whether they are spread far apart.
 * saveGPS runs on the thread pool and stores at most one sample per 5-hour interval, dropping the
 * oldest line once ten are present. check reads the file and returns false as soon as any two
 * samples are at least 3000 m apart, and records the largest distance it compares for
 * getMaxDistance. Both methods find the file through the dispatcher's context.
 */
package com.ctrip.ubt.mobile.metric.worm;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.UBTFileUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GPSCheck {
    public static final String tag = "UBTMobileAgent-GPSCheck";
    public static final String GPSFILENAME = "gps_file_ubt";
    public static final String GPSTS_KEY = "gps_ts";
    /**
     * 5 hours is 18,000,000 ms; a new sample is stored only when strictly more than this has
     * passed since lastTs.
     */
    public static final long interval = 5 * 60 * 60 * 1000L; //5小时
    /**
     * Meters, the same unit GPSModel.getDistance returns.
     */
    public static final double configDistance = 3000;
    /**
     * Shared by all instances. Before each save it takes the stored settings value when that is
     * later; it is only set in memory here and never written back to settings.
     */
    public static long lastTs = 0L;

    /**
     * The largest distance check has compared; it is never reset, so across calls on this instance
     * it only grows.
     */
    public double maxDistance = 0;

    private String getGPSSaveFilePath() {
        Context _c = DispatcherContext.getInstance().getContext();
        if (_c != null) {
            return _c.getFilesDir().getAbsolutePath() + File.separator + GPSFILENAME;
        }
        return "";
    }

    public static class GPSCheckHolder {
        public static GPSCheck INSTANCE = new GPSCheck();
    }

    public static GPSCheck getInstance() {
        return GPSCheckHolder.INSTANCE;
    }

    /**
     * Caution!
     * 前置条件：保存GPS的逻辑是每5小时进行一次，保存的记录个数为10个，每当加入一个新的记录后，最早加入的一个就会被移除。
     * 也就是说：能保证的是大致能取到近2天内且以5小时为间隔的GPS，当然实际的时间会大于2天。若该检测进行的时候，可能保存的记录不满10条，那么按照实际有的个数来计算。
     * 无法保证有无贴身机器人。
     *
     * @return false表示可能存在贴身机器人逻辑
     */
    public boolean check() {
        // Each line is parsed as longitude, latitude, timestamp; lines without a comma or with
        // fewer than three fields are skipped, and a number that fails to parse throws, is caught
        // below, and makes the result true.
        try {
            String savedText = UBTFileUtil.readFile(getGPSSaveFilePath());
            String[] strsArry = savedText.split("\n");
            if (strsArry != null && strsArry.length >= 1) {
                List<GPSModel> gpsModels = new ArrayList<>();
                for (int i = 0; i < strsArry.length; i++) {
                    if (!TextUtils.isEmpty(strsArry[i]) && strsArry[i].contains(",")) {
                        String[] temp = strsArry[i].split(",");
                        if (temp != null && temp.length >= 3) {
                            gpsModels.add(new GPSModel(Double.valueOf(temp[0]), Double.valueOf(temp[1]), Long.valueOf(temp[2])));
                        }
                    }
                }

                // With fewer than two samples there is no pair to compare, so the result is true.
                if (gpsModels.size() < 2)
                    return true;

                double distance = 0;
                // Every pair j<k is compared, so three samples give (0,1), (0,2) and (1,2); the
                // method returns at the first pair of at least 3000 m, so maxDistance covers only
                // the pairs reached before that.
                for (int j = 0; j < gpsModels.size(); j++) {
                    for (int k = j + 1; k < gpsModels.size(); k++) {
                        distance = gpsModels.get(j).getDistance(gpsModels.get(k));
                        if (distance > maxDistance) {
                            maxDistance = distance;
                        }
                        if (distance >= configDistance) {
                            return false;
                        }

                    }
                }

            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no pair is far enough apart or when an exception was caught.
        return true;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public void saveGPS(final String l, final String a) {
        // Nothing is stored unless both strings are non-empty and a context exists; the work then
        // runs off the calling thread.
        if (!TextUtils.isEmpty(l) && !TextUtils.isEmpty(a) && DispatcherContext.getInstance().getContext() != null) {
            UBTThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        lastTs = Math.max(lastTs, ConfigService.getSettingsLongValue(DispatcherContext.getInstance().getContext(), GPSTS_KEY, 0L));

                        long currentTs = System.currentTimeMillis();
                        // On the first run lastTs is 0, so the difference is large and a sample is
                        // stored; another call within 5 hours after that is skipped.
                        if (currentTs - lastTs > interval) {
                            // l is the longitude and a the latitude, matching GPSModel's argument
                            // order; if either fails to parse, it stays 0 and the sample is still
                            // stored.
                            double latitude = 0, longitude = 0;
                            try {
                                longitude = Double.valueOf(l);
                                latitude = Double.valueOf(a);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            GPSModel gm = new GPSModel(longitude, latitude, currentTs);
                            String gpsSaveFilePath = getGPSSaveFilePath();
                            String savedText = UBTFileUtil.readFile(gpsSaveFilePath);
                            String[] lines = savedText.split("\n");
                            // Once there are 10 or more lines, the oldest one is dropped and the
                            // file is rewritten; otherwise the new sample is appended. Each sample
                            // is written with a trailing line break.
                            if (lines != null && lines.length >= 10) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 1; i < lines.length; i++) {
                                    if (!TextUtils.isEmpty(lines[i])) {
                                        stringBuilder.append(lines[i]).append("\n");
                                    }
                                }
                                stringBuilder.append(gm.toString()).append("\n");
                                UBTFileUtil.writeToFile(stringBuilder.toString(), getGPSSaveFilePath(), false);

                            } else {
                                UBTFileUtil.writeToFile(gm.toString() + "\n", getGPSSaveFilePath(), true);
                            }
                            // lastTs is updated only in memory, after either write path, which
                            // holds back the next save for the interval.
                            lastTs = currentTs;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }

    }
}
