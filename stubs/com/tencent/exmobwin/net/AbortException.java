// Stand-in for the MobWIN ad SDK's exception for an aborted download (thrown by DownloadManager).
package com.tencent.exmobwin.net;

public class AbortException extends Exception {
}
