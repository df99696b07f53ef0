// Stand-in for the MobWIN ad service (the server HttpTask talks to), run on this machine with no socket. It holds the
// plugin files of one folder, stubs/mobwin-plugins/ (found from the working directory), named as Config.JAR_NAMES
// names them, and answers the update check (type 1) with those asked for, the download (type 2) with a file's bytes
// from the RANGE offset and the download report (type 3) with code 0; requests and answers TEA-encrypted as Helper does.
package com.tencent.exmobwin.net;

import java.io.File;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.exmobwin.plugin.Config;
import com.tencent.exmobwin.plugin.Helper;
import com.tencent.exmobwin.util.FileUtil;
import com.weldebex.common.util.Logger;

public final class AdService {

	/** the folder of the plugin files, relative to the working directory */
	public static final String PLUGIN_DIR = "stubs/mobwin-plugins";
	/** where the plugin files are downloaded from: this and the file name */
	private static final String DOWNLOAD_URL = "http://adv.app.qq.com/mobwin_plugin/download/";

	/** the answer to the task, null when there is none */
	static HttpResponse answer(HttpTask task) throws Exception {
		switch(task.type) {
		case 1:
			return checkUpdate(task);
		case 2:
			return download(task);
		case 3:
			return report(task);
		default:
			return null;
		}
	}

	/** the plugins held among those asked for: [{type, pluginVersion, pluginMd5, downUrl}] */
	private static HttpResponse checkUpdate(HttpTask task) throws Exception {
		JSONObject request = readRequest(task);
		JSONArray asked = request.getJSONArray("plugins");
		JSONArray plugins = new JSONArray();
		StringBuilder held = new StringBuilder();
		for(int i = 0; i < asked.length(); i++) {
			String name = (String)Config.JAR_NAMES.get(Integer.valueOf(asked.getInt(i)));
			File file = name == null ? null : new File(PLUGIN_DIR, name + ".jar");
			String md5 = file != null && file.isFile() ? FileUtil.getFileMd5(file) : null;
			if(md5 != null) {
				JSONObject plugin = new JSONObject();
				plugin.put("type", asked.getInt(i));
				plugin.put("pluginVersion", request.getString("basicVersion"));
				plugin.put("pluginMd5", md5);
				plugin.put("downUrl", DOWNLOAD_URL + file.getName());
				plugins.put(plugin);
				held.append(" ").append(file.getName()).append(" (md5 ").append(md5).append(")");
			}
		}
		Logger.info("AdService", "Update check for " + asked + " in " + new File(PLUGIN_DIR).getAbsolutePath() + ":" + (held.length() == 0 ? " no plugins" : held.toString()));
		JSONObject answer = new JSONObject();
		answer.put("plugins", plugins);
		return respond(HttpStatus.SC_OK, Helper.encryptBytes(answer.toString().getBytes("utf-8")));
	}

	/** the bytes of the file the URL ends in, from the offset of the RANGE header ("bytes=N-") */
	private static HttpResponse download(HttpTask task) throws Exception {
		File file = new File(PLUGIN_DIR, task.url.substring(task.url.lastIndexOf('/') + 1));
		String range = (String)task.headers.get("RANGE");
		if(!file.isFile() || range == null || !range.startsWith("bytes=") || !range.endsWith("-")) {
			return null;
		}
		RandomAccessFile in = null;
		try {
			long offset = Long.parseLong(range.substring(6, range.length() - 1));
			in = new RandomAccessFile(file, "r");
			if(offset > in.length()) {
				return null;
			}
			byte[] data = new byte[(int)(in.length() - offset)];
			in.seek(offset);
			in.readFully(data);
			Logger.info("AdService", "Download " + file.getName() + " from byte " + offset + ": " + data.length + " bytes");
			return respond(offset == 0 ? HttpStatus.SC_OK : HttpStatus.SC_PARTIAL_CONTENT, data);
		} finally {
			Helper.closeQuietly(in);
		}
	}

	/** the report is read and answered with code 0 */
	private static HttpResponse report(HttpTask task) throws Exception {
		JSONArray plugins = readRequest(task).getJSONArray("plugins");
		StringBuilder codes = new StringBuilder();
		for(int i = 0; i < plugins.length(); i++) {
			JSONObject plugin = plugins.getJSONObject(i);
			codes.append(i == 0 ? "" : ", ").append("type ").append(plugin.getInt("type")).append(" code ").append(plugin.getInt("code"));
		}
		Logger.info("AdService", "Download report: " + codes);
		return respond(HttpStatus.SC_OK, Helper.encryptBytes("{\"code\":0}".getBytes("utf-8")));
	}

	private static JSONObject readRequest(HttpTask task) throws Exception {
		return new JSONObject(new String(Helper.decryptBytes(task.data), "utf-8"));
	}

	private static HttpResponse respond(int status, byte[] body) {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, status == HttpStatus.SC_OK ? "OK" : "Partial Content");
		response.setHeader("Content-Type", "application/octet-stream");
		response.setHeader("Content-Length", String.valueOf(body.length));
		response.setEntity(new ByteArrayEntity(body));
		return response;
	}
}
