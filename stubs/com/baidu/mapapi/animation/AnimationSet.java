// Stand-in for the Baidu Map SDK's com.baidu.mapapi.animation.AnimationSet (no registry serves the SDK).
package com.baidu.mapapi.animation;

import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.List;

/** Animations run together (mode 0) or one after the other (mode 1). */
public class AnimationSet extends Animation {
    private final List<Animation> animations = new ArrayList<>();
    private int mode;

    public void addAnimation(Animation animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    /**
     * The mode is stored but never read: every set runs its animations in list order.
     */
    public void setAnimatorSetMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void applyEnd(Marker marker) {
        for (Animation animation : animations) {
            animation.run(marker);
        }
    }
}
