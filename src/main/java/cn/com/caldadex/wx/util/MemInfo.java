/*
 * Reads memory figures: free memory from ActivityManager in megabytes, and total memory parsed
 * from the first line of /proc/meminfo in kilobytes.
 */
package cn.com.caldadex.wx.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo {

	/**
	 * 查询可用内存（MB）
	 */
	public static long getAvailableMemory(Context context) {
		long memUnused;
		// 得到ActivityManager
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 创建ActivityManager.MemoryInfo对象
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		// 1048576 is 2^20 bytes, and integer division truncates: 1,610,612,999 bytes gives 1536.
		memUnused = mi.availMem / 1048576L;
		return memUnused;
	}

	/**
	 * 总内存
	 */
	public static long getTotalMemory() {
		long total;
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			// Only the first line is read; the 8-character buffer size does not limit the length
			// of the line returned.
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// beginIndex
		int begin = content.indexOf(':');
		// endIndex
		int end = content.indexOf('k');
		// Takes the text between the first ':' and the first 'k'; for "MemTotal:  3809468 kB" that
		// is "3809468". If the read failed, content is still null here and indexOf throws
		// NullPointerException.
		content = content.substring(begin + 1, end).trim();
		// The result is in kB, unlike getAvailableMemory, which returns MB.
		total = Integer.parseInt(content);
		return total;
	}
}
