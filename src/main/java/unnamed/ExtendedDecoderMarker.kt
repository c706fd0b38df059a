/*
 * Declares a marker interface that adds no members to SerializerMarker.
 */
package unnamed

interface ExtendedDecoderMarker : SerializerMarker
