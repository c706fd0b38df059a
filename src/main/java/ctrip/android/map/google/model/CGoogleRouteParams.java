package ctrip.android.map.google.model;

import java.io.Serializable;
import java.util.List;

/**
 * A route as the Google map page reports it (parsed by fastjson): legs, each made of steps, each
 * with the path of coordinates it follows.
 */
public class CGoogleRouteParams implements Serializable {
    public List<Legs> legs;

    /**
     * The nested classes are static so fastjson can build them without an enclosing route.
     */
    public static class Legs implements Serializable {
        public List<Steps> steps;
    }

    public static class Steps implements Serializable {
        public List<CGoogleSimpleCoordinate> path;
    }
}
