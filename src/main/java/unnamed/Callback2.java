/*
 * One-method callback taking a DialogEvent, with an empty nested marker.
 */
package unnamed;

public interface Callback2 {

    void onResult(DialogEvent dialog);

    interface Marker2 {

    }
}
