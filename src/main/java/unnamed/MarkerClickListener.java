package unnamed;

/**
 * Listens for marker clicks and for a single marker's click being cancelled (setOnCMakerClickAndCancelSingleMarkClickListener); the map views no longer call it.
 */
public interface MarkerClickListener {
}
