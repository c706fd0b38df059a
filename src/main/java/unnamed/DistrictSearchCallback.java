package unnamed;

/** Receives the outline and centre found by a district search. */
public interface DistrictSearchCallback {
    void onResult(MapBeanConfig result);
}
