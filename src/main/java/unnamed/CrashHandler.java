/*
 * Catches uncaught throwables for the whole process by installing itself as the default handler in
 * init and keeping the previous one. Each throwable goes first to handleKnownCrash, which matches
 * known failures, records them to Crashlytics and may relaunch MainActivity. Throwables it does
 * not absorb go on to the saved default handler. When a branch has set restartPending,
 * uncaughtException clears it and enterSafeMode keeps the main thread looping. init must run
 * before any crash, because context is used to start activities.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.activity.pdf.CTWingOnPDFActivity;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.MainActivity;
import com.norvavio.m.Splash;
import com.norvavio.m.WingonApplication;

import org.json.JSONObject;

/**
 * 捕获全局异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 全局实例
    @SuppressLint("StaticFieldLeak")
    public static CrashHandler instance;
    /**
     * Set when a handler has relaunched MainActivity or absorbed a broadcast delivery failure.
     * uncaughtException clears it and then enters safe mode.
     */
    public static boolean restartPending;

    /**
     * Handler that was in place before init; when it is null, unabsorbed throwables are only
     * logged.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;

    /**
     * Lazily creates the single shared instance, using a double check under a lock on the class.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context and copies the persisted crash flag (default false) into the
     * application's deeplinkSent. It then saves the current default handler before installing this
     * one, so unabsorbed throwables can still reach it.
     */
    public void init(Context context) {
        this.context = context;
        ((WingonApplication) WingonApplication.getApplicationInstance()).deeplinkSent =
                ConfigPreferences.getBooleanOrDefault("Wingon_Application_Is_Mu_Pdf_Crashed", false);
        Log.d("CrashHandler", "CrashHandler init");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);// 把当前对象设置为系统默认的异常处理器
    }

    /**
     * Returns true when the throwable is absorbed and false to pass it on. Matching uses toString,
     * that is, the class name plus the message, and the first matching branch decides. For
     * example, an UnsatisfiedLinkError without the marker text returns false without testing the
     * later patterns.
     */
    public final boolean handleKnownCrash(Throwable throwable) {
        if (throwable == null) return false;

        if (throwable instanceof UnsatisfiedLinkError || throwable instanceof NoClassDefFoundError) {
            //百度加载so闪退
            if (throwable.toString().contains("baidu")) {
                // Failures while reporting are swallowed so the handler itself never throws from
                // this branch.
                try {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("百度SDK init Exception : " + throwable));
                } catch (Exception ignored) {
                }
                return true;
            }
        } else if (throwable.toString().contains("Only the original thread that created a view hierarchy can touch its views")) {
            // An update of views from a background thread is absorbed after it is recorded with
            // the current activity.
            Log.e("CrashHandler", "子线程更新UI");
            try {
                FirebaseCrashlytics.getInstance().recordException(new Throwable(WingonApplication.getInstance().getCurrentActivity() + " 子线程更新UI ：" + Log.getStackTraceString(throwable)));
            } catch (Exception ignored) {
            }
            return true;
        } else if (throwable instanceof RuntimeException && throwable.toString().contains("NotFoundException: Resource ID")) {
            //找不到资源时，若在启动页则重新打开主页
            Log.e("CrashHandler", "NotFoundException: Resource ID");
            try {
                Activity activity = WingonApplication.getInstance().getCurrentActivity();
                // Relaunch only when there is no current activity or Splash is showing; any other
                // activity falls through to return false.
                if (activity == null || activity instanceof Splash) {
                    Log.e("CrashHandler", "Splash 出错 ： " + activity);
                    Intent intent = new Intent(context, MainActivity.class);
                    // NEW_TASK is needed because context need not be an Activity, and CLEAR_TASK
                    // drops the existing task stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    // Makes uncaughtException enter safe mode so the main thread survives after
                    // the relaunch.
                    restartPending = true;
                    FirebaseCrashlytics.getInstance().recordException(new Throwable(activity + " 无法找到资源文件 ：" + Log.getStackTraceString(throwable)));
                    return true;
                }
            } catch (Exception ignored) {
            }
        } else if (throwable.toString().contains("RemoteServiceException") && throwable.toString().contains("can't deliver broadcast")) {
            try {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("无法发送广播 ：" + Log.getStackTraceString(throwable)));
            } catch (Exception ignored) {
            }
            // A broadcast delivery failure is absorbed and also triggers safe mode, so the main
            // looper resumes.
            restartPending = true;
            return true;
        } else if (throwable.toString().contains("artifex/mupdf")) {
            WingonApplication wingonApplication = (WingonApplication) WingonApplication.getApplicationInstance();
            // The flag is set in memory and persisted, so init restores it on the next launch.
            wingonApplication.deeplinkSent = true;
            ConfigPreferences.putBoolean("Wingon_Application_Is_Mu_Pdf_Crashed", true);
            JSONObject extra = new JSONObject();
            try {
                extra.put("errorDesc", throwable.toString());
            } catch (Exception ignored) {
            }
            UBTUtil.pushUBTEventData("log_android_mupdf_crash", "index", extra, "app-home");
            Activity activity = wingonApplication.getCurrentActivity();
            // The relaunch happens only while the PDF activity is current; otherwise the event is
            // still sent, but false is returned.
            if (activity instanceof CTWingOnPDFActivity) {
                activity.finish();
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                restartPending = true;
                return true;
            }
        }
        return false;
    }


    /**
     * Works only on the main thread; other threads return at once.
     */
    public final void enterSafeMode(Thread thread) {
        if (thread == Looper.getMainLooper().getThread()) {
            //主线程崩溃后重新进入消息循环，进入安全模式
            while (true) {
                try {
                    while (true) {
                        try {
                            Looper.loop();//主线程抛出异常，立即捕获并重新启动循环
                        } catch (Throwable e) {
                            // Each throwable that escapes a message is fed back through
                            // uncaughtException and then recorded, after which the loop restarts.
                            uncaughtException(thread, e);
                            FirebaseCrashlytics.getInstance().recordException(new Throwable(WingonApplication.getInstance().getCurrentActivity() + ", safeMode has Exception : " + Log.getStackTraceString(e)));
                        }
                    }
                } catch (Exception e) {
                    //结束程序
                    Log.e("CrashHandler", "enter safeMode exception 退出进程 ");
                    // Reached when an Exception escapes the inner catch, for example from
                    // uncaughtException or the recording call; the process is killed with exit
                    // code 10.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }
            }
        }
    }


    /**
     * Absorbed throwables never reach the default handler; safe mode depends only on
     * restartPending.
     */
    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        Log.e("CrashHandler", "uncaughtException : " + throwable);
        boolean knownCrashHandled = handleKnownCrash(throwable);
        //未处理的异常交给系统默认的异常处理器
        if (!knownCrashHandled && defaultHandler != null) {
            Log.e("CrashHandler", "交由系统Handler处理");
            defaultHandler.uncaughtException(thread, throwable);
        }
        //已重新打开主页时进入安全模式
        if (restartPending) {
            // Cleared first, because on the main thread enterSafeMode loops forever and does not
            // return.
            restartPending = false;
            enterSafeMode(thread);
        }
    }
}
