/*
 * Subclasses FileProvider with no changes, so it serves files exactly as FileProvider does.
 */
package com.norvavio.h5.util;

import androidx.core.content.FileProvider;

public class CTWingOnPDFFileProvider extends FileProvider {
    public CTWingOnPDFFileProvider() {
    }
}
