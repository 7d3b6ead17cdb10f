/*
 * Shares a local MP4 to Facebook Messenger by building share parameters for the file and handing
 * them to MessengerUtils from the calling activity.
 */
package com.obsavel.videoeditor.messenger;

import android.app.Activity;
import android.net.Uri;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;

/**
 * Facebook Messenger 工具类
 *
 */
public class MessengerShare {

	public static void shareVideoToMessenger(Activity activity, String videoPath) {
		ShareToMessengerParams shareToMessengerParams =
						ShareToMessengerParams.newBuilder(Uri.parse("file://" +  videoPath), "video/mp4")
						.setMetaData("{ \"video\" : \"video\" }")
						.build();
		MessengerUtils.shareToMessenger(
						activity,
						1,
						shareToMessengerParams);
	}

}
