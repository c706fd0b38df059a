/*
 * Request that deletes favorites by id; the ids set through setParams go out as FavoriteIdList.
 */
package ctrip.base.ui.sidetoolbox.data;

import com.alibaba.fastjson.JSONArray;

import ctrip.base.ui.sidetoolbox.CTSideToolBoxUtils;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTSideToolBoxDeleteFavoritesManager extends CTSideToolBoxBaseManager<CTSideToolBoxDeleteFavoritesManager.Response> {
    public List<String> favoriteIds;

    @ProguardKeep
    public static class Response {
        public int ResultCode; // 0 → 成功
        public String ResultMessage;
        public int[] DeletedList;
    }

    @Override
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    @Override
    public String getPath() {
        return "10108/json/MyFavoritesDelete";
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        // A null or empty id list sends a map without FavoriteIdList.
        if (CTSideToolBoxUtils.isNotEmpty(favoriteIds)) {
            JSONArray arrays = new JSONArray();
            arrays.addAll(favoriteIds);
            map.put("FavoriteIdList",arrays);
        }
        return map;
    }

    /**
     * Must be called before sendRequest, because buildParams reads the list only when the request
     * is built.
     */
    public void setParams(List<String> favoriteIds) {
        this.favoriteIds = favoriteIds;
    }
}
