/*
 * Static helpers that report device, CPU, memory, screen, network, locale and app-package facts,
 * mostly by reading Android framework APIs or Linux files under /proc and /sys. Several results
 * are kept in static fields after the first successful call: screen sides, the CPU info array,
 * Android ID, version code and name, MAC address, and the application-wide
 * VideoEditorApplication.languageCode. Later calls return those stored values without reading
 * again. CPU data comes from getCpuInfoArray, which parses /proc/cpuinfo once into a five-slot
 * array that getCpuName and getCpuArchitecture read. The three frequency readers all pass kHz text
 * through formatFrequency, and most failures are caught and turned into fallback values such as
 * "N/A", 0, null or fixed strings.
 */
package com.obsavel.videoeditor.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * android设备信息获取工具类，包括硬件、内存等
 */
public class DeviceUtil {

    static String TAG = "DeviceUtil";

	/**
	 * 缓存屏幕长边
	 */
	private static int screenLongSide;

	/**
	 * 缓存屏幕短边
	 */
	private static int screenShortSide;

	/**
	 * CPU信息缓存（以数组方式缓存）：[0]处理器名称，[1]架构（ARM/INTEL），[2]ARM版本号，[3]特性（neon/atom），[4]核数量
	 */
	private static Object[] cpuInfoCache;

	/**
	 * 缓存android_id
	 */
	private static String androidId;

    /**
     * 当前应用版本号（versionCode）
     */
    private static int versionCode;

    /**
     * 当前应用版本名（versionName）
     */
    private static String versionName;

	// 以下缓存字段当前未使用
	private static String cachedCpuText;
	private static String cachedFreqText;
	private static int cachedCount = -1;
    private static String cachedDisplayName;
    private static String cachedOperatorText;
    private static String cachedDeviceText;
    static List<String> cachedInfoList = new ArrayList<>();

    /**
     * 当前设备Mac地址
     */
    private static String macAddress;

