/*
 * Sends form-encoded POST requests and downloads app packages over HttpURLConnection. Both go
 * through serverUrl, so a configured server replaces the scheme, host and port. A non-200 status
 * becomes an HTTP AppException, and any other failure becomes a network AppException. The
 * connection is disconnected in every case.
 */
package com.ixvelin.pbicycle.connect;

import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.AppDownloadInfo;
import com.ixvelin.pbicycle.utils.AppException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求：表单方式 POST 参数，返回应答内容；下载新版本安装包。
 */
public class HttpHelper {

	/**
	 * 服务器地址设置（如 http://127.0.0.1:9080）：设置后，请求地址的协议、主机和端口都换成它。
	 */
	public static final String SERVER_SETTING = "pbicycle.server";

	/**
	 * 15 seconds, applied to the connect timeout and the read timeout separately.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 下载进度回调
	 */
	public interface HttpProgress {
		void onProgress(long current, long total);
	}

	/**
	 * The part from the first "/" after "://" is kept and put after the configured base. A URL
	 * with no "://", or with no path after the host, becomes just the base.
	 */
	public static String serverUrl(String url) {
		String base = System.getProperty(SERVER_SETTING);
		// With the setting unset or empty, the URL is used unchanged.
		if (base == null || base.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		return base + (path < 0 ? "" : url.substring(path));
	}

	public static String postRequest(AppContext appContext, String url,
			Map<String, Object> params, HttpProgress progress) throws AppException {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				// Parameters are joined in the map's iteration order, and keys and values are
				// UTF-8 URL-encoded. A null value is sent as the text "null", and a null map sends
				// an empty body.
				for (Map.Entry<String, Object> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200, redirects included, throws before the body is read.
			if (status != HttpURLConnection.HTTP_OK) {
				throw AppException.getAppHttpException(status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads in 4 KB chunks until read returns -1. A read of 0 would also end the loop.
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw AppException.getAppNetworkException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean downloadApp(AppContext appContext, AppDownloadInfo downloadInfo,
			HttpProgress progress) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(serverUrl(downloadInfo.getUrl())).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Checked before anything is written, so a failed request never creates the file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw AppException.getAppHttpException(conn.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length, and that -1 reaches
			// onProgress as the total.
			long total = conn.getContentLength();
			File file = new File(downloadInfo.getSavePath());
			// Creates missing parent folders. The call assumes the save path has a parent.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] b = new byte[4096];
			long current = 0;
			// Cancellation is checked before each read, so it takes effect within one 4 KB chunk.
			for (int n; !downloadInfo.isCanceled() && (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
				current += n;
				if (progress != null) {
					progress.onProgress(current, total);
				}
			}
			out.close();
			in.close();
			// Returns false when cancelled. The partly written file stays on disk.
			return !downloadInfo.isCanceled();
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw AppException.getAppNetworkException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
