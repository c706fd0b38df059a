package unnamed;

/** Told when a map marker's move animation has ended. */
public interface AnimationFinishListener {
    /**
     * Gets no marker or arguments, so each animation needs its own listener to know which one
     * ended.
     */
    void onAnimationFinish();
}
