/*
 * Manages a log folder for each app launch and builds diagnostic text about the device, memory and
 * storage. getInstance creates one shared collector on first use; its constructor picks the log
 * folder and records the process id. The inner reader thread runs a command, copies each non-empty
 * output line that contains the filter into an output file with a time prefix, and, when a reset
 * is pending, rewrites that file starting with the device info. release asks the reader to stop;
 * the thread sees the request only between lines and then closes the process, the reader and the
 * file.
 */
package com.obsavel.log;

import android.content.Context;
import android.os.Environment;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.util.DeviceUtil;
import com.obsavel.videoeditor.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogCollector {
	private static LogCollector instance;
	/**
	 * Set by the constructor and read by the reader thread when it writes the device info header.
	 */
	private static Context appContext;
	private LogcatReader logcatReader = null;
	private final String tag = "Logcat";
	private final String filter = "";
	private int pid;
	/**
	 * Static and rebuilt by each prepareLogDir call, so it always points at the most recently
	 * prepared timestamped folder and ends with a separator.
	 */
	private static String logDir;


	/**
	 * Private, so the first getInstance call is the only way to build one.
	 */
	private LogCollector(Context context) {
		appContext = context;
		prepareLogDir(context);
		pid = android.os.Process.myPid();
	}

	/**
	 * False for a null context; otherwise the result follows the app's debuggable flag.
	 */
	public static boolean isUsable(Context context) {
		if (null == context)
			return false;
		return MediaEnvironmentUtils.isDebuggable(context);
	}

	/**
	 * Builds the folder path from a storage root, a fixed folder name and a timestamp subfolder,
	 * then creates any missing folders.
	 */
	public void prepareLogDir(Context context) {


		String state = Environment.getExternalStorageState();//判断储蓄卡状态，如果可用，从扩展sd写入
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VideoShowLogPack";
		} else {
			logDir = context.getFilesDir().getAbsolutePath() + File.separator + "VideoShowLogPack";
		}

		// The millisecond timestamp gives each call its own subfolder, and the trailing separator
		// lets file names be added directly.
		logDir += File.separator + LogTimestamps.fileTimestamp() + File.separator;
		File dir = new File(logDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * After the first call the context argument is ignored and the existing collector is returned.
	 */
	public static LogCollector getInstance(Context context) {
		if (instance == null) {
			instance = new LogCollector(context);
		}
		return instance;
	}

	/**
	 * Only signals the thread and drops the reference; calling it again does nothing.
	 */
	public void release() {
		if (logcatReader != null) {
			logcatReader.stopReading();
			logcatReader = null;
		}
	}

	/**
	 * Each call builds a new formatter with the default locale and time zone; the file form leaves
	 * out spaces and colons so it can be used as a folder name.
	 */
	static class LogTimestamps {
		public static String fileTimestamp() {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
			return format.format(new Date(System.currentTimeMillis()));
		}

		public static String timestamp() {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
			return format.format(new Date(System.currentTimeMillis()));
		}
	}

	/**
	 * Builds a text with RAM and storage information.
	 */
	public static String getMemoryInfo(Context context) {
		// The leading newline puts this block on its own line when appended to other text, as
		// getDeviceInfo does.
		StringBuilder info = new StringBuilder();
		info.append("\n");
		info.append("RamAllMem:").append(DeviceUtil.getTotalMemoryText(context)).append(" --- ");
		info.append("RamAvaiMem:").append(DeviceUtil.getAvailMemoryText(context));
		info.append(" --- ");
		// sizes are shown in GB (1073741824 bytes)
		info.append("AppMaxRam:").append(FileUtil.formatSize(Runtime.getRuntime().maxMemory(), 1073741824L));

		// 1 = internal storage, 2 = external storage
		int storageType = 1;
		if (VideoEditorApplication.isSdCardPreferred()) {
			info.append("\n");
			info.append("RomType:").append("External Storage");
			storageType = 2;
		} else {
			info.append("\n");
			info.append("RomType:").append("Internal Storage");
			storageType = 1;
		}

		// Free and total sizes are both queried for the storage type chosen above, so they
		// describe the same volume.
		long romFreeSize = MediaEnvironmentUtils.getSdCardFreeSize(storageType);
		info.append(" --- ");
		info.append("RomTotalSize:").append(FileUtil.formatSize(MediaEnvironmentUtils.getSdCardTotalSize(storageType), 1073741824L));
		info.append(" --- ");
		info.append("RomFreeSize:").append(FileUtil.formatSize(romFreeSize, 1073741824L));

		return info.toString();
	}

	/**
	 * Builds a text with device information.
	 */
	public static String getDeviceInfo(Context context) {
		// A null context falls back to the application instance; any exception produces the stack
		// trace text instead of device info.
		try {
			if (context == null) {
				context = VideoEditorApplication.getInstance();
			}

			StringBuilder dbgInfo = new StringBuilder();
			String newline = "\n";
			dbgInfo.append(newline);
			dbgInfo.append("*************************************************************");
			dbgInfo.append(newline);
			dbgInfo.append("Current device info:");
			dbgInfo.append(newline);
			dbgInfo.append(newline);
			dbgInfo.append("osVer:").append(DeviceUtil.getAndroidVersionName()).append("(").append(DeviceUtil.getSdkVersion()).append(")");
			dbgInfo.append(newline);
			dbgInfo.append("appVer:").append(DeviceUtil.getVersionName(context)).append("(").append(DeviceUtil.getVersionCode(context)).append(")");
			dbgInfo.append(newline);
			dbgInfo.append("phoneModel:").append(DeviceUtil.getDeviceModel()).append("(").append(DeviceUtil.getProductName()).append(")");
			dbgInfo.append(newline);
			dbgInfo.append("language:").append(DeviceUtil.getLocaleString());
			dbgInfo.append(newline);
			// Long side first, then short side, so the value reads the same in either orientation.
			dbgInfo.append("screen w*h:").append("[").append(DeviceUtil.getScreenLongSide(context)).append("*")
					.append(DeviceUtil.getScreenShortSide(context)).append("]");
			dbgInfo.append(newline);

			dbgInfo.append("curCpuName:").append(DeviceUtil.getCpuName());
			dbgInfo.append(newline);
			dbgInfo.append("command:").append(DeviceUtil.getCpuAbi());
			dbgInfo.append(newline);
			dbgInfo.append("maxCpu:").append(DeviceUtil.getMaxCpuFreq()).append("(").append(DeviceUtil.getCpuCoreCount()).append(" cores)");
			dbgInfo.append(" --- ");
			dbgInfo.append("minCpu:").append(DeviceUtil.getMinCpuFreq());
			dbgInfo.append(" --- ");
			dbgInfo.append("curCpu:").append(DeviceUtil.getCurrentCpuFreq());
			dbgInfo.append(getMemoryInfo(context));
			dbgInfo.append(newline);
			dbgInfo.append("phoneNet=").append(DeviceUtil.getNetworkInfoText(context));
			dbgInfo.append(newline);

			dbgInfo.append(newline);
			dbgInfo.append("*************************************************************");
			dbgInfo.append(newline);

			return dbgInfo.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return AppLog.stackTraceToString(e);
		}
	}

	/**
	 * Copies the outer filter when created; command and output are used as they stand when run
	 * starts.
	 */
	private class LogcatReader extends Thread {
		String command;
		private Process process;
		private BufferedReader reader;
		private FileOutputStream output;
		private File logFile;
		private String filter = LogCollector.this.filter;
		private boolean running;
		/**
		 * Checked on the reader thread before each line; rotateLogFile clears it.
		 */
		private boolean resetPending;

		/**
		 * Only clears the flag; a thread blocked in readLine keeps waiting until the next line or
		 * the end of the stream.
		 */
		public void stopReading() {
			running = false;
		}

		/**
		 * Closes the current file and reopens it with append false, which empties it, then writes
		 * the device info as a header. The pending flag is cleared even when there is no file to
		 * rotate or the rewrite fails.
		 */
		public void rotateLogFile() {
			if (output != null && logFile != null) {
				try {
					output.close();
					output = new FileOutputStream(logFile, false);

					if (output != null) {
						String info = getDeviceInfo(appContext);
						if (info != null && info.length() > 0) {
							output.write(info.getBytes());
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			resetPending = false;
		}

		@Override
		public void run() {

			try {
				// The process's standard output is read through a 1024-character buffer.
				process = Runtime.getRuntime().exec(command);
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

				String line;
				while (running) {
					if (resetPending) {
						rotateLogFile();
					}

					line = reader.readLine();
					// The end of the output stops the reader. Empty lines are skipped without being
					// written.
					if (line == null) {
						break;
					}
					if (line.length() == 0) {
						continue;
					}
					// Each kept line gets a time prefix and is flushed at once, so the file stays
					// current if the process ends.
					if (output != null && line.contains(filter)) {
						output.write((LogTimestamps.timestamp() + "  " + line + "\n").getBytes());
						output.flush();
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				// Runs however the loop ended: it destroys the process and closes the reader and
				// the file, each close catching its own IOException so the next still runs.
				if (process != null) {
					process.destroy();
					process = null;
				}
				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					output = null;
				}
			}
		}
	}
}
