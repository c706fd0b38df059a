/*
 * Parses a text quality dump into numeric call statistics: call duration, a codec field and its
 * sampling rate, and per-side packet count, data volume in KB, average speed in Kbps, lost packets
 * and loss percentage, plus receive-side loss-period and jitter figures. Each public method is
 * stateless and works on its own. It finds a labelled fragment with interceptString, a lazy regex
 * between two markers, then scales, splits or parses it. Receive methods search the dump from its
 * start, while send methods first cut the dump at its first "TX". Empty input, a missing marker or
 * a parse failure yields 0 or an empty string instead of an exception.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RTC获取质量数据Dump工具类
 */

public class DumpInfoUtils {

    /**
     * 提取Dump信息中的通话时长
     *
     * @param dumpInfo dump串信息
     * @return 经过的秒数
     */
    public static long getCallDurationFromDump(String dumpInfo) {
        long duration = 0;
        if (TextUtils.isEmpty(dumpInfo)) {
            return duration;
        }
        try {
            // Takes the text after "Call time: " up to the next comma on the same line; for
            // example "Call time: 01h:02m:03s," yields "01h:02m:03s".
            final String callTimeStr = interceptString("Call time: ", ",", dumpInfo);
            if (!TextUtils.isEmpty(callTimeStr)) {
                // With an empty start marker the search begins at the string's start, so hour is
                // everything before "h:".
                final String hour = interceptString("", "h:", callTimeStr);
                final String minutes = interceptString("h:", "m:", callTimeStr);
                final String seconds = interceptString("m:", "s", callTimeStr);
                // For the example the parts are "01", "02" and "03", giving 1*3600 + 2*60 + 3 =
                // 3723 seconds.
                duration = Long.parseLong(hour) * 3600 + Long.parseLong(minutes) * 60 + Long.parseLong(seconds);
            }
        } catch (Exception e) {
            // A missing part leaves an empty string, which Long.parseLong rejects, so a partial
            // match also returns 0.
            duration = 0;
        }
        return duration;
    }

    /**
     * 提取Dump信息中的CODE名称
     *
     * @param dumpInfo dump串信息
     * @return code code名称
     */
    public static String getCodeFromDump(String dumpInfo) {
        String code = "";
        if (TextUtils.isEmpty(dumpInfo)) {
            return code;
        }
        try {
            // Reads from the first "#" to the next comma on that line. If that text has no space,
            // the result stays empty.
            String codeInfo = interceptString("#", ",", dumpInfo);
            if (!TextUtils.isEmpty(codeInfo) && codeInfo.contains(" ")) {
                String[] splitInfos = codeInfo.split(" ");
                if (splitInfos != null) {
                    if (splitInfos.length == 4) {
                        // Only an exact four-token split is accepted, and the third token is
                        // returned; "a b c d" gives "c".
                        code = splitInfos[2];
                    } else {
                        code = "";
                    }
                } else {
                    code = "";
                }
            }
        } catch (Exception e) {
            code = "";
        }

        return code;
    }

    /**
     * 提取Dump信息中的RX采样率
     *
     * @param dumpInfo dump串信息
     * @return 接收数据采样率
     */
    public static int getSamplingRateFromDump(String dumpInfo) {
        int samplingRate = 0;
        if (TextUtils.isEmpty(dumpInfo)) {
            return samplingRate;
        }
        try {
            // The same "#"-to-comma fragment as the code is used here, and the four-token check
            // only gates whether a rate is read.
            String codeInfo = interceptString("#", ",", dumpInfo);
            if (!TextUtils.isEmpty(codeInfo) && codeInfo.contains(" ")) {
                String[] splitInfos = codeInfo.split(" ");
                if (splitInfos != null) {
                    if (splitInfos.length == 4) {
                        String samplingRateStr = splitInfos[3];
                        // The rate is read from the whole fragment as the text between "@" and
                        // "kHz", so "@16kHz" gives 16.
                        samplingRateStr = interceptString("@", "kHz", codeInfo);
                        if (!TextUtils.isEmpty(samplingRateStr)) {
                            // parseInt accepts integers only, so a fractional rate such as "8.5"
                            // throws, and the catch returns 0.
                            samplingRate = Integer.parseInt(samplingRateStr);
                        }
                    }
                }
            }
        } catch (Exception e) {
            samplingRate = 0;
        }
        return samplingRate;
    }

