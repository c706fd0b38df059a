package unnamed

/**
 * Generic abstract base with no members; M is not used in this declaration.
 */
abstract class ModelBase<M>
