/*
 * Static helpers for asset loading, JPEG saving, sharing, store links and a 32-round TEA cipher
 * over 8-byte big-endian blocks, plus instance methods that keep launch and rating counters in the
 * default shared preferences. The encrypt methods put a pad before the data whose first byte holds
 * the pad length, run each 8-byte block through encryptBlock with the key from
 * EncryptionKey.get(), and the decrypt methods undo that and strip the pad. shareAsset copies an
 * asset into the folder from getImageDirectory through cacheAsset, then passes the path to
 * shareFile, which builds an ACTION_SEND intent. incrementLaunchCount, incrementDelayCount and
 * markRated set the values that shouldPromptRating reads.
 */
package com.tencent.exmobwin.plugin;

import a.a.a.d.d.a.a.e;
import a.a.a.f.b.a_2;
import a.a.a.f.c.c_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.weldebex.common.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Helper implements e {
	/**
	 * Only Helper(Context) sets this; after the no-argument constructor it stays null, so the
	 * rating methods need the Context constructor.
	 */
	private SharedPreferences preferences;
	
	/**
	 * Widens a signed byte to 0..255, e.g. -1 becomes 255, so toInts can OR bytes together without
	 * sign bits spilling into higher positions.
	 */
	private static int toUnsigned(byte b) {
		return b >= 0 ? b : b + 256;
	}
	
	/** Calculate the number of digits in the given integer */
	public static int digitCount(int number) {
		int digits = 0;
		int temp = Math.abs(number);
		// The do-while counts zero as one digit; 305 goes 30, 3, 0 for 3 digits. For
		// Integer.MIN_VALUE, Math.abs stays negative, so the loop is skipped and 0 is returned.
		if (temp >= 0) {
			do {
				temp /= 10;
				digits++;
			} while (temp > 0);
		}
		return digits;
	}
	
	/** return the number of times ch occurs in str */
	public static int countChar(String str, char ch) {
		int count = 0;
		// Each search restarts one past the last hit, so "a,b,,c" with ',' counts 3.
		int id = str.indexOf(ch, 0);
		while (id != -1) {
			count++;
			id = str.indexOf(ch, id + 1);
		}
		return count;
	}

	/**
	 * Passes the platform default bold typeface along with the caller's size, antialias flag and
	 * shadow colour unchanged.
	 */
	public static a_2 createBoldFont(c_2 context, float size, boolean antialias, int dropShadowColor) {
		return new a_2(context, Typeface.DEFAULT_BOLD, size, antialias, dropShadowColor);
	}

	/** Loads an image from the assets folder and returns it as a Bitmap. */
	public static Bitmap loadAsset(Context context, String filename) {
		Bitmap b = null;
		BitmapFactory.Options options;
		InputStream stream = null;
		try {
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			stream = context.getAssets().open(filename);
			b = BitmapFactory.decodeStream(stream, null, options);
		} catch (final IOException e) {
			String message = "Failed loading Bitmap for: " + filename;
			Logger.error("Helper", message);
		} finally {
			closeQuietly(stream);
		}
    	return b;
	}
	
	/**
	 * convenience method to perform a String.format obtaining a translated
	 * String from the given resource.
	 */
	public static String formatString(Resources res, int resId, String input1,
			String input2, String input3) {
		return String.format(res.getString(resId), input1, input2, input3);
	}
	
	/**
	 * Returns null for a null or empty collection and skips null elements; [null, "a", null, "b"]
	 * with ',' gives "a,b", and an all-null collection gives "".
	 */
	public static String join(Collection<?> list, char delim) {
		String ret = null;
        if (list != null) {
            Iterator<?> iter = list.iterator();
            if (iter != null && iter.hasNext()) {
                StringBuffer buf = new StringBuffer();
                String str;

                Object obj = iter.next();
                // Leading nulls are skipped so the first appended element gets no delimiter in
                // front of it.
                while (obj == null && iter.hasNext()) {
                    obj = iter.next();
                }
                if (obj != null) {
                    str = obj.toString();
                    buf.append(str);
                }

                while (iter.hasNext()) {
                    obj = iter.next();

                    if (obj != null) {
                        buf.append(delim);
                        str = obj.toString();
                        buf.append(str);
                    }
                }
                ret = buf.toString();
            }
        }
        return ret;
    }
	
	/**
	 * Input length must be a multiple of 8, as encryptString produces; the text is decoded with
	 * the platform default charset, matching encryptString's getBytes.
	 */
	public static String decryptToString(byte[] bytes) {
		int len = bytes.length;
		byte[] decrypted = new byte[len];
		byte[] part = null;
		int offset = 0;
		while (offset < len) {
			part = decryptBlock(bytes, offset, EncryptionKey.get(), 32);
			if(part == null){
				return "";
			}
			System.arraycopy(part, 0, decrypted, offset, 8);
			offset += 8;
		}
		if (decrypted.length > 0 && part != null) {
			// the first byte holds the padding length
			int padLen = decrypted[0];
			String str = new String(decrypted, padLen, decrypted.length - padLen);
			return str;
		}
		return "";
	}
	
	public static byte[] encryptBytes(byte[] input) {
        int len = input.length;
        // The pad is always 1 to 8 bytes: 5 input bytes get 3 for 8 in total, 8 bytes get 8 for
        // 16, so index 0 is always free to hold the count.
        int paddLen = 8 - len % 8;
        byte[] padded = new byte[len + paddLen];
        padded[0] = (byte)paddLen;
        // Data sits right after the pad; bytes 1 to paddLen-1 stay zero.
        System.arraycopy(input, 0, padded, paddLen, len);
        byte[] modInput = padded;
        len = modInput.length;
        byte[] encrypted = new byte[len];
        int offset = 0;
        while (offset < len) {
            byte[] part = encryptBlock(modInput, offset, EncryptionKey.get(), 32);
            System.arraycopy(part, 0, encrypted, offset, 8);
            offset += 8;
        }
        if (!(encrypted == null || encrypted.length <= 0)) {
            return encrypted;
        }
        return null;
    }
	
	/**
	 * Input length must be a multiple of 8, as encryptBytes produces; each block is decrypted in
	 * place order and the pad is then dropped.
	 */
	public static byte[] decryptBytes(byte[] input){
		int len = input.length;
		byte[] decrypted = new byte[len];
		int offset = 0;
		while (offset < len) {
			byte[] part = decryptBlock(input, offset, EncryptionKey.get(), 32);
			System.arraycopy(part, 0, decrypted, offset, 8);
			offset += 8;
		}
		if (!(decrypted == null || decrypted.length <= 0)) {
			// The pad length is read from the first plaintext byte; a 16-byte block pair with pad
			// 8 yields 8 bytes.
			int padding = decrypted[0];
			byte[] result = new byte[(decrypted.length - padding)];
			System.arraycopy(decrypted, padding, result, 0, result.length);
			return result;
		}
		return null;
	}
	
	// TEA encryption of the 8-byte block at offset
	private static byte[] encryptBlock(byte[] input, int offset, int[] KEY, int n) {
		// toInts converts from offset to the end, but only the first two ints, the 8-byte block at
		// offset, are used.
		int[] arr = toInts(input, offset);
		int y = arr[0];
		int b = arr[1];
		int sum = 0;
		int key0 = KEY[0];
		int key1 = KEY[1];
		int key2 = KEY[2];
		int key3 = KEY[3];
		int delta = -1640531527;
		int i = 0;
		// Additions and shifts wrap modulo 2^32; decryptBlock relies on this same wrapping to walk
		// the rounds back.
		while (i < 32) {
			sum += delta;
			y += ((b << 4) + key0 ^ b + sum ^ (b >> 5) + key1);
            b += ((y << 4) + key2 ^ y + sum ^ (y >> 5) + key3);
            i++;
		}
		arr[0] = y;
		arr[1] = b;
		return toBytes(arr, 0);
	}
	
	/**
	 * Writes each int big-endian, so 0x01020304 becomes bytes 1, 2, 3, 4; output is four bytes per
	 * int.
	 */
	private static byte[] toBytes(int[] ints, int n) {
        byte[] bin = new byte[(ints.length << 2)];
        int i = 0;
        int j = 0;
        while (i < bin.length) {
            bin[i + 3] = (byte)ints[j];
            bin[i + 2] = (byte)(ints[j] >> 8);
            bin[i + 1] = (byte)(ints[j] >> 16);
            bin[i] = (byte)(ints[j] >>> 24);
            j++;
            i += 4;
        }
        return bin;
    }
	
	private static int[] toInts(byte[] bin, int n) {
		// The array is sized for the whole input although reading starts at n, so trailing slots
		// stay zero.
		int[] ints = new int[(bin.length >> 2)];
		int i = n;
		n = 0;
		while (i < bin.length) {
			// The top byte needs no toUnsigned because shifting by 24 pushes its sign-extended
			// bits out of the int.
			ints[n] = (((toUnsigned(bin[i + 3]) | (toUnsigned(bin[i + 2]) << 8)) | (toUnsigned(bin[i + 1]) << 16)) | (bin[i] << 24));
			n++;
			i += 4;
		}
		return ints;
	}
	
	public static void openMarket(Activity activity, String pFullPackageName){
		// Any Throwable, such as no activity handling the market URI, is printed and swallowed.
		try { 
			activity.startActivity(
					new Intent(
							Intent.ACTION_VIEW, 
							Uri.parse("market://details?id="+pFullPackageName)));
		} 
		catch (Throwable t) {
			t.printStackTrace();
		} 
	}
	
	private static void sendShare(Activity activity, String subject, String text,
			Parcelable image) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		if (image != null) {
			share.putExtra(Intent.EXTRA_STREAM, image);
			share.setType("image/*");
			// The text is copied into an sms_body extra only when an image is attached.
			share.putExtra("sms_body", text);
		} else {
			share.setType("text/plain");
		}
		
		if (!TextUtils.isEmpty(subject)) {
			share.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		share.putExtra(Intent.EXTRA_TEXT, text);
		// NEW_TASK lets the chooser start as its own task.
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(share);
	}

	public static void shareAsset(Activity activity, String subject, String text, String asset){
		// If caching fails, cacheAsset returns null and shareFile falls back to a text-only share.
		shareFile(activity, subject, text, cacheAsset(activity, asset));
	}
	
	public static void closeQuietly(Closeable stream){
		if(stream != null){
			try {
				// Close errors are printed and not rethrown; a null stream is ignored.
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Write the passed bitmap as a jpeg file to the path specified as file
	 * @return true on success, false on fail.
	 */
	public static boolean saveJpeg(Bitmap bitmap, int mode, String path) {
		boolean success = true;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality is 80; the result reflects compress, and any I/O exception turns it to
			// false.
			success = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			success = false;
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		} finally {
			closeQuietly(out);
		}
		return success;
	}
	
	/**
	 * Returns true when any pair differs by 0, by 1 within the same tens group, or by exactly 10;
	 * elements of a must be Integer or the cast throws.
	 */
	public static boolean isAdjacent(ArrayList a, int[] b){
		if (a == null || b == null) {
            throw new RuntimeException("null input when calling adjacent()");
        }
        
        boolean isAdj = false;
        if (a.size() == 0 || b.length == 0){
        	Logger.warn("Helpers", "0 length param when calling adjacent");
            return isAdj;
        }
        for (int i = 0; i < b.length; i++) {
            int aimed = b[i];
            for (int j = 0; j < a.size(); j++) {
                int target = ((Integer) a.get(j)).intValue();
                int diff = Math.abs(target - aimed);
                if (diff == 0) {
                    return true;
                } else if (diff == 1 && target / 10 == aimed / 10) {
                    return true;
                } else if (diff <= 11 && diff % 10 == 0) {
                    return true;
                }
            }
        }
		return isAdj;
	}
	
	/**
	 * Only the first size entries are scanned; a size beyond values.length throws, and a null
	 * array gives false.
	 */
	public static boolean contains(int[] values, int size, int number){
		if(values == null){
			return false;
		}
		for(int i=0; i<size; i++){
			if(number == values[i]){
				return true;
			}
		}
		return false;
	}
	
	public static byte[] encryptString(String s){
        // Uses the platform default charset, which decryptToString also uses to decode.
        byte[] bytes = s.getBytes();
        int len = bytes.length;
        int paddLen = 8 - len % 8;
        byte[] padded = new byte[len + paddLen];
        padded[0] = (byte)paddLen;
        System.arraycopy(bytes, 0, padded, paddLen, len);
        byte[] modInput = padded;
        len = modInput.length;
        byte[] encrypted = new byte[len];
        int offset = 0;
        while (offset < len) {
            byte[] part = encryptBlock(modInput, offset, EncryptionKey.get(), 32);
            System.arraycopy(part, 0, encrypted, offset, 8);
            offset += 8;
        }
        return encrypted;
    }

	/**
	 * given an asset, copy to {@link #getImageDirectory()} and
	 * name it according to the package name.
	 * 
	 * @param context
	 * @param filename
	 * @return the full path name of the saved file
	 */
	private static String cacheAsset(Context context, String filename) {
		// Returns null for an empty name, no usable folder, or a copy failure.
		byte buffer[];
		InputStream inputStream = null;
		OutputStream outStream = null;
		String ret = null;

		if (TextUtils.isEmpty(filename)) {
		    return null;
		}
		
		String folderPath = getImageDirectory();
		if(folderPath == null){
		    return null;
		}

		PackageInfo pi = null;
		try{
			pi = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		File file;
		if(pi != null){
			// The cached name comes from the package name and versionCode, not from filename:
			// package x.y at version 7 gives folder + "x.y7.jpg", so another asset under the same
			// version returns this file.
			file = new File(folderPath + context.getPackageName() + pi.versionCode + ".jpg");
		}else{
			file = new File(folderPath + context.getPackageName() + ".jpg");
		}
		
		if(file.exists()){
			Logger.debug("UtilShare", "file already exists, return simply");
			return file.getAbsolutePath();
		}
		
		buffer = new byte[1024];
		int read = 0;
		try {
			inputStream = context.getAssets().open(filename);
			outStream = new FileOutputStream(file);
			// Copies in 1 KB chunks until read returns 0 or -1.
			while ((read = inputStream.read(buffer, 0, 1024)) > 0){
				outStream.write(buffer, 0, read);
			}
			ret = file.getAbsolutePath();
		} catch (IOException exc) {
			// The partial file is deleted so a later call does not take the early return for a
			// truncated copy.
			file.delete();
			exc.printStackTrace();
		} finally{
			try {
				if (inputStream != null){
					inputStream.close();
				}
				if (outStream != null){
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public static void shareFile(Activity activity, String subject, String text,
			String filepath) {
		if (activity == null){
			return;
		}
	    if(!TextUtils.isEmpty(filepath)){
	        Uri uri = Uri.parse("file://" + filepath);
	        sendShare(activity, subject, text, uri);
	    } else{
	        sendShare(activity, subject, text, null);
	    }
	}
	
	// TEA decryption of the 8-byte block at offset
	private static byte[] decryptBlock(byte[] input, int offset, int[] KEY, int n) {
		int[] arr = toInts(input, offset);
		int y = arr[0];
		int b = arr[1];
		int key0 = KEY[0];
		int key1 = KEY[1];
		int key2 = KEY[2];
		int key3 = KEY[3];
		int delta = -1640531527;
		// Starts at 32 times delta wrapped to 32 bits (-52497008864 plus 13·2^32 is 3337565984, or
		// -957401312 signed), so 32 subtractions bring it back to 0, replaying encryptBlock's
		// rounds backwards.
		int sum = -957401312;
		int i = 0;
		while (i < 32) {
			// b is undone before y because encryptBlock updated y first and then b from the new y.
			b -= (((y << 4) + key2 ^ y + sum) ^ (y >> 5) + key3);
			y -= (((b << 4) + key0 ^ b + sum) ^ (b >> 5) + key1);
			 sum -= delta;
			 i++;
		}
		arr[0] = y;
		arr[1] = b;
		return toBytes(arr, 0);
	}

	/**
	 * Tries three folders in order, creating each if missing; returns a path with a trailing
	 * slash, or null if none exists or can be made.
	 */
	public static String getImageDirectory() {
	    String direcoryName = Environment.getExternalStorageDirectory() + "/weldebex/imgs/";
	    File folder = new File(direcoryName);
	    if (!folder.exists() && !folder.mkdirs()){
	        direcoryName = "/udisk/weldebex/imgs/";
            folder = new File(direcoryName);
            if (!folder.exists() && !folder.mkdirs()){
                direcoryName = "/storage/sdcard0/weldebex/imgs/";
                folder = new File(direcoryName);
                if (!folder.exists() && !folder.mkdirs()){
                    return null;
                }
            }
	    }
	    return direcoryName;
	}

	public static String getScreenShotPath() {
		String folder = getImageDirectory();
		// A null or blank folder yields null rather than a bare file name.
		if (folder == null || folder.trim().length() == 0) {
		    return null;
		}
		return folder + "screen_shot.jpg";
	}
	
	private int getDelayCount() {
		// The default of 1 makes the first threshold 3 launches.
		int count = preferences.getInt("delay_count", 1);
		return count;
	}
	
	public Helper(){
		
	}
	
	public Helper(Context context){
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Linear ratio of n to maxCount; maxResult and m are not used.
	 */
	@Override
	public float a(float n, float maxCount, float maxResult, float m) {
		// a(5, 10, …) gives 0.5; a maxCount of 0 gives Infinity or NaN under float rules, with no
		// exception.
		return 1.0f * n / maxCount + 0.0f;
	}
	
	public synchronized void markRated(){
		// commit writes synchronously, so the flag is stored before the call returns.
		preferences.edit().putBoolean("rated", true).commit();
	}
	
	public synchronized boolean shouldPromptRating(Context context) {
		boolean result = false;
		if (context != null) {
			// Prompting only makes sense if some activity can open this app's market page.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
			@SuppressWarnings("rawtypes")
			List list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			result = (list.size() > 0);
		}
		if (!result) {
			return false;
		}
		if (preferences.getBoolean("rated", false)) {
			return false;
		}
		int launches = preferences.getInt("launch_count", 0);
		// With delay_count 1 the prompt appears from the 3rd launch; at delay_count 2 it needs 6.
		return launches >= 3 * getDelayCount();
	}

	public synchronized void incrementDelayCount(){
		int count = getDelayCount();
		// The first call stores 2, since the default read is 1.
		preferences.edit().putInt("delay_count", count + 1).commit();
	}
	
	public synchronized void incrementLaunchCount(){
		int launches = preferences.getInt("launch_count", 0);
		// Read and write happen under this instance's lock, so concurrent calls on one Helper do
		// not lose increments.
		preferences.edit().putInt("launch_count", launches + 1).commit();
	}
}
