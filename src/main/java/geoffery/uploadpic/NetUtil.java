/*
 * Builds a multipart body part by part on the caller's stream and reads the server's reply. Text
 * and file parts share the same header layout, getContentType picks each file part's type from its
 * extension, and readString collects the whole response in memory before decoding it.
 */
package geoffery.uploadpic;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * multipart/form-data上传的拼装工具. 分隔符与请求头
 * "Content-Type: multipart/form-data; boundary=--my_boundary--" 中的boundary一致.
 * 顺序: writeStringParams -> writeFileParams -> paramsEnd.
 */
public class NetUtil {

	/** 请求头里声明的分隔符 */
	public static final String BOUNDARY = "--my_boundary--";
	/**
	 * Each delimiter line is PREFIX + BOUNDARY, two extra dashes before the declared boundary as
	 * multipart requires; the closing line adds PREFIX after it as well.
	 */
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";

	/**
	 * 写入普通文本字段, 每个字段一段
	 */
	public static void writeStringParams(Map<String, String> textParams, DataOutputStream ds) throws IOException {
		for (Map.Entry<String, String> entry : textParams.entrySet()) {
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
			sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
			sb.append(LINE_END);
			// The CRLF after the value ends the part and the next delimiter line follows directly.
			// A null value is written as the text null, since StringBuilder appends it that way.
			sb.append(entry.getValue()).append(LINE_END);
			ds.write(sb.toString().getBytes("UTF-8"));
		}
	}

	/**
	 * 写入文件字段, 每个文件一段, 文件名取文件本身的名字
	 */
	public static void writeFileParams(Map<String, File> fileParams, DataOutputStream ds) throws IOException {
		// An empty map writes nothing, so a body with no file holds just the text parts and the
		// closing line.
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			File file = entry.getValue();
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
					.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(getContentType(file)).append(LINE_END);
			sb.append(LINE_END);
			ds.write(sb.toString().getBytes("UTF-8"));

			FileInputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					ds.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// Separates the raw file bytes from the next delimiter line.
			ds.write(LINE_END.getBytes("UTF-8"));
		}
	}

	/**
	 * 写入结束分隔符
	 */
	public static void paramsEnd(DataOutputStream ds) throws IOException {
		ds.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8"));
		ds.flush();
	}

	/**
	 * 把服务器返回的输入流按UTF-8读成字符串
	 */
	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Bytes are collected first and decoded once, so a multi-byte UTF-8 character split across
		// two reads stays whole.
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toString("UTF-8");
	}

	private static String getContentType(File file) {
		// Lower-casing makes the check case-insensitive: photo.JPG gives image/jpeg, and any other
		// extension gives application/octet-stream.
		String name = file.getName().toLowerCase();
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (name.endsWith(".png")) {
			return "image/png";
		}
		return "application/octet-stream";
	}
}
