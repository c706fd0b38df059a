/*
 * Keeps a native helper process running alongside the app's push service and restarts it when it
 * is found missing. StartDaemon fills the shared static fields (context, executable path, package
 * and process names, log settings, uid and socket name). It then starts a local socket server on
 * its own thread and runs the alive-or-start check. That check looks for the helper in ps output,
 * copies the executable from assets into the files directory if it is absent, and launches it with
 * the app's details as arguments. Each socket client that closes its end triggers the same check
 * again.
 */
package ctrip.android.pushsdk.daemon;

import android.app.ActivityManager;
import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;

import ctrip.android.pushsdk.PushConfig;
import ctrip.android.pushsdk.PushLog;
import ctrip.android.pushsdk.PushSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

/**
 * 守护进程功能管理类
 */
public final class  PushDaemonManager {

    private static final String Tag="Daemon";
    private static final String ServiceName= "ctrip.android.pushsdk.PushService";//服务类名称
    private static String DaemonFileName="CPDaemon";
    /**
     * Empty until StartDaemon runs, and while it is empty CheckDaemonIsAlive reports not alive.
     */
    private static String FullPath="";
    /**
     * Set in StartDaemon and used statically by every later asset, file-directory and system
     * service lookup.
     */
    private static Context context=null;
    private static String PackageName="";
    private static String ProcessName="";
    private static boolean isEnableLog=false;
    private static String logFilePath="";
    private static int uid=0;

    private static String LocalSocketName="";
    private static final String SOCKET_SUFFIX = ".localsocket";

    //是否启动了监控进程的server
    private static  volatile boolean isServerRunning=false;
    /**
     * Created once by the server thread and reset to null if the accept loop throws, so the next
     * StartDaemon call binds a new one.
     */
    private static android.net.LocalServerSocket serverSocket=null;

    //检测Daemon是否存活
    public static boolean CheckDaemonIsAlive()
    {
        Process process=null;
        try
        {
            PushLog.d(Tag,"Check if Daemon is alive...");
            if(FullPath.isEmpty())
            {
                return false;
            }
            //采用ps命令来校验Daemon是否启动成功，可能存在多个同名进程,需要校验进程的绝对路径名
            String result="";
            // The shell pipes ps through grep for the full executable path. Output is read byte by
            // byte until end of stream, and the helper counts as alive when that text contains the
            // file name.
            String command = String.format("ps | grep %s",FullPath);
            PushLog.d(Tag,command);
            process = new ProcessBuilder()
                    .command("sh", "-c", command)
                    .redirectErrorStream(true).start();
            InputStream reader = process.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int byteRead;
            for(;;){
                byteRead = reader.read();
                if(byteRead==-1)
                    break;
                os.write(byteRead);
            }
            byte[] data= os.toByteArray();
            if(data.length>0)
            {
                result=new String(data);
                PushLog.d(Tag,"ps result:\n"+result+"\n");
                if(result.contains(DaemonFileName))
                {
                    PushLog.d(Tag,"Daemon is alive.");
                    return true;
                }
            }
            PushLog.d(Tag,"Daemon is NOT alive.");
            return false;
        }
        catch (IOException e)
        {
            PushLog.e(Tag,"Check process error:"+e.toString());
            e.printStackTrace();
            return false;
        }finally {
            // Once the shell has started, it is destroyed on every exit from this method.
            if(process!=null)
            {
                process.destroy();
            }
        }
    }

    //检查Daemon是否存活,不存活则尝试启动
    private static void CheckOrStartDaemon()
    {
        if(!CheckDaemonIsAlive())
        {
            if(!IsDaemonFileExists())
            {
                //复制守护进程文件到私有目录
                try {
                    // A copy failure is only logged, and the start below is still attempted.
                    CopyDaemonFile();
                } catch (Exception e)
                {
                    PushLog.e(Tag,"Copy file error:"+e.toString());
                }
            }
            DoStartDaemon();
        }
        else {
            PushLog.d(Tag,"Daemon is already alive.");
        }
    }

    //复制守护进程文件
    private static void CopyDaemonFile() throws IOException
    {
        PushLog.d(Tag,"Copy Daemon file...");
        String targetPath=FullPath;
        // Any existing file at the target path is overwritten. The asset is copied in 1024-byte
        // chunks and then marked executable so the shell can run it.
        OutputStream fos = new FileOutputStream(targetPath);
        InputStream inputStream = context.getAssets().open(DaemonFileName);
        byte buffer[] = new byte[1024];
        int cnt = 0;
        while ((cnt = inputStream.read(buffer)) > 0) {
            fos.write(buffer, 0, cnt);
        }
        fos.flush();
        inputStream.close();
        fos.close();

        File f = new File(targetPath);
        f.setExecutable(true);  // 设置文件的可执行权限
        PushLog.d(Tag,"Copy finished.");
    }

    //启动守护进程
    private static void DoStartDaemon(){
        Process process = null;
        try {
            String path=context.getFilesDir()+"/"+DaemonFileName;
            PushLog.d(Tag,"Start Daemon:"+path);

            // The executable gets its arguments in this order: package name, process name, service
            // class name, log flag as 1 or 0, log folder and uid. For example, a uid of 10123 is
            // passed as the last word. The started process is neither read nor waited for.
            process = new ProcessBuilder()
                    .command("sh", "-c",
                            String.format(
                                    "%s %s %s %s %s %s %d",
                                    path,
                                    PackageName,
                                    ProcessName,
                                    ServiceName,
                                    isEnableLog?"1":"0",
                                    logFilePath,
                                    uid
                            ))
                    .redirectErrorStream(true).start();
            PushLog.d(Tag,"Daemon:"+path+" started.");

        } catch (IOException e) {
            PushLog.e(Tag,e.toString());
        }
    }

