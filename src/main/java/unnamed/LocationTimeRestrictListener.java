/*
 * Marker subtype of BaseLocationListener that adds no methods of its own.
 */
package unnamed;

public interface LocationTimeRestrictListener extends BaseLocationListener {

}