	/**
	 * Tests whether a video can be played by asking the platform to decode a mini thumbnail; a
	 * non-null bitmap means the file opened and a frame decoded. A null path, a null bitmap or any
	 * exception all give false.
	 */
	public static boolean isVideoSupported(String filePath) {
		if (filePath == null)
			return false;
		// 尝试创建视频缩略图，以判断视频格式是否支持并且正常。返回true为正常，否则不支持并且不正常
		AppLog.info(TAG, "videoIsSupportedOrNot filePath = " + filePath);
		Bitmap bitTemp = null;
		try {
			bitTemp = ThumbnailUtils.createVideoThumbnail(filePath,
					MediaStore.Video.Thumbnails.MINI_KIND);
			if (bitTemp != null) {
				AppLog.info(TAG, "bitmap is okay");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The bitmap is only used as a test, so it is recycled here on every path, including
			// after return true has already been chosen.
			if (bitTemp != null && !bitTemp.isRecycled()) {
				bitTemp.recycle();
			}
		}
		AppLog.info(TAG, "bitmap is null");
		return false;

	}

	/**
	 * 判断当前设备是否是平板电脑
	 * 
	 * @param context
	 *            调用的activity或service的context
	 * @return　true:属于平板设备，false:属于手机设备
	 */
	public static boolean isTablet(Context context) {
		// Masked screen-size class; values of 3 and above cover the large and xlarge layouts.
		int i = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		boolean isLarge = i >= 3;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width in dp; for example, 1200 px at density 2.0 gives 600 dp, which just passes the 600
		// threshold below.
		float instantwidth = dm.widthPixels / dm.density;
		AppLog.info(TAG, "width=" + dm.widthPixels + "---height="
				+ dm.heightPixels + "---density=" + dm.density);

		// All three must hold: a large layout, at least 600 dp wide, and phone type 0 (no cellular
		// radio). A large device that has a cellular radio is still reported as a phone.
		if (isLarge && (instantwidth >= 600) && tm.getPhoneType() == 0) {
			AppLog.info(TAG, "this is tablet!");
			return true;
		}
		AppLog.info(TAG, "this is phone!");
		return false;
	}

	/** Return the product model. e.g. HM 1S. */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Return the brand and hardware. e.g. Xiaomi/armani
	 */
	public static String getBrandHardware() {
		// Joins the two Build fields with no separator between them.
		return Build.BRAND + Build.HARDWARE;
	}

	/** Return the SDK version. e.g. 16 means Android 4.1 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Return the android version name. e.g. Android 4.1 */
	public static String getAndroidVersionName() {
		String str;
		// Maps SDK levels 1 to 23 to names; any higher level falls through to the default text.
		switch (Build.VERSION.SDK_INT) {
		case 1:
			str = "Android 1.0";
			break;
		case 2:
			str = "Android 1.1 Petit Four";
			break;
		case 3:
			str = "Android 1.5 Cupcake";
			break;
		case 4:
			str = "Android 1.6 Donut";
			break;
		case 5:
			str = "Android 2.0 Éclair";
			break;
		case 6:
			str = "Android 2.0.1 Éclair";
			break;
		case 7:
			str = "Android 2.1 Éclair";
			break;
		case 8:
			str = "Android 2.2 - 2.2.3 Froyo";
			break;
		case 9:
			str = "Android 2.3 - 2.3.2 Gingerbread";
			break;
		case 10:
			str = "Android 2.3.3 - 2.3.7 Gingerbread";
			break;
		case 11:
			str = "Android 3.0 Honeycomb";
			break;
		case 12:
			str = "Android 3.1 Honeycomb";
			break;
		case 13:
			str = "Android 3.2 Honeycomb";
			break;
		case 14:
			str = "4.0 - 4.0.2 Ice Cream Sandwich";
			break;
		case 15:
			str = "Android 4.0.3 - 4.0.4 Ice Cream Sandwich";
			break;
		case 16:
			str = "Android 4.1 Jelly Bean";
			break;
		case 17:
			str = "Android 4.2 Jelly Bean";
			break;
		case 18:
			str = "Android 4.3 Jelly Bean";
			break;
		case 19:
			str = "Android 4.4 KitKat";
			break;
		case 20:
			str = "Android 4.4W";
			break;
		case 21:
			str = "Android 5.0 Lollipop";
			break;
		case 22:
			str = "Android 5.1 Lollipop";
			break;
		case 23:
			str = "Android 6.0 Marshmallow";
			break;
		default:
			str = "Android 6.0+";
		}
		return str;
	}

	/**
	 * 获取设备Android_ID
	 * 
	 * @param context
	 *            context
	 * @return Android_ID
	 */
	public static String getAndroidId(Context context) {
		// Looked up once and kept in a static field for the life of the process; a null result is
		// looked up again on the next call.
		if (androidId == null) {
			androidId = Settings.System.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return androidId;
	}

    /**
     * 获取当前应用版本号（versionCode）
     *
     * @return versionCode
     */
    public static int getVersionCode(Context context) {
        // Zero means "not loaded yet"; if the lookup fails the field stays 0 and the next call
        // tries again.
        if (versionCode == 0) {
            try {
				versionCode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
        }
        return versionCode;
    }

    /**
     * 获取当前应用版本名（versionName）
     *
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // Same lazy loading as versionCode, with null meaning "not loaded yet".
        if (versionName == null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

	/**
	 * Converts a kHz count into display text. Example: "1512000" becomes 1512.0 MHz, which is at
	 * least 1000, so it is divided again to 1.512 and passed to NumberUtils.roundDouble with one
	 * decimal and half-up rounding, giving "1.5GHZ". "800000" gives "800MHZ". "N/A" and any text
	 * Double cannot parse, including an empty string, are returned unchanged.
	 */
	private static String formatFrequency(String frequency) {
		if (!frequency.equalsIgnoreCase("N/A")) {
			try {
				// 转换为Double类型，因为有时候会有小数点，例如1.2G、1.3G
				double maxFreq = Double.valueOf(frequency.trim()) / 1000;
				// maxFreq is in MHz at this point.
				if (maxFreq >= 1000) {
					// 大于等于1000(1G)，以GHZ保留一位小数
					maxFreq = maxFreq / 1000;
					maxFreq = NumberUtils.roundDouble(maxFreq, 1,
							BigDecimal.ROUND_HALF_UP);
					frequency = String.valueOf(maxFreq) + "GHZ";
				} else {
					// 小于1000，取整以MHZ显示
					frequency = String.valueOf((int) maxFreq) + "MHZ";
				}
			} catch (NumberFormatException exception) {
				exception.printStackTrace();
			}
		}
		return frequency;
	}

	/**
	 * 获取最大Cpu Freq频率，自动格式化
	 * 
	 * @return maxFreq
	 */
	public static String getMaxCpuFreq() {
		// Stays empty if cat prints nothing; formatFrequency then receives "" and returns it
		// unchanged.
		String maxFreq = "";

		try {
			String[] createArgSet = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			// Runs cat as a separate process and reads its standard output.
			Process process = new ProcessBuilder(createArgSet).start();
			InputStream inputStream = process.getInputStream();
			byte[] buffer = new byte[24];
			while (inputStream.read(buffer) != -1) {
				// Decodes the whole 24-byte buffer on each pass, so a short value carries trailing
				// zero bytes. The trim() below removes them along with the newline, because trim()
				// strips every char up to and including a space.
				maxFreq = maxFreq + new String(buffer);
			}
			inputStream.close();
		} catch (IOException exception) {
			exception.printStackTrace();
			// Only an IOException switches the result to "N/A", which formatFrequency then passes
			// through as is.
			maxFreq = "N/A";
		}

		return formatFrequency(maxFreq.trim());
	}

	/**
	 * 获取最小Cpu Freq频率，自动格式化
	 * 
	 * @return minFreq
	 */
	public static String getMinCpuFreq() {
		// Same read-and-format path as getMaxCpuFreq, pointed at cpuinfo_min_freq.
		String minFreq = "";

		try {
			String[] createArgSet = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
			Process process = new ProcessBuilder(createArgSet).start();
			InputStream inputStream = process.getInputStream();
			byte[] buffer = new byte[24];
			while (inputStream.read(buffer) != -1) {
				minFreq = minFreq + new String(buffer);
			}
			inputStream.close();
		} catch (IOException exception) {
			exception.printStackTrace();
			minFreq = "N/A";
		}

		return formatFrequency(minFreq.trim());
	}

	/**
	 * 获取当前CPU Freq频率，自动格式化
	 * 
	 * @return freq
	 */
	public static String getCurrentCpuFreq() {
	    // This default is kept when the file cannot be opened or read, and formatFrequency returns
	    // it as "N/A".
	    String freq = "N/A";

        try {
            // Reads the file directly rather than through a cat process; only the first line is
            // used.
            FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            // Return the first line read from the file (in kHz)
            freq = bufferedReader.readLine().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return formatFrequency(freq.trim());
	}

	/**
	 * 获取CPU架构信息
	 * 
	 * @return CPU架构信息，例如X86、ARM、MIPS等
	 */
	public static String getCpuAbi() {
		// Build.CPU_ABI is the primary ABI string, for example "armeabi-v7a" or "x86".
		AppLog.info(TAG, "Build.CPU_ABI:" + Build.CPU_ABI);
		return Build.CPU_ABI;
	}

	/**
	 * 获取CPU架构信息,例如：ARMv7、INTEL ATOM等
	 *
	 * @return CPU架构信息
	 */
	public static String getCpuName() {
		String cpuName = null;
		Object[] cpuInfoArray = getCpuInfoArray();
		// Uses the "Processor" value cached in slot 0 first, then the ABI, then the fixed "ARMv7".
		if (cpuInfoArray != null && cpuInfoArray[0] != null) {
			cpuName = cpuInfoArray[0].toString();
		} else {
			cpuName = getCpuAbi();
		}

		if (cpuName == null) {
			cpuName = "ARMv7";
		}

		AppLog.info(TAG, "DeviceUtil.getCpuName cpuName:" + cpuName);
		return cpuName;
	}

    /**
     * 从/proc/cpuinfo第一行读取CPU名称
     *
     * @return CPU名称，读取失败返回null
     */
    public static String getCpuNameFromProc() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr);
            // Splits at the first colon followed by whitespace into at most two parts. A first
            // line without that pattern gives one part, so parts[1] throws and the catch returns
            // null.
            String[] parts = reader.readLine().split(":\\s+", 2);
            for (int i = 0; i < parts.length; i++) {
                AppLog.info(TAG, "DeviceUtil getCpuName[" + i + "]=" + parts[i]);
            }
            return parts[1];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取CPU架构信息
     * 
     * @return CPU架构信息
     */
    public static String getCpuArchitecture() {
        // Held as Object because it may be replaced by slot 1 of the CPU info array.
        Object cpuArchiName = getCpuAbi();//先通过Build.CPU_ABI获取CPU架构，例如："armeabi"、"x86"等

        // An ABI that contains "ARM" or "X86", in any letter case, is returned as is (for example
        // "armeabi-v7a"); only other ABIs go through the fallbacks below.
        if (cpuArchiName == null || !(cpuArchiName.toString().toUpperCase().contains("ARM") || cpuArchiName.toString().toUpperCase().contains("X86"))) {
        try {
            Object[] cpuInfoArray = getCpuInfoArray();
            if (cpuInfoArray != null && cpuInfoArray[1] != null) {
                cpuArchiName = cpuInfoArray[1].toString();
            }
            //通过cpu命令查询是否其他架构信息
            if (cpuArchiName == null || !(cpuArchiName.toString().toUpperCase().contains("ARM"))) {
                String cpuName = getCpuNameFromProc();
                if (cpuName != null && cpuName.startsWith("ARM")) {
                    cpuArchiName = cpuName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            //设置默认值
            if (cpuArchiName == null) {
                cpuArchiName = "ARM";
            }
        }

        AppLog.info(TAG, "DeviceUtil.getCpuArchi cpuArchiName:" + cpuArchiName);
        return cpuArchiName.toString();
    }

    /**
     * Parses /proc/cpuinfo once and caches the five-slot array described on cpuInfoCache; every
     * later call, from any method, returns that same array instance.
     */
    public static Object[] getCpuInfoArray() {
        if (cpuInfoCache != null) {
            return cpuInfoCache;
        }
        // The array is cached before the file is read, so if reading fails the partly or fully
        // null array is still kept and never parsed again. In that case slot 4 may be null rather
        // than 0.
        cpuInfoCache = new Object[5];
        try {
            InputStream fis = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(fis);
            BufferedReader input = new BufferedReader(ir);
            String aLine;
            try {
                cpuInfoCache[4] = 0;
                while (true) {
                    aLine = input.readLine();
                    AppLog.info("getCpuArchitecture", aLine);
                    if (aLine == null) {
                        break;
                    }
                    // Only "key: value" lines with exactly one colon are used; a value that
                    // contains another colon splits into three or more parts and the line is
                    // skipped.
                    String[] vals = aLine.split(":");
                    if (vals.length != 2) {
                        continue;
                    }
                    String key = vals[0].trim();
                    String val = vals[1].trim();
                    // Case-sensitive: "Processor" holds the ARM model name, while lowercase
                    // "processor" lines are core indexes handled further down.
                    if (key.compareTo("Processor") == 0) {
                        try {
                            String ver = "";
                            // Collects the digits right after "ARMv". For example, "ARMv7
                            // Processor rev 3 (v7l)" gives "7", so slot 2 becomes 7. If no digit
                            // follows, parseInt("") throws and slot 2 becomes 0.
                            int startIndex= val.indexOf("ARMv");
                            for (int i= startIndex+4;i<val.length();i++) {
                                String tempStr = "" + val.charAt(i);
                                if (tempStr.matches("\\d")) {
                                    ver += tempStr;
                                } else {
                                    break;
                                }
                            }
                            cpuInfoCache[2] = Integer.parseInt(ver);
                        } catch (Exception ex) {
                            cpuInfoCache[2] = 0;
                            ex.printStackTrace();
                        }
                        cpuInfoCache[0] = val;
                        cpuInfoCache[1] = "ARM";
                    } else if (key.compareToIgnoreCase("Features")==0) {
                        // Slot 3 is set only when the feature list contains "neon"; otherwise it
                        // stays null unless an Intel model line sets it.
                        if (val.contains("neon")) {
                            cpuInfoCache[3] = "neon";
                        }
                    } else if (key.compareToIgnoreCase("model name")==0) {// 支持获取完整的cpu信息：例如：model name	: Intel(R) Atom(TM) CPU
                        // Slots 1 and 3 end up with the value from whichever matching line comes
                        // last in the file.
                        if (val.contains("Intel")) {
                            cpuInfoCache[1] = "INTEL";
                            cpuInfoCache[3] = "atom";
                        }

                    } else if (key.compareTo("processor") == 0) {
                        // CPU核数量
                        try {
                            // The core count is the highest processor index plus one, so indexes 0
                            // to 3 give 4.
                            int coreTemp = Integer.parseInt(val)+1;
                            if (coreTemp > (int)cpuInfoCache[4]) {
                            	cpuInfoCache[4] = coreTemp;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } finally {
                input.close();
                ir.close();
                fis.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        for (int i = 0; i < cpuInfoCache.length; i++) {
        	AppLog.info(TAG, "DeviceUtil getCpuArchitecture[" + i + "]=" + cpuInfoCache[i]);
        }
        return cpuInfoCache;
    }

	/**
	 * 检测CPU核数量，单核为1核，双核为2核
	 * 
	 * @return CPU核数量，异常时返回1
	 */
	public static int getCpuCoreCount() {
		// Matches only names made of "cpu" plus a single digit, such as cpu0 to cpu9.
		class CpuFileFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}
		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFileFilter());
			// A directory that cannot be listed gives null and a count of 0; only a thrown
			// exception gives 1.
			if (files != null) {
				return files.length;
			}
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * 取得产品名称. e.g. mione_plus
	 */
	public static String getProductName() {
		return Build.PRODUCT;
	}

	/**
	 * 获取可用内存大小。单位byte
	 * 
	 * @param context
	 *            上下文(调用处所在的Activity或者Service等)
	 * @return 可用内存大小。单位byte。
	 */
	public static long getAvailMemory(Context context) {
		   
		// Asks ActivityManager for a MemoryInfo snapshot; availMem is in bytes.
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
		
	}

	/**
	 * 获取可用内存大小格式化文本
	 * 
	 * @param context
	 *            上下文(调用处所在的Activity或者Service等)
	 * @return 可用内存大小，格式化文本
	 */
	public static String getAvailMemoryText(Context context) {
		long availMemory = getAvailMemory(context);
		// 1073741824 is 1024³ bytes; it is passed to FileUtil.formatFileSize together with the
		// byte count.
		return FileUtil.formatFileSize(availMemory,
				1073741824L);
	}

	/**
	 * 获取(RAM)总内存大小。单位byte
	 * 
	 * @param context
	 *            上下文(调用处所在的Activity或者Service等)
	 * @return (RAM)总内存大小。单位byte
	 */
	public static long getTotalMemory(Context context) {
	      String memInfoPath = "/proc/meminfo";// 系统内存信息文件  
	        String firstLine;  
	        String[] fields;  
	        long initial_memory = 0;  
	        try {  
	            FileReader fileReader = new FileReader(memInfoPath);  
	            BufferedReader reader = new BufferedReader(  
	                    fileReader, 8192);  
	            // Only the first line is read; it is expected to look like "MemTotal: 2048000 kB".
	            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小  
	              
	            // Splitting on whitespace gives ["MemTotal:", "2048000", "kB"], so fields[1] holds
	            // the kB figure.
	            fields = firstLine.split("\\s+");  
	            for (String num : fields) {  
	                // Logs each field, using the whole line as the log tag.
	                AppLog.info(firstLine, num + "\t");  
	            }  
	  
	            // For example, 2048000 kB × 1024 = 2097152000 bytes. Any failure, including a
	            // missing file or a number that cannot be parsed, leaves the result at 0 and the
	            // exception is swallowed.
	            initial_memory = Long.valueOf(fields[1]).longValue() * 1024;// 获得系统总内存，单位是KB，乘以1024转换为Byte  
	            reader.close();  
	  
	        } catch (Exception e) {  
	        }  
		return initial_memory;
	    
	}

    /**
     * 获取总内存大小格式化文本
     * 
     * @param context
     *            上下文(调用处所在的Activity或者Service等)
     * @return 总内存大小，格式化文本
     */
    public static String getTotalMemoryText(Context context) {
        long totalMemory = getTotalMemory(context);
        return FileUtil.formatFileSize(totalMemory,
				1073741824L);
	}

	/**
	 * 获取屏幕长边（一般为高度）
	 * 
	 * @param context
	 * @return　屏幕长边值
	 */
	public static int getScreenLongSide(Context context) {
		// Zero means "not measured yet"; once set, the value is never refreshed, even after the
		// screen rotates.
		if (screenLongSide == 0) {
			initScreenSize(context);
		}
		return screenLongSide;
	}

	/**
	 * 获取屏幕短边（一般为宽度）
	 * 
	 * @param context
	 * @return　屏幕短边值
	 */
	public static int getScreenShortSide(Context context) {
		if (screenShortSide == 0) {
			initScreenSize(context);
		}
		return screenShortSide;
	}

	@SuppressWarnings("deprecation")
	public static void initScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Service.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		if (width < height) {
			screenLongSide = height;
			screenShortSide = width;
		} else {
			screenLongSide = width;
			screenShortSide = height;
		}
	}

	/**
	 * 网络状态-是否wifi
	 * 
	 * @param context
	 * @return 判断当前是否是wifi，其他都是false
	 */
	public static boolean isWifiConnected(Context context) {
		if (context == null)
			return false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;
		// Checks every network the ConnectivityManager reports and returns true on the first one
		// whose type name is exactly "WIFI" and that is connected.
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getTypeName().equals("WIFI")
						&& info[i].isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取网络状态文本
	 * 
	 * @param context
	 * @return 运营商、网络类型和手机类型的文本
	 */
	public static String getNetworkInfoText(Context context) {
		if (context == null)
			return "";
		// Builds three newline-terminated lines, for example "opName:noSimCard\nnetWork
		// type:wifi\nphone type:GSM\n".
		String netWorkText = "";
		String nettype = "";
		// TelephonyManager对象
		TelephonyManager tlManger = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Get the operator name
		String operName = tlManger.getNetworkOperatorName();
		// An empty operator name, as on a device without a SIM card, is shown as "noSimCard".
		if (operName == null || operName.length() == 0) {
			operName = "noSimCard";
		}
		netWorkText += "opName:" + operName + "\n";
		// A connected Wi-Fi takes precedence, so the cellular network type is only looked up when
		// Wi-Fi is not connected.
		if (isWifiConnected(context)) {
			nettype = "wifi";
		} else {
			// 获取网络类型
			int type = tlManger.getNetworkType();

			// Only these 2G and 3G types have names; any other type value prints "unknow".
			switch (type) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				nettype = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				nettype = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				nettype = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				nettype = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				nettype = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				nettype = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				nettype = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				nettype = "EVDO0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				nettype = "EVDOA";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				nettype = "1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				nettype = "IDEN";
				break;
			default:
				nettype = "unknow";

			}
		}

		netWorkText += "netWork type:" + nettype + "\n";
		int phoneType = tlManger.getPhoneType();
		String phonetype = "unknow";
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			phonetype = "GSM";
			break;
		// Leaves phonetype at its initial "unknow", the same text as the default branch.
		case TelephonyManager.PHONE_TYPE_NONE:
			// No Cellular
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			phonetype = "CDMA";
			break;
		default:
			phonetype = "unknow";
		}
		netWorkText += "phone type:" + phonetype + "\n";
		return netWorkText;
	}

	/**
	 * 获取语言地区，语言-地区（例如zh-CN），其中地区（CN）国家代码为大写
	 * 
	 * @return 语言地区，例如zh-CN、en-US
	 */
	public static String getLocaleString() {
        // Computes the tag once and stores it in the application-wide
        // VideoEditorApplication.languageCode, so any other code that sets that field also decides
        // what later calls return. Locale gives a lowercase language and an uppercase country; a
        // locale with no country gives a result such as "en-".
        if (TextUtils.isEmpty(VideoEditorApplication.languageCode)) {
        	Locale locale = VideoEditorApplication.getInstance().getResources().getConfiguration().locale;
    		VideoEditorApplication.languageCode = locale.getLanguage() +"-"+locale.getCountry();//语言代码和国家代码
        }
		return VideoEditorApplication.languageCode;
	}

	/**
	 * 获取语言地区，语言-地区（例如zh-CN），其中地区（CN）国家代码为大写
	 *
	 * @return 语言地区，例如zh-CN、en-US
	 */
	public static String getLocaleString(Context context) {
		// Unlike the no-argument overload, this always recomputes and never writes languageCode;
		// that field is only returned when reading the configuration throws.
		try {
			if (context == null) {
				Locale locale = VideoEditorApplication.getInstance().getResources().getConfiguration().locale;
				return locale.getLanguage() + "-" + locale.getCountry();//语言代码和国家代码
			}
			Locale locale = context.getResources().getConfiguration().locale;
			return locale.getLanguage() + "-" + locale.getCountry();//语言代码和国家代码
		} catch (Exception e) {
			e.printStackTrace();
		}

		return VideoEditorApplication.languageCode;
	}

	public static String getLanguage() {
		// Reads the application's current configuration on every call, with no caching.
		Locale locale2 = VideoEditorApplication.getInstance().getResources().getConfiguration().locale;
		return locale2.getLanguage();
	}

	public static String getCountry() {
		Locale locale2 = VideoEditorApplication.getInstance().getResources().getConfiguration().locale;
		return locale2.getCountry();
	}

	/**
	 * 获取当前应用的包名
	 *
	 * @param context 上下文
	 * @return 当前应用的包名
	 */
	public static String getAppPackageName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			String pkgName = packageInfo.packageName;
			// The fixed package name is used when the name is empty or the lookup throws.
			if (pkgName == null || pkgName.length() == 0) {
				pkgName = "com.example.videoapp";
			}
			return pkgName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "com.example.videoapp";
	}

    /**
     * 获取当前设备Mac地址
     *
     * @return Mac地址
     */
    public static String getMacAddress() {
        // Kept after the first non-empty answer; a null or empty result is queried again on the
        // next call.
        if (macAddress == null || macAddress.equals("")) {
        	WifiManager wifiManager = (WifiManager)VideoEditorApplication.getInstance()
            		.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }
}
