/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize adds up
 * file lengths recursively and formats the total, and cleanApplicationData empties the same
 * directories. The external cache is used only when storage reports as mounted.
 */
package app.ui.activity;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存清理: 统计并清除应用的内部缓存(/data/data/包名/cache)和外部缓存(Android/data/包名/cache)
 */
public class qingchu {

	/**
	 * 缓存总大小, 已格式化, 例如 "1.25MB"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除内部和外部缓存
	 */
	public static void cleanApplicationData(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除目录下的所有文件和子目录(目录本身保留)
	 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// listFiles returns null on an I/O error, which ends the walk quietly.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Subdirectories are emptied first because File.delete fails on a directory that
				// still has entries.
				deleteDir(child);
			}
			child.delete();
		}
	}

	/**
	 * 目录下所有文件的总字节数
	 */
	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null) {
			return 0;
		}
		// A plain file also yields null here, so a file passed instead of a folder counts as zero.
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return 0;
		}
		for (File f : fileList) {
			if (f.isDirectory()) {
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	/**
	 * 字节数格式化成 B/KB/MB/GB/TB, 保留两位小数
	 */
	private static String getFormatSize(double size) {
		// Each step divides by 1024 and stops at the first unit whose value is below 1: 500 gives
		// "500Byte", while 1310720 gives 1280 KB, then 1.25 MB, so "1.25MB".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return (long) size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Double.toString keeps the short decimal form before the value is rounded half-up to
			// two places.
			return new BigDecimal(Double.toString(kiloByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(Double.toString(megaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return new BigDecimal(Double.toString(gigaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
		}
		return new BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
	}
}