    /**
     * 提取Dump信息中的RX接收包数
     *
     * @param dumpInfo dump串信息
     * @return 接收包数
     */
    public static long getRxPackagesFromDump(String dumpInfo) {
        long totalPkt = 0;
        if (TextUtils.isEmpty(dumpInfo)) {
            return totalPkt;
        }
        try {
            // Takes the rest of the line after the first "total " anywhere in the dump. The
            // capture stays on that line because "." does not match a line break.
            String totalInfos = interceptString("total ", "\n", dumpInfo);
            if (!TextUtils.isEmpty(totalInfos)) {
                // Mpkt and Kpkt are tested before the plain branch because both contain "pkt". The
                // plain branch would otherwise capture "1.5K" and fail to parse.
                if (totalInfos.contains("Mpkt")) {
                    String totalStr = interceptString("", "Mpkt", totalInfos);
                    if (TextUtils.isEmpty(totalStr)) {
                        return totalPkt;
                    }
                    // Scales a decimal count to whole packets and truncates toward zero:
                    // "2.25Mpkt" becomes 2250000.
                    totalPkt = (long) (Double.parseDouble(totalStr) * 1000.0 * 1000.0);
                } else if (totalInfos.contains("Kpkt")) {
                    String totalStr = interceptString("", "Kpkt", totalInfos);
                    if (TextUtils.isEmpty(totalStr)) {
                        return totalPkt;
                    }
                    // "1.5Kpkt" becomes 1500, and "1.2345Kpkt" truncates to 1234.
                    totalPkt = (long) (Double.parseDouble(totalStr) * 1000.0);
                } else {
                    String totalStr = interceptString("", "pkt", totalInfos);
                    if (!TextUtils.isEmpty(totalStr)) {
                        // Without a K or M prefix the count must be a plain integer, or parsing
                        // throws and 0 is returned.
                        totalPkt = Long.parseLong(totalStr);
                    }
                }
            }
        } catch (Exception e) {
            totalPkt = 0;
        }
        return totalPkt;
    }

    /**
     * 提取Dump信息中的RX接收数据量，单位：KB
     *
     * @param dumpInfo dump串信息
     * @return 接收数据量，单位：KB
     */
    public static float getRxBytesFromDump(String dumpInfo) {
        float totalByte = 0;
        if (TextUtils.isEmpty(dumpInfo)) {
            return totalByte;
        }
        try {
            // Uses the same "total " line as the packet count and reads the number between the
            // first "(" and the unit.
            final String totalInfos = interceptString("total ", "\n", dumpInfo);
            if (!TextUtils.isEmpty(totalInfos)) {
                // MB and KB are tested before B because both contain "B". All results are in KB
                // with a factor of 1000, so "(2.5MB" gives 2500 and "(512B" gives 0.512.
                if (totalInfos.contains("MB")) {
                    // The markers are regex fragments, so the parenthesis is escaped.
                    final String totalStr = interceptString("\\(", "MB", totalInfos);
                    if (!TextUtils.isEmpty(totalStr)) {
                        totalByte = Float.parseFloat(totalStr) * 1000;
                    }
                } else if (totalInfos.contains("KB")) {
                    final String totalStr = interceptString("\\(", "KB", totalInfos);
                    if (!TextUtils.isEmpty(totalStr)) {
                        totalByte = Float.parseFloat(totalStr);
                    }
                } else if (totalInfos.contains("B")) {
                    final String totalStr = interceptString("\\(", "B", totalInfos);
                    if (!TextUtils.isEmpty(totalStr)) {
                        //此处单位为B， 因此需要除以10的三次方
                        totalByte = Float.parseFloat(totalStr) / 1000;
                    }
                }
            }
        } catch (Exception e) {
            totalByte = 0;
        }
        return totalByte;
    }

