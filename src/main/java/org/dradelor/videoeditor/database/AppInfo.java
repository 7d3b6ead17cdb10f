/*
 * Holds basic app details and converts them to and from JSON with the org.json library. Only title
 * and info are written and read, so appID and the two URLs keep their defaults after a round trip.
 * Array parsing passes each element through the single-object parser.
 */
package org.dradelor.videoeditor.database;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息
 * 该类封装了应用的一些基本信息如：
 *    appID 应用ID,图标URL，APK下载URL,应用概述等
 */

public class AppInfo{
	public int appID = 0;
	public String title = null;
	public String ImageUrl = null;
	public String ApkUrl = null;
	public String info = null;
	
	public AppInfo(){
		
	}
	
	public AppInfo(String title,String info){
		this.title = title;
		this.info = info;
	}
	
	/**
	 * 将对像序列化
	 * @return JSON串，序列化失败时返回空串
	 */
	public String toJson(){
		JSONObject obj = toJsonObject();
		// toJsonObject returns null only when put throws, so callers get an empty string instead.
		if(obj == null) return "";
		return obj.toString();
	}
	
	/**
	 * 将对像序列化为一个JSON对像
	 * @return <code>JSONObject</code>
	 */
	public JSONObject toJsonObject(){
		try{
			JSONObject obj = new JSONObject();
			obj.put("title", title);
			obj.put("info", info);
			return obj;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 从JSON串中反序列化出<code>{@link AppInfo}</code>对像
	 * @param json  JSON串
	 * @return <code>{@link AppInfo}</code>对像
	 */
	public static AppInfo initFromJson(String json){
		try{
			JSONObject obj = new JSONObject(json);
			// getString throws when a key is missing, so an object without title or info gives
			// null.
			String title = obj.getString("title");
			String info = obj.getString("info");
			return new AppInfo(title,info);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 从JSON数组中反序列出多个对像
	 * @param datas JSON数组串
	 * @return <code>{@link ArrayList}</code>
	 */
	public static ArrayList<AppInfo> initFromJsonArray(String datas){
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		try{
			JSONArray array = new JSONArray(datas);
			for(int i = 0;i<array.length(); i++){
				JSONObject obj = array.getJSONObject(i);
				AppInfo appInfo = initFromJson(obj.toString());
				if(appInfo != null) list.add(appInfo);
			}
			
		}catch(JSONException e){
			// A malformed array or a non-object element ends the loop early, and the entries
			// parsed so far are still returned, so the list is never null.
			e.printStackTrace();
		}
		return list;
	}

}
