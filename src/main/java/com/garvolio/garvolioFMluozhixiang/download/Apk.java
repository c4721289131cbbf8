/*
 * Mutable record of one download: its source URL, its local file path, and the byte counts
 * reported to the progress handler.
 */
package com.garvolio.garvolioFMluozhixiang.download;

public class Apk {
	public String url;
	public String filePath;
	public int currentSize;
	public int totalSize;
}
