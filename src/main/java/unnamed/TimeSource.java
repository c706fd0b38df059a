package unnamed;

/**
 * 抽象时间来源
 */
public interface TimeSource {

    /**
     * 获取当前本地时间
     */
    long now();

    /**
     * 本地时间校准
     */
    long adjust(long timestamp);

    /**
     * 时间比较
     */
    int compare(long timeA, long timeB);
}
