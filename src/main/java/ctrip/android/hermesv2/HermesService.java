/*
 * Runs as a bound Android service that queues JavaScript bundle compile requests and passes them
 * to the native compiler. A client's runCompileTask call posts a Bundle message to a dedicated
 * handler thread. The handler records the task in compileTasks, then starts a new thread that
 * calls compileJs. taskIds maps each product name to its pending message id, so a new request for
 * a product replaces one that is still queued. When the listener's onTaskEnqueued reports a
 * finished task, the entry is removed from compileTasks and the result goes to the registered
 * ICompileAidlInterfaceV2 callback.
 */
package ctrip.android.hermesv2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.TaskListener;

/**
 * 编译服务
 */
public class HermesService extends Service {

    /**
     * Tasks already passed to the handler thread, keyed by product name. saveTask adds them and
     * the completion listener removes them.
     */
    public volatile ConcurrentHashMap<String, TaskInfo> compileTasks = new ConcurrentHashMap<>();

    /**
     * Client callback. It is replaced under callbackLock, and the completion path reads it under
     * the same lock.
     */
    public ICompileAidlInterfaceV2 callback;
    public final Object callbackLock = new Object();// 编译回调锁
    public final Object compileLock = new Object();// 编译状态查询锁

    public Handler compileHandler;
    public HandlerThread compileThread;
    /**
     * Counter for new message ids, bumped by runCompileTask for each product that has no pending
     * id.
     */
    public int sequence = 0;

    public int maxConcurrency = 2;
    public HermesCompiler compiler;
    //调试开关
    public boolean debugEnabled = false;

    /**
     * Set in attachBaseContext, which runs before onCreate, so initCompiler already sees whether
     * the library loaded.
     */
    public static boolean nativeLoaded;

    /**
     * Set once the first runCompileTask has called init and start, so later calls reuse that first
     * configuration.
     */
    public boolean initialized = false;


    /**
     * Pending message id per product. Binder threads and the handler thread both touch it, so it
     * is used only through the taskIdLock helpers.
     */
    public HashMap<String, Integer> taskIds = new HashMap<>();
    public final Object taskIdLock = new Object();


    public HermesService() {
        compiler = new HermesCompiler();
    }

