// Stand-in for the MobWIN ad SDK's plugin download record, written from its callers (DownloadManager's getters and
// setters, PluginManager's update answer).
package com.tencent.exmobwin.data;

public final class PluginInfo {

	private final int type;
	private final String pluginVersion;
	private final String md5;
	private final String downUrl;
	private String jarName = null;
	private String filePath = null;
	private int offset = 0;
	private int fileSize = 0;
	/** 0 not started / done, 1 partly written, 2 written but not moved to the plugin folder */
	private int downStatus = 0;
	private int reportCode = 0;
	private long startTime = 0;
	private long endTime = 0;

	public PluginInfo(int type, String pluginVersion, String md5, String downUrl) {
		this.type = type;
		this.pluginVersion = pluginVersion;
		this.md5 = md5;
		this.downUrl = downUrl;
	}

	public int getType() { return type; }
	public String getPluginVersion() { return pluginVersion; }
	public String getMd5() { return md5; }
	public String getDownUrl() { return downUrl; }

	/** the plugin's name: its jar name */
	public String getName() { return jarName; }
	public void setJarName(String jarName) { this.jarName = jarName; }

	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }

	public int getOffset() { return offset; }
	public void setOffset(int offset) { this.offset = offset; }

	public int getFileSize() { return fileSize; }
	public void setFileSize(int fileSize) { this.fileSize = fileSize; }

	public int getDownStatus() { return downStatus; }
	public void setDownStatus(int downStatus) { this.downStatus = downStatus; }

	public int getReportCode() { return reportCode; }
	public void setReportCode(int reportCode) { this.reportCode = reportCode; }

	public long getStartTime() { return startTime; }
	public void setStartTime(long startTime) { this.startTime = startTime; }

	public long getEndTime() { return endTime; }
	public void setEndTime(long endTime) { this.endTime = endTime; }
}
