/*
 * Waits for the screenshot file at the path from Helper.getScreenShotPath(). Once the file exists
 * it posts activity.shareTask to the UI thread; otherwise it reschedules itself 0.1 later and
 * stops after five misses, or at once if the path is null or blank.
 */
package com.weldebex.tetriss;

import com.tencent.exmobwin.plugin.Helper;

import java.io.File;

final class FileWaiter implements Runnable {
	private GameActivity activity;
	private int retries;
	private File file;
	
	public FileWaiter(GameActivity activity) {
		this.activity = activity;
		retries = 0;
		
		String path = Helper.getScreenShotPath();
		if (path == null || path.trim().length() == 0) {
			file = null;
			return;
		}
		
		file = new File(path);
		retries = 0;
	}
	
	public final void resetRetries() {
		retries = 0;
	}
	
	@Override
	public final void run() {
		if (file != null && retries < 5) {
			if (file.exists()) {
				activity.runOnUiThread(activity.shareTask);
				
				return;
			}
			
			// check again a little later
			retries++;
			activity.scheduler.schedule(0.1f, this);
		}
	}
}
