/*
 * Finds plugin jar files for a subclass's start(). isReady looks up the primary jar (index 0 of
 * Config.JAR_NAMES) and the jar at index jarType, storing where each was found so primaryJarPath
 * and secondaryJarPath can build full paths. Call setContext before isReady, because the lookup
 * uses the context.
 */
package com.tencent.exmobwin.plugin;

import android.content.Context;

import java.io.File;

import com.tencent.exmobwin.util.FileUtil;

public abstract class PluginBase {
    
	private Context context = null;
	public abstract void start();
    protected String primaryDir = "";
    protected String secondaryDir = "";
    protected String pluginVersion = "";
    protected String pluginPath = "";
    protected String pluginName = "";
    
    private int jarType = -1;
    
	public PluginBase(int adtype) {
		jarType= 1;
	}
	
	public void release(){
		context = null;
	}
	
	public final void setContext(Context ctx){
		context = ctx;
	}

	protected final String primaryJarPath() {
		return primaryDir + (String)Config.JAR_NAMES.get(Integer.valueOf(0)) + ".jar";
	}
	
	protected final String secondaryJarPath() {
		return secondaryDir + (String)Config.JAR_NAMES.get(jarType) + ".jar";
	}
	
	/**
	 * Checks the directory from getPluginDir(context, true) first, then the one from false; the
	 * first holding the jar is stored. Returns false if neither does, leaving the stored directory
	 * unchanged.
	 */
	protected final boolean locateJar(int type){
		String packageName = (String)Config.JAR_NAMES.get(type) + ".jar";
		boolean isLatestVersion = false;
		
		String dir = FileUtil.getPluginDir(context, true);
		if(dir != null && (new File(dir, packageName)).exists()){
			if(type == 0) {
				primaryDir = dir;
			} else {
				secondaryDir = dir;
			}
			isLatestVersion = true;
		}else{
			dir = FileUtil.getPluginDir(context, false);
			if(dir != null && (new File(dir, packageName)).exists()){
				if(type == 0) {
					primaryDir = dir;
				} else {
					secondaryDir = dir;
				}
				isLatestVersion = true;
			}
		}
		return isLatestVersion;
	}
	
	public final boolean isReady() {
		// The non-short-circuit & runs both lookups, so both directories are set even when the
		// first jar is missing.
		return locateJar(0) & locateJar(jarType);
	}
}
