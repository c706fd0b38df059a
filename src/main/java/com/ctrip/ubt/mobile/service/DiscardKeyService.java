/*
 * Decides whether an event key should be dropped, using a set of keys fetched from a remote
 * service and mirrored to a local file. sendDiscardKeyService posts app and device identifiers on
 * UBTThreadPool, parses the returned "list" of "keyName" entries into discardKeys, and rewrites
 * the file with one key per line. isNeedToDiscard checks discardKeys first and, while it is empty,
 * falls back to localDiscardKeys loaded from that file. Both paths do nothing unless openDiscard
 * allows it, and the class is reached only through the lazily created holder instance.
 */
package com.ctrip.ubt.mobile.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.HttpDownUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

/**
 * 获取待丢弃的key
 */
public class DiscardKeyService {

    private static final String LOG_TAG = "UBTMobileAgentDiscardKeyService";

    private String discard_service_url = "https://m.ubt-config.example/restapi/soa2/23196/json/getDiscardUbts";

    /**
     * In-flight guard for the request, set just before the post and cleared by the post-finished
     * callback.
     */
    private boolean isSended = false;

    /**
     * Keys received from the service in this process, and the only set written to the file.
     */
    private HashSet<String> discardKeys = new HashSet<>();

    /**
     * Keys read back from the file, used only while discardKeys is still empty, for example before
     * the first response arrives.
     */
    private HashSet<String> localDiscardKeys = new HashSet<>();

    public static class DiscardKeyServiceHolder {
        private static final DiscardKeyService INSTANCE = new DiscardKeyService();

        private DiscardKeyServiceHolder() {
        }
    }

    public static DiscardKeyService getInstance() {
        return DiscardKeyServiceHolder.INSTANCE;
    }

    /**
     * 丢弃判定
     *
     * @param key
     */
    public boolean isNeedToDiscard(String key) {
        // An empty or null key is always discarded, even when discarding is switched off.
        if (TextUtils.isEmpty(key)) {
            return true;
        }

        try {
            if (!openDiscard()) {
                return false;
            }
            // A non-empty network set takes precedence, and the file copy is ignored from then on.
            // If the file yields no keys, localDiscardKeys stays empty and the file is read again
            // on the next call.
            if (discardKeys == null || discardKeys.isEmpty()) {
                if (localDiscardKeys == null || localDiscardKeys.isEmpty()) {
                    localDiscardKeys = readDiscardKeysFromFile();
                }
                if (localDiscardKeys != null) {
                    return localDiscardKeys.contains(key);
                }
            } else {
                return discardKeys.contains(key);
            }
        } catch (Exception e) {
            // Any failure answers false, so the event is kept.
            LogCatUtil.e(LOG_TAG, "isNeedToDiscard exception, key:" + key, e);
        }

        return false;
    }


