/*
 * Describes one app package download: where to fetch it, where to save it, and a cancel flag that
 * HttpHelper.downloadApp polls between reads.
 */
package com.ixvelin.pbicycle.entity;

/**
 * 新版本下载信息：地址、保存路径，以及是否已取消。
 */
public class AppDownloadInfo {

	private String url;
	private String savePath;
	/**
	 * volatile, so a cancel set on another thread is seen by the download loop.
	 */
	private volatile boolean canceled;

	public AppDownloadInfo(String url, String savePath) {
		this.url = url;
		this.savePath = savePath;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		canceled = true;
	}
}
