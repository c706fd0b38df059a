/*
 * A FilterOutputStream that writes ints and shorts in a byte order that can be changed per call.
 * Callers set the order in the constructor or through setByteOrder, then call the typed writers.
 * Each writer sends its bytes straight to the wrapped stream.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public class ByteOrderOutputStream extends FilterOutputStream {
    public final OutputStream stream;
    public ByteOrder byteOrder;

    public ByteOrderOutputStream(OutputStream stream, ByteOrder byteOrder) {
        super(stream);

        this.stream = stream;
        this.byteOrder = byteOrder;
    }

    public void setByteOrder(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    public void writeByte(int i) throws IOException {
        stream.write(i);
    }

    public void writeInt(int i) throws IOException {
        // Example: 0x12345678 becomes 78 56 34 12 in little-endian order and 12 34 56 78 in
        // big-endian order. A null order writes nothing at all.
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            stream.write((i >>> 0) & 0xFF);
            stream.write((i >>> 8) & 0xFF);
            stream.write((i >>> 16) & 0xFF);
            stream.write((i >>> 24) & 0xFF);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            stream.write((i >>> 24) & 0xFF);
            stream.write((i >>> 16) & 0xFF);
            stream.write((i >>> 8) & 0xFF);
            stream.write((i >>> 0) & 0xFF);
        }
    }

    public void writeShort(short s) throws IOException {
        // The short is widened with its sign before shifting, but masking with 0xFF keeps just one
        // byte. For example, (short) 0xABCD is written as AB CD in big-endian order.
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            stream.write((s >>> 0) & 0xFF);
            stream.write((s >>> 8) & 0xFF);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            stream.write((s >>> 8) & 0xFF);
            stream.write((s >>> 0) & 0xFF);
        }
    }

    public void writeLongAsInt(long l) throws IOException {
        // Keeps only the low 32 bits; 0x1_0000_0005L is written as 5.
        writeInt((int) l);
    }

    public void writeIntAsShort(int i) throws IOException {
        // Keeps only the low 16 bits; 70000 is written as 4464 (70000 − 65536).
        writeShort((short) i);
    }

    @Override
    public void write(byte[] data) throws IOException {
        // The whole array goes to the wrapped stream in one call, rather than one byte at a time
        // through write(int).
        stream.write(data);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        stream.write(data, offset, length);
    }
}
