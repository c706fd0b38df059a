package unnamed

import com.ctrip.ibu.localization.shark.SharkDataModel
import java.util.concurrent.ConcurrentHashMap

/**
 * Decides how a Shark model is looked up: whether it is a plural lookup (it carries a number
 * argument, whose plural form picks the key suffix) and which alias key, if any, stands for its
 * key. Aliases are registered by the host (putAliases); a key without one is looked up as it is.
 */
object ModelAliasResolver {

    /**
     * Concurrent map, so putAliases may run while lookups happen on other threads. Null keys or
     * values are rejected with a NullPointerException.
     */
    private val aliases: MutableMap<String, String> = ConcurrentHashMap()

    /** Registers keys that are to be looked up under another key (key to alias key). */
    @JvmStatic
    fun putAliases(keyToAlias: Map<String, String>) {
        // A key registered again takes the newer alias. Keys not in the new map keep their
        // aliases.
        aliases.putAll(keyToAlias)
    }

    /**
     * Plural when any argument is a Number, Int or Double alike. For arguments ["Tom", 3], 3 picks
     * the plural form.
     */
    @JvmStatic
    fun isPlural(model: SharkDataModel): Boolean = resolvePluralNumber(model) != null

    /** The first Number among the model's arguments, or null. */
    @JvmStatic
    fun resolvePluralNumber(model: SharkDataModel): Number? =
            model.arguments?.firstOrNull { it is Number } as Number?

    @JvmStatic
    fun aliasOf(model: SharkDataModel): String? = aliases[model.key]
}

fun SharkDataModel.hasAlias(): Boolean = ModelAliasResolver.aliasOf(this) != null

/** The same model under its alias key; the model itself when it has no alias. */
fun SharkDataModel.mapToAlias(): SharkDataModel {
    // Without an alias the same instance comes back, not a copy.
    val alias = ModelAliasResolver.aliasOf(this) ?: return this
    return newInstanceByNewKey(alias)
}
