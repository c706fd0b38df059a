/*
 * Reads a table from a FlatBuffers byte buffer. init locates the table and its vtable, and
 * offsetOf maps a field slot to its offset inside the table. The vector helpers follow relative
 * offsets to a vector's length and its first element. init must run before indirect, vectorBase or
 * vectorLength, which read the buffer it sets.
 */
package unnamed;

import androidx.emoji2.text.flatbuffer.Utf8;

import java.nio.ByteBuffer;

public class FlatTable {
    public Utf8 utf8 = Utf8.getDefault();
    public ByteBuffer buffer;
    public int offset;
    public int vtableLength;
    public int vtableStart;

    /**
     * Follows the relative 32-bit offset stored at position pos to an absolute position.
     */
    public int indirect(int pos) {
        return pos + this.buffer.getInt(pos);
    }

    /**
     * Returns 0 for a slot past the vtable's end, for example when vtableLength is 8 and
     * vtableOffset is 8.
     */
    public int offsetOf(int vtableOffset) {
        if (vtableOffset < this.vtableLength) {
            return this.buffer.getShort(this.vtableStart + vtableOffset);
        }
        return 0;
    }

    public void init(int pos, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.offset = pos;
            // Subtracts the stored int. With pos 100 and a stored -12, the vtable starts at 112.
            this.vtableStart = pos - this.buffer.getInt(pos);
            // The vtable's first short is its own length in bytes, which offsetOf checks against.
            this.vtableLength = this.buffer.getShort(this.vtableStart);
            return;
        }
        // With no buffer, vtableLength of 0 makes offsetOf return 0 for any non-negative slot.
        this.offset = 0;
        this.vtableStart = 0;
        this.vtableLength = 0;
    }

    public int vectorBase(int vectorOffset) {
        // vectorOffset is relative to the table, unlike indirect's absolute pos.
        int pos = vectorOffset + this.offset;
        // With offset 40, vectorOffset 8 and 20 stored at 48, the length sits at 68 and the first
        // element at 72. The +4 skips the length prefix.
        return pos + this.buffer.getInt(pos) + 4;
    }

    public int vectorLength(int vectorOffset) {
        int pos = vectorOffset + this.offset;
        // Reads the int at the same spot where vectorBase finds the length, before it adds 4.
        return this.buffer.getInt(pos + this.buffer.getInt(pos));
    }
}
