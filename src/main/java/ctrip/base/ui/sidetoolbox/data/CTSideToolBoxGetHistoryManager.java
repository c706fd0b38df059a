/*
 * Request for the first page of browsing history, at most seven entries and leaving out removed
 * ones; the result's historyInfos feed the data source's history list.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClientIdProvider;

/**
 * 获取浏览记录
 */
public class CTSideToolBoxGetHistoryManager extends CTSideToolBoxBaseManager<CTSideToolBoxGetHistoryManager.Response> {
    @ProguardKeep
    public static class Result {
        public int resultCode;
        public String resultMsg;
        @Override
        public String toString() {
            return "Result{" + "resultCode=" + resultCode + ", resultMsg='" + resultMsg + '\'' + '}';
        }
    }

    @ProguardKeep
    public static class Response {
        public Result result;
        public boolean hasNextPage;
        public List<CTSideToolBoxProductHistoryModel> historyInfos;

        @Override
        public String toString() {
            // Leaves historyInfos out, so the debug log shows only the status and the paging flag.
            return "Response{" + ", result=" + result + ", hasNextPage=" + hasNextPage + '}';
        }
    }

    @Override
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    @Override
    public String getPath() {
        return "11298/json/getBrowseHistorySimple";
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        // The user is identified by the client id; uid is sent empty.
        map.put("uid","");
        map.put("cid", ClientIdProvider.getClientId());
        map.put("channel","App");
        map.put("pageIndex",1);
        // The parameters are fixed at page 1 with 7 entries, so no later page is ever requested.
        map.put("pageSize",7);
        map.put("containsRemoved",false);
        return map;
    }
}
