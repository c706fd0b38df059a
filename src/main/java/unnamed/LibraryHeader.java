/*
 * Reads a binary header with DataInputStream's big-endian encoding. It holds one architecture id
 * byte mapped to an ABI name, then an unsigned 16-bit dependency count, then that many strings.
 * Each string is an unsigned 16-bit byte length followed by UTF-8 bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibraryHeader {
    public final String name;
    public final List<String> dependencies;
    public LibraryHeader(String name, List<String> dependencies) {
        this.name = name;
        this.dependencies = Collections.unmodifiableList(dependencies);
    }

    public static LibraryHeader read(DataInputStream dis) throws IOException {
        String arch = readArch(dis);
        // Masking makes the count unsigned, so bytes FF FF give 65535 rather than -1.
        final int depCount = dis.readShort() & 0xFFFF;
        List<String> dependencies = new ArrayList<>();
        for (int i = 0; i < depCount; i++) {
            dependencies.add(readString(dis));
        }
        return new LibraryHeader(arch, dependencies);
    }

    public static LibraryHeader readFrom(InputStream is) throws IOException {
        return read(new DataInputStream(is));
    }

    public static String readArch(DataInputStream dis) throws IOException {
        // Only ids 1 to 4 are accepted. Any other byte throws a RuntimeException rather than an
        // IOException.
        final int archId = dis.readByte();
        switch (archId) {
            case 1:
                return "arm64-v8a";
            case 2:
                return "armeabi-v7a";
            case 3:
                return "x86_64";
            case 4:
                return "x86";
            default:
                throw new RuntimeException("Unrecognized arch id: " + archId);
        }
    }

    public static String readString(DataInputStream dis) throws IOException {
        // The length is in bytes, not characters. readFully throws EOFException if the stream ends
        // early.
        final int len = dis.readShort() & 0xFFFF;
        byte[] buffer = new byte[len];
        dis.readFully(buffer);
        return new String(buffer, StandardCharsets.UTF_8);
    }
}
