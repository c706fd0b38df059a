/*
 * Callback interface whose onResult receives a ContentDialogFragment.
 */
package unnamed;

public interface ResultListener {
  void onResult(ContentDialogFragment dialog);
}
