package unnamed

/**
 * Marks a serializer-side type; ExtendedDecoderMarker extends it and neither declares members.
 */
interface SerializerMarker
