package com.uc108.mobile.gamelibrary.download;

/**
 * Each comment gives the button label, then the state it stands for.
 */
public enum  DownloadBtnStatus {
    OPEN,       //打开     已安装
    PAUSE,      //暂停     下载中
    DOWNLOAD,   //下载     未下载
    UPDATE,     //更新     有更新包
    RESUME ,    //继续     暂停
    COMPLETE    //下载完成  下载完成
}
