/*
 * Downloads a file into the app cache directory on a background thread and then opens it with a
 * view intent. Before downloading, it checks storage and the URL. startDownload builds a
 * DownloadInfo and starts its thread, and run() streams bytes into the file, resuming from
 * whatever is already on disk. run() posts messages to a Handler, which updates a progress
 * notification, broadcasts FORCED_PROGRESS and finally launches the viewer. The single shared
 * instance keeps the latest DownloadInfo in di, and isRun and installPath are written by both the
 * worker thread and callers.
 */
package com.prirenia.mobile.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.webkit.URLUtil;

import com.deyx.framework.app.AppConfigure;
import com.prirenia.mobile.activity.DownloadedActivity;
import com.prirenia.yunxin.R;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {


    /**
     * Cache directory path ending in a separator, so file names can be appended to it directly.
     */
    private final String SAVEPATH = AppConfigure.getDirPath("cache")+File.separator;

    static DownloadUtil instance = null;

    /**
     * Lazily creates the shared instance on first call; later calls return the same object and the
     * same di.
     */
    public static DownloadUtil getInstance(){
        if(instance==null)
            instance = new DownloadUtil();

        return instance;
    }


    /**
     * Return codes of startDownload; RESULT_SUCCESS only means the worker was started, not that
     * the file arrived.
     */
    public static final int RESULT_SUCCESS=0;
    public static final int RESULT_NOSDCARD=1;
    public static final int RESULT_ERRORURL=2;

    /**
     * The what codes the worker thread posts to the handler below.
     */
    public static final int MSG_DOWNLOADED=0;
    public static final int MSG_UPDATENOTIFICATION=1;


    DownloadInfo di=null;
    public String installPath="";

    /**
     * Set when a thread is launched and cleared by stop(), by reaching the end of the stream, and
     * by finishing the file.
     */
    private boolean isRun ;



    private DownloadUtil(){

    }


    public DownloadInfo getDownloadInfo(){
        return di;
    }

    /**
     * Created with the looper of the thread that first builds the instance, so that thread must
     * have a Looper; it turns the worker's messages into UI work.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what ){

                case MSG_DOWNLOADED:
                    // Rebuilds the saved file's path from di and opens it with ACTION_VIEW and a
                    // MIME type from SystemUtil; NEW_TASK is needed because the activity is
                    // started from the application context.
                    File file = new File(di.savePath+di.fileNa+"."+di.fileEx);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    String type = SystemUtil.getMIMEType(file);
                    intent.setDataAndType(Uri.fromFile(file), type);
                    AppConfigure.getAppContext().startActivity(intent);


                    break;
                case MSG_UPDATENOTIFICATION:
                    // Refreshes the progress notification and broadcasts the current and total
                    // byte counts for any listening screen.
                    di.notification(AppConfigure.getAppContext());
                    Intent it = new Intent(Constant.FORCED_PROGRESS);
                    it.putExtra("curLength",di.curLength);
                    it.putExtra("fileLength",di.fileLength);
                    AppConfigure.getAppContext().sendBroadcast(it);

                    break;
                default:

                    break;
            }
        }


    };



    public int startDownload(String url,String filename){
        int r=RESULT_SUCCESS;
        // Storage is checked before the URL, so a bad URL with no SD card reports RESULT_NOSDCARD.
        if(!SystemUtil.isSDCardEnable())
            r=RESULT_NOSDCARD;
        else if(!URLUtil.isNetworkUrl(url))
            r=RESULT_ERRORURL;
        else{
            di = new DownloadInfo();

            File file = new File(SAVEPATH);
            if(!file.exists()) file.mkdirs();

            di.savePath=SAVEPATH;
            di.fileUrl=url;
            // a last path segment with no "." is saved as that name with the apk extension
            if(filename==null && url.lastIndexOf(".") < url.lastIndexOf("/"))
                filename=url.substring(url.lastIndexOf("/")+1);
            if(filename==null)
            {

                di.fileEx=url.substring(url.lastIndexOf(".")+1,url.length()).toLowerCase();
                di.fileNa=url.substring(url.lastIndexOf("/")+1, url.lastIndexOf("."));
            }
            else
            {
                // A filename from the caller, or one taken from the path, always gets the apk
                // extension.
                di.fileEx="apk";
                di.fileNa=filename;
            }

            // Both counters start at zero here; run() then reads curLength back from any file
            // already on disk.
            di.curLength=0;
            di.fileLength=0;

            // The transfer runs on its own thread, so r is returned before any bytes arrive.
            startDownload(di);
        }
        return r;
    }



    public void startDownload( DownloadInfo di){

        di.start();
    }





    /**
     * An inner, non-static class, so it shares the outer handler, installPath and isRun with the
     * singleton.
     */
    public class DownloadInfo implements Runnable {

        public String  fileNa="" ;
        public String  fileEx="";
        public String  fileUrl="";
        public int     fileLength=0;
        public int    curLength=0;
        public String  savePath="";
        /**
         * A fixed notification id, so each progress update replaces the same notification instead
         * of adding a new one.
         */
        public  int     id = 8692;

        private Thread thread =null;

        private NotificationCompat.Builder builder;
        private NotificationManager notifyManager;

        public void start(){
            // Interrupts any earlier thread of this DownloadInfo first; because stop() clears
            // isRun, the new thread is always started.
            stop();
            thread = new Thread(this);
            if(!isRun){
                thread.start();
                isRun =true;
            }
        }

        public void stop(){
            if(thread!=null){
                thread.interrupt();
            }
            isRun =false;
        }

        @Override
        public void run() {
            try{


                File myTempFile = new File(savePath,fileNa+"."+fileEx);

                if (myTempFile.exists()){
                    // An existing file's length becomes the resume offset; for example, 40000
                    // bytes on disk sends Range: bytes=40000-.
                    curLength = (int) myTempFile.length();
                }


                URL url = new URL(fileUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if ( curLength != 0 ){
                    conn.setRequestProperty("User-Agent", "NetFox");
                    conn.setRequestProperty("Range", "bytes=" + curLength + "-");// 设置获取实体数据的范围
                }

                conn.connect();

                // The content length covers only the requested remainder, so adding curLength
                // gives the full size, e.g. 60000 + 40000 = 100000. An unknown length of -1 with
                // no existing file gives -1, and then nothing is transferred.
                fileLength= conn.getContentLength()+curLength;

                if(fileLength>0){


                    // If the file on disk is already complete, the transfer is skipped and the
                    // flow goes straight to opening the file.
                    if(curLength>=fileLength){
                        installPath = savePath+fileNa+"."+fileEx;
                        handler.sendEmptyMessage(MSG_DOWNLOADED);
                        isRun =false;
                    }else{

                        InputStream is = conn.getInputStream();

                        if ( is == null ){
                            throw new RuntimeException("stream is null");
                        }



                        int respCode =conn.getResponseCode();
                        // Any other status code falls through with nothing written and no message
                        // sent.
                        if((respCode==HttpURLConnection.HTTP_OK)||(respCode==HttpURLConnection.HTTP_PARTIAL)){
                            // 200: the range was ignored and the whole file comes again from its start
                            if(respCode==HttpURLConnection.HTTP_OK){
                                curLength=0;
                                fileLength=conn.getContentLength();
                            }

                            // Opened read-write without truncation and positioned at curLength, so
                            // resumed bytes land after the existing ones; after a 200 it writes
                            // from offset 0 over the old content.
                            RandomAccessFile raf = new RandomAccessFile(myTempFile, "rw");

                            raf.seek(curLength);

                            try{
                                // The buffer is 10 KB, or 100 KB when SystemUtil reports the
                                // network name as wifi.
                                int len = 1024*10;
                                if(SystemUtil.getNetworkName(AppConfigure.getAppContext()).equals("wifi"))
                                    len = 1024*100;

                                byte[] buf = new byte[len];
                                int numread=0;

                                long time = System.currentTimeMillis();


                                while(true){
                                    numread = is.read(buf);
                                    // end of stream before the whole file: stop, a later start resumes
                                    if(numread<0){
                                        isRun =false;
                                        break;
                                    }
                                    // Only a zero-byte read reaches here; it waits 500 ms and
                                    // reads again.
                                    if(numread<=0){
                                        Thread.sleep(500);
                                        continue;
                                    }
                                    raf.write(buf, 0, numread);

                                    curLength+=numread;


                                    if(curLength > 0){

                                        // Progress messages are throttled so that at least 200 ms
                                        // pass between them.
                                        if(System.currentTimeMillis()-time>200){
                                            handler.sendEmptyMessage(MSG_UPDATENOTIFICATION);
                                            time = System.currentTimeMillis();
                                        }

                                        // On completion, a final progress update is sent, and the
                                        // open message follows 500 ms later.
                                        if(curLength>=fileLength){
                                            handler.sendEmptyMessage(MSG_UPDATENOTIFICATION);
                                            installPath = savePath+fileNa+"."+fileEx;
                                            handler.sendEmptyMessageDelayed(MSG_DOWNLOADED, 500);
                                            isRun =false;
                                            break;
                                        }

                                    }

                                }

                            }catch (Exception e) {
                                // Any error during the transfer stops this download; the bytes
                                // already written stay in the file, so the next start resumes from
                                // them.
                                stop();
                            }
                            raf.close();
                            is.close();
                        }
                    }

                }
            }catch (Exception e) {
                stop();
            }

        }

        /* 通知栏显示通知下载进度
         */
        public void notification(Context context){

            try{

                // The builder and manager are created once per DownloadInfo; later calls only
                // change the percent text and re-post the notification under the same id.
                if(builder==null){

                    builder = new NotificationCompat.Builder(context);
                    int icon = R.drawable.icon;
                    // 创建一个点击执行的Intent
                    Intent notifyIntent = new Intent(context, DownloadedActivity.class);
                    // Tapping the notification opens DownloadedActivity, and SINGLE_TOP reuses
                    // that activity if it is already on top.
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent appIntent =
                            PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // The percent is computed in long arithmetic so large files don't overflow
                    // int: 40000 of 100000 gives 40000*100/100000 = 40%.
                    builder.setContentTitle(context.getString(R.string.app_name))
                            .setContentText(((curLength*100L)/fileLength)+"%")
                            .setContentIntent(appIntent)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(icon).build();
                    notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notifyManager.notify(id, builder.build());

                }else{
                    builder.setContentText(((curLength*100L)/fileLength)+"%");
                    notifyManager.notify(id, builder.build());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


}
