/*
 * A subclass that adds no members, so it inherits its superclass's behaviour unchanged.
 */
package unnamed;

public class TencentOpenProxy extends com.tencent.open.a {
}
