package unnamed

import androidx.fragment.app.Fragment

/**
 * The base of the developer console's pages (ConsoleLogFragment, ConsoleMoreFragment,
 * AppInfoFragment): a plain androidx Fragment.
 */
open class ConsoleBaseFragment : Fragment()
