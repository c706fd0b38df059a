/*
 * A singleton that records which client IPs have been seen in recent hours, kept as a text file in
 * the app files directory. When a non-empty IP different from the last one arrives, it rereads the
 * file and keeps entries from the last 100 lines whose timestamps are within 3 hours. It then
 * appends the new entry, passes the list to UBTBusinessManager and overwrites the file with it.
 * Lines are parsed as comma-separated fields: the IP first, then a millisecond timestamp.
 */
package com.ctrip.ubt.mobile.metric.worm;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.UBTFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClientIPCheck {
    /**
     * The last IP passed in, held only in memory; it starts empty, so the first non-empty IP
     * always goes through, and a repeat of the same IP skips all file work.
     */
    public String currentIp = "";
    public static final String tag = "UBTMobileAgent-ClientIPCheck";
    public static final String CLIENTIPFILENAME = "clientip_file_ubt";
    /**
     * 3 hours is 10,800,000 ms.
     */
    public static final long IP_CHECK_TIME_LIMIT = 3 * 60 * 60 * 1000;//3时
    public static final int IP_COUNT_LIMIT = 100;

    /**
     * Returns an empty path when the dispatcher has no context.
     */
    private String getClientIpSaveFilePath() {
        Context _c = DispatcherContext.getInstance().getContext();
        if (_c != null) {
            return _c.getFilesDir().getAbsolutePath() + File.separator + CLIENTIPFILENAME;
        }
        return "";
    }

    /**
     * The holder class creates the instance when getInstance first touches it.
     */
    public static class ClientIPCheckHolder {
        public static ClientIPCheck INSTANCE = new ClientIPCheck();
    }

    public static ClientIPCheck getInstance() {
        return ClientIPCheckHolder.INSTANCE;
    }

    /**
     * 保存网络请求的IP
     */
    public void saveClientIP(final String clientip) {
        if (!TextUtils.isEmpty(clientip) && !currentIp.equals(clientip)) {
            try {
                // currentIp is updated before any file work, so if that work throws, a repeat of
                // the same IP is still skipped.
                currentIp = clientip;
                long currentTime = System.currentTimeMillis();
                ClientIPModel ipModel = new ClientIPModel(currentIp, currentTime);
                List<ClientIPModel> ips = new ArrayList<>();
                String savedText = UBTFileUtil.readFile(getClientIpSaveFilePath());
                String[] lines = savedText.split("\n");
                if (lines != null && lines.length > 0) {
                    int startIdx = 0;
                    if (lines.length > IP_COUNT_LIMIT) {
                        startIdx = lines.length - IP_COUNT_LIMIT;
                    }
                    for (int idx = startIdx; idx < lines.length; idx++) {
                        if (!TextUtils.isEmpty(lines[idx])) {
                            String _str = lines[idx];
                            String _ip = null;
                            String[] tmp = _str.split(",");
                            long _prevTry = 0;
                            // A line with fewer than two fields, or with a timestamp that fails to
                            // parse, keeps _prevTry at 0 and is dropped by the age test below.
                            if (tmp != null && tmp.length >= 2) {
                                try {
                                    _prevTry = Long.parseLong(tmp[1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                _ip = tmp[0];
                            }
                            // With a gap of 7,200,000 ms (2 hours) an entry is kept; with
                            // 14,400,000 ms (4 hours) it is dropped.
                            if (_prevTry > 0 && currentTime - _prevTry <= IP_CHECK_TIME_LIMIT) {
                                ips.add(new ClientIPModel(_ip, _prevTry));
                            }
                        }
                    }
                }

                // The new entry always goes last, so the list runs from oldest to newest; earlier
                // entries with the same IP are not removed.
                ips.add(ipModel);

                StringBuilder stringBuilder = new StringBuilder();

                for (int idx = 0; idx < ips.size(); idx++) {
                    if (ips.get(idx) != null) {
                        stringBuilder.append(ips.get(idx).toString()).append("\n");
                    }
                }
                // Listeners receive the list before the file is written.
                UBTBusinessManager.getInstance().triggerClientIPChangeAction(ips);
                UBTFileUtil.writeToFile(stringBuilder.toString(), getClientIpSaveFilePath(), false);
            } catch (Exception e) {
                LogCatUtil.d(tag, "saveClientIP exception..");
                e.printStackTrace();
            }
        }
    }

}
