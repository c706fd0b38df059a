// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.MassTransitRoutePlanOption (no registry serves the SDK).
package com.baidu.mapapi.search.route;

/** A masstransit route request. */
public class MassTransitRoutePlanOption {
    /** How a route within one city is chosen. */
    public enum TacticsIncity {
        ETRANS_SUGGEST,
        ETRANS_LEAST_TIME,
        ETRANS_LEAST_TRANSFER,
        ETRANS_LEAST_WALK,
        ETRANS_NO_SUBWAY,
        ETRANS_SUBWAY_FIRST
    }

    public TacticsIncity mTacticsIncity = TacticsIncity.ETRANS_SUGGEST;
    public PlanNode mFrom;
    public PlanNode mTo;

    public MassTransitRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public MassTransitRoutePlanOption tacticsIncity(TacticsIncity tactics) {
        mTacticsIncity = tactics;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