    /**
     * Binder handed to clients. Its methods run on binder threads, not on compileThread.
     */
    public Binder binder = new IHermesAidlInterfaceV2.Stub() {

        // A request still waiting in the queue is dropped by its message id. One already passed to
        // the compiler is cancelled only if compileTasks has an entry for the product, and
        // targetPath is not compared.
        @Override
        public void stopCompileTaskAndProcess(String productName, String targetPath) {
            //先移除待处理的编译消息，再取消编译任务
            Integer id = removeTaskId(productName);
            if (id != null && compileHandler != null) {
                compileHandler.removeMessages(id);
            }
            if (containsTask(productName, targetPath)) {
                stopCompileTask(productName, targetPath);
            }
        }

        @Override
        public void registerCompileDone(ICompileAidlInterfaceV2 callback) {
            //编译完成通过回调通知调用者
            setCallback(callback);
        }

        @Override
        public boolean isBusinessCompiling(String productName, String targetPath, String packageId) {
            return isBusinessCompiling2(productName, targetPath, packageId);
        }

        // The first call runs init and start with this call's thread count, odds, retry value and
        // version (V4 when supportClosure is set, otherwise V3). Later calls ignore those
        // arguments. Returns false for an empty path; otherwise returns whether the message was
        // queued.
        @Override
        public boolean runCompileTask(String targetProductName, String bundleLocalPath, String regularPackageId, int taskPriorityValue, boolean checkDiffBundle, int nMaxThreadCount, double fCompileOdds, int nAutoRetryTimes, boolean bJsFileCheck, boolean supportClosure) {
            if (!initialized && nativeLoaded && compiler != null) {
                HermesCompiler.CompilerVersion compilerVersion = HermesCompiler.CompilerVersion.V3;
                if (supportClosure) {
                    compilerVersion = HermesCompiler.CompilerVersion.V4;
                }
                compiler.init(nMaxThreadCount, fCompileOdds, nAutoRetryTimes, compilerVersion, bJsFileCheck);
                compiler.start();
                initialized = true;
                if(debugEnabled){
                    Log.d("HermesCompiler", "init packageId " + regularPackageId + " targetBusinessPath " + bundleLocalPath + " productName " + targetProductName);
                }
            }
            if (TextUtils.isEmpty(bundleLocalPath)) {
                return false;
            }
            if(debugEnabled){
                Log.d("HermesCompiler", "runCompileTask packageId " + regularPackageId + " targetBusinessPath " + bundleLocalPath + " productName " + targetProductName);
            }

            boolean useDiffBundle = false;
            // Diff mode is chosen only when the plain bundle, the compiled bundle and the diff
            // json all exist and the plain bundle is smaller. For example, 800 KB against 1 MB
            // gives targetMode 2, while 1 MB against 800 KB gives 1.
            if (checkDiffBundle) {
                final String busiBundle = bundleLocalPath + "/rn_business.jsbundle";
                final String diffBundle = bundleLocalPath + "/rn_business.hbcbundle";
                final String diffPatchJson = bundleLocalPath + "/rn_business_jsbundle_diff.json";
                File busiBundleFile = new File(busiBundle);
                File diffBundleFile = new File(diffBundle);
                File diffPatchJsonFile = new File(diffPatchJson);
                if (busiBundleFile.exists() && diffBundleFile.exists() && diffPatchJsonFile.exists()) {
                    long busiBundleFileSize = busiBundleFile.length();
                    long diffBundleFileSize = diffBundleFile.length();
                    if (busiBundleFileSize < diffBundleFileSize) {
                        useDiffBundle = true;
                    }
                }
            }
            String productName = targetProductName;
            // With no product name, it is taken from the path; for example, /files/rn_demo/v1
            // gives rn_demo.
            if (TextUtils.isEmpty(targetProductName)) {
                productName = extractProductName(bundleLocalPath);
            }
            // Reusing the queued id lets the removeMessages below drop the earlier, still
            // unprocessed request for this product, so only the newest one reaches the handler. A
            // product with no pending id takes the next sequence value.
            Integer currentTaskId = getTaskId(productName);
            int messageWhat;
            if (currentTaskId != null) {
                //已经有这个消息了 直接覆盖就行
                messageWhat = currentTaskId;
            } else {
                messageWhat = ++sequence;
            }

            compileHandler.removeMessages(messageWhat);
            String packageId = regularPackageId;
            if (TextUtils.isEmpty(regularPackageId)) {
                packageId = "00000000";  // 未传packageId时使用默认值
            }
            // These Bundle keys are the ones handleMessage reads back.
            Message msg = new Message();
            msg.what = messageWhat;
            Bundle bundle = new Bundle();
            bundle.putString("targetProduct", productName);
            bundle.putString("targetPath", bundleLocalPath);
            bundle.putString("targetPackageId", packageId);
            bundle.putInt("priority", taskPriorityValue);
            if (useDiffBundle) {
                bundle.putInt("targetMode", 2);
            } else {
                bundle.putInt("targetMode", 1);
            }
            msg.obj = bundle;
            removeTaskId(productName);//先移除老的
            putTaskId(productName, messageWhat);//再加入新的
            return compileHandler.sendMessage(msg);
        }

        @Override
        public void setDebugAble(boolean debugAble) {
            HermesService.this.setDebugEnabled(debugAble);
        }
    };

    public void setDebugEnabled(boolean debugSwitch) {
        this.debugEnabled = debugSwitch;
    }

    public final void setCallback(ICompileAidlInterfaceV2 callbackParam) {
        synchronized (callbackLock) {
            this.callback = callbackParam;
        }
    }

    /**
     * stop has to run before destroy, because destroy zeroes the handle that stop passes on.
     * notifyLowMemory first tells the listener, which forwards to the client callback.
     */
    public final void releaseCompiler() {
        if (nativeLoaded && compiler != null) {
            compiler.notifyLowMemory();
            compiler.stop();
            compiler.destroy();
        }
    }

