// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.MassTransitRouteLine (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/** A public transport route; each step holds alternatives. */
public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {
    private List<List<TransitStep>> newSteps;

    public List<List<TransitStep>> getNewSteps() {
        return newSteps;
    }

    public void setNewSteps(List<List<TransitStep>> newSteps) {
        this.newSteps = newSteps;
    }

    public static class TransitStep extends RouteStep {
        private String instructions;

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }
    }
}
