package ctrip.android.basebusiness.pagedata;

import java.io.Serializable;

/**
 * The view data of a page. Pages keep their own subclass, which CtripPageExchangeModel caches
 * under "hashCode#className" so the next page can find it; a subclass needs a public no-argument
 * constructor, since a page may create it from its class name.
 */
public class CacheBean implements Serializable {
}
