/*
 * Serializable data record for one downloadable material: catalog fields such as name, type, URLs,
 * flags, version code and price, plus local download state such as status, progress, save path and
 * a playing flag. Apart from plain getters and setters, only the music helpers do any work, and
 * they read the file system on each call. getMusicExtension picks an extension from material_pic.
 * getMusicPath builds the base path from the music download directory and the id, tries it with
 * that extension, and otherwise hands off to getMusicOrAudioPath, which probes the other two audio
 * extensions and returns "" when nothing exists.
 */
package com.obsavel.videoeditor.gsonentity;

import com.obsavel.videoeditor.config.StoragePaths;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class Material implements Serializable {
	private static final long serialVersionUID = 1L;
	public int defaultDrawable;
	/**
	 * Named codes for the status field; STATUS_FAILED is the only negative one, so a sign test on
	 * status separates failure from every other code.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_PROCESSING = 1;
	public static final int STATUS_UNZIPING = 2;
	public static final int STATUS_DONE = 3;
	public static final int STATUS_FAILED = -1;
	private int id ;
	public int music_id ;
	private int material_type ;
	private String material_name ;
	private String material_detail ;
	private String material_paper ;
	private String material_icon ;
	private String material_pic ;
	private String pub_time ;
	private double price ;
	private String tag_name_merge ;
	private String down_zip_url;
	private String ver_update_lmt;
	private String down_zip_music_url;
	private String itemlist_str;
	private int ver_code;
	private int is_hot;
	private int is_new;
	private int is_ver_update;
	private int is_free;
	private int adType;
	private int is_music;
    private int is_pro;
	/**
	 * progress and status change only through their setters; nothing in this class updates them
	 * itself.
	 */
	private int progress;
	private int status;
	private boolean isPlaying;
	private int file_size = 0;
	private int material_sort = 0;
	private String save_path;
	private String music_timeStamp;
	private ArrayList<ItemGList> itemlist;
	/**
	 * These start at 1 rather than 0, so an item whose data never sets them still has nonzero icon
	 * dimensions.
	 */
	private int icon_w = 1;
	private int icon_h = 1;
	private int picture_number;
	public boolean isSelect;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}


	public int getMusic_id()
	{
		return music_id;
	}

	public void setMusic_id(int music_id)
	{
		this.music_id = music_id;
	}

	public int getVer_code()
	{
		return ver_code;
	}

	public void setVer_code(int ver_code)
	{
		this.ver_code = ver_code;
	}
	
	public int getMaterial_type()
	{
		return material_type;
	}

	public void setMaterial_type(int material_type)
	{
		this.material_type = material_type;
	}

	public String getMaterial_name()
	{
		return material_name;
	}
	public String getDown_zip_url() {
		return down_zip_url;
	}

	public void setDown_zip_url(String down_zip_url) {
		this.down_zip_url = down_zip_url;
	}

	public String getVer_update_lmt() {
		return ver_update_lmt;
	}

	public void setVer_update_lmt(String ver_update_lmt) {
		this.ver_update_lmt = ver_update_lmt;
	}
	
	public String getDown_zip_music_url() {
		return down_zip_music_url;
	}

	public void setDown_zip_music_url(String down_zip_music_url) {
		this.down_zip_music_url = down_zip_music_url;
	}
	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}

	public int getIs_free() {
		return is_free;
	}

	public void setIs_free(int is_free) {
		this.is_free = is_free;
	}

	public int getIs_ver_update() {
		return is_ver_update;
	}

	public void setIs_ver_update(int is_ver_update) {
		this.is_ver_update = is_ver_update;
	}

	public String getPub_time() {
		return pub_time;
	}

	public void setPub_time(String pub_time) {
		this.pub_time = pub_time;
	}

	public void setMaterial_name(String material_name) {
		this.material_name = material_name;
	}

	public double getPrice()
	{
		return price;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public String getMaterial_paper()
	{
		return material_paper;
	}

	public void setMaterial_paper(String material_paper)
	{
		this.material_paper = material_paper;
	}

	public String getMaterial_detail()
	{
		return material_detail;
	}

	public void setMaterial_detail(String material_detail)
	{
		this.material_detail = material_detail;
	}
	public String getMaterial_icon()
	{
		return material_icon;
	}

	public void setMaterial_icon(String material_icon)
	{
		this.material_icon = material_icon;
	}

	public String getMaterial_pic()
	{
		return material_pic;
	}

	public void setMaterial_pic(String material_pic)
	{
		this.material_pic = material_pic;
	}

	public String getTag_name_merge()
	{
		return tag_name_merge;
	}

	public void setTag_name_merge(String tag_name_merge)
	{
		this.tag_name_merge = tag_name_merge;
	}
	
	public ArrayList<ItemGList> getItemlist() {
		return itemlist;
	}

	public void setItemlist(ArrayList<ItemGList> itemlist) {
		this.itemlist = itemlist;
	}
	
	public int getFile_size() {
		return file_size;
	}

	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}

	public int getMaterial_sort() {
		return material_sort;
	}

	public void setMaterial_sort(int material_sort) {
		this.material_sort = material_sort;
	}

	public String getItemlist_str() {
		return itemlist_str;
	}

	public void setItemlist_str(String itemlist_str) {
		this.itemlist_str = itemlist_str;
	}

	public int getIs_pro()
	{
		return is_pro;
	}

	public void setIs_pro(int is_pro)
	{
		this.is_pro = is_pro;
	}

	public String getSave_path() {
		return save_path;
	}

	public void setSave_path(String save_path) {
		this.save_path = save_path;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public String getMusic_timeStamp() {
		return music_timeStamp;
	}

	public void setMusic_timeStamp(String music_timeStamp) {
		this.music_timeStamp = music_timeStamp;
	}

	public int getIs_music() {
		return is_music;
	}

	public void setIs_music(int is_music) {
		this.is_music = is_music;
	}

	public int getIcon_w() {
		return icon_w;
	}

	public void setIcon_w(int icon_w) {
		this.icon_w = icon_w;
	}

	public int getIcon_h() {
		return icon_h;
	}

	public void setIcon_h(int icon_h) {
		this.icon_h = icon_h;
	}

	public int getPicture_number() {
		return picture_number;
	}

	public void setPicture_number(int picture_number) {
		this.picture_number = picture_number;
	}

	/**
	 * Returns the extension including its dot, so "a/b.x.mp3" gives ".mp3". Only '/' counts as a
	 * directory separator here, whatever the platform's File.separator is.
	 */
	public String getMusicExtension()
	{
		String musicExtension;
		String filepath = getMaterial_pic();
		// A null or empty material_pic gives ".aac" without any string search.
		if(filepath==null || "".equals(filepath))
		{
			musicExtension = ".aac";
		} else
		{
			// Everything from the last dot of material_pic onward becomes the extension, so
			// "a/b.mp3" gives ".mp3". A file name with no dot, including one whose only dot sits
			// in a directory name, falls back to ".aac" as well.
			int dotIndex = filepath.lastIndexOf(".");
			if(dotIndex > filepath.lastIndexOf("/"))
			{
				musicExtension = filepath.substring(dotIndex);
			} else
			{
				musicExtension = ".aac";
			}
		}
		return musicExtension;
	}

	/**
	 * Returns an absolute path to an existing file, or "" when no candidate exists, so callers
	 * must check for the empty string before opening it. A material_pic extension that is not one
	 * of the three audio types, such as ".jpg", only succeeds if that exact file exists.
	 */
	public String getMusicPath()
	{
		String musicExtension = getMusicExtension();

		// For id 12 this is "<music download dir>/12material/music", with no extension yet; the
		// same base string is passed on to the fallback search.
		String musicPath = StoragePaths.getMusicDownloadDir() + File.separator + getId() + "material"
				+ File.separator + "music";
		String tempPath = musicPath + musicExtension;
		File f = new File(tempPath);
		// The extension taken from material_pic is tried first; getMusicOrAudioPath then tries
		// only the other two extensions.
		if(f.exists())
		{
			musicPath = tempPath;
		} else
		{
			musicPath = getMusicOrAudioPath(musicPath, musicExtension);
		}
		return musicPath;
	}

	/**
	 * 获取音频文件路径
	 */
	public String getMusicOrAudioPath(String musicPath, String audioExtension)
	{
		// musicPath must be the base path without an extension. For each known extension the other
		// two are probed in a fixed order and the first existing file wins: ".aac" tries .m4a then
		// .mp3, ".mp3" tries .m4a then .aac, and ".m4a" tries .aac then .mp3.
		if(".aac".equals(audioExtension))
		{
			musicPath = musicPath + ".m4a";
			File f = new File(musicPath);
			if(!f.exists())
			{
				// lastIndexOf(".") finds the dot of the ".m4a" appended just above, so this swaps
				// that suffix for ".mp3" and leaves the base path as it was.
				musicPath = musicPath.substring(0, musicPath.lastIndexOf(".")) + ".mp3";
				if(!new File(musicPath).exists())
				{
					musicPath = "";
				}
			}
		} else if(".mp3".equals(audioExtension))
		{
			musicPath = musicPath + ".m4a";
			File f = new File(musicPath);
			if(!f.exists())
			{
				musicPath = musicPath.substring(0, musicPath.lastIndexOf(".")) + ".aac";
				if(!new File(musicPath).exists())
				{
					musicPath = "";
				}
			}
		} else if(".m4a".equals(audioExtension))
		{
			musicPath = musicPath + ".aac";
			File f = new File(musicPath);
			if(!f.exists())
			{
				musicPath = musicPath.substring(0, musicPath.lastIndexOf(".")) + ".mp3";
				if(!new File(musicPath).exists())
				{
					musicPath = "";
				}
			}
		} else
		{
			// Any other extension gets no probing at all and yields "".
			musicPath = "";
		}
		return musicPath;
	}
}
