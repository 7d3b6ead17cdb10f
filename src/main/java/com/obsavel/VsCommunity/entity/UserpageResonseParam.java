/*
 * Turns a user page JSON response into a profile object that extends a base response type, and
 * holds a nested type for one video entry. getUserPage reads the profile text, the counts, the
 * action id and the return message and code from one JSON string, and reads the follow flag only
 * when the page is not the current user's. The user video list is given an empty list, and no
 * items are added to it here. If parsing fails, the stack trace is printed and the object comes
 * back holding only the fields set before the failing key.
 */
package com.obsavel.VsCommunity.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserpageResonseParam extends BaseResonseParam {
	private String email;
	private String iconName;
	private String brief;
	/**
	 * Kept as a string, unlike the integer focus and visit counts, because it is read with
	 * getString.
	 */
	private String fansCount;
	private String myVideos;
	private String nickname;
	private int focusCount;//关注数
	/**
	 * Stays false for the current user's page, since getUserPage reads it only when isCurrent is
	 * false.
	 */
	private boolean isFocus;//是否关注
	private int visitCount;//访问数
	/**
	 * Set by getUserPage to a new empty list only when every earlier key parsed; after a parse
	 * failure it stays null.
	 */
	private List<VideoItem> userVideos;
	/**
	 * Read with getInt, so a JSON value that is neither a number nor a numeric string ends parsing
	 * at this key.
	 */
	private int gender;
	private String userFormName;

	public String getUserFormName() {
		return userFormName;
	}

	public void setUserFormName(String userFormName) {
		this.userFormName = userFormName;
	}

	public String getNickName() {
		return nickname;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}


	public boolean isFocus() {
		return isFocus;
	}

	public void setFocus(boolean focus) {
		isFocus = focus;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public List<VideoItem> getUserVideos() {
		return userVideos;
	}


	public void setUserVideos(List<VideoItem> userVideos) {
		this.userVideos = userVideos;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getMyVideos() {
		return myVideos;
	}

	public void setMyVideos(String myVideos) {
		this.myVideos = myVideos;
	}

	/**
	 * Reads the JSON keys in the order listed and fills a new object as it goes. A missing key or
	 * a value of the wrong type throws JSONException at that key, so later fields keep their
	 * defaults. A new object is returned even when the input is not valid JSON.
	 */
	public static UserpageResonseParam getUserPage(String source, boolean isCurrent) {
		UserpageResonseParam param = new UserpageResonseParam();
		List<UserpageResonseParam.VideoItem> listItems = new ArrayList<UserpageResonseParam.VideoItem>();
		try {
			// Malformed input throws here, before any field is set, so the returned object holds
			// only defaults.
			JSONObject jsonObj = new JSONObject(source);
			param.setEmail(jsonObj.getString("email"));
			param.setBrief(jsonObj.getString("brief"));
			param.setFansCount(jsonObj.getString("fansCount"));
			param.setGender(jsonObj.getInt("gender"));
			param.setIconName(jsonObj.getString("iconName"));
			param.setActionId(jsonObj.getString("actionId"));
			param.setRetMsg(jsonObj.getString("retMsg"));
			param.setRetCode(jsonObj.getString("retCode"));
			param.setVisitCount(jsonObj.getInt("visitCount"));
			param.setFansCount(jsonObj.getString("fansCount"));
			param.setFocusCount(jsonObj.getInt("focusCount"));
			param.setNickName(jsonObj.getString("nickname"));
			param.setUserFormName(jsonObj.getString("userFormName"));
			// The follow flag is read only for another user's page; for the current user the key
			// is not required and is never read.
			if (isCurrent == false) {
				param.setFocus(jsonObj.getBoolean("isFocus"));
			}
			// Reached only after every earlier key parsed, so a caller seeing a null list knows
			// parsing stopped early.
			param.setUserVideos(listItems);
		} catch (JSONException e) {
			// The error is only printed; callers cannot tell a partial result from a full one
			// except by null or default fields.
			e.printStackTrace();
		}
		return param;
	}


	/**
	 * Holds one video entry's counts, id, status and text fields; getUserPage creates none of
	 * these.
	 */
	public static class VideoItem {
		private String nickname;
		private String userIconPath;
		private int status;
		private int playCount;
		private int likeCount;
		private int commentCount;
		private int shareCount;
		private int videoId;
		private String thumbnail;
		private String source_from;
		private String videoPlayUrl;
		private String videoCreateTime;

		public String getVideoPlayUrl() {
			return videoPlayUrl;
		}

		public void setVideoPlayUrl(String videoPlayUrl) {
			this.videoPlayUrl = videoPlayUrl;
		}
		public String getVideoCreateTime() {
			return videoCreateTime;
		}

		public void setVideoCreateTime(String videoCreateTime) {
			this.videoCreateTime = videoCreateTime;
		}

		public String getNickName() {
			return nickname;
		}

		public void setNickName(String nickname) {
			this.nickname = nickname;
		}

		public String getUserIconPath() {
			return userIconPath;
		}

		public void setUserIconPath(String userIconPath) {
			this.userIconPath = userIconPath;
		}


		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getPlayCount() {
			return playCount;
		}

		public void setPlayCount(int playCount) {
			this.playCount = playCount;
		}

		public int getLikeCount() {
			return likeCount;
		}

		public void setLikeCount(int likeCount) {
			this.likeCount = likeCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public int getShareCount() {
			return shareCount;
		}

		public void setShareCount(int shareCount) {
			this.shareCount = shareCount;
		}

		public int getVideoId() {
			return videoId;
		}

		public void setVideoId(int videoId) {
			this.videoId = videoId;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public String getSource_from() {
			return source_from;
		}

		public void setSource_from(String source_from) {
			this.source_from = source_from;
		}

	}
}
