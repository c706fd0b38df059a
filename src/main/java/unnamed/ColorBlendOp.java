package unnamed;

/**
 * One blend mode of BitmapBlender: combines two pixels, each given as {alpha, red, green, blue}
 * scaled to 0..1, into the result pixel in the same form.
 */
public interface ColorBlendOp {
    /**
     * src and dst each hold four channels in 0..1, with alpha at index 0.
     */
    float[] blend(float[] src, float[] dst);
}
