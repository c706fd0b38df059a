/*
 * Request that deletes browsing history entries. The keys set through setParams go out as
 * indexkeys, together with a fixed business type, an empty uid and the client id.
 */
package ctrip.base.ui.sidetoolbox.data;

import com.alibaba.fastjson.JSONArray;

import ctrip.base.ui.sidetoolbox.CTSideToolBoxUtils;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClientIdProvider;

public class CTSideToolBoxDeleteHistoryManager extends CTSideToolBoxBaseManager<CTSideToolBoxDeleteHistoryManager.Response> {
    public List<String> historyIds;

    @ProguardKeep
    public static class Result {
        public int resultCode; // 0 → 成功
        public String resultMsg;
    }

    @ProguardKeep
    public static class Response {
        public Result result;
    }

    @Override
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    @Override
    public String getPath() {
        return "11298/json/delBrowseHistory";
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        // Without keys the indexkeys entry is left out, while the other fields are still sent.
        if (CTSideToolBoxUtils.isNotEmpty(historyIds)) {
            JSONArray arrays = new JSONArray();
            arrays.addAll(historyIds);
            map.put("indexkeys",arrays);
        }
        map.put("operateBizType","BASE");
        map.put("uid","");
        // The device is identified by the client id, since uid is sent empty.
        map.put("cid", ClientIdProvider.getClientId());

        return map;
    }

    /**
     * Read when sendRequest builds the parameters, so call it first.
     */
    public void setParams(List<String> historyIds) {
        this.historyIds = historyIds;
    }
}
