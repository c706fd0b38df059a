/*
 * Keeps a request executor together with an in-use flag. install marks the instance taken,
 * uninstall frees it, and avaliable reports the opposite of the flag; both changes are logged with
 * this instance's toString.
 */
package ctrip.business.sotp;

import androidx.annotation.NonNull;

import ctrip.business.comm.CommLogUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 预备配件
 */
public class SOTPSpareParts {
    /**
     * 是否正在使用
     */
    private boolean using = false;

    ScheduledThreadPoolExecutor sendRequestQueue;

    public SOTPSpareParts() {
        sendRequestQueue = new ScheduledThreadPoolExecutor(0, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "SOTPConnection:" + SOTPSpareParts.this);
            }
        });
        // Sets the maximum pool size to one and lets idle threads end after 10 seconds. Each
        // thread is named with this instance's toString.
        sendRequestQueue.setMaximumPoolSize(1);
        sendRequestQueue.setKeepAliveTime(10, TimeUnit.SECONDS);
    }

    public boolean avaliable(){
        return !using;
    }

    public void install(){
        this.using = true;
        CommLogUtil.e("SOTPConnection", "install SOTPSpareParts:" + this);
    }

    public void uninstall(){
        this.using = false;
        CommLogUtil.e("SOTPConnection", "uninstall SOTPSpareParts:" + this);
    }

}
