// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteLine (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

/** A driving route. */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteStep {
        private RouteNode entrance;
        private RouteNode exit;
        private int[] trafficList;
        private String instructions;

        public RouteNode getEntrance() {
            return entrance;
        }

        public void setEntrance(RouteNode entrance) {
            this.entrance = entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public void setExit(RouteNode exit) {
            this.exit = exit;
        }

        /** Traffic state of each segment between way points (0 unknown, 1 smooth, 2 slow, 3 jammed, 4 heavily jammed). */
        public int[] getTrafficList() {
            return trafficList;
        }

        public void setTrafficList(int[] trafficList) {
            this.trafficList = trafficList;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }
    }
}
