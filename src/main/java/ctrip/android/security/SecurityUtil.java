/*
 * Provides a lazily created, process-wide singleton whose operations are native methods from the
 * scmain library. The static initializer loads that library when the class initializes, before any
 * of those methods can run, and swallows any Exception the load throws.
 */
package ctrip.android.security;

import android.content.Context;

import okio.ee;

/**
 * 安全相关工具类
 */
public class SecurityUtil extends ee {
    static {
        try{
            System.loadLibrary("scmain");
        }catch (Exception e){

        }
    }

    public volatile static SecurityUtil instance;

    /**
     * Double-checked locking: the volatile field makes an instance built inside the lock visible
     * to readers outside it, and the second null check keeps two racing callers from each creating
     * one.
     */
    public static SecurityUtil getInstance(){
        if (instance == null){
            synchronized (SecurityUtil.class){
                if (instance == null){
                    instance = new SecurityUtil();
                }
            }
        }
        return instance;
    }

    public Context context;
    public boolean initialized = false;

    /**
     * 初始化
     */
    private native void init(Context ctx, final int initial);

    public Context getContext() {
        return context;
    }

    private native int appBootTime();

    private native int getCurTime(final String p0);

    private native String getToken();

    private native String getToken2();

    private native String getLabel2();

    /**
     * 简单签名
     */
    private native String simpleSign(byte[] content, String postfix);

    /**
     * 强签名
     */
    private native String strongSign(byte[] content, final String postfix);

    private native String getAuar(final String p0);

    /**
     * 根据进程id获取进程名
     *
     * @param pid 进程id
     * @return 进程名
     */
    public native String getNameByPid(int pid);
}
