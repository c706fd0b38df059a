package unnamed

abstract class ContextualProvider {
  /**
   * Callers may omit typeArgumentsSerializers; it then defaults to an empty list.
   */
  abstract  fun <T : Any> getContextual(
    kClass: KClass<T>,
    typeArgumentsSerializers: List<KSerializer<*>> = EmptyLists.emptyList()
  ): KSerializer<T>
}
