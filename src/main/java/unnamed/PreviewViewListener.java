/*
 * PreviewRequest.Listener that only keeps the PreviewView passed to its constructor and defines no
 * methods of its own.
 */
package unnamed;

import androidx.camera.view.PreviewView;

public final class PreviewViewListener implements PreviewRequest.Listener {

    public final PreviewView previewView;

    public PreviewViewListener(PreviewView previewView) {
        this.previewView = previewView;
    }
}
