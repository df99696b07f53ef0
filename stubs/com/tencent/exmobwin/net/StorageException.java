// Stand-in for the MobWIN ad SDK's exception for a download that cannot be stored (thrown by DownloadManager).
package com.tencent.exmobwin.net;

public class StorageException extends Exception {
}
