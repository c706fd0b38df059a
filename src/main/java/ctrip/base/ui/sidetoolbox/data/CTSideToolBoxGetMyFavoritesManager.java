/*
 * Request for the first seven favorites; its ResultList becomes the data source's favorites list.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTSideToolBoxGetMyFavoritesManager extends CTSideToolBoxBaseManager<CTSideToolBoxGetMyFavoritesManager.Response> {
    @ProguardKeep
    public static class Response {
        public int ResultCode; // 0 →　成功
        public String ResultMessage;
        public List<CTSideToolBoxProductFavoriteModel> ResultList;
        public boolean  HasNextPage;

        @Override
        public String toString() {
            // Leaves ResultList out, so the debug log shows only the status, the message and the
            // paging flag.
            return "Response{" + "ResultCode=" + ResultCode + ", ResultMessage='" + ResultMessage + '\'' + ", HasNextPage=" + HasNextPage + '}';
        }
    }

    @Override
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    @Override
    public String getPath() {
        return "10279/json/GetMyFavoritesLite";
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        // An offset of 1 with a count of 7 matches the history request's page size, and the
        // reply's paging flag is not followed.
        map.put("StartOffset",1);
        map.put("ReturnCount",7);
        map.put("Channel","App");
        map.put("QueryUserType","V");
        map.put("ClientVersion","14.7.0");
        map.put("FilterInvalidData",false);
        return map;
    }
}
