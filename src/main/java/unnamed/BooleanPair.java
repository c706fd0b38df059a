package unnamed;

/** What to delete after a React Native package error: the work directory and the common package. */
public class BooleanPair<F, S> {
    /**
     * Final fields: make a new pair rather than changing one after the decision.
     */
    public final F deleteWorkDir;
    public final S deleteCommon;

    public BooleanPair(F deleteWorkDir, S deleteCommon) {
        this.deleteWorkDir = deleteWorkDir;
        this.deleteCommon = deleteCommon;
    }

    @Override
    public String toString() {
        return "BooleanPair{deleteWorkDir=" + deleteWorkDir + ", deleteCommon=" + deleteCommon + "}";
    }
}
