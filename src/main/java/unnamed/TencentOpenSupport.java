/*
 * Overrides the parent's b() to always return true and adds a static enabled flag.
 */
package unnamed;

public class TencentOpenSupport extends com.tencent.open.a.b {
    public static boolean enabled = false;


    @Override
    public boolean b() {
        return true;
    }
}
