/*
 * Gson-mapped image compression settings read from JSON keys "scale" and "quality". The
 * no-argument constructor defaults to scale 1 and quality 30.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ImageCompressConfig {

    @SerializedName("scale")
    private float scale;

    @SerializedName("quality")
    private int quality;

    public ImageCompressConfig() {
        //默认
        this.scale = 1f;
        this.quality = 30;
    }

    public ImageCompressConfig(float scale, int quality) {
        this.scale = scale;
        this.quality = quality;
    }

}
