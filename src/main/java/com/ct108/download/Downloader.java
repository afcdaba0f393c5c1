/*
 * Downloads one task's URL into a resumable temporary file, reports progress, success, failure or
 * pause through a listener, and sends start, result and average-speed events. download() is the
 * blocking entry point. Each pass opens the file at the saved offset through buildDownloadFile,
 * opens a Range request through initConnection, and copies the body in 2 KB chunks, saving the
 * finished size about once per second. After I/O errors it loops back and retries up to the
 * configured count. Pause, resume and cancel only flip volatile flags that the copy loop and the
 * retry path poll, while the static speed records and the set of started game ids are shared by
 * every Downloader instance.
 */
package com.ct108.download;

import android.text.TextUtils;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.EventType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.HashSet;
import java.util.Set;

public class Downloader{

    private static final long REFRESH_INTEVAL_SIZE = 64 * 1024;

    /**
     * Both flags are volatile so that a write from another thread is seen by the loop in
     * download(), which checks them between reads; stopFlag is never cleared.
     */
    private volatile boolean pauseFlag;     //下载暂停标记
    private volatile boolean stopFlag;      //下载停止标记

    /**
     * Holds the URL, id, save path and finished and total sizes; download() changes it in place
     * and persists it through CtDownloadManager.
     */
    private DownloadTask task;
    private DownloadListener listener;      //下载监听器
    private DownloadConfig downloadConfig;
    /**
     * Counts retries for this instance; it starts at zero and is never reset, so one budget covers
     * every pass of a download() call.
     */
    private int tryTimes;


    /**
     * Set by buildDownloadFile and copied into the task's save path only once a 200 or 206
     * response arrives.
     */
    private String filePath;
    /**
     * Makes DownloadReport.tryReportDownloadError run at most once per instance, even across
     * retries.
     */
    private boolean hasReported = false;//是否已经上报过日志

    /**
     * Static and shared by all instances; each Tcy download() replaces it, so only the latest Tcy
     * run is timed.
     */
    private static DownloadInfo tcyDownloadInfo;//大厅平均下载速度统计
    /**
     * Set to null when another game download is already recorded, so overlapping downloads do not
     * produce one combined speed figure.
     */
    private static DownloadInfo gameDownloadInfo;//单个游戏平均下载速度统计
    /**
     * Ids of non-Tcy tasks whose download() has started and not yet finished a pass; a plain
     * HashSet shared by all instances.
     */
    private static Set<String> downloadGames = new HashSet<>();

    /**
     * Start and end times in milliseconds plus the bytes expected in this session, used to compute
     * an average in MB/s.
     */
    private static class DownloadInfo {
        long startTs;
        long endTs;
        long size;
    }

    /**
     * Callbacks run on whatever thread is running download().
     */
    public interface DownloadListener {
        void onDownloadStarted();

        void onDownloadProgress(long downLoadSize, long speed);

        void onDownloadSuccessed();

        void onDownloadFailed();

        void onDownloadPaused();
    }

    /**
     * 构造函数
     *
     * @param task
     * @param listener
     */
    public Downloader(DownloadTask task, DownloadListener listener, DownloadConfig config) {
        this.task = task;
        this.listener = listener;
        this.downloadConfig = config;
        tryTimes = 0;
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        // The copy loop sees the flag before its next read and returns without calling any
        // listener method.
        if (pauseFlag) {
            return;
        }
        this.pauseFlag = true;
    }

    /**
     * 恢复下载
     */
    public void resumeDownload() {
        // Only clears the flag; nothing in this class restarts a download() call that has already
        // returned.
        if (!this.pauseFlag) {
            return;
        }
        this.pauseFlag = false;
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // After a cancel the final finished size is not written to the database, and since the
        // flag is never reset this instance stops any later run at once.
        this.stopFlag = true;
    }

    /**
     * 是否是大厅
     *
     * @return
     */
    private boolean isTcy() {
        // Example: on a Tcy channel with package "a.b", id "a.b.game" counts as Tcy; off that
        // channel the id must equal "a.b" itself, and the fixed gamecenter id always counts.
        String packageName = CtGlobalDataCenter.applicationContext.getPackageName();
        boolean isTcy;
        if ("com.uc108.mobile.gamecenter".equals(task.getId())) {
            isTcy = true;
        } else {
            if (CT108SDKManager.getInstance().getConfigurator().isTcyChannel()) {
                isTcy = (packageName + ".game").equals(task.getId());
            } else {
                isTcy = TextUtils.equals(packageName, task.getId());
            }
        }
        return isTcy;
    }


