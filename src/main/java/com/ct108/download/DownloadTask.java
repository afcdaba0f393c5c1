package com.ct108.download;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.uc108.mobile.databasemanager.ProtocalKey;
import com.uc108.mobile.databasemanager.bean.BaseBean;

/**
 * One download: a row of the "download" table and the object the manager, the operators and the
 * broadcasts pass around. Status codes: 1 queued, 2 downloading, 4 paused, 8 canceled, 16 finished,
 * 32 failed (128 is set by callers while the package is being installed). Equality is identity, as
 * the manager keys its running operators by the task object.
 */
public class DownloadTask extends BaseBean implements Parcelable {

    private String id;
    private String name;
    private String url;
    private String mimeType;
    private String downloadSavePath;
    private long downloadFinishedSize;
    private long downloadTotalSize;
    private long downloadSpeed;
    private int status;
    private long startTime;
    private int updateWay;
    private String versionName;
    private boolean isSilent;
    private String from;

    public DownloadTask() {
    }

    /**
     * Reads must follow the exact order and types of writeToParcel; moving, adding or dropping one
     * field shifts every later read and corrupts the object.
     */
    protected DownloadTask(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        mimeType = in.readString();
        downloadSavePath = in.readString();
        downloadFinishedSize = in.readLong();
        downloadTotalSize = in.readLong();
        downloadSpeed = in.readLong();
        status = in.readInt();
        startTime = in.readLong();
        updateWay = in.readInt();
        versionName = in.readString();
        isSilent = in.readByte() != 0;
        from = in.readString();
    }

    /**
     * Parcelable requires a public static field with exactly this name; the framework finds it by
     * reflection when it unparcels.
     */
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no flags are reported.
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor above. Fields added to the class must be
     * added to both, at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(mimeType);
        dest.writeString(downloadSavePath);
        dest.writeLong(downloadFinishedSize);
        dest.writeLong(downloadTotalSize);
        dest.writeLong(downloadSpeed);
        dest.writeInt(status);
        dest.writeLong(startTime);
        dest.writeInt(updateWay);
        dest.writeString(versionName);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte((byte) (isSilent ? 1 : 0));
        dest.writeString(from);
    }

    /**
     * The speed is not stored; it only lives in memory and in the broadcast parcel.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(ProtocalKey.DOWNLOAD_ID, id);
        values.put(ProtocalKey.DOWNLOAD_NAME, name);
        values.put(ProtocalKey.DOWNLOAD_URL, url);
        values.put(ProtocalKey.DOWNLOAD_MIMETYPE, mimeType);
        values.put(ProtocalKey.DOWNLOAD_SAVEPATH, downloadSavePath);
        values.put(ProtocalKey.DOWNLOAD_FINISHEDSIZE, downloadFinishedSize);
        values.put(ProtocalKey.DOWNLOAD_TOTALSIZE, downloadTotalSize);
        values.put(ProtocalKey.DOWNLOAD_STATUS, status);
        values.put(ProtocalKey.DOWNLOAD_STARTTIME, startTime);
        values.put(ProtocalKey.DOWNLOAD_UPDATEWAY, updateWay);
        values.put(ProtocalKey.DOWNLOAD_VERSIONNAME, versionName);
        // Stored as the integer 1 or 0; parseContentValues treats only 1 as true.
        values.put(ProtocalKey.DOWNLOAD_ISSILENT, isSilent ? 1 : 0);
        values.put(ProtocalKey.DOWNLOAD_FROM, from);
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        id = values.getAsString(ProtocalKey.DOWNLOAD_ID);
        name = values.getAsString(ProtocalKey.DOWNLOAD_NAME);
        url = values.getAsString(ProtocalKey.DOWNLOAD_URL);
        mimeType = values.getAsString(ProtocalKey.DOWNLOAD_MIMETYPE);
        downloadSavePath = values.getAsString(ProtocalKey.DOWNLOAD_SAVEPATH);
        downloadFinishedSize = asLong(values, ProtocalKey.DOWNLOAD_FINISHEDSIZE);
        downloadTotalSize = asLong(values, ProtocalKey.DOWNLOAD_TOTALSIZE);
        // Status and updateWay come back through a long and are narrowed to int. A missing or NULL
        // column gives 0, which matches none of the status codes.
        status = (int) asLong(values, ProtocalKey.DOWNLOAD_STATUS);
        startTime = asLong(values, ProtocalKey.DOWNLOAD_STARTTIME);
        updateWay = (int) asLong(values, ProtocalKey.DOWNLOAD_UPDATEWAY);
        versionName = values.getAsString(ProtocalKey.DOWNLOAD_VERSIONNAME);
        // Only exactly 1 counts as silent; 0, NULL or any other value reads as false.
        isSilent = asLong(values, ProtocalKey.DOWNLOAD_ISSILENT) == 1;
        from = values.getAsString(ProtocalKey.DOWNLOAD_FROM);
    }

    /**
     * A NULL column comes back as a null string from the cursor copy, which reads as 0 here.
     */
    private static long asLong(ContentValues values, String key) {
        Long value = values.getAsLong(key);
        return value == null ? 0 : value;
    }

    /**
     * Queued (1) and downloading (2) both count as downloading.
     */
    public boolean isDownloadingStatus() {
        // Paused (4), canceled (8), finished (16), failed (32) and installing (128) all give
        // false.
        return status == 1 || status == 2;
    }

    /**
     * Finished share in percent, 0 while the total size is unknown.
     */
    public double getDownloadFinishedPrecent() {
        // Guards against division by zero while the total size is still 0 or unknown.
        if (downloadTotalSize <= 0) {
            return 0;
        }
        // The 100.0 forces floating-point math, so the fraction is not truncated. For example, 512
        // of 2048 bytes gives 25.0. The result is not capped, so a finished size above the total
        // gives more than 100.
        return downloadFinishedSize * 100.0 / downloadTotalSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public void setDownloadSavePath(String downloadSavePath) {
        this.downloadSavePath = downloadSavePath;
    }

    public long getDownloadFinishedSize() {
        return downloadFinishedSize;
    }

    public void setDownloadFinishedSize(long downloadFinishedSize) {
        this.downloadFinishedSize = downloadFinishedSize;
    }

    public long getDownloadTotalSize() {
        return downloadTotalSize;
    }

    public void setDownloadTotalSize(long downloadTotalSize) {
        this.downloadTotalSize = downloadTotalSize;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUpdateWay(int updateWay) {
        this.updateWay = updateWay;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(boolean isSilent) {
        this.isSilent = isSilent;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
