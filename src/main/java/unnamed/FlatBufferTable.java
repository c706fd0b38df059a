/*
 * Reads a little-endian FlatBuffers root table whose vtable slot 4 holds an int version and slot 6
 * a vector of tables. initWith resolves the root offset, and getElement points a reader at one
 * vector entry.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class FlatBufferTable extends FlatTable {
    public static FlatBufferTable getRootAsTable(ByteBuffer buffer) {
        return initWith(buffer, new FlatBufferTable());
    }

    public static FlatBufferTable initWith(ByteBuffer buffer, FlatBufferTable self) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is relative to that position, so 16 stored at position 8
        // puts the table at 24.
        int offset = buffer.getInt(buffer.position()) + buffer.position();
        return self.initPosition(offset, buffer);
    }

    public FlatBufferTable initPosition(int offset, ByteBuffer buffer) {
        this.initBuffer(offset, buffer);
        return this;
    }

    public void initBuffer(int offset, ByteBuffer buffer) {
        this.init(offset, buffer);
    }

    public FlatBufferReader getElement(FlatBufferReader element, int index) {
        int fieldOffset = this.offsetOf(6);
        // Entries are 4-byte offsets, so index 3 is read at the vector start plus 12 and then
        // followed to its table; an absent vector gives null.
        return fieldOffset != 0 ? element.assign(this.indirect(this.vectorBase(fieldOffset) + index * 4), this.buffer) : null;
    }

    public int getCount() {
        int countOffset = this.offsetOf(6);
        return countOffset != 0 ? this.vectorLength(countOffset) : 0;
    }

    public int getVersion() {
        int versionOffset = this.offsetOf(4);
        // An absent field yields 0, as getCount does for a missing vector.
        return versionOffset != 0 ? this.buffer.getInt(versionOffset + this.offset) : 0;
    }
}
