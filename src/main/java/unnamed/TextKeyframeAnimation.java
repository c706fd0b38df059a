/*
 * Produces text document values for keyframed text, either through e or by stepping between
 * keyframe start and end values, and lets a string-only callback replace the text while keeping
 * the keyframe's other document fields.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class TextKeyframeAnimation extends el2<DocumentData> {

    public TextKeyframeAnimation(List<dl2<DocumentData>> keyframes) {
        super(keyframes);
    }


    @Override
    public DocumentData i(dl2<DocumentData> keyframe, float keyframeProgress) {
        if (e != null) {
            return e.b(keyframe.g, keyframe.h == null ? Float.MAX_VALUE : keyframe.h, keyframe.b,
                    keyframe.c == null ? keyframe.b : keyframe.c, keyframeProgress, d(), f());
        } else {
            // Without e, text does not blend: b holds until progress is exactly 1f and a non-null
            // c exists.
            if (keyframeProgress == 1f && keyframe.c != null) {
                return keyframe.c;
            }
            return keyframe.b;
        }
    }

    public void r(final cv2<String> valueCallback) {
        final ou2<String> frameInfo = new ou2<>();
        // One instance is reused and overwritten on every callback call, so each returned value is
        // the same object.
        final DocumentData result = new DocumentData();
        super.o(new cv2<DocumentData>() {
            @Override
            public DocumentData a(ou2<DocumentData> frameInfo2) {
                frameInfo.h(frameInfo2.f(), frameInfo2.a(),
                        frameInfo2.g().a, frameInfo2.b().a,
                        frameInfo2.d(), frameInfo2.c(), frameInfo2.e());
                String newText = valueCallback.a(frameInfo);
                DocumentData docData = frameInfo2.c() == 1f ? frameInfo2.b() : frameInfo2.g();
                result.a(newText, docData.b, docData.c, docData.d, docData.e, docData.f, docData.g,
                        docData.h, docData.i, docData.j, docData.k, docData.l, docData.m);
                return result;
            }
        });
    }
}
