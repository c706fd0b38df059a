/*
 * A plain data holder, kept by the ProguardKeep annotation, for one chart entry: a weight, a
 * label, one AdapterLatLng config value and grouped AdapterLatLng lists.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class ChartData {
    public double weight;
    public String label;
    public AdapterLatLng config;
    /**
     * Each inner list is one group; getGroups returns this outer list as stored.
     */
    public List<List<AdapterLatLng>> groups;

    public List<List<AdapterLatLng>> getGroups() {
        return groups;
    }

    public void setConfig(AdapterLatLng config) {
        this.config = config;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGroups(List<List<AdapterLatLng>> groups) {
        this.groups = groups;
    }
}
