/*
 * Builds an ad's title: when the UserPrefs ad-name setting is on, the title becomes the channel
 * plus the last part of the placement ID; otherwise the given title is returned, with null turned
 * into "".
 */
package com.obsavel.videoeditor.ads;

import android.content.Context;

import com.obsavel.videoeditor.UserPrefs;

/**
 * 
 * 功能描述: 广告其他基础功能
 */
public class AdUtil {

	/**
	 * 调试模式下，是否开启平台名称信息展示设置
	 */
	private static final boolean isShowAdName = false;

	/**
	 * 测试模式下，标题显示为广告渠道和广告位ID
	 * @param context
	 * @param title
	 * @param channel
	 * @param placementId
	 * @return String
	 */
	public static String showAdNametitle(Context context, String title, String channel, String placementId) {
		// 测试模式下，标题显示为广告渠道和广告位ID
		if (UserPrefs.isAdShowName(context)) {
			// For example, facebook "123_456" becomes "456" and admob "ca-app-pub-1/789" becomes
			// "789"; other channels keep the full ID.
			if (channel.equals("facebook")) {
				placementId = placementId.substring(placementId.lastIndexOf("_") + 1, placementId.length());
			}
			if (channel.equals("admob")) {
				placementId = placementId.substring(placementId.lastIndexOf("/") + 1, placementId.length());
			}
			title = channel + "==" + placementId;
			return title;
		} else {
			if (title == null || title.equals("")) {
				return "";
			} else {
				return title;
			}
		}
	}

}
