/*
 * Exposes five static methods, each of which passes its arguments straight to one static method of
 * kotlinx.serialization's SerializersKt__SerializersKt and returns that result unchanged. The
 * class holds no state and adds no checks, so null or invalid arguments reach the delegate exactly
 * as given.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

import kotlinx.serialization.SerializersKt__SerializersKt;

public final class SerializerUtilsKt {
    public static final ValueSerializer<? extends Object> constructSerializer(ClassReference<Object> kClass, List<? extends ValueSerializer<Object>> list, Function0<? extends ClassifierReference> function0) {
        return SerializersKt__SerializersKt.d(kClass, list, function0);
    }

    public static final ValueSerializer<Object> serializerForType(SerializerRegistry serializerRegistry, KType kType) {
        return SerializersKt__SerializersKt.e(serializerRegistry, kType);
    }

    public static final <T> ValueSerializer<T> serializerForClass(ClassReference<T> kClass) {
        return SerializersKt__SerializersKt.g(kClass);
    }

    public static final ValueSerializer<Object> serializerOrNullForType(SerializerRegistry serializerRegistry, KType kType) {
        return SerializersKt__SerializersKt.h(serializerRegistry, kType);
    }

    /**
     * The boolean flag is forwarded as is; its effect lies entirely in the delegate.
     */
    public static final List<ValueSerializer<Object>> serializersForTypes(SerializerRegistry serializerRegistry, List<? extends KType> list, boolean z) {
        return SerializersKt__SerializersKt.i(serializerRegistry, list, z);
    }
}
