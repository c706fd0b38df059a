/*
 * Immutable holder of a result code and the non-null SurfaceRequest it answers, with value
 * equality. equals compares against any SurfaceRequest.SurfaceResult through that object's
 * getters, and hashCode mixes the same two fields so that equal results hash alike.
 */
package unnamed;


import androidx.annotation.NonNull;

/**
 * The value class of SurfaceRequest.SurfaceResult, as AutoValue generates it: equal by resultCode, surfaceRequest.
 */
final class SurfaceResultImpl extends SurfaceRequest.SurfaceResult {
    private final int resultCode;
    private final SurfaceRequest surfaceRequest;

    SurfaceResultImpl(int resultCode, SurfaceRequest surfaceRequest) {
        this.resultCode = resultCode;
        if (surfaceRequest == null) {
            throw new NullPointerException("Null surfaceRequest");
        }
        this.surfaceRequest = surfaceRequest;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @NonNull
    @Override
    public SurfaceRequest getSurfaceRequest() {
        return surfaceRequest;
    }

    @Override
    public String toString() {
        return "SurfaceRequest.SurfaceResult{"
                + "resultCode=" + resultCode
                + ", surfaceRequest=" + surfaceRequest
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SurfaceRequest.SurfaceResult) {
            SurfaceRequest.SurfaceResult that = (SurfaceRequest.SurfaceResult) o;
            return this.resultCode == that.getResultCode()
                    && this.surfaceRequest.equals(that.getSurfaceRequest());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as h = h * 1000003 ^ field, with int overflow wrapping. For
        // resultCode 0 the first step leaves 1000003, which is multiplied again before the
        // request's hash is XORed in.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= resultCode;
        h$ *= 1000003;
        h$ ^= surfaceRequest.hashCode();
        return h$;
    }
}
