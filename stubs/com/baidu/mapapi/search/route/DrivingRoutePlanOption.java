// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRoutePlanOption (no registry serves the SDK).
package com.baidu.mapapi.search.route;

/** A driving route request. */
public class DrivingRoutePlanOption {

    public enum DrivingPolicy {
        ECAR_AVOID_JAM,
        ECAR_TIME_FIRST,
        ECAR_DIS_FIRST,
        ECAR_FEE_FIRST
    }

    public enum DrivingTrafficPolicy {
        ROUTE_PATH,
        ROUTE_PATH_AND_TRAFFIC
    }

    public PlanNode mFrom;
    public PlanNode mTo;
    public DrivingPolicy mPolicy = DrivingPolicy.ECAR_TIME_FIRST;
    public DrivingTrafficPolicy mtrafficPolicy = DrivingTrafficPolicy.ROUTE_PATH;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public java.util.List<PlanNode> mWayPoints;

    /** Places the route must pass, in order. */
    public DrivingRoutePlanOption passBy(java.util.List<PlanNode> wayPoints) {
        mWayPoints = wayPoints;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        mPolicy = policy;
        return this;
    }

    public DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy trafficPolicy) {
        mtrafficPolicy = trafficPolicy;
        return this;
    }
}
