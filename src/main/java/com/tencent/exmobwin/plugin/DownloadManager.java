/*
 * Downloads plugin jars with resumable ranged requests, then posts a summary report once every
 * started download has finished or failed. startDownload records the plugin type as pending,
 * stores a ranged HttpTask and runs it. onHttpResponse writes the body into a file at the saved
 * offset and persists progress through saveTask; on completion it checks the MD5 and moves the
 * file into the plugin directory. removePendingTask starts the plugin bases once nothing is
 * pending, then sends the encrypted report. NetUtil's network callbacks cancel or re-run the
 * stored tasks; only pendingTaskIds is guarded by EMPTY_LOCK.
 */
package com.tencent.exmobwin.plugin;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.exmobwin.net.AbortException;
import com.tencent.exmobwin.net.DownloadListener;
import com.tencent.exmobwin.net.HttpTask;
import com.tencent.exmobwin.net.NetUtil;
import com.tencent.exmobwin.net.ResponseListener;
import com.tencent.exmobwin.net.StorageException;
import com.tencent.exmobwin.data.DbService;
import com.tencent.exmobwin.data.DeviceInfo;
import com.tencent.exmobwin.data.PluginInfo;
import com.tencent.exmobwin.util.FileUtil;
import com.weldebex.common.util.Logger;

public final class DownloadManager implements DownloadListener , ResponseListener{
	
    /**
     * Static, so it is shared by all instances; onNetworkChanged acts only when a notification
     * differs from this value, and startDownload also sets it.
     */
    private static boolean networkAvailable = false;
    /**
     * Static lock shared across instances, used for every access to pendingTaskIds.
     */
    private static final byte[] EMPTY_LOCK = new byte[0];
	
    /**
     * Plugin type to the latest PluginInfo for that type; a repeated type overwrites the earlier
     * entry, and the values are what the report sends.
     */
    private HashMap pluginTasks = null;
    /**
     * Types whose download has not yet completed or failed; plugins are started only after this
     * list becomes empty.
     */
    private List pendingTaskIds = null;
    private DbService dbService = null;
    private Context context = null;
    private HashMap pluginBases = null;
    private NetUtil networkHelper = null;
    
    /**
     * Plugin type to its download HttpTask, kept after an error or interruption so
     * onNetworkChanged can re-run it, and removed once the file is fully downloaded.
     */
    private HashMap httpTasks = null;
    
    private boolean useExternal = true;
    
	/**
	 * Registers this object as NetUtil's listener before starting it, so network callbacks can
	 * arrive as soon as construction ends; the bases map is used as passed and is cleared by
	 * destroy.
	 */
	public DownloadManager(Context context, boolean useExternal, HashMap bases) {
		pendingTaskIds = new ArrayList();
        pluginTasks = new HashMap();
        
        httpTasks = new HashMap();
        
        this.context = context;
        this.useExternal = useExternal;
        networkHelper = new NetUtil(context);
        dbService = new DbService(context, useExternal);
        pluginBases = bases;
        
        networkHelper.setListener(this);
        networkHelper.start();
	}
	
	/**
	 * 停止下载，清理所有变量
	 */
	public final void destroy() {
		Logger.info("DownloadManager", "Download manager destroy!");
		// Setting cancelled makes a running response loop throw at its next chunk check, and the
		// finally block there saves the offset reached so far.
		if(httpTasks != null) {
	        Set taskIds = httpTasks.keySet();  
	        Iterator idIte = taskIds.iterator();   
	        while (idIte.hasNext()) {  
	            int temp = ((Integer)idIte.next());  
	            HttpTask task = (HttpTask)httpTasks.get(temp);
	            if(task != null){
	                task.cancelled = true;
	            }
	        }  
		}
		
		if(pluginTasks != null) {
			pluginTasks.clear();
			pluginTasks = null;
		}
		
		// Nulling the list under the lock makes removePendingTask and startDownload skip it
		// afterwards, since both check for null inside the same lock.
		synchronized (EMPTY_LOCK) {
			if(pendingTaskIds != null){
				pendingTaskIds.clear();
				pendingTaskIds = null;
			}
		}
		
		if(pluginBases != null) {
			pluginBases.clear();
			pluginBases = null;
		}
		
        // Stops network-change callbacks; context is nulled only after this.
        networkHelper.stop();
        context = null;
	}
	
