/*
 * Mutable result of one route search: a success flag, an error text and a list of routes, each
 * both a public field and a getter and setter. The list is stored as given, not copied, and starts
 * as null.
 */
package unnamed;

import java.util.List;

import ctrip.foundation.ProguardKeep;

/**
 * The answer to a route search: the routes found, or why none was.
 */
@ProguardKeep
public class RouteResult {
    public boolean success;
    public String errorMsg;
    public List<CAdapterRouteLineInfo> routes;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<CAdapterRouteLineInfo> getRoutes() {
        return routes;
    }

    public void setRoutes(List<CAdapterRouteLineInfo> routes) {
        this.routes = routes;
    }
}