    /**
     * Cancels using the path recorded in compileTasks, not the targetPath argument. Does nothing
     * for an empty name, an unknown product, or when the library failed to load. The compileTasks
     * entry is left in place.
     */
    public final void stopCompileTask(String productName, String targetPath) {
        if (!TextUtils.isEmpty(productName)) {
            if (nativeLoaded && compiler != null) {
                TaskInfo info = compileTasks.get(productName);
                if(info == null){
                    return;
                }
                String path = info.targetPath;
                if (!TextUtils.isEmpty(path)) {
                    if (debugEnabled) {
                        Log.d("HermesCompiler", "stopCompileTask  targetBusinessPath " + path + " productName " + productName);
                    }
                    compiler.cancelTask(path);
                }
            }
        }
    }

    /**
     * Records whether the native library can be loaded; each compiler call in this class checks
     * nativeLoaded before touching native code.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            System.loadLibrary("hermes-compile");
            nativeLoaded = true;
        } catch (Throwable e) {
            nativeLoaded = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * initCompiler here only creates the native handle and installs the listener; init and start
     * wait for the first runCompileTask. The sequence restarts at 0, so message ids begin at 1.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initCompiler(true, 5, true, true, false);
        compileThread = new HandlerThread("hermes-compile-v2");
        compileThread.start();
        compileHandler = new Handler(compileThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages are handled one at a time on compileThread; only Bundle payloads are
                // acted on.
                if (msg.obj instanceof Bundle) {
                    Bundle bundle = (Bundle) msg.obj;
                    final String targetPath = bundle.getString("targetPath");
                    String targetProduct = bundle.getString("targetProduct");
                    final String packageId = bundle.getString("targetPackageId");
                    final int priority = bundle.getInt("priority");
                    boolean useDiffBundle = bundle.getInt("targetMode") == 2;

                    if(debugEnabled){
                        Log.d("HermesCompiler", "handleMessage packageId " + packageId + " targetBusinessPath " + targetPath + " productName " + targetProduct);
                    }
                    if (TextUtils.isEmpty(targetProduct) || TextUtils.isEmpty(targetPath)) {
                        return;
                    }
                    // Recording the task before compiling lets isBusinessCompiling2 and
                    // stopCompileTask see it while the compile runs. Removing the id means a later
                    // request for the product gets a new message id instead of this one.
                    saveTask(targetProduct, targetPath, packageId, useDiffBundle);
                    removeTaskId(targetProduct);
                    // Each compile runs on its own thread so the handler can keep taking messages;
                    // errors are only printed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                compileJs(packageId, targetPath, priority);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        };
        sequence = 0;
    }


    /**
     * Releases the native compiler and then ends the whole process.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        releaseAndExit();
    }

    /**
     * Does nothing when the library is missing. Otherwise it converts the int priority to
     * TaskPriority for HermesCompiler.
     */
    public final void compileJs(String packageName, String targetBusinessPath, int taskPriorityValue) {
        if (nativeLoaded && compiler != null) {
            if(debugEnabled){
                Log.d("HermesCompiler", "compileJS packageId " + packageName + " targetBusinessPath " + targetBusinessPath + " taskPriority " + taskPriorityValue);
            }
            compiler.compile(targetBusinessPath, packageName, TaskPriority.fromInt(taskPriorityValue));
        }
    }

    /**
     * System.exit ends the process hosting this service, right after the native compiler has been
     * released.
     */
    public final void releaseAndExit() {
        releaseCompiler();
        System.exit(0);
    }

    /**
     * Record of a compile passed to the compiler: the product key, the bundle path used for
     * cancelling, and the package id that isBusinessCompiling2 compares.
     */
    public class TaskInfo {
        public String productName;
        public String targetPath;
        public String packageId;

        public TaskInfo(String productName, String targetPath, String packageId) {
            this.productName = productName;
            this.targetPath = targetPath;
            this.packageId = packageId;
        }
    }