    /**
     * PostHead:{ "appid":"100000301", "cver":"1.0.0.0", "cid":"123456.0", } postBody:{ "appId":"100000301", "platform" :"2",
     * "vid":"vid", "cid":"cid", "uid":"uid", "head": postHead, }
     */
    public void sendDiscardKeyService() {
        if (!openDiscard()) {
            return;
        }

        // Offline: a single retry is queued after 10,000 ms (10 s), and that retry does not check
        // the network again.
        if (!NetworkUtil.isNetworkConnected(DispatcherContext.getInstance().getContext())) {
            UBTThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    innerSendDiscardKeyService();
                }
            }, 10000);
            return;
        }
        innerSendDiscardKeyService();
    }

    private void innerSendDiscardKeyService() {
        if (isSended)
            return;

        UBTThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String cHead = UBTInitiator.getInstance().getMcdConfigAPPID();
                String configRequestCid = UBTInitiator.getInstance().getConfigRequestCid();
                JSONObject postHead = new JSONObject();
                postHead.put("appid", cHead);
                postHead.put("cver", UBTInitiator.getInstance().getMcdConfigAPPVer());
                postHead.put("cid", configRequestCid);

                JSONObject postBody = new JSONObject();
                postBody.put("appId", cHead);
                postBody.put("platform", "2");
                postBody.put("vid", UBTMobileAgent.getInstance().getVid());
                postBody.put("cid", configRequestCid);
                postBody.put("uid", UBTMobileAgent.getInstance().getInnerUid());
                postBody.put("head", postHead);
                // Set before sendPost so that a second call made while this request is running
                // returns early.
                isSended = true;
                String responseData = HttpDownUtil.sendPost(discard_service_url, postBody.toJSONString(), new HttpDownUtil.HttpPostFinishedListener() {
                    @Override
                    public void onPostFinished(String postUrl, int statusCode, String message) {
                        isSended = false;
                    }
                });
                // sendPost has already returned the response body here, so parsing and saving
                // happen on this pool thread.
                parseResponseData(responseData);
                // Writes the whole accumulated set, not just this response's keys.
                saveToFile(discardKeys);
                LogCatUtil.d(LOG_TAG, "sendDiscardKeyService responseData:" + responseData);
            }
        });
    }

    /**
     * Only adds keys and never removes them. For example,
     * {"list":[{"keyName":"a"},{"keyName":""}]} adds only "a". An element that is not an object
     * throws, which is caught here and skips the remaining elements.
     */
    private void parseResponseData(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        try {
            JSONObject responseJSON = JSON.parseObject(responseData);
            if (responseJSON != null) {
                JSONArray JSArray = responseJSON.getJSONArray("list");
                if (JSArray != null && JSArray.size() > 0) {
                    for (int i = 0; i < JSArray.size(); i++) {
                        JSONObject json = (JSONObject) JSArray.get(i);
                        if (json != null) {
                            String keyName = json.getString("keyName");
                            if (!TextUtils.isEmpty(keyName)) {
                                discardKeys.add(keyName);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "UBT serverIP parseResponseData exception", e);
        }
    }

    /**
     * Returns "" when no Context is set yet, and every caller treats "" as "skip file access".
     */
    private String getDiscardKeyFilePath() {
        String path = "";
        Context context = DispatcherContext.getInstance().getContext();
        if (context != null) {
            path = context.getFilesDir().getAbsolutePath() + File.separator + "discard_ubt";
        }
        return path;
    }

    /**
     * Outside the PRD environment this is always false, whatever the dispatcher flag says.
     */
    private boolean openDiscard() {
        if (UBTInitiator.getInstance().getEnvironment() != Environment.PRD) {
            return false;
        }
        return DispatcherContext.getInstance().openDiscardKeys();
    }

    private void saveToFile(HashSet<String> keys) {
        // An empty set returns early, so an existing file is not replaced by an empty one.
        if (keys == null || keys.isEmpty()) {
            return;
        }

        String path = getDiscardKeyFilePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        BufferedWriter bufferedWriter = null;
        try {
            // FileWriter without append truncates, so the file holds exactly the current set.
            // Write errors are swallowed.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            for (String key : keys) {
                bufferedWriter.write(key);
                bufferedWriter.newLine();
                bufferedWriter.flush();
            }
            bufferedWriter.close();
        } catch (Exception e) {
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Each line becomes one key as read, empty lines included. A missing file is logged and yields
     * an empty set.
     */
    private HashSet<String> readDiscardKeysFromFile() {

        HashSet<String> fileDiscardKeys = new HashSet<>();
        String path = getDiscardKeyFilePath();
        if (TextUtils.isEmpty(path)) {
            return fileDiscardKeys;
        }
        File file = new File(path);
        BufferedReader reader = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
            reader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = reader.readLine()) != null) {
                fileDiscardKeys.add(line);
            }
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "readDiscardKeysFromFile exception", e);
        }
        return fileDiscardKeys;
    }
}