    /**
     * 提取Dump信息中的RX平均速度， 单位：Kbps
     *
     * @param dumpInfo dump串信息
     * @return 平均速度
     */
    public static float getRxSpeedFromDump(String dumpInfo) {
        float speed = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return speed;
        }
        try {
            // Takes the rest of the line after the first "@avg=". The value is the text after that
            // line's first "/", up to the last occurrence of the unit.
            final String speedInfos = interceptString("@avg=", "\n", dumpInfo);
            if (!TextUtils.isEmpty(speedInfos) && speedInfos.contains("/")) {
                // Mbps and Kbps are checked before bps because both end in it. "x/1.2Mbps" gives
                // 1200, and "x/800bps" gives 0.8 Kbps.
                if (speedInfos.contains("Mbps")) {
                    // If the unit occurs before the slash, substring gets an end index below its
                    // start and throws, and the catch turns that into 0.
                    final String speedStr = speedInfos.substring(speedInfos.indexOf("/") + 1, speedInfos.lastIndexOf("Mbps"));
                    if (!TextUtils.isEmpty(speedStr)) {
                        //此处单位为Mbps
                        speed = Float.parseFloat(speedStr) * 1000;
                    }
                } else if (speedInfos.contains("Kbps")) {
                    final String speedStr = speedInfos.substring(speedInfos.indexOf("/") + 1, speedInfos.lastIndexOf("Kbps"));
                    if (!TextUtils.isEmpty(speedStr)) {
                        speed = Float.parseFloat(speedStr);
                    }
                } else if (speedInfos.contains("bps")) {
                    final String speedStr = speedInfos.substring(speedInfos.indexOf("/") + 1, speedInfos.lastIndexOf("bps"));
                    if (!TextUtils.isEmpty(speedStr)) {
                        //此处单位为bps
                        speed = Float.parseFloat(speedStr) / 1000;
                    }
                }
            }
        } catch (Exception e) {
            speed = 0.0f;
        }
        return speed;
    }

    /**
     * 提取Dump信息中的RX丢包数
     *
     * @param dumpInfo dump串信息
     * @return 丢包数
     */
    public static long getRxMissedFromDump(String dumpInfo) {
        long missed = 0;
        if (TextUtils.isEmpty(dumpInfo)) {
            return missed;
        }
        try {
            // The count is the text after "pkt loss=" up to the next space, so it must be a bare
            // integer; "pkt loss=12 (0.5%)," gives 12.
            final String missedStr = interceptString("pkt loss=", " ", dumpInfo);
            if (!TextUtils.isEmpty(missedStr)) {
                missed = Long.parseLong(missedStr);
            }
        } catch (Exception e) {
            missed = 0;
        }
        return missed;
    }

    /**
     * 提取Dump信息中的RX丢包率
     *
     * @param dumpInfo dump串信息
     * @return 丢包率
     */
    public static float getRxLostFromDump(String dumpInfo) {
        float lost = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return lost;
        }
        try {
            // Keeps the text from "pkt loss=" to the next comma, then reads the number inside "("
            // and "%)". The example "pkt loss=12 (0.5%)," yields 0.5, a percentage rather than a
            // fraction.
            final String lostStr = interceptString("pkt loss=", ",", dumpInfo);
            if (!TextUtils.isEmpty(lostStr)) {
                // Both markers are regex fragments, so the parentheses are escaped.
                final String lostPercent = interceptString("\\(", "%\\)", lostStr);
                if (!TextUtils.isEmpty(lostPercent)) {
                    lost = Float.parseFloat(lostPercent);
                }
            }
        } catch (Exception e) {
            lost = 0.0f;
        }
        return lost;
    }

    /**
     * 提取Dump信息中的RX最小丢包周期
     *
     * @param dumpInfo dump串信息
     * @return 最小丢包周期
     */
    public static float getRxMinLostPeriodFromDump(String dumpInfo) {
        float minLostPeriod = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return minLostPeriod;
        }
        try {
            // The loss-period line is trimmed and its runs of spaces shortened before splitting,
            // because leading blanks or padding between columns would otherwise create empty
            // tokens.
            String lostInfo = interceptString("loss period:", "\n", dumpInfo);
            if (!TextUtils.isEmpty(lostInfo)) {
                lostInfo = lostInfo.trim();
                lostInfo = handleSpace(lostInfo);
                String[] splitInfos = lostInfo.split(" ");
                if (splitInfos != null) {
                    // Exactly five tokens are required. Index 0 is taken as the minimum here, with
                    // 1 as the average and 2 as the maximum in the sibling methods.
                    if (splitInfos.length == 5) {
                        minLostPeriod = Float.parseFloat(splitInfos[0]);
                    }
                }
            }
        } catch (Exception e) {
            minLostPeriod = 0.0f;
        }
        return minLostPeriod;
    }

    /**
     * 提取Dump信息中的RX最大丢包周期
     *
     * @param dumpInfo dump串信息
     * @return 最大丢包周期
     */
    public static float getRxMaxLostPeriodFromDump(String dumpInfo) {
        float maxLostPeriod = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return maxLostPeriod;
        }
        try {
            String lostInfo = interceptString("loss period:", "\n", dumpInfo);
            if (!TextUtils.isEmpty(lostInfo)) {
                lostInfo = lostInfo.trim();
                lostInfo = handleSpace(lostInfo);
                String[] splitInfos = lostInfo.split(" ");
                if (splitInfos != null) {
                    if (splitInfos.length == 5) {
                        // Third token of the same five-token loss-period row.
                        maxLostPeriod = Float.parseFloat(splitInfos[2]);
                    }
                }
            }
        } catch (Exception e) {
            maxLostPeriod = 0.0f;
        }
        return maxLostPeriod;
    }

    /**
     * 提取Dump信息中的RX平均丢包周期
     *
     * @param dumpInfo dump串信息
     * @return 平均丢包周期
     */
    public static float getRxAvgLostPeriodFromDump(String dumpInfo) {
        float avgLostPeriod = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return avgLostPeriod;
        }
        try {
            String lostInfo = interceptString("loss period:", "\n", dumpInfo);
            if (!TextUtils.isEmpty(lostInfo)) {
                lostInfo = lostInfo.trim();
                lostInfo = handleSpace(lostInfo);
                String[] splitInfos = lostInfo.split(" ");
                if (splitInfos != null) {
                    if (splitInfos.length == 5) {
                        // Second token of the same five-token loss-period row.
                        avgLostPeriod = Float.parseFloat(splitInfos[1]);
                    }
                }
            }
        } catch (Exception e) {
            avgLostPeriod = 0.0f;
        }
        return avgLostPeriod;
    }

    /**
     * 提取Dump信息中的RX最小抖动
     *
     * @param dumpInfo dump串信息
     * @return 最小抖动
     */
    public static float getRxMinJitterFromDump(String dumpInfo) {
        float minJitter = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return minJitter;
        }
        try {
            // The label is used verbatim as a regex, so the dump must have exactly the five spaces
            // before the colon.
            String jitterInfos = interceptString("jitter     :", "\n", dumpInfo);
            if (!TextUtils.isEmpty(jitterInfos)) {
                jitterInfos = jitterInfos.trim();
                jitterInfos = handleSpace(jitterInfos);
                String[] splitInfo = jitterInfos.split(" ");
                if (splitInfo != null) {
                    // Same five-token rule as the loss-period row; index 0 is the minimum, 1 the
                    // average and 2 the maximum.
                    if (splitInfo.length == 5) {
                        minJitter = Float.parseFloat(splitInfo[0]);
                    }
                }
            }
        } catch (Exception e) {
            minJitter = 0.0f;
        }
        return minJitter;
    }

    /**
     * 提取Dump信息中的RX最大抖动
     *
     * @param dumpInfo dump串信息
     * @return 最大抖动
     */
    public static float getRxMaxJitterFromDump(String dumpInfo) {
        float maxJitter = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return maxJitter;
        }
        try {
            String jitterInfos = interceptString("jitter     :", "\n", dumpInfo);
            if (!TextUtils.isEmpty(jitterInfos)) {
                jitterInfos = jitterInfos.trim();
                jitterInfos = handleSpace(jitterInfos);
                String[] splitInfo = jitterInfos.split(" ");
                if (splitInfo != null) {
                    if (splitInfo.length == 5) {
                        // Third token of the five-token jitter row.
                        maxJitter = Float.parseFloat(splitInfo[2]);
                    }
                }
            }
        } catch (Exception e) {
            maxJitter = 0.0f;
        }
        return maxJitter;
    }

    /**
     * 提取Dump信息中的RX平均抖动
     *
     * @param dumpInfo dump串信息
     * @return 平均抖动
     */
    public static float getRxAvgJitterFromDump(String dumpInfo) {
        float avgJitter = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return avgJitter;
        }
        try {
            String jitterInfos = interceptString("jitter     :", "\n", dumpInfo);
            if (!TextUtils.isEmpty(jitterInfos)) {
                jitterInfos = jitterInfos.trim();
                jitterInfos = handleSpace(jitterInfos);
                String[] splitInfo = jitterInfos.split(" ");
                if (splitInfo != null) {
                    if (splitInfo.length == 5) {
                        // Second token of the five-token jitter row.
                        avgJitter = Float.parseFloat(splitInfo[1]);
                    }
                }
            }
        } catch (Exception e) {
            avgJitter = 0.0f;
        }
        return avgJitter;
    }

    /**
     * 提取Dump信息中的TX发送包数
     *
     * @param dumpInfo dump串信息
     * @return 发送包数
     */
    public static long getTxPackagesFromDump(String dumpInfo) {
        long totalPkt = 0;
        if (TextUtils.isEmpty(dumpInfo)) {
            return totalPkt;
        }
        try {
            // Cuts the dump at its first "TX", so the searches below find the first matching line
            // after that point. Without "TX" the result stays 0.
            if (dumpInfo.contains("TX")) {
                String txDumpInfo = dumpInfo.substring(dumpInfo.indexOf("TX"));
                if (TextUtils.isEmpty(txDumpInfo)) {
                    return totalPkt;
                }
                // The parsing from here on mirrors the receive-side packet count, including the
                // Mpkt/Kpkt-before-pkt order and truncation to whole packets.
                String totalInfos = interceptString("total ", "\n", txDumpInfo);
                if (!TextUtils.isEmpty(totalInfos)) {
                    if (totalInfos.contains("Mpkt")) {
                        String totalStr = interceptString("", "Mpkt", totalInfos);
                        if (TextUtils.isEmpty(totalStr)) {
                            return totalPkt;
                        }
                        totalPkt = (long) (Double.parseDouble(totalStr) * 1000.0 * 1000.0);
                    } else if (totalInfos.contains("Kpkt")) {
                        String totalStr = interceptString("", "Kpkt", totalInfos);
                        if (TextUtils.isEmpty(totalStr)) {
                            return totalPkt;
                        }
                        totalPkt = (long) (Double.parseDouble(totalStr) * 1000.0);
                    } else {
                        String totalStr = interceptString("", "pkt", totalInfos);
                        if (!TextUtils.isEmpty(totalStr)) {
                            totalPkt = Long.parseLong(totalStr);
                        }
                    }
                }
            }
        } catch (Exception e) {
            totalPkt = 0;
        }
        return totalPkt;
    }

    /**
     * 提取Dump信息中的TX发送数据量，单位：KB
     *
     * @param dumpInfo dump串信息
     * @return 发送数据量，单位：KB
     */
    public static float getTxBytesFromDump(String dumpInfo) {
        float totalByte = 0;
        if (TextUtils.isEmpty(dumpInfo)) {
            return totalByte;
        }
        try {
            if (dumpInfo.contains("TX")) {
                // Restricts the search to the text from the first "TX" on; the unit handling below
                // matches the receive-side volume, in KB.
                String txDumpInfo = dumpInfo.substring(dumpInfo.indexOf("TX"));
                if (TextUtils.isEmpty(txDumpInfo)) {
                    return totalByte;
                }
                final String totalInfos = interceptString("total ", "\n", txDumpInfo);
                if (!TextUtils.isEmpty(totalInfos)) {
                    if (totalInfos.contains("MB")) {
                        final String totalStr = interceptString("\\(", "MB", totalInfos);
                        if (!TextUtils.isEmpty(totalStr)) {
                            totalByte = Float.parseFloat(totalStr) * 1000;
                        }
                    } else if (totalInfos.contains("KB")) {
                        final String totalStr = interceptString("\\(", "KB", totalInfos);
                        if (!TextUtils.isEmpty(totalStr)) {
                            totalByte = Float.parseFloat(totalStr);
                        }
                    } else if (totalInfos.contains("B")) {
                        final String totalStr = interceptString("\\(", "B", totalInfos);
                        if (!TextUtils.isEmpty(totalStr)) {
                            //此处单位为B， 因此需要除以10的三次方
                            totalByte = Float.parseFloat(totalStr) / 1000;
                        }
                    }
                }
            }
        } catch (Exception e) {
            totalByte = 0;
        }
        return totalByte;
    }

    /**
     * 提取Dump信息中的TX平均速度， 单位：Kbps
     *
     * @param dumpInfo dump串信息
     * @return 平均速度
     */
    public static float getTxSpeedFromDump(String dumpInfo) {
        float speed = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return speed;
        }
        try {
            if (dumpInfo.contains("TX")) {
                // Restricts the search to the text from the first "TX" on; the "@avg=" line is
                // then read exactly as in the receive-side speed.
                String txDumpInfo = dumpInfo.substring(dumpInfo.indexOf("TX"));
                if (TextUtils.isEmpty(txDumpInfo)) {
                    return speed;
                }
                final String speedInfos = interceptString("@avg=", "\n", txDumpInfo);
                if (!TextUtils.isEmpty(speedInfos) && speedInfos.contains("/")) {
                    if (speedInfos.contains("Mbps")) {
                        final String speedStr = speedInfos.substring(speedInfos.indexOf("/") + 1, speedInfos.lastIndexOf("Mbps"));
                        if (!TextUtils.isEmpty(speedStr)) {
                            //此处单位为Mbps
                            speed = Float.parseFloat(speedStr) * 1000;
                        }
                    } else if (speedInfos.contains("Kbps")) {
                        final String speedStr = speedInfos.substring(speedInfos.indexOf("/") + 1, speedInfos.lastIndexOf("Kbps"));
                        if (!TextUtils.isEmpty(speedStr)) {
                            speed = Float.parseFloat(speedStr);
                        }
                    } else if (speedInfos.contains("bps")) {
                        final String speedStr = speedInfos.substring(speedInfos.indexOf("/") + 1, speedInfos.lastIndexOf("bps"));
                        if (!TextUtils.isEmpty(speedStr)) {
                            //此处单位为bps
                            speed = Float.parseFloat(speedStr) / 1000;
                        }
                    }
                }
            }
        } catch (Exception e) {
            speed = 0.0f;
        }
        return speed;
    }

    /**
     * 提取Dump信息中的TX丢包数
     *
     * @param dumpInfo dump串信息
     * @return 丢包数
     */
    public static long getTxMissedFromDump(String dumpInfo) {
        long missed = 0;
        if (TextUtils.isEmpty(dumpInfo)) {
            return missed;
        }
        try {
            if (dumpInfo.contains("TX")) {
                // Only loss figures after the first "TX" are considered; the count must again be
                // an integer ending at a space.
                String txDumpInfo = dumpInfo.substring(dumpInfo.indexOf("TX"));
                if (TextUtils.isEmpty(txDumpInfo)) {
                    return missed;
                }
                final String missedStr = interceptString("pkt loss=", " ", txDumpInfo);
                if (!TextUtils.isEmpty(missedStr)) {
                    missed = Long.parseLong(missedStr);
                }
            }
        } catch (Exception e) {
            missed = 0;
        }
        return missed;
    }

    /**
     * 提取Dump信息中的TX丢包率
     *
     * @param dumpInfo dump串信息
     * @return 丢包率
     */
    public static float getTxLostFromDump(String dumpInfo) {
        float lost = 0.0f;
        if (TextUtils.isEmpty(dumpInfo)) {
            return lost;
        }
        try {
            if (dumpInfo.contains("TX")) {
                // Only loss figures after the first "TX" are considered; the percentage inside "("
                // and "%)" is returned as is.
                String txDumpInfo = dumpInfo.substring(dumpInfo.indexOf("TX"));
                if (TextUtils.isEmpty(txDumpInfo)) {
                    return lost;
                }
                final String lostStr = interceptString("pkt loss=", ",", txDumpInfo);
                if (!TextUtils.isEmpty(lostStr)) {
                    final String lostPercent = interceptString("\\(", "%\\)", lostStr);
                    if (!TextUtils.isEmpty(lostPercent)) {
                        lost = Float.parseFloat(lostPercent);
                    }
                }
            }
        } catch (Exception e) {
            lost = 0.0f;
        }
        return lost;
    }

    /**
     * Returns the shortest text after the earliest spec match that is followed by begin on the
     * same line. It returns an empty string when the text is empty, nothing matches or the markers
     * form an invalid regex. Both markers are regex fragments, so callers escape parentheses, and
     * an empty spec makes the capture start at the beginning of the text.
     */
    private static String interceptString(String spec, String begin, String text) {
        String resultStr = "";
        if (TextUtils.isEmpty(text)) {
            return resultStr;
        }
        try {
            // The lazy group stops at the first begin after spec, and "." stops at line breaks, so
            // a begin of "\n" ends the capture at the line end.
            Pattern pattern2 = Pattern.compile(spec + "(.*?)" + begin);
            Matcher m = pattern2.matcher(text);
            if (m.find()) {
                resultStr = m.group(1);
            }
        } catch (Exception e) {
            resultStr = "";
        }
        return resultStr;
    }

    /**
     * Shortens runs of spaces so that split(" ") gives one token per value. Three spaces become
     * one, then two become one, so "1   2  3" becomes "1 2 3". Null or empty input returns an
     * empty string.
     */
    private static String handleSpace(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("   ")) {
                str = str.replace("   ", " ");
            }
            if (str.contains("  ")) {
                str = str.replace("  ", " ");
            }
        } else {
            str = "";
        }
        return str;
    }
}
