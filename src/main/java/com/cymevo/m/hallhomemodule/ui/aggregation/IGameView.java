package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ct108.download.DownloadTask;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;

import java.util.List;

/**
 * A template that shows the home page games (one game, a short list, or a paged grid with
 * folders). It is not a View itself; getView gives the view to add. Templates without a delete
 * mode keep the mode methods as they are here.
 */
public abstract class IGameView {
    public static final int MODE_NORMAL = 1;
    public static final int MODE_DELETE = 2;

    protected Context context;
    protected int mode = MODE_NORMAL;
    protected ModeChangeListener modeChangeListener;

    public abstract <T> void showGame(List<T> datas);

    public abstract View getView();

    public abstract void updateDownloadStatus(DownloadTask task, boolean isMyGame, DownloadStatus downloadStatus);

    public abstract void updateDownloadStatus(String packageName, boolean isMyGame, DownloadStatus downloadStatus);

    /**
     * Refreshes a game by its bean: through its download task when it has one, otherwise from its
     * install state.
     */
    public void updateDownloadStatus(AppBean appBean, boolean isMyGame) {
        if (appBean == null) {
            return;
        }
        // A game with a download task is updated through it; a game without one is updated by
        // package name from its install state.
        DownloadTask task = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
        if (task != null) {
            updateDownloadStatus(task, isMyGame, DownloadStatus.NONE);
        } else {
            updateDownloadStatus(appBean.gamePackageName, isMyGame, DownloadStatus.NONE);
        }
    }

    public void setOnModeChangeListener(ModeChangeListener listener) {
        modeChangeListener = listener;
    }

    /**
     * Switches between the normal mode and the delete mode.
     */
    public void changeMode() {
        // This toggles between the two modes. Any value other than MODE_NORMAL switches back to
        // it.
        setMode(mode == MODE_NORMAL ? MODE_DELETE : MODE_NORMAL);
    }

    public void resetMode() {
        setMode(MODE_NORMAL);
    }

    protected void setMode(int newMode) {
        // The listener hears only real changes; setting the current mode again is silent.
        if (mode == newMode) {
            return;
        }
        mode = newMode;
        if (modeChangeListener != null) {
            modeChangeListener.onModeChange(mode);
        }
    }

    public enum DownloadStatus {
        NONE, RESUME, PAUSE, CANCEL, UPDATE
    }

    public interface FolderBitmapCallback {
        /**
         * @param bitmap       a picture of the folder
         * @param folderHeight the folder's height on screen
         * @param location     the folder's position on screen
         */
        void onGetBitmapCallback(Bitmap bitmap, int folderHeight, int[] location);
    }

    public interface ModeChangeListener {
        void onModeChange(int mode);
    }

    public interface SizeCallback {
        /**
         * @param size width and height of the shown card
         */
        void getSize(int[] size);
    }
}