    /**
     * Scans the running app processes for this pid and returns that entry's name, or an empty
     * string when none matches. If several entries matched, the last one would win.
     */
    private static String GetProcessName(){
        String processName="";
        int processID=android.os.Process.myPid();//得到当前进程ID
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listInfo = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo m : listInfo) {
            if (m.pid == processID) {
                processName = m.processName;
            }
        }
        return processName;
    }

    //得到当前进程的唯一ID
    private static int GetUID(){
        // Runs the same scan as GetProcessName but returns the uid of the entry with this pid, or
        // 0 when none is found.
        int uid=0;
        int processID=android.os.Process.myPid();//得到当前进程ID
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listInfo = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo m : listInfo) {
            if (m.pid == processID) {
                uid = m.uid;
            }
        }
        return uid;
    }

    //检测本地是否存在守护进程文件
    private static boolean IsDaemonFileExists()
    {
        String targetPath=FullPath;
        PushLog.d(Tag,"check daemon file path: "+FullPath);
        File f=new File(targetPath);
        PushLog.d(Tag,"daemon file existence:"+f.exists());
        return f.exists();
    }

    //启动守护进程
    public static void StartDaemon(Context ctx)
    {

        try
        {
            // These fields must be set before the socket server and the daemon check run, because
            // both read them.
            context=ctx;
            FullPath=context.getFilesDir()+"/"+DaemonFileName;
            PackageName=context.getPackageName();
            ProcessName=GetProcessName();
            isEnableLog=PushConfig.getEnableLog(ctx);
            logFilePath= PushConfig.getPushFolder();
            uid=GetUID();
            // Built from the package name, so com.example.app becomes com.example.app.localsocket.
            LocalSocketName=PackageName+SOCKET_SUFFIX;

            PushLog.d(Tag,"\n\n----------------------");
            PushLog.d(Tag,String.format("FullPath: %s,PackageName: %s, ProccessName: %s, isEnableLog: %s, logFilePath: %s, uid: %d",FullPath,PackageName,ProcessName,isEnableLog,logFilePath,uid));

            // The server runs on its own thread, so this returns at once and the daemon check
            // below runs in parallel with it.
            startSocketServer();

            CheckOrStartDaemon();

        } catch (Exception e)
        {
            e.printStackTrace();
            PushLog.e(Tag,"StartDaemon error:"+e.toString());
        }
    }

    private static void doReadSocket(LocalSocket socket)
    {
        InputStream inputStream=null;
        try {
            // 客户端将数据发送过来之后，需要这里clie.getInputStream()方法阻塞读数据，不然不会有数据
            inputStream = socket.getInputStream();
            InputStreamReader bff = new InputStreamReader(inputStream);
            char[] buffer = new char[1024 * 4];
            int temp;
            //整个程序都卡在下面这里
            while ((temp = bff.read(buffer)) > 0) {
                //只是为了监听状态
            }
            // The loop above throws the data away and ends only when read returns -1 at end of
            // stream, which happens when the peer closes. An IOException skips this restart check.
            PushLog.d(Tag, "结束监听客户端");
            CheckOrStartDaemon();
        }
        catch (IOException e){
            PushLog.e(Tag, "守护监听doReadSocket异常：" + e.toString());
        }
        finally {
            try {
                if(inputStream != null)
                {
                    inputStream.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    private static void doStartSocketServer ()
    {
        try {
            isServerRunning=true;
            // A server socket kept from an earlier run is reused. Otherwise a new one is bound in
            // the Linux abstract namespace under LocalSocketName.
            if (serverSocket == null) {
                PushLog.d(Tag, "守护监听启动:" + LocalSocketName);
                serverSocket = new android.net.LocalServerSocket(LocalSocketName);
            }
            // Accepts clients forever and gives each one its own reader thread. The loop ends only
            // when accept or thread creation throws, which clears the socket and the flag so a
            // later start can retry.
            for(;;) {
                //这里监听来自Local socket的连接
                LocalSocket clie = serverSocket.accept();
                //接下来就是创建一个读该客户端数据的线程即可，这里写一个
                //最好使用线程池
                PushLog.d(Tag, "守护监听连入客户端");

                //起线程读取socket数据
                Thread cd=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushLog.d(Tag, "开始监听客户端");
                        doReadSocket(clie);
                    }
                },"doReadSocket");
                cd.start();
            }
        } catch (Exception e) {
            PushLog.e(Tag, "守护监听doStartSocketServer异常：" + e.toString());
            serverSocket=null;
            isServerRunning=false;
        }
    }

    private static  void startSocketServer()
    {
        // The flag is set inside the server thread, not here, and stays true for as long as the
        // accept loop runs.
        if(isServerRunning)
        {
            PushLog.d(Tag,"守护监听Server正在运行中");
            return;
        }

        Thread st=new Thread(new Runnable() {
            @Override
            public void run() {
                PushLog.d(Tag, "开始构造守护监听");
                doStartSocketServer();
            }
        },"doStartSocketServer");
        st.start();

    }
}
