/*
 * Call environment flag; toInt gives 1 for Release and 0 for Debug.
 */
package ctrip.voip.callkit.bean;

public enum CallEnvironment {
    Release(1),
    Debug(0);
    
    int value;

    CallEnvironment(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }
}
