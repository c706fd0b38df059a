/*
 * Public-field data holder for a name, image and link URLs, a description and a numeric rating.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class ModelBean {

    
    public String name;
    public String imageUrl;
    public String linkUrl;
    public String description;
    public double rating;
}
