/*
 * Gathers device and install details for reports: app version code, device identifiers,
 * subscriber-derived codes, Android ID, locale and distribution channel. The channel has three
 * sources: the Chanel.dat file, written once from the manifest "channel" meta-data; a value
 * checked against AppSettings; and the meta-data itself. getChannel and getCachedChannel are
 * synchronized and keep their answers in static fields for the life of the process.
 */
package com.cmcm.screenoff.d;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cmcm.screenoff.a.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class InfocCommon {
		public static final String TAG = "KInfocCommon";
		public static final int LIMIT_SIZE = 20;
		public static final int DEVICE_ID_LENGTH = 32;
		public static final int BLOCK_SIZE = 16;
	
		/**
		 * Returns null when ctx is null or the package is not found; otherwise the version code in
		 * decimal, such as "42".
		 */
		public static String getAppVersionCode(Context ctx) {
			String version = null;
			if (null != ctx) {
				try {
					version = Integer.toString(
							ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			return version;
		}
		
		/**
		 * A null device id becomes an empty string; exceptions from the telephony service are not
		 * caught here.
		 */
		public static String getDeviceId(Context context) {
			TelephonyManager manager = 
					(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = manager.getDeviceId();
			if (null == id) {
				id = "";
			}
			return id;
		}
		
		/**
		 * Left-pads the id with '0' to 32 characters. A 15-character id gets 17 zeros, an empty id
		 * gives 32 zeros, and an id of 32 or more characters is returned unchanged.
		 */
		public static String getPaddedDeviceId(Context context) {
			if (null == context) return null;
			String deviceId = getDeviceId(context);
			int deviceIdLength = 0;
			if (null != deviceId) {
				deviceIdLength = deviceId.length();
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < DEVICE_ID_LENGTH - deviceIdLength; i++)
			{
				sb.append('0');
			}
			if (deviceId != null) {
				sb.append(deviceId);
			}
			return sb.toString();
		}
		
		public static String getSubscriberId(Context context) {
			TelephonyManager manager = 
					(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = null;
			try {
				// Any exception, such as a missing permission, leaves id null.
				id = manager.getSubscriberId();
			}
			catch (Exception ex) {
				
			}
			return id;
		}
		
		public static String getMcc(Context context) {
			if (null == context) return "";
			String mcc = "";
			String subscriberId = getSubscriberId(context);
			if (subscriberId == null) return "";
			// Needs more than three characters, so "310260123456789" gives "310" while exactly
			// "310" gives "".
			if (subscriberId.length() > 3) {
				mcc = subscriberId.substring(0, 3);
			}
			return mcc;
		}
		
		public static String getMnc(Context context) {
			if (null == context) return "";
			String mnc = "";
			String subscriberId = getSubscriberId(context);
			if (subscriberId == null) return "";
			// Needs more than five characters and takes characters 3 and 4, so "310260123456789"
			// gives "26".
			if (subscriberId.length() > 5) {
				mnc = subscriberId.substring(3,5);
			}
			return mnc;
		}
		
		public static String getAndroidId(Context context) {
			String id = "";
			
			try {
				id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
			return id;
		}
		
		public static String getLocale(Context context){
			String locale = "";
			try {
				final Locale defaultLocale = Locale.getDefault();
				if (defaultLocale != null) {
					// Country comes before language, joined by an underscore, so a US English
					// default gives "US_en".
					locale = defaultLocale.getCountry() + "_"
							+ defaultLocale.getLanguage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch(java.lang.IncompatibleClassChangeError error) {
				error.printStackTrace();
			}
			return locale;
		}
		
		private static String channelId = "0";
		private static boolean channelResolved = false;
		private static String packageChannel = "0";
		
		/**
		 * The file is read again while the cached value is null or "0", so a stored "0" is re-read
		 * on every call. Any other value is kept for the life of the process.
		 */
		public synchronized static String getChannel(Context context) {
			if(channelId == null || "0".equals(channelId))
			{
				channelId = loadChannelFile(context);
			}
			return channelId;
		}
		
		/**
		 * Creates Chanel.dat from the manifest channel when it is absent, otherwise returns its
		 * first line; with a null context it returns "0".
		 */
		private static String loadChannelFile(Context context)	//读取渠道号文件信息
		{
			String strChannelId = "0";
			String fullPath = "";
			FileOutputStream out = null;
			File file = null;
			if(context != null)
			{
				//Chanel.dat
				fullPath = context.getFilesDir().getAbsolutePath() + File.separatorChar + "Chanel.dat";
				file = new File(fullPath);
				if (!file.exists())//如果文件不存在就创建
				{
					try
					{
						out = new FileOutputStream(file);
					}catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					byte[] channelBuf = getChannelBytes(context);
					strChannelId = new String(channelBuf);
					try 
					{
						// If opening failed, out is null and the manifest channel is returned unsaved.
						if (null != out) {
							out.write(channelBuf, 0, channelBuf.length);
							out.flush();
						}
					}catch(IOException e)
					{
						e.printStackTrace();
					}finally
					{
						if(null != out)
						{
							try {
								out.close();
							} catch (IOException e) {
							}
						}
					}
				}else
				{
					BufferedReader reader = null;
					try
					{
						reader = new BufferedReader(new FileReader(file));
						// Only the first line is read. An empty file yields null, which getChannel
						// replaces by reading again on its next call.
						strChannelId = reader.readLine();
						reader.close();
					}catch(Exception e)
					{
						e.printStackTrace();
					}finally
					{
						try
						{
							if (null != reader) {
								reader.close();
							}
						}catch(IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}			
			return strChannelId;
		}
		
		/**
		 * Computes once per process and then returns the same string; later calls ignore the
		 * context.
		 */
		public synchronized static String getCachedChannel(Context context) {
			if (channelResolved) {
				return packageChannel;
			}
			channelResolved = true;
			String channel = "1";
			try {
				// the stored channel is used only while its save time is close to the APK's modification time
				String path = context.getPackageCodePath();
				File file = new File(path);
				long lastModified = file.lastModified();
				int id = AppSettings.getInstance().getChannelId();
				long lastChannelTime = AppSettings.getInstance().getChannelTime();
				// Example: a channel saved at 1,000,000 ms against an APK modified at 1,200,000 ms
				// differs by 200,000, within 300,000 (five minutes), so the stored id is kept. A
				// zero id or a larger gap falls back to the manifest.
				if (id == 0 || Math.abs(lastChannelTime - lastModified) > 300000) {
					id = context.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("channel");
				}
				channel = String.valueOf(id);
			} catch (Exception e) {
			}
			// Any exception, such as a null meta-data bundle, leaves "1" as the cached answer.
			packageChannel = channel;
			return channel;
		}
		
		
		/**
		 * Reads the manifest channel directly, with no caching; it returns "0" on any exception,
		 * and also when the key is absent, because Bundle.getInt defaults to 0.
		 */
		public static String getMetaChannel(Context ctx) {
			String channel = "0";
			try {
				channel = String.valueOf(ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("channel"));
		} catch (Exception e) {
		}

		return channel;
		}
		
		/**
		 * Returns the manifest channel as default-charset bytes, or the bytes of "0" when the
		 * package is not found.
		 */
		public static byte[] getChannelBytes(Context context)
		{
			int channel = 0;
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getInt("channel");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return String.valueOf(0).getBytes();
			}
			return String.valueOf(channel).getBytes();
		}
}