    /**
     * 开始下载
     */
    public void download() {
        // A task whose id matches the game currently marked in-game is not downloaded: it is made
        // non-silent and cancelled through the manager, and no listener method is called.
        if (GameStateBradge.isIngame && !TextUtils.isEmpty(GameStateBradge.gameAbbr) && TextUtils.equals(task.getId(), GameStateBradge.gameAbbr)) {
            task.setIsSilent(false);
            CtDownloadManager.getInstance().cancelDownload(task);
            return ;
        }

        // Start and result events carry only the URL here; a new speed record replaces any earlier
        // Tcy record, and its start time includes connect and retry time.
        if (isTcy()) {
            CommonData commonData = new CommonData();
            commonData.requestUrl = task.getUrl();
            BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_START, commonData);
            BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, commonData);
            tcyDownloadInfo = new DownloadInfo();
            tcyDownloadInfo.startTs = System.currentTimeMillis();
        } else {
            // The task's own id is removed first so a rerun does not count itself; a speed record
            // is kept only when no other game is in the set.
            downloadGames.remove(task.getId());
            if (downloadGames.size()==0 ){
                gameDownloadInfo = new DownloadInfo();
                gameDownloadInfo.startTs = System.currentTimeMillis();
            } else {
                gameDownloadInfo = null;
            }

            CommonData commonData = new CommonData();
            commonData.packageName = task.getId();
            commonData.requestUrl = task.getUrl();
            BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_START, commonData);
            BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, commonData);
            downloadGames.add(task.getId());
        }

        listener.onDownloadStarted();
        // Each pass opens a fresh file and connection; the loop ends only through a return, and
        // the catch blocks fall through to the next pass to retry.
        while (true) {
            RandomAccessFile downloadTmpFile = null;
            FileChannel out = null;
            HttpURLConnection connection = null;
            ReadableByteChannel in = null;
            try {
                downloadTmpFile = buildDownloadFile();
                // Null means the task or its URL is missing; this fails at once without retrying.
                if (downloadTmpFile == null) {
                    if (downloadTmpFile != null) {
                        downloadTmpFile.close();
                    }
                    listener.onDownloadFailed();
                    return;
                }
                out = downloadTmpFile.getChannel();
                // Must follow buildDownloadFile, which may reset the finished size to 0; that size
                // decides whether a Range header is sent.
                connection = initConnection();

                // 连接
                connection.connect();
                int responseCode = connection.getResponseCode();
                // 416 means the requested start is past the end. It counts as success only when
                // the total is known, the finished size equals it and the saved file has that
                // length; otherwise the code falls into the error branch below.
                if (responseCode == 416) {
                    if (task.getDownloadTotalSize() != 0
                            && task.getDownloadFinishedSize() == task.getDownloadTotalSize()
                            && new File(task.getDownloadSavePath()).length() == task.getDownloadTotalSize()) {
                        // 根据文件长度来做一次本地检测
                        downloadTmpFile.close();
                        if (out != null) {
                            out.close();
                        }
                        connection.disconnect();
                        listener.onDownloadSuccessed();
                        return;
                    }
                }

                // A length of -1 (unknown) or any status other than 200 or 206 goes to the error
                // branch.
                if (connection.getContentLength() >= 0 && (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL)) {
                    if (isTcy()) {
                        // The session size is the content length minus the bytes already finished;
                        // it feeds the average-speed event.
                        tcyDownloadInfo.size = connection.getContentLength() - task.getDownloadFinishedSize();
                    } else {
                        if (gameDownloadInfo != null) {
                            gameDownloadInfo.size = connection.getContentLength() - task.getDownloadFinishedSize();
                        }

                    }

                    task.setDownloadSavePath(filePath);
                    // The total is filled in only while it is unknown (0 or Long.MAX_VALUE), and
                    // only from lengths above 500 bytes; a 500-byte response leaves it at 0.
                    if (task.getDownloadTotalSize() == 0 || task.getDownloadTotalSize() == Long.MAX_VALUE) {
                        if (connection.getContentLength() > 500) {
                            task.setDownloadTotalSize(connection.getContentLength());
                        }
                    }
                    if (TextUtils.isEmpty(task.getMimeType())) {
                        task.setMimeType(connection.getContentType());
                    }

                    if (task.getDownloadTotalSize() != 0) {
                        // The save path was just set to filePath, so this checks the temporary
                        // file for an already complete download.
                        if (task.getDownloadFinishedSize() == task.getDownloadTotalSize() && new File(task.getDownloadSavePath()).length() == task.getDownloadTotalSize()) {
                            downloadTmpFile.close();
                            if (out != null) {
                                out.close();
                            }
                            connection.disconnect();
                            listener.onDownloadSuccessed();
                            return;
                        }
                    }
                    in = Channels.newChannel(connection.getInputStream());

                    int requestOnceByteLength = 2 * 1024;
                    ByteBuffer buffer = ByteBuffer.allocate(requestOnceByteLength);

                    // Counts start from the finished size, so they are absolute offsets matching
                    // the seek in buildDownloadFile.
                    long downLoadSize = task.getDownloadFinishedSize();
                    long lastDownLoadSize = task.getDownloadFinishedSize();
                    long readedSize;
                    long startTs = System.currentTimeMillis();
                    long startTsSecond = startTs;

                    // Flags are checked before each read, so a pause or cancel takes effect within
                    // one 2 KB chunk.
                    while ((!this.pauseFlag) && (!stopFlag) && ((readedSize = in.read(buffer)) != -1)) {
                        buffer.flip();
                        out.write(buffer);
                        buffer.clear();
                        downLoadSize += readedSize;
                        // A chunk that takes the count past the known total is still written but
                        // skips the progress step; while the total is 0 every chunk skips it.
                        if (downLoadSize > task.getDownloadTotalSize()) {
                            continue;
                        }
                        long intervalSize = downLoadSize - lastDownLoadSize;

                        // Runs about once per second. Example: 300,000 bytes in 1,200 ms gives
                        // 250,000 bytes per second; the divisor is at least about 1000 ms because
                        // both timestamps are reset together.
                        if (System.currentTimeMillis() - startTsSecond >= 1000) {
                            startTsSecond = System.currentTimeMillis();
                            // 除以传输时间,得到平均速度
                            long averageSpeed = intervalSize * 1000 / (System.currentTimeMillis() - startTs);

                            startTs = System.currentTimeMillis();
                            // The size is saved before progress is reported, so after a crash the
                            // next run resumes from an offset at most about a second behind; the
                            // seek then overwrites the extra bytes.
                            task.setDownloadFinishedSize(downLoadSize);
                            // 保存数据库
                            CtDownloadManager.getInstance().saveDownloadTask(task);
                            task.setDownloadSpeed(averageSpeed);
                            // Rechecked so no progress is reported after a pause or cancel arrives
                            // during this step.
                            if (!this.pauseFlag && !stopFlag) {
                                listener.onDownloadProgress(downLoadSize, averageSpeed);
                            }
                            lastDownLoadSize = downLoadSize;
                        }
                    }
                    // The average-speed event is sent only when the stream ended on its own.
                    // Example: 10,485,760 bytes over 4,000 ms is 10 MB / 4000 * 1000 = 2.5; only
                    // values in (0, 20] are sent.
                    if (!this.pauseFlag && !stopFlag) {
                        if (isTcy()) {
                            tcyDownloadInfo.endTs = System.currentTimeMillis();
                            float size = tcyDownloadInfo.size / 1024f / 1024f;
                            float speed = Math.abs(size / ((tcyDownloadInfo.endTs - tcyDownloadInfo.startTs)) * 1000);
                            if (speed<=20 && speed>0) {
                                String resultMsg = String.format("平均下载速度:%.2fm每s", speed);
                                CommonData commonData = new CommonData();
                                commonData.resultCode = 200;
                                commonData.resultMsg = resultMsg;
                                commonData.speed = speed;
                                commonData.requestUrl = task.getUrl();
                                BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_AVERAGE_SPEED, commonData);
                            }

                        } else {
                            // Null when another game overlapped this one, so no game speed event
                            // is sent.
                            if (gameDownloadInfo!=null ) {
                                gameDownloadInfo.endTs = System.currentTimeMillis();
                                float size = gameDownloadInfo.size / 1024f / 1024f;
                                float speed = Math.abs(size / ((gameDownloadInfo.endTs - gameDownloadInfo.startTs)) * 1000);
                                if (speed<=20 && speed>0) {
                                    String resultMsg = String.format("平均下载速度:%.2fm每s", speed);
                                    CommonData commonData = new CommonData();
                                    commonData.packageName = task.getId();
                                    commonData.requestUrl = task.getUrl();
                                    commonData.resultCode = 200;
                                    commonData.resultMsg = resultMsg;
                                    commonData.speed = speed;
                                    BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_AVERAGE_SPEED, commonData);
                                }
                            }
                        }
                    }
                    // The id leaves the shared set whatever the outcome.
                    downloadGames.remove(task.getId());
                    task.setDownloadFinishedSize(downLoadSize);
                    // After a cancel the size is kept only in memory.
                    if (!stopFlag) {
                        CtDownloadManager.getInstance().saveDownloadTask(task);
                    }

                    // Success needs an exact match with the total; a shorter paused or cancelled
                    // download returns without any callback.
                    if (task.getDownloadFinishedSize() == task.getDownloadTotalSize()) {
                        listener.onDownloadSuccessed();
                        downloadTmpFile.close();
                        connection.disconnect();
                    } else {
                        if ((!this.pauseFlag) && (!stopFlag)) {
                            listener.onDownloadFailed();
                            downloadTmpFile.close();
                            connection.disconnect();
                        }
                    }
                } else {
                    // The HTTP code is reported here, and the IOException thrown below is caught
                    // by the IOException handler of this same try, which sends a second result
                    // event with code 2000 and retries.
                    CommonData commonData = new CommonData();
                    commonData.resultCode = responseCode;
                    commonData.resultMsg = "connection error";
                    commonData.packageName = task.getId();
                    if (isTcy()) {
                        BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, commonData);
                    } else {
                        BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, commonData);
                        downloadGames.remove(task.getId());
                    }
                    throw new IOException("connection error!");
                }
                return;
            } catch (FileNotFoundException e) {
                String downloadIp = "";
                if (connection != null) {
                    String[] ips = parseHostGetIPAddress(connection.getRequestProperty("Host"));
                    if (ips != null && ips.length > 0) {
                        downloadIp = ips[0];
                    }
                }
                CommonData commonData = new CommonData();
                // Exceptions use code 2000 so they can be told apart from HTTP status codes in the
                // same event type.
                commonData.resultCode = 2000;
                commonData.resultMsg = e.toString() + " downloadIp:" + downloadIp;
                commonData.packageName = task.getId();
                if (isTcy()) {
                    BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, commonData);
                } else {
                    downloadGames.remove(task.getId());
                    BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, commonData);
                }
                e.printStackTrace();
                if (connection != null) {
                    // Drops the cached DNS entry for the host so the next pass resolves it again.
                    AliHttpDNSUtils.deleteCache(connection.getRequestProperty("Host"));
                }

                // With a retry count of 3, tryTimes 0 to 3 all retry, so up to four retries follow
                // the first pass; once they run out the listener gets onDownloadPaused, not
                // onDownloadFailed.
                if (tryTimes <= downloadConfig.getRetryTime()) {
                    tryTimes++;
                    if ((!this.pauseFlag) && (!stopFlag)) {
                        task.setDownloadSpeed(0);
                        // A speed of 0 tells the listener the transfer has stalled while it waits
                        // to retry.
                        listener.onDownloadProgress(task.getDownloadFinishedSize(), 0);
                        try {
                            Thread.sleep(downloadConfig.getRetryDelayTime());
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // Only pause is rechecked after the wait; a cancel is seen by the copy
                        // loop on the next pass.
                        if (this.pauseFlag) {
                            return;
                        }
                    } else {
                        // A failure that happens while paused or cancelled ends the call with no
                        // callback.
                        return;
                    }
                } else {
                    listener.onDownloadPaused();
                    return;
                }
            } catch (IOException e) {
                String downloadIp = "";
                if (connection != null) {
                    AliHttpDNSUtils.deleteCache(connection.getRequestProperty("Host"));
                    String[] ips = parseHostGetIPAddress(connection.getRequestProperty("Host"));
                    if (ips != null && ips.length > 0) {
                        downloadIp = ips[0];
                    }
                }
                CommonData commonData = new CommonData();
                commonData.resultCode = 2000;
                commonData.resultMsg = e.toString() + " downloadIp:" + downloadIp;
                commonData.packageName = task.getId();
                if (isTcy()) {
                    BasicEventUtil.onPoint(EventType.TCY_DOWNLOAD_RESULT, commonData);
                } else {
                    downloadGames.remove(task.getId());
                    BasicEventUtil.onPoint(EventType.GAME_DOWNLOAD_RESULT, commonData);
                }
                // Sent only on the first IOException of this instance; later retries skip it.
                if (!hasReported) {
                    hasReported = true;
                    DownloadReport.tryReportDownloadError(task.getUrl());
                }
                e.printStackTrace();
                if (tryTimes <= downloadConfig.getRetryTime()) {
                    tryTimes++;
                    if ((!this.pauseFlag) && (!stopFlag)) {
                        task.setDownloadSpeed(0);
                        listener.onDownloadProgress(task.getDownloadFinishedSize(), 0);
                        try {
                            // This path waits a fixed 5 seconds instead of the configured retry
                            // delay used above.
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        if (this.pauseFlag) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    listener.onDownloadPaused();
                    return;
                }
            } finally {
                // Runs after every pass, returns included, so each retry reopens the file and
                // stream; the connection itself is not disconnected here.
                try {
                    if (downloadTmpFile != null) {
                        downloadTmpFile.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when there is no task or URL, and throws when the folder cannot be created.
     */
    private RandomAccessFile buildDownloadFile() throws IOException {
        if (task == null || task.getUrl() == null) {
            return null;
        }
        String target = task.getId() + "_" + task.getUrl().replace("/", "").replace("\\", "").replace(":", "");
        File tmpFile = new File(downloadConfig.getDownloadSavePath(), target);
        if (!tmpFile.getParentFile().isDirectory()) {
            if (!tmpFile.getParentFile().mkdirs()) {
                throw new FileNotFoundException("cannot create download folder");
            }
        }
        // A missing or empty file resets progress to 0, so no Range header is sent and writing
        // starts at offset 0.
        if (!tmpFile.exists() || tmpFile.length() == 0) {
            task.setDownloadFinishedSize(0);
        }
        filePath = tmpFile.getAbsolutePath();

        // 创建一个临时下载文件，不是最终结果文件
        RandomAccessFile downloadTmpFile = new RandomAccessFile(tmpFile, "rw");
        // The file is not truncated; the pointer moves to the saved offset and any bytes beyond it
        // are overwritten.
        if (task.getDownloadFinishedSize() != 0) {
            // 文件指针指到文件底部,准备写入
            downloadTmpFile.seek(task.getDownloadFinishedSize());
        }
        return downloadTmpFile;
    }

    /**
     * Builds an unconnected request; the caller must call connect().
     */
    private HttpURLConnection initConnection() throws IOException {
        URL requestUrl = new URL(task.getUrl());
        // The URL is passed through AliHttpDNSUtils.transformURLCT, and the original host is kept
        // in the Host header set below.
        HttpURLConnection connection = (HttpURLConnection) AliHttpDNSUtils.transformURLCT(requestUrl).openConnection();
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setUseCaches(false); // 不用缓存,用断点续传
        connection.setRequestProperty("Host", requestUrl.getHost());

        // Example: a finished size of 1048576 sends "bytes=1048576-", which asks for everything
        // from that offset and is answered with 206.
        if (task.getDownloadFinishedSize() != 0) {
            // 断点续传要设置的一行代码，这个和数据库的信息是配套的
            connection.setRequestProperty("Range", "bytes=" + task.getDownloadFinishedSize() + "-");
        }
        return connection;
    }

    /**
     * 解析域名
     *
     * @param host
     * @return
     */
    public String[] parseHostGetIPAddress(String host) {
        // Returns null for a null or unknown host, otherwise the addresses as text in resolver
        // order; the lookup may block on the network, and callers use only the first address, in
        // their error message.
        if (host == null)
            return null;

        String[] ips = null;
        InetAddress[] addresses = null;
        try {
            addresses = InetAddress.getAllByName(host);
            if (addresses != null && addresses.length > 0) {
                ips = new String[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    ips[i] = addresses[i].getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return ips;
    }

}
