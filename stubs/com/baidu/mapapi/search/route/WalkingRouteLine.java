// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.WalkingRouteLine (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

/** A walking route. */
public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public static class WalkingStep extends RouteStep {
        private RouteNode entrance;
        private RouteNode exit;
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

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }
    }
}
