// Stand-in for the MobWIN ad SDK's device identity, written from its callers (DownloadManager's report,
// PluginManager's update request): uuid (generated once, kept in the preferences), imei (the device's ANDROID_ID,
// as the IMEI itself needs a privileged permission) and the Wi-Fi MAC ("" when the device hides it).
package com.tencent.exmobwin.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.UUID;

public final class DeviceInfo {

	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public String getUuid() {
		SharedPreferences preferences = context.getSharedPreferences("mobwin_device", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", null);
		if(uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public String getImei() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMac() {
		StringBuilder mac = new StringBuilder();
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] address = wlan == null ? null : wlan.getHardwareAddress();
			for(int i = 0; address != null && i < address.length; i++) {
				mac.append(i == 0 ? "" : ":").append(String.format("%02x", address[i]));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return mac.toString();
	}
}
