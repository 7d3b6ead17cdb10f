/*
 * Shows text in a single shared toast built from the app's custom layout, reusing one Toast and
 * TextView across calls. Every show overload ends in the five-argument form. That form maps a
 * requested duration to the platform's short or long length, and for durations past 3500 ms it
 * keeps re-showing the toast from a Timer every 100 ms. All state is static and shared: a new long
 * request cancels any running timer, and lock guards the repeat counter, which both the calling
 * thread and the timer thread use.
 */
package com.obsavel.videoeditor.tool;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.util.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {

	private static Toast toast;
	private static TextView toastText;
	private static TimerTask timerTask;
	private static Timer timer;
	private static final byte[] lock = new byte[0];
	private static int shownCount = 0;
	private static int repeatCount = 0;
	public static String message;

	/**
	 * When set, the next show call builds a new toast instead of reusing the cached one.
	 */
	private static boolean resetPending = false;

	public static void show(int resId) {
		show(VideoEditorApplication.getInstance().getResources()
				.getString(resId));
	}

	public static void show(int resId, int gravity, int duration) {
		show(VideoEditorApplication.getInstance().getResources()
				.getString(resId), gravity, duration);
	}

	public static void show(String text) {
		show(text, -1);
	}

	public static void show(String text, int gravity) {
		show(text, gravity, 0);
	}

	public static void show(String text, int gravity, int duration) {
		show(text, gravity, duration, 0, 0);
	}

	public static void show(final String text, int gravity, int duration,
			int xOffset, int yOffset) {
		if (text == null) {
			return;
		}

		if (resetPending) {
			resetPending = false;
			toast = null;
		}

		if (toast == null) {
			View toastRoot = LayoutInflater.from(
					VideoEditorApplication.getInstance()).inflate(
					R.layout.layout_toast_style, null);
			toastText = (TextView) toastRoot
					.findViewById(R.id.tv_toast_content);
			toast = new Toast(VideoEditorApplication.getInstance());
			toast.setView(toastRoot);
		}

		// A gravity of -1 keeps the toast's current gravity and ignores the offsets.
		if (gravity != -1) {
			toast.setGravity(gravity, xOffset, yOffset);
		}

		// The text is set through the UI handler and posted before showToast's own post, so the
		// new text is in place when the toast appears.
		VideoEditorApplication.getInstance().uiHandler.post(new Runnable() {
			@Override
			public void run() {
				toastText.setText(text);
			}
		});
		// 0 and 1 are the platform values of Toast.LENGTH_SHORT and LENGTH_LONG and are passed
		// straight through; any other value is treated as milliseconds.
		if (1 == duration || duration == 0) {
			toast.setDuration(duration);
			showToast();
		} else {
			// Up to 2000 ms uses the short length, and up to 3500 ms the long one.
			if (duration <= 2000) { // 短时间
				toast.setDuration(Toast.LENGTH_SHORT);
				showToast();
			} else if (duration <= 3500) {// 长时间
				toast.setDuration(Toast.LENGTH_LONG);
				showToast();
			} else { // duration > 3500(超过长时间显示)
				toast.setDuration(Toast.LENGTH_LONG);
				showToast();
				// Time beyond 3500 ms is covered by re-showing every 100 ms, with the count
				// rounded to the nearest whole number: 5000 ms gives (5000 - 3500) / 100 = 15
				// repeats, and 5060 ms gives 15.6, which rounds up to 16.
				if (duration * 1.0 / 3500 > 1.0) {
					double y = (duration - 3500) * 1.0 / 100;

					int count = (int) y;
					y = y - count;
					if (y >= 0.5) {
						count++;
					}

					// shownCount is reset under the same lock the timer thread takes, so the new
					// sequence starts counting from zero.
					synchronized (lock) {
						shownCount = 0;

						TimeUtil.markStart();
						scheduleRepeat(0, 100, count);
					}
				}
			}
		}
	}

	/**
	 * Each show is posted to the UI handler, so this can be called from any thread, including the
	 * timer thread.
	 */
	private static void showToast() {
		if (toast != null) {
			try {
				VideoEditorApplication.getInstance().uiHandler
						.post(new Runnable() {
							@Override
							public void run() {
								toast.show();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any earlier task and timer are cancelled first, so only one repeat sequence is active at a
	 * time.
	 */
	private static void scheduleRepeat(int delay, int period, int repeatCount) {
		ToastUtil.repeatCount = repeatCount;
		if (ToastUtil.timerTask != null) {
			ToastUtil.timerTask.cancel();
			ToastUtil.timerTask = null;
		}

		if (ToastUtil.timer != null) {
			ToastUtil.timer.cancel();
			ToastUtil.timer = null;
		}

		final Timer ownTimer = new Timer();
		ToastUtil.timer = ownTimer;
		ToastUtil.timerTask = new TimerTask() {
			@Override
			public void run() {
				ToastUtil.showToast();
				synchronized (lock) {
					// A task that a newer scheduleRepeat call has replaced stops counting and
					// leaves the shared fields to the newer task.
					if (ToastUtil.timerTask != this) {
						return;
					}
					shownCount++;
					AppLog.info("EdToast",
							"Showing GapTime:" + TimeUtil.getElapsedTime()
									+ "ms");
					// After repeatCount ticks the task cancels itself and its own Timer and clears
					// the shared fields; for example, 15 repeats starting at once and 100 ms apart
					// end about 1400 ms later.
					if (shownCount >= ToastUtil.repeatCount) {
						cancel();
						ToastUtil.timerTask = null;
						ownTimer.cancel();
						ToastUtil.timer = null;
						shownCount = 0;
						AppLog.info("EdToast",
								"Finished GapTime:" + TimeUtil.getElapsedTime()
										+ "ms");
					}
				}
			}
		};
		ToastUtil.timer.schedule(ToastUtil.timerTask, delay, period);
	}
}