	/**
	 * 除去pendingTasks里的类型，直到pendingTasks为空才让插件打开
	 * @param type 类型int值，参考{@link Config}
	 */
	private void removePendingTask(int type) {
		
		// The whole completion sequence (starting plugins, deleting the lock, sending the report)
		// runs while the lock is held.
		synchronized (EMPTY_LOCK) {
			
			if(pendingTaskIds == null) return ;
			
			// Boxing selects List.remove(Object), which removes one matching entry; a bare int
			// would call remove(int index) instead.
			pendingTaskIds.remove(Integer.valueOf(type));
			if(pendingTaskIds.isEmpty()) {
				
				if(pluginBases != null) {
			        Set bases = pluginBases.keySet();  
			        Iterator baseIte = bases.iterator();   
			        while (baseIte.hasNext()) {  
			            int keyInt = ((Integer)baseIte.next());
			            if(keyInt == 0){//跳过主jar
			            	continue;
			            }
			            PluginBase base = (PluginBase)pluginBases.get(keyInt);
			            base.start();
					}
				}
				
				// The plugin lock is deleted only after every non-main base has been started.
				PluginManager.getInstance().deleteLock();
				
				if(!NetUtil.networkEnabled) {//网络被设置为不可用，则不上报下载信息
					Logger.info("sendDownloadReport", "network is disabled!");
					return;
				}
				
				// The report is sent only when at least one PluginInfo was recorded through
				// saveTask or onHttpError.
				if(pluginTasks != null && !pluginTasks.isEmpty()) {
					DeviceInfo deviceInfo = new DeviceInfo(context);
					JSONObject requestJson = new JSONObject();
					try {
						requestJson.put("basicVersion", PluginManager.getVersion());
						requestJson.put("uuid", deviceInfo.getUuid());
						requestJson.put("imei", deviceInfo.getImei());
						requestJson.put("netType", NetUtil.getNetType(context));
						requestJson.put("mac", deviceInfo.getMac());
						
						JSONArray plugins = new JSONArray();
						Iterator iterator = pluginTasks.values().iterator();
						while(iterator.hasNext()) {
					    	PluginInfo info = (PluginInfo)iterator.next();
					    	
					    	JSONObject obj = new JSONObject();
					    	obj.put("code", info.getReportCode());
					    	obj.put("type", info.getType());
					    	obj.put("pluginVersion", info.getPluginVersion());
					    	obj.put("pluginMd5", info.getMd5());
					    	obj.put("downUrl", info.getDownUrl());

							// A negative span, for example end 500 and start 800 giving -300, is
							// reported as 0.
							long downTime= info.getEndTime() - info.getStartTime();
					    	if(downTime < 0){
					    		downTime = 0;
					    	}
							obj.put("downTime", downTime);
					    	
					    	plugins.put(obj);
						}
						requestJson.put("plugins", plugins);
						Logger.info("center_level1", "download request: " + requestJson.toString());
						
						byte[] sendbuffer = requestJson.toString().getBytes("utf-8");
						// The JSON is encrypted before sending; the task is built with type 3, so
						// its reply or error is handled in the type-3 branches of the callbacks.
						byte[] reqData = Helper.encryptBytes(sendbuffer);
			    	    HttpTask reportTask = new HttpTask("http://report.example/plugin/packageDown", true, 3, reqData, this, null);
			    	    reportTask.addHeader("Content-Type", "application/octet-stream");
			    	    
			    	    HttpTask.execute(reportTask ,NetUtil.getNetType(context));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * The in-memory map is updated even when dbService is null; only the database save is skipped.
	 */
	private void saveTask(PluginInfo pi) {
		if(pluginTasks != null) {
			pluginTasks.put(pi.getType(), pi);
		}
		if(dbService == null) {
			Logger.warn("DownloadManager", "dbService is null!!");
			return;
		}
		dbService.save(pi);
	}
	
	public final void startDownload(PluginInfo pi) {
		if(pi == null) return ;
		
		// Without a network only the flag is recorded: no task is stored, so this plugin is not
		// resumed when the network returns.
		if(!networkHelper.isNetworkAvailable()) {
    		networkAvailable = false;
		} else {
    		networkAvailable = true;
    		
    		pi.setStartTime(System.currentTimeMillis());
			int type = pi.getType();
			
    		// Registered as pending before the request starts, so the plugins cannot be started
    		// while this download is still running.
    		synchronized (EMPTY_LOCK) {
    			if(pendingTaskIds != null){
    				pendingTaskIds.add(Integer.valueOf(type));
    			}
    		}

			String url = pi.getDownUrl();

    	    HttpTask httpTask = new HttpTask(url, true, 2, null, pi, this, null);
    	    // Resumes from the saved offset; an offset of 0 sends bytes=0- and fetches the whole
    	    // file.
    	    httpTask.addHeader("RANGE", "bytes="+pi.getOffset()+"-");
    	    httpTask.addHeader("Content-Type", "application/octet-stream");
    	    // Stored before execution so that network-change handling can find and cancel or
    	    // re-run this task.
    	    httpTasks.put(type, httpTask);
    	    
   	    	HttpTask.execute(httpTask ,NetUtil.getNetType(context));
    	    
    	    Logger.info("DownloadManager", "Start download type: " + pi.getType() + " offset: " + pi.getOffset());
		}
	}
	
	@Override
	public final void onHttpError(int errorCode, HttpTask task) {
		if(task == null) {
			Logger.info("DownloadManager", "httpTask is null");
			return ;
		}
		
		Logger.info("DownloadManager", "errorCode: "+errorCode);
		
		// For a download (type 2) the task and info are kept for a later retry, and the type is
		// still removed from pending, so a failed download does not stop the other plugins from
		// starting.
		switch(task.type) {
		case 2:
    		PluginInfo info = task.pluginInfo;
    		if(info == null) return ;
    		
    		int type = task.pluginInfo.getType();
			info.setReportCode(-1);

			Logger.info("DownloadManager", "dealhttperror type: " + info.getType() + " offset:" + info.getOffset() + " reportCode:" + info.getReportCode());
			
			httpTasks.put(type, task);
			if(pluginTasks != null) {
				pluginTasks.put(type, info);
			}
			
			removePendingTask(type);
			
			break;
		case 3:
			Logger.info("DownloadManager", "Download report failed!");
			break;
		default:
		}
	}

	@Override
	public final void onHttpResponse(HttpResponse response, HttpTask httpTask) {
		int status= 0;
		InputStream is= null;
		RandomAccessFile oSavedFile= null;
		File saveFile= null;
		try {
			// Type 2 is a plugin download from startDownload and type 3 is the report reply from
			// removePendingTask.
			switch(httpTask.type) {
			case 2: {

				long downTime = System.currentTimeMillis();
				
				if(httpTask.cancelled) {
					throw new AbortException();
		    	}
				
				PluginInfo info= httpTask.pluginInfo;
				if(info == null){
					throw new AbortException();
				}
				int type = info.getType();
				
	    		String path = FileUtil.getDownloadDir(context, useExternal);

				// Status 0 marks a download that has not begun writing; only then is
				// Content-Length taken as the full file size, because a resumed ranged reply
				// carries only the remaining length.
				status = info.getDownStatus();
				//未开始下载时检查存储空间并记录文件大小
				if(status == 0) {
					int size = Integer.valueOf(response.getFirstHeader("Content-Length").getValue());
					if(!FileUtil.hasEnoughSpace(path, size)){
						Logger.info("DownloadManager", "Path: " + path + " 存储空间不足！");
						throw new AbortException();
					}
					info.setFileSize(size);
				}

				// Local offset advances with each chunk written and is stored back in the finally
				// block, so partial progress is kept even when an exception ends the loop.
				int offset = info.getOffset();
		    	String jarName = (String)Config.JAR_NAMES.get(info.getType());
		    	String fileName = jarName + ".jar";
		    	
		    	String targetPath= path + fileName;//Adtype.jar的绝对路径
		    	if(httpTask.cancelled) {
					throw new AbortException();
		    	}
		    	try {
					is = response.getEntity().getContent();
		    	  if(is != null) {
					if(!FileUtil.createFile(targetPath)) {
						throw new AbortException();
					}
					
					saveFile= new File(targetPath);
					
					// Mode "rws" makes each write update the content and metadata on disk
					// synchronously.
					oSavedFile = new RandomAccessFile(saveFile, "rws");
					// A fresh download pre-sizes the file to the full length before writing.
					if(offset == 0){
						oSavedFile.setLength(info.getFileSize());
					}
					
	            	byte[] bytes = new byte[4096];
					int c = -1;
            	    // Seeking to the saved offset makes resumed bytes continue directly after the
            	    // ones already written.
            	    oSavedFile.seek(offset);
            	    //开始写入，此后中断则标记为未完成
            	    status = 1;
            	    while((c = is.read(bytes, 0, bytes.length))!=-1)
            	    {
            	    	// Cancellation is checked once per 4096-byte chunk.
            	    	if(httpTask.cancelled) {
            	    		throw new AbortException();
            	    	}
        	    	
            	    	oSavedFile.write(bytes,0,c);
            	    	offset+=c;
            	    	//保存进度
            	    	downTime = System.currentTimeMillis();
            	    }
            	    
      	    	    Logger.info("DownloadManager", "Adtype" + info.getType() + " downloadTime: " + (downTime-info.getStartTime()) + " ms");
            	  } else {
            		  throw new StorageException();
            	  }
				} finally {
					Helper.closeQuietly(is);
					if(oSavedFile != null){
						oSavedFile.close();
					}
            	    info.setJarName(jarName);
            	    info.setEndTime(downTime);
            	    info.setOffset(offset);
            	    
            	    // An incomplete file is saved with its status and report code 3 but stays
            	    // pending and stays in httpTasks for a later retry.
            	    if(offset < info.getFileSize()){
            	    	info.setDownStatus(status);
                	    info.setReportCode(3);
                	    
                	    saveTask(info);
            	    }else{
            	    	if(httpTasks.containsKey(type)) {
            		    	httpTasks.remove(type);
            				Logger.info("DownloadManager", "interruptHttpTasks remove type: " + type + " interruptHttpTasks size: " + httpTasks.size());
            	    	}
            	    	//如果下载完成，则比较md5是否一致并移动文件到插件目录
            	    	String thisMd5= FileUtil.getFileMd5(saveFile);
            	    	
                	    int result = 0;
                	    int reportCode = 0;
            	    	// The MD5 is compared case-insensitively; a matching file is moved, and if
            	    	// moveFile does not return 1 the file stays at the download path with
            	    	// status 2.
            	    	if(thisMd5 != null && thisMd5.equalsIgnoreCase(info.getMd5())){
                	    	String newTargetPath = FileUtil.getPluginDir(context, useExternal)+fileName;
                	    	final int moved = FileUtil.moveFile(newTargetPath, targetPath);
                	    	if(moved == 1){
                	    		result = 0;
                	    		info.setFilePath(newTargetPath);
                	    		
                	    	}else{
                	    		result = 2;
                	    		info.setFilePath(targetPath);
                	    	}
            	    	}else{
            	    		// A mismatched file is deleted and saved with status 0 and report code
            	    		// 1.
            	    		result= 0;
            	    		
                			Logger.info("DownloadManager", "type: " + type + " thisMd5: " + thisMd5 + " md5: " + info.getMd5());
            	    		
            	    		saveFile.delete();
            	    		reportCode = 1;
            	    	}
            	    	info.setDownStatus(result);
            	    	info.setReportCode(reportCode);
            	    	
            	    	saveTask(info);
            	    	
            	    	// Only a fully received file (good or bad checksum) leaves the pending
            	    	// list here.
            	    	removePendingTask(type);
            	    }
				}
			}break;
			case 3: {
				// A null body or a failed decryption ends this branch silently; otherwise the
				// reply's code field is only logged.
				byte[] responseData = FileUtil.readBytes(response.getEntity().getContent());
				if(responseData == null){
					break;
				}
				
				byte[] newData = null;
				newData = Helper.decryptBytes(responseData);
				if(newData == null){
					break;
				}
				
				try {
					String result = new String(newData, "utf-8");
					JSONObject resJson = new JSONObject(result);
					int state = resJson.getInt("code");
					switch(state){
					case 0:
						Logger.info("DownloadManager", "Download report succeed!");
						break;
					case -1:
						Logger.info("DownloadManager", "Download report failed!");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
			}
    	} catch(Throwable t) {
    	  // Any throwable, checked or not, is rethrown unchanged to whoever invoked this callback,
    	  // instead of being wrapped.
    	  throw DownloadManager.<RuntimeException>sneakyThrow(t);
    	}
	}

	@Override
	public final void onNetworkChanged(boolean available) {
		if(available) {
			
			// Restarts run only on an unavailable-to-available change: each stored task is
			// re-added to pending (without duplicates), has cancelled and state reset, gets a
			// fresh RANGE from its saved offset and is executed again.
			if(!networkAvailable) {
				try{
					if(httpTasks.isEmpty()) {
						return;
					}
			        Set keys = httpTasks.keySet();  
			        Iterator keyIte = keys.iterator();   
			        while (keyIte.hasNext()) {  
			            int keyInt = ((Integer)keyIte.next());
			            HttpTask httpTask = (HttpTask)httpTasks.get(keyInt);
			            if(httpTask == null) {
			            	// A null task or info returns from the whole method, so later keys are
			            	// not processed and networkAvailable keeps its old value.
			            	return ;
			            }
			            
			            PluginInfo info= httpTask.pluginInfo;
			    		if(info == null) {
			    			return ;
			    		}
			    		
			    		synchronized (EMPTY_LOCK) {
			    			if(pendingTaskIds != null && !pendingTaskIds.contains(Integer.valueOf(keyInt))){
			    				pendingTaskIds.add(Integer.valueOf(keyInt));
			    			}
			    		}
			    		
			    		httpTask.cancelled = false;
			    		httpTask.state = 0;
			    		httpTask.addHeader("RANGE", "bytes="+info.getOffset()+"-");
			    		httpTask.addHeader("Content-Type", "application/octet-stream");
			    		
			    		HttpTask.execute(httpTask, NetUtil.getNetType(context));
			    		
		        	    Logger.info("DownloadManager", "continue download type:" + keyInt + " name:" + info.getName() + " offset: " + info.getOffset());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			networkAvailable = true;
		} else {
			
			// On losing the network every stored task is marked cancelled; its response loop then
			// aborts and saves the offset reached, which the restart branch above resumes from.
			if(networkAvailable) {
				if(httpTasks.isEmpty()) {
					return;
				}
		        Set keys = httpTasks.keySet();  
		        Iterator keyIte = keys.iterator();   
		        while (keyIte.hasNext()) {  
		            int keyInt = ((Integer)keyIte.next());
		            HttpTask httpTask = (HttpTask)httpTasks.get(keyInt);
		            if(httpTask == null) {
		            	return ;
		            }
		            httpTask.cancelled = true;
		            
		    		PluginInfo info= httpTask.pluginInfo;
		    		if(info == null) {
		    			return ;
		    		}
		    		Logger.info("DownloadManager", "interrupt download type:" + info.getType() + " offset: " + info.getOffset());
				}
			}
    		networkAvailable = false;
		}
	}

	//不经包装地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the checked throwable escapes without a throws
		// clause; the RuntimeException return type lets callers write throw before the call.
		throw (T) thrown;
	}
}
