/*
 * Integer keyframe values whose createLoader wraps the inherited values in a new ListPageLoader on
 * every call.
 */
package unnamed;

import java.util.List;

public class IntegerBasePageSource extends BaseKeyframeValues<Integer, Integer> {

    public IntegerBasePageSource(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public Animation2<Integer, Integer> createLoader() {
        return new ListPageLoader(values);
    }

}