    /**
     * Creates the native handle and installs a listener that maps finished compiles back to the
     * registered client.
     */
    public final void initCompiler(boolean nDirect, int nCompileThreadCount, boolean bJsFileCheck, boolean nKeepCompiling, boolean supportClosure) {
        if (nativeLoaded && this.compiler != null) {
            this.compiler.create();
            this.compiler.setEventHandler(new TaskListener() {
                @Override
                public void onTaskEnqueued(String targetBusinessPath, String targetPackageId, long startCompileTime,
                    long taskDuration, int retryTime, long resultCode, TaskPriority taskPriorityValue, boolean intervene,
                    boolean fromCache, String contract, String version) {
                    // Holding callbackLock stops setCallback from swapping the client mid-call.
                    // With no client registered, the result is dropped and the task stays in
                    // compileTasks.
                    synchronized (callbackLock) {
                        if (callback != null) {
                            try {
                                if(debugEnabled){
                                    Log.d("HermesCompiler", "finish packageId " + targetPackageId + " targetBusinessPath " + targetBusinessPath + " compileTime " + taskDuration + " version " + version);
                                }
                                // The product is recovered from the path, because the result
                                // carries the path and package id but no product name. It has to
                                // equal the key that saveTask stored.
                                String product = extractProductName(targetBusinessPath);
                                compileTasks.remove(product);
                                callback.onHermesCompileDone(product, targetBusinessPath, targetPackageId, startCompileTime, taskDuration, retryTime,
                                    resultCode, taskPriorityValue.getValue(), intervene, fromCache, contract, version);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onLowMemory() {
                    try {
                        // 通知调用方编译进程内存不足
                        if(debugEnabled){
                            Log.d("HermesCompiler", "onLowMemory");
                        }
                        callback.onLowMemory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 保存任务到队列中
     */
    public final void saveTask(String productName, String path, String packageId, boolean useDiffBundle) {
        TaskInfo taskInfo = new TaskInfo(productName, path, packageId);
        compileTasks.put(productName, taskInfo);
    }

    /**
     * Only the product name is checked; targetPath does not affect the result.
     */
    public final boolean containsTask(String targetProductName, String targetPath) {
        if (!TextUtils.isEmpty(targetProductName)) {
            return compileTasks.containsKey(targetProductName);
        }
        return false;
    }

    /**
     * 提取产品线
     *
     * @param targetBusinessPath 产品线目录
     */
    public final String extractProductName(final String targetBusinessPath) {
        if (TextUtils.isEmpty(targetBusinessPath)) {
            return "";
        }
        //正则规则 /rn_[a-zA-Z0-9_]+ 因为bundle包名也可能包含数字
        Pattern p = Pattern.compile("/rn_[a-zA-Z0-9_]+");
        Matcher m = p.matcher(targetBusinessPath);
        while (m.find()) {
            String result = m.group();
            if (!TextUtils.isEmpty(result)) {
                return result.replaceAll("/", "");
            }
            return "";
        }
        return "";
    }

    /**
     * Under compileLock, tells whether the recorded task for the product matches the query.
     * Recorded paths containing -bak are compared by full path; all others by package id. An empty
     * id on either side counts as not compiling.
     */
    public final boolean isBusinessCompiling2(String targetProductName, String targetPath, String packageId) {
        synchronized (compileLock) {
            if (TextUtils.isEmpty(targetProductName)) {
                return false;
            }

            if (!compileTasks.containsKey(targetProductName)) {
                return false;
            }

            TaskInfo taskInfo = compileTasks.get(targetProductName);
            if (taskInfo == null) {
                return false;
            }

            String cacheTargetPath = taskInfo.targetPath;
            if (cacheTargetPath != null && cacheTargetPath.contains("-bak")) {
                return taskInfo.targetPath.equals(targetPath);
            }

            if (!TextUtils.isEmpty(packageId) && !TextUtils.isEmpty(taskInfo.packageId)) {
                return packageId.equals(taskInfo.packageId);
            } else {
                return false;
            }
        }
    }

    /**
     * taskIds is a plain HashMap, so these three helpers take taskIdLock for every access to it.
     */
    public final void putTaskId(String productName, Integer taskId) {
        synchronized (taskIdLock) {
            taskIds.put(productName, taskId);
        }
    }

    public final Integer removeTaskId(String productName) {
        synchronized (taskIdLock) {
            return taskIds.remove(productName);
        }
    }

    public final Integer getTaskId(String productName) {
        synchronized (taskIdLock) {
            return taskIds.get(productName);
        }
    }
}
