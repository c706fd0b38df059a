/*
 * Keeps three tables that map hashes of the next 2, 3 and 4 input bytes to the last position seen.
 * calcHashes computes the bucket indexes, the getHash*Pos methods read the older positions from
 * those buckets, and setPositions stores the current one, so the reads must come before
 * setPositions for the same position.
 */
package unnamed;

public final class Hc4MatchFinder extends MatchFinderBase {
    public final int[] hash2Table = new int[1024];
    public final int[] hash3Table = new int[65536];
    public final int[] hash4Table;
    public final int hash4Mask;

    public int hash2Value = 0;
    public int hash3Value = 0;
    public int hash4Value = 0;

    public Hc4MatchFinder(int i) {
        this.hash4Table = new int[getHash4Size(i)];
        this.hash4Mask = this.hash4Table.length - 1;
    }

    public static int getMemoryUsage(int i) {
        // 66560 is 1024 + 65536, the sizes of the two fixed tables; for example, i = 1048576 gives
        // (524288 + 66560) / 256 + 4 = 2312.
        return (getHash4Size(i) + 66560) / 256 + 4;
    }

    // Power of two table size, at least 65536
    public static int getHash4Size(int i) {
        i--;
        i |= i >>> 1;
        i |= i >>> 2;
        i |= i >>> 4;
        // Examples: i = 100 returns 65536, and i = 1048576 returns 524288; i = 67108864 reaches
        // 33554431, which the cap below halves, so 16777216 is returned.
        i = ((i | (i >>> 8)) >>> 1) | 65535;
        if (i > 16777216) {
            i >>>= 1;
        }
        return i + 1;
    }

    public void calcHashes(byte[] buf, int off) {
        // Reads buf[off] through buf[off + 3], so four bytes must be available from off.
        int hash2Value = byteHashTable[buf[off] & 255] ^ (buf[off + 1] & 255);
        this.hash2Value = hash2Value & 1023;

        hash2Value ^= (buf[off + 2] & 255) << 8;
        this.hash3Value = 65535 & hash2Value;

        hash2Value ^= byteHashTable[buf[off + 3] & 255] << 5;
        this.hash4Value = hash2Value & this.hash4Mask;
    }

    public int getHash2Pos() {
        return this.hash2Table[this.hash2Value];
    }

    public int getHash3Pos() {
        return this.hash3Table[this.hash3Value];
    }

    public int getHash4Pos() {
        return this.hash4Table[this.hash4Value];
    }

    public void normalizeTables(int i) {
        LzEncoder.normalizeTable(this.hash2Table, i);
        LzEncoder.normalizeTable(this.hash3Table, i);
        LzEncoder.normalizeTable(this.hash4Table, i);
    }

    public void setPositions(int readPos) {
        this.hash2Table[this.hash2Value] = readPos;
        this.hash3Table[this.hash3Value] = readPos;
        this.hash4Table[this.hash4Value] = readPos;
    }
}
