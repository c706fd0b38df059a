package com.norvavio.m;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/**
 * For tests in Robolectric's native graphics mode. Its native runtime sets up its JNI class references
 * (FileDescriptor, the NIO buffers) on their first use, through one JNIEnv that every use overwrites: when that
 * first use comes from two threads at once (a screen decoding a photo on its own thread while another thread
 * decodes), the set-up runs on with the other thread's JNIEnv, fails ("Class not found: java/nio/FloatBuffer")
 * and aborts the test JVM. A test that opens such a screen has them set up first, alone, on its own thread.
 */
public final class NativeGraphicsRuntime {

    private NativeGraphicsRuntime() {
    }

    public static void setUpOnThisThread() throws IOException {
        // An empty file is enough: decoding it fails and returns null, but the file's descriptor
        // has been read by then.
        File empty = File.createTempFile("native-graphics", ".png");
        try {
            BitmapFactory.decodeFile(empty.getPath()); // reads the file's descriptor: the first use
        } finally {
            // The decode result is never used; only that first use matters, and the file goes
            // either way.
            empty.delete();
        }
    }
}
