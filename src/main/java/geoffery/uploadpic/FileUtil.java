/*
 * Writes a Bitmap as a quality-100 JPEG into an app cache directory and returns its absolute path,
 * or null when opening or writing the file throws.
 */
package geoffery.uploadpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片的本地保存
 */
public class FileUtil {

	/**
	 * 把Bitmap存成JPEG文件: 有SD卡时存到外部缓存目录, 否则存到内部缓存目录.
	 * @return 保存后的文件绝对路径, 保存失败返回null
	 */
	public static String saveFile(Context c, String fileName, Bitmap bitmap) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = c.getExternalCacheDir();
		}
		// Covers both unmounted external storage and getExternalCacheDir returning null, so the
		// internal cache is used whenever no external one is available.
		if (dir == null) {
			dir = c.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An existing file with the same name in that directory is overwritten.
		File file = new File(dir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
