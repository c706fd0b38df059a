/*
 * Defines the contract for indoor positioning: a callback for results and failures, a small
 * immutable result holder, the failure reasons, and three operations to check readiness, start and
 * stop. In the implementation shown, both the readiness check and startLocate report problems
 * through IndoorLocationListener rather than by throwing.
 */
package ctrip.business.location;

import ctrip.android.map.CtripMapLatLng;

public interface IIndoorLocationHelper {

    /**
     * 获取室内定位结果
     */
    interface IndoorLocationListener {

        void onIndoorLocationReceived(IndoorLocationResult result);

        /**
         * The implementation shown can call this more than once for a single check, for example
         * NOT_FOREGROUND and then NOT_LOGIN when both conditions fail.
         */
        void onIndoorLocationFailed(IndoorLocationFailedType failedType);
    }

    /**
     * 精简的室内定位返回结果
     */
    class IndoorLocationResult {

        /**
         * The fields are package-private, so code in this package can read them without the
         * getters.
         */
        String buildingID;
        String buildingName;
        String floor;
        CtripMapLatLng coordinate;

        /**
         * The coordinate comes first here, although the fields are declared after the three
         * strings.
         */
        public IndoorLocationResult(CtripMapLatLng coordinate, String buildingID, String buildingName, String floor) {
            this.coordinate = coordinate;
            this.buildingID = buildingID;
            this.buildingName = buildingName;
            this.floor = floor;
        }

        public String getBuildingID() {
            return buildingID;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public CtripMapLatLng getCoordinate() {
            return coordinate;
        }

        public String getFloor() {
            return floor;
        }

        @Override
        public String toString() {
            return "IndoorLocationResult{" +
                    "buildingID='" + buildingID + '\'' +
                    ", buildingName='" + buildingName + '\'' +
                    ", floor='" + floor + '\'' +
                    ", coordinate=" + coordinate +
                    '}';
        }
    }

    /**
     * 室内定位的几种将要返回的失败list
     */
    enum IndoorLocationFailedType{
        /**
         * Each constant carries a lowercase string, exposed through getMsg; the failure reasons in
         * the analytics events use their own strings, which match this one only for
         * INDOOR_LOCATION_NOT_SUPPORTED.
         */
        NOT_FOREGROUND("not_foreground"),
        NOT_LOGIN("not_login"),
        NO_PERMISSION("no_permission"),
        INDOOR_LOCATION_NOT_SUPPORTED("indoor_location_not_supported");

        IndoorLocationFailedType(String msg) {
            this.msg = msg;
        }

        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    /**
     * 判断开始进行室内定位的条件
     * @param listener
     * @return true-满足条件，可以进行室内定位;
     *          false-不满足条件，会处理相关流程
     */
    boolean isReadyToLaunch(IndoorLocationListener listener);

    /**
     * 进行室内定位
     * @param listener
     */
    void startLocate(IndoorLocationListener listener);

    /**
     * 停止室内定位
     */
    void stop();
}
