// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.WalkingRoutePlanOption (no registry serves the SDK).
package com.baidu.mapapi.search.route;

/** A walking route request. */
public class WalkingRoutePlanOption {
    public PlanNode mFrom;
    public PlanNode mTo;

    public WalkingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
