package com.uc108.preciselogsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机的信息
 * 
 */
public class AndroidTools {
	static Status sStatus = new Status();

	/**
	 * * 获取系统总 CPU 使用时间 * * @ return 系统 CPU 总的使用时间
	 * */
	public static long getTotalCpuTime() {
		BufferedReader reader = null;
		String[] cpuInfos = null;
		// / /proc/stat 第一行内容存储以 String [] 形式
		// / 1. user : normal processes executing in user mode
		// / 2. nice: niced processes executing in user mode
		// / 3. system: processes executing in kernel mode
		// / 4. idle: twiddling thumbs
		// / 5. iowait: waiting for I/O to complete
		// / 6. irq: servicing interrupts
		// / 7. softirq: servicing softirq s
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			// Splitting on single spaces leaves an empty token after "cpu", because the aggregate
			// line has two spaces there. That is why the fields are read from index 2 to 8 and at
			// least nine tokens are required.
			cpuInfos = load.split(" ");
		} catch (IOException e) {
			Log.e("CtPreciseLogsdk", "getTotalCpuTime IOException");
		}
		// Returning 0 also tells getTotalCpuRate to give up, so a failed read never reaches the
		// division.
		if (null == cpuInfos || cpuInfos.length <= 8) {
			Log.e("CtPreciseLogsdk", "getTotalCpuTime data error");
			return 0;
		}
		// / 形成 sStatus 结构
		sStatus.usertime = Long.parseLong(cpuInfos[2]);
		sStatus.nicetime = Long.parseLong(cpuInfos[3]);
		sStatus.systemtime = Long.parseLong(cpuInfos[4]);
		sStatus.idletime = Long.parseLong(cpuInfos[5]);
		sStatus.iowaittime = Long.parseLong(cpuInfos[6]);
		sStatus.irqtime = Long.parseLong(cpuInfos[7]);
		sStatus.softirqtime = Long.parseLong(cpuInfos[8]);
		// / 计算系统开机至今总 CPU 使用时间
		return sStatus.getTotalTime();
	}

	static class Status {
		public long usertime; // 用户态时间 1. user : normal processes executing in
							// user mode

		public long nicetime; // 用户态象征选择时间 2. nice: niced processes
								// executing in user mode

		public long systemtime; // 系统内核态时间 3. system: processes executing in
								// kernel mode

		public long idletime; // 空闲时间 4. idle: twiddling thumbs

		public long iowaittime; // 等待 IO 的时间 5. iowait: waiting for I/O to
								// complete

		public long irqtime; // 硬件中断时间 6. irq: servicing interrupts

		public long softirqtime; // 软件中断时间 7. softirq: servicing softirq s

		/**
		 * This adds the seven /proc/stat counters in jiffies. Later fields such as steal are not
		 * included.
		 */
		public long getTotalTime() {
			return (usertime + nicetime + systemtime + idletime + iowaittime
					+ irqtime + softirqtime);
		}
	}

	// -----------------------------------------------------

	/**
	 * 获取手机内存
	 * 
	 * @return
	 */
	public static int getTotalRam() {
		String path = "/proc/meminfo";
		String firstLine = null;
		int totalRam = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader br = new BufferedReader(fileReader, 8192);
			firstLine = br.readLine().split("\\s+")[1];
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (firstLine != null) {
			// The first meminfo line is in kB, so dividing by 1024*1024 gives GB, rounded up. For
			// example, 3901440 kB becomes 3.72 and then 4.
			totalRam = (int) Math.ceil((Float.valueOf(firstLine) / (1024 * 1024)));
		}

		return totalRam;
	}

	
	public static void getAppUseMemory(JSONObject info){
		// A null argument is replaced by a local object that the caller never sees, so the values
		// are lost in that case.
		if (info == null) {
			info = new JSONObject();
		}
		
		ActivityManager mActivityManager = (ActivityManager) CtGlobalDataCenter.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
		int mStandardMemory = mActivityManager.getMemoryClass();
		System.out.println("memory: " + mStandardMemory);
		
		float maxMemory = (float) (Runtime.getRuntime().maxMemory()* 1.0 / (1024 * 1024));  
	    float totalMemory = (float)(Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));       
        float freeMemory = (float)(Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024)); 
        
        try {
			info.put("MaxMemory", maxMemory);
			info.put("AppTotalMemory", totalMemory);
			info.put("AppFreeMemory", freeMemory);			
		} catch (JSONException e) {
		}
	}
	
	public static float getAvailMemory(Context c) {// 获取剩余内存（就是可用内存）
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// The result is in GB, for example 1610612736 bytes gives 1.5.
		return mi.availMem/1024.0f/1024.0f/1024.0f;
	}

	/**
	 * 获取CPU占用率
	 * @return
	 */
	public static float getTotalCpuRate() {
		long t1 = 0;
		long t2 = 0;
		float rate = 0;
		// The value is the sum of jiffies since boot.
		t1 = getTotalCpuTime();
		if (0 == t1) {
			return 0;
		}

		long idle1 = sStatus.idletime;
		long cpu1 = t1 - idle1;

		try {
			// The rate is the busy share of the jiffies that elapse between two /proc/stat samples
			// taken about 360 ms apart. The result is between 0 and 1, not a percent.
			Thread.sleep(360);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		t2 = getTotalCpuTime();
		long idle2 = sStatus.idletime;
		long cpu2 = t2 - idle2;

		// If the second sample failed, t2 is 0 and the rate comes out meaningless. If no jiffies
		// elapsed, the rate is NaN.
		rate = (float) (cpu2 - cpu1) / (t2 - t1);

		return rate;

	}
	
	public static int getSDTotalSize() { 
		File path = Environment.getExternalStorageDirectory(); 
		StatFs stat = new StatFs(path.getPath()); 
		long blockSize = stat.getBlockSize(); 
		long totalBlocks = stat.getBlockCount(); 
		// The size is whole GB truncated toward zero, for example 31.9 GB gives 31.
		long size = totalBlocks * blockSize; 
		return (int) (size / 1024 / 1024 /1024);
	} 

	public static int obtainWifiInfo() {
		WifiManager wifiManager = (WifiManager) CtGlobalDataCenter.applicationContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		
		int signal = 0;
		if (info.getBSSID() != null) {
			// 链接信号强度，5为获取的信号强度值在5以内
			signal = WifiManager.calculateSignalLevel(info.getRssi(), 5);
			int speed = info.getLinkSpeed();
			String ssid = info.getSSID();
		}
		
		return signal;
	}
}
