/*
 * Holds integer resource identifiers for the attributes of an animation view, one constant per
 * attribute. As a final class with only compile-time constants, these values are inlined into any
 * code that reads them, so that code must be recompiled to see a change.
 */
package unnamed;

public final class LottieAttr {
    /**
     * The values run contiguously, each one above the previous, from this constant through
     * lottie_useCompositionFrameRate, in alphabetical order of name.
     */
    public static final int lottieAnimationViewStyle = 2130904013;

    public static final int lottie_asyncUpdates = 2130904014;
    
    public static final int lottie_autoPlay = 2130904015;
    
    public static final int lottie_cacheComposition = 2130904016;
    
    public static final int lottie_clipTextToBoundingBox = 2130904017;
    
    public static final int lottie_clipToCompositionBounds = 2130904018;
    
    public static final int lottie_colorFilter = 2130904019;
    
    public static final int lottie_defaultFontFileExtension = 2130904020;
    
    public static final int lottie_enableMergePathsForKitKatAndAbove = 2130904021;
    
    public static final int lottie_fallbackRes = 2130904022;
    
    public static final int lottie_fileName = 2130904023;

    public static final int lottie_ignoreDisabledSystemAnimations = 2130904024;

    public static final int lottie_imageAssetsFolder = 2130904025;

    public static final int lottie_loop = 2130904026;

    public static final int lottie_progress = 2130904027;

    public static final int lottie_rawRes = 2130904028;
    
    public static final int lottie_renderMode = 2130904029;
    
    public static final int lottie_repeatCount = 2130904030;
    
    public static final int lottie_repeatMode = 2130904031;
    
    public static final int lottie_speed = 2130904032;
    
    public static final int lottie_url = 2130904033;
    
    public static final int lottie_useCompositionFrameRate = 2130904034;
}
