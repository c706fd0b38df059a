/*
 * Re-exports the generated styleable array and its two attribute indexes as constants, so the
 * layout's attribute reading can refer to them here.
 */
package unnamed;

/**
 * The attributes of the devtools' FoldableLinearLayout (declare-styleable
 * DevToolsPKGFoldableLinearLayout: pkgfoldableLinearLayoutTag, pkgfoldableLinearLayoutInitUnfold).
 */
public final class DevToolsPkgStyleable {
    /**
     * Passed to obtainStyledAttributes; the two indexes below select entries of the TypedArray
     * that call returns.
     */
    public static final int[] DevToolsPKGFoldableLinearLayout = R.styleable.DevToolsPKGFoldableLinearLayout;
    public static final int DevToolsPKGFoldableLinearLayout_pkgfoldableLinearLayoutTag = R.styleable.DevToolsPKGFoldableLinearLayout_pkgfoldableLinearLayoutTag;
    public static final int DevToolsPKGFoldableLinearLayout_pkgfoldableLinearLayoutInitUnfold = R.styleable.DevToolsPKGFoldableLinearLayout_pkgfoldableLinearLayoutInitUnfold;
}
