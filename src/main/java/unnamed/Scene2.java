/*
 * Scene whose status as current is recorded as a tag on its root view; its exit action runs only
 * while it is still current.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Scene2 {

    public ViewGroup sceneRoot;
    public Runnable exitAction;

    @Nullable
    public static Scene2 getCurrentScene(@NonNull ViewGroup view) {
        // A tag of another type stored under this key throws ClassCastException here.
        return (Scene2) view.getTag(ViewIdResources.transition_current_scene);
    }

    public static void setCurrentScene(@NonNull ViewGroup view, @Nullable Scene2 scene) {
        view.setTag(ViewIdResources.transition_current_scene, scene);
    }

    // Runs the exit action only while this scene is the current scene of its root.
    public void runExitAction() {
        if (getCurrentScene(sceneRoot) == this) {
            Runnable r = exitAction;
            if (r != null) {
                r.run();
            }
        }
    }
}
