/*
 * Holds the state of one map item: a source pair, a target coordinate, an index, a z-order and an
 * alpha. Each field has a setter.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class MapStatusInfo {
    public GeoPair source;
    public AdapterLatLng target;
    /**
     * Has a setter but no getter.
     */
    public int index;
    /**
     * Stays -1 until set, while alpha stays 0.
     */
    public int zIndex = -1;
    public float alpha;

    public GeoPair getSource(){
        return this.source;
    }

    public AdapterLatLng getTarget(){
        return this.target;
    }

    public int getZIndex(){
        return this.zIndex;
    }

    public float getAlpha(){
        return this.alpha;
    }

    public void setSource(GeoPair source){
        this.source = source;
    }

    public void setTarget(AdapterLatLng target){
        this.target = target;
    }

    public void setIndex(int index){
        this.index = index;
    }

    public void setZIndex(int zIndex){
        this.zIndex = zIndex;
    }

    public void setAlpha(float alpha){
        this.alpha = alpha;
    }
}
