package unnamed;

/**
 * A branch-call filter for executable code: rewrites the instructions of buf[off, off + len) in
 * place and returns how many bytes it finished with (the rest wait for more input).
 */
public interface BytePatcher {

    /**
     * Returns a count from 0 to len; the bytes left over are passed again together with more
     * input.
     */
    int patch(byte[] buf, int off, int len);
}
