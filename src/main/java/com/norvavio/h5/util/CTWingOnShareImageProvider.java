/*
 * A distinct FileProvider subclass, so the manifest can declare it as its own provider.
 */
package com.norvavio.h5.util;

import androidx.core.content.FileProvider;

public class CTWingOnShareImageProvider extends FileProvider {
    public CTWingOnShareImageProvider() {
    }
}
