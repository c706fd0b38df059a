/*
 * Specializes ReleasableRef to a byte array value and adds no members of its own.
 */
package unnamed;

public interface ByteArrayResult extends ReleasableRef<byte[]> {
}
