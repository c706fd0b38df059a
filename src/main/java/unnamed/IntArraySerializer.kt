/*
 * IntArray serializer built on the shared primitive-array base with Int elements.
 */
package unnamed

object IntArraySerializer : PrimitiveArraySerializerBase<Int, IntArray, Any>(SerializerFactory.intSerializer(IntCompanion.INSTANCE)), ValueSerializer<IntArray> {
}
