/*
 * Callback reporting either indoor map info from a lookup or an error.
 */
package unnamed;

import com.baidu.mapapi.map.MapBaseIndoorMapInfo;

public interface IndoorMapRegionCallback {

    /**
     * 室内图返回结果
     */
    void onResult(MapBaseIndoorMapInfo info);

    void onError();
}
