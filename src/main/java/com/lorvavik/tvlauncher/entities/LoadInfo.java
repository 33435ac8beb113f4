package com.lorvavik.tvlauncher.entities;

/**
 * The whole file of one download: its size and how many bytes are done.
 */
public class LoadInfo {
	private int fileSize;
	private int complete;
	private String url;

	public LoadInfo(int fileSize, int complete, String url) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.url = url;
	}
	public int getFileSize() {
		return fileSize;
	}
	public int getComplete() {
		return complete;
	}
}
