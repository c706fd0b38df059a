package ctrip.business.util;

/**
 * Byte array slicing and joining for the SOTP packet layout.
 */
public class ListUtil {

    /** The bytes from start to the end of the array. */
    public static byte[] subByteArr(byte[] data, int start) {
        // start may equal data.length, which gives an empty array.
        return subByteArr(data, start, data.length - start);
    }

    /** length bytes from start. */
    public static byte[] subByteArr(byte[] data, int start, int length) {
        // A negative length throws here, and a start or length past the end throws in arraycopy.
        byte[] result = new byte[length];
        System.arraycopy(data, start, result, 0, length);
        return result;
    }

    /** first followed by second; a null part counts as empty. */
    public static byte[] combineByteArr(byte[] first, byte[] second) {
        int firstLength = first == null ? 0 : first.length;
        int secondLength = second == null ? 0 : second.length;
        // This is always a new array, empty when both parts are null or empty, and never null.
        byte[] result = new byte[firstLength + secondLength];
        if (firstLength > 0) {
            System.arraycopy(first, 0, result, 0, firstLength);
        }
        if (secondLength > 0) {
            System.arraycopy(second, 0, result, firstLength, secondLength);
        }
        return result;
    }
}
