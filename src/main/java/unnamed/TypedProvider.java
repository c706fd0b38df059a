/*
 * Joins TypedSource and Subscription into one interface, adding no members.
 */
package unnamed;

public interface TypedProvider<T> extends TypedSource<T>,Subscription {
}
