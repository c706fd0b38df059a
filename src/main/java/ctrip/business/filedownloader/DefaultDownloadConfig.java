/*
 * Holds the immutable settings for one download: source URL, record key, target file path, file
 * type policy, timeouts, concurrency, priority, Wi-Fi restriction, expected size and MD5, callback
 * and tag. Instances come only from Builder.build(), which fills in defaults and derives the key
 * and file path from the URL before the private constructor copies every builder field.
 * Builder(DefaultDownloadConfig) copies an existing config back into a builder so it can be
 * changed and rebuilt.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.utils.Precondition;
import ctrip.business.filedownloader.utils.Utils;

/**
 * 下载配置
 */
public final class DefaultDownloadConfig {
    /**
     * 1000 * 30 = 30000; the builder starts the connect, read and write timeouts at this value.
     */
    private static final int DEFAULT_TIMEOUT = 1000 * 30;

    /**
     * 默认并发线程数为 1
     */
    private static final int DEFAULT_CONCURRENT_THREAD = 1;

    /**
     * Priority levels as plain ints; builders start at NORMAL.
     */
    public interface Priority {
        /**
         * 低优先级
         */
        int LOW = 0;
        /**
         * 默认的优先级
         */
        int NORMAL = 1;

        /**
         * 高优先级
         */
        int HIGH = 2;
    }

    private final HttpAdapter mHttpAdapter;

    private final int mConnectTimeout;

    private final int mWriteTimeout;

    private final int mReadTimeout;

    private final int mConcurrentThread;

    private final boolean mIsWifiOnly;

    private final int mPriority;

    private final FileTypePolicy mFileTypePolicy;

    /**
     * Record key; unless set explicitly it is the MD5 of the URL, so two configs for the same URL
     * share a key.
     */
    private final String mKey;

    /**
     * Expected remote size; stays -1 unless the builder was given a positive value, because
     * setRemoteSize rejects zero and negative sizes.
     */
    private final long mRemoteSize;

    private final String mFilePath;

    private final String mUrl;

    private final String mMD5;

    private final DownloadCallback mCallback;

    private final String mTag;

    /**
     * 下载的文件是否支持断点续传，默认可以续传
     */
    private final boolean mResumeEnable;

    /**
     * 获取文件大小失败时是否重试
     */
    private final boolean mEnableGetSizeRetry;

    public String getTag() {
        return mTag;
    }

    public DownloadCallback getCallback() {
        return mCallback;
    }

