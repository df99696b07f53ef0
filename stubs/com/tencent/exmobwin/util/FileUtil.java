// Stand-in for the MobWIN ad SDK's file helper, written from its callers (DownloadManager, PluginBase,
// MobWinRunnable, PluginManager). Plugin and download folders are "mobwin/plugin/" and "mobwin/download/" under
// the app's files dir (external = Context.getExternalFilesDir, else Context.getFilesDir).
package com.tencent.exmobwin.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import com.tencent.exmobwin.plugin.Helper;
import com.weldebex.common.util.Logger;

public final class FileUtil {

	public static String getPluginDir(Context context, boolean external) {
		return getDir(context, external, "plugin");
	}

	public static String getDownloadDir(Context context, boolean external) {
		return getDir(context, external, "download");
	}

	/** the folder (created when missing) ending in "/", or null when that storage is not there */
	private static String getDir(Context context, boolean external, String name) {
		File base = external ? context.getExternalFilesDir(null) : context.getFilesDir();
		if(base == null) {
			return null;
		}
		File dir = new File(base, "mobwin/" + name);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public static boolean hasEnoughSpace(String path, int size) {
		return new File(path).getUsableSpace() >= size;
	}

	/** true when the file exists or has been made */
	public static boolean createFile(String path) {
		File file = new File(path);
		try {
			file.getParentFile().mkdirs();
			return file.exists() || file.createNewFile();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** the file's md5 in hex, null when it cannot be read */
	public static String getFileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while((n = in.read(buffer)) != -1) {
				md5.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			byte[] digest = md5.digest();
			for(int i = 0; i < digest.length; i++) {
				hex.append(String.format("%02x", digest[i]));
			}
			return hex.toString();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			Helper.closeQuietly(in);
		}
	}

	/** moves the file at from to to (replacing it); 1 on success, 0 otherwise */
	public static int moveFile(String to, String from) {
		File target = new File(to);
		target.delete();
		boolean moved = new File(from).renameTo(target);
		Logger.info("FileUtil", (moved ? "Moved " : "Could not move ") + from + " to " + to);
		return moved ? 1 : 0;
	}

	/** the rest of the stream, null when it cannot be read */
	public static byte[] readBytes(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			Helper.closeQuietly(in);
		}
	}

	/** the app's key for the ad service: its package name */
	public static String getAppKey(Context context) {
		return context.getPackageName();
	}

	/** writes value to the file name in the app's files dir */
	public static void save(Context context, String name, String value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(context.getFilesDir(), name));
			out.write(value.getBytes("utf-8"));
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			Helper.closeQuietly(out);
		}
	}
}
