package com.lorvavik.tvlauncher.entities;

/**
 * One download thread's byte range of a file: from startPos to endPos, of which completeSize bytes
 * are done. appId and filePath tie it to the market app and the local file.
 */
public class DownloadInfo {
	private int threadId;
	private int startPos;
	private int endPos;
	private int completeSize;
	private String url;
	private int appId;
	private String filePath;

	public DownloadInfo(int threadId, int startPos, int endPos, int completeSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.url = url;
	}
	public int getThreadId() {
		return threadId;
	}
	public int getStartPos() {
		return startPos;
	}
	public int getEndPos() {
		return endPos;
	}
	public int getCompleteSize() {
		return completeSize;
	}
	public String getUrl() {
		return url;
	}
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
