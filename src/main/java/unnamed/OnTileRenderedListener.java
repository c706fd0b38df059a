/*
 * Single-method callback that is handed a TileRenderedInfo through onResult.
 */
package unnamed;

public interface OnTileRenderedListener {
    void onResult(TileRenderedInfo info);
}
