/*
 * A DataSetObservable subclass that adds nothing and inherits all its behaviour unchanged.
 */
package unnamed;

import android.database.DataSetObservable;

public class DataSetNotifier extends DataSetObservable {

}