    public int getConcurrentThread() {
        return mConcurrentThread;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public FileTypePolicy getFileTypePolicy() {
        return mFileTypePolicy;
    }

    public HttpAdapter getHttpAdapter() {
        // With no adapter set, each call builds a new OkHttpAdapter bound to this config rather
        // than caching one.
        return mHttpAdapter == null ? new OkHttpAdapter(this) : mHttpAdapter;
    }

    public String getKey() {
        return mKey;
    }

    public String getMD5() {
        return mMD5;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public long getRemoteSize() {
        return mRemoteSize;
    }

    public String getType() {
        // build() always sets a policy before constructing, so this delegation never meets a null
        // policy.
        return mFileTypePolicy.getType();
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWriteTimeout() {
        return mWriteTimeout;
    }

    public boolean isResumeEnable() {
        return mResumeEnable;
    }

    public boolean isEnableGetSizeRetry() {
        return mEnableGetSizeRetry;
    }

    public boolean isWifiOnly() {
        return mIsWifiOnly;
    }

    /**
     * Private, so every instance passes through Builder.build(), which guarantees a non-null URL,
     * policy, key and tag.
     */
    private DefaultDownloadConfig(Builder builder) {
        mConnectTimeout = builder.mConnectTimeout;
        mWriteTimeout = builder.mWriteTimeout;
        mConcurrentThread = builder.mConcurrentThread;
        mReadTimeout = builder.mReadTimeout;
        mIsWifiOnly = builder.mIsWifiOnly;
        mFilePath = builder.mFilePath;
        mPriority = builder.mPriority;
        mFileTypePolicy = builder.mFileTypePolicy;
        mKey = builder.mKey;
        mHttpAdapter = builder.mHttpAdapter;
        mRemoteSize = builder.mRemoteSize;
        mUrl = builder.mUrl;
        mMD5 = builder.mMD5;
        mCallback = builder.mCallback;
        mTag = builder.mTag;
        mResumeEnable = builder.mResumeEnable;
        mEnableGetSizeRetry = builder.mEnableGetSizeRetry;
    }

    /**
     * Collects settings with defaults: 30000 for each timeout, one thread, NORMAL priority, not
     * Wi-Fi only, resume enabled and size retry disabled. Fields that have no setter here keep
     * these defaults unless the copying constructor takes them from an existing config.
     */
    public static class Builder {
        private int mWriteTimeout = DEFAULT_TIMEOUT;
        private int mReadTimeout = DEFAULT_TIMEOUT;
        private int mConnectTimeout = DEFAULT_TIMEOUT;
        private String mFilePath;
        private boolean mIsWifiOnly = false;
        private int mPriority = Priority.NORMAL;
        private String mKey;
        private long mRemoteSize = -1L;
        private int mConcurrentThread = DEFAULT_CONCURRENT_THREAD;
        private FileTypePolicy mFileTypePolicy;
        private HttpAdapter mHttpAdapter;
        private String mUrl;
        private String mMD5;
        private DownloadCallback mCallback;
        private boolean mResumeEnable = true;
        private String mTag;
        private boolean mEnableGetSizeRetry = false;


        public Builder setRemoteSize(long remoteSize) {
            Precondition.checkArgument(remoteSize > 0);
            mRemoteSize = remoteSize;
            return this;
        }

        public Builder setCallback(DownloadCallback downloadCallback) {
            Precondition.checkNotNull(downloadCallback);
            mCallback = downloadCallback;
            return this;
        }

        public Builder setEnableGetSizeRetry(boolean enableGetSizeRetry) {
            mEnableGetSizeRetry = enableGetSizeRetry;
            return this;
        }

        public Builder setFileMD5(String md5) {
            mMD5 = md5;
            return this;
        }

        public Builder setFileTypePolicy(FileTypePolicy fileTypePolicy) {
            Precondition.checkNotNull(fileTypePolicy);
            mFileTypePolicy = fileTypePolicy;
            return this;
        }

        public Builder setKey(String key) {
            // Empty keys are rejected; a key left unset is replaced in build() by the URL's MD5.
            Precondition.checkArgument(!Utils.isEmpty(key));
            mKey = key;
            return this;
        }

        public Builder setResumeEnable(boolean resumeEnable) {
            mResumeEnable = resumeEnable;
            return this;
        }

        public Builder setUrl(String url) {
            Precondition.checkArgument(!Utils.isEmpty(url), "url cannot be empty");
            mUrl = url;
            return this;
        }

        public Builder setWifiOnly(boolean wifiOnly) {
            mIsWifiOnly = wifiOnly;
            return this;
        }

        public DefaultDownloadConfig build() {
            // The URL is the only required field; both the key and the file path below are derived
            // from it.
            Precondition.checkNotNull(mUrl);
            if (mFileTypePolicy == null) {
                // Without an explicit policy the builder falls back to ApkTypePolicy.
                mFileTypePolicy = new ApkTypePolicy();
            }
            if (mKey == null) {
                mKey = Utils.md5(mUrl);
            }
            if (mTag == null) {
                // An unset tag becomes the literal string "null", so getTag() never returns a null
                // reference.
                mTag = "null";
            }
            // The path is always recomputed from the policy and URL, overwriting any path carried
            // over by the copying constructor.
            mFilePath = mFileTypePolicy.generateFilePath(mUrl);
            return new DefaultDownloadConfig(this);
        }

        public Builder() {

        }

        /**
         * Copies a built config so individual settings can be changed before building again;
         * because getHttpAdapter() is used, a config with no adapter yields a fresh OkHttpAdapter
         * tied to the source config.
         */
        public Builder(DefaultDownloadConfig downloadConfig) {
            mWriteTimeout = downloadConfig.getWriteTimeout();
            mReadTimeout = downloadConfig.getReadTimeout();
            mConnectTimeout = downloadConfig.getConnectTimeout();
            mFilePath = downloadConfig.getFilePath();
            mKey = downloadConfig.getKey();
            mUrl = downloadConfig.getUrl();
            mFileTypePolicy = downloadConfig.getFileTypePolicy();
            mHttpAdapter = downloadConfig.getHttpAdapter();
            mConcurrentThread = downloadConfig.getConcurrentThread();
            mRemoteSize = downloadConfig.getRemoteSize();
            mMD5 = downloadConfig.getMD5();
            mTag = downloadConfig.getTag();
            mIsWifiOnly = downloadConfig.isWifiOnly();
            mResumeEnable = downloadConfig.isResumeEnable();
            mEnableGetSizeRetry = downloadConfig.isEnableGetSizeRetry();
        }
    }

}
