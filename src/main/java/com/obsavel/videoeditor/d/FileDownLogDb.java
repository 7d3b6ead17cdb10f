/*
 * Keeps download records for materials in the SQLite table filedownlog and turns them back into
 * SiteInfoBean or Material objects. save writes a whole record and, for a bean whose
 * materialCategory is non-zero, first gives it a local id one above the largest stored id of its
 * type. updateProgress then rewrites only the progress columns of that row by its id. loadAll
 * reads every row into a map and rebuilds the application's pending list. The list queries return
 * only rows whose downstate is 3. Each method opens its own handle through DatabaseManager and
 * closes it in finally, and all but getNextSort and getNextMaterialId are synchronized on the
 * instance.
 */
package com.obsavel.videoeditor.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.tool.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Besides the Context passed to DbBase, the methods shown reach the database only through
 * DatabaseManager's static open calls, and each closes the handle it opened before returning.
 */
public class FileDownLogDb extends DbBase {
    public FileDownLogDb(Context context) {
        super(context);
    }

    /**
     * Returns every row keyed by material id, or by giphy id when materialType is 12; an empty
     * table gives an empty map and any failure gives null. Because the pending list is cleared
     * first, a failure part way leaves it holding only the rows read so far.
     */
    public synchronized Hashtable<String, SiteInfoBean> loadAll() {
        Hashtable<String, SiteInfoBean> sites = new Hashtable<String, SiteInfoBean>();
        VideoEditorApplication.getInstance().getPendingList().clear();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = DatabaseManager.openReadableDatabase();
            database.beginTransaction();

            cursor = database.query("filedownlog", new String[]{
                    "downpath", "savepath", "icon", "savename", "material_name",
                    "material_id", "music_id", "material_type",
                    "material_vercode", "material_price", "material_paper",
                    "material_tag", "material_detail", "material_pub_time",
                    "material_is_new", "material_pic", "material_sort",
                    "filesize", "downlength", "downstate",
                    "downstateheader", "is_first_url", "log_id",
                    "material_giphy"},
                    null, null, null, null, null, null);

            // The loop is bounded by the row count, so on an empty cursor moveToFirst fails
            // harmlessly and the body never runs.
            int size = cursor.getCount();

            cursor.moveToFirst();
            for (int i = 0; i < size; i++) {
                SiteInfoBean siteInfoBean = new SiteInfoBean();
                siteInfoBean.zipUrl = cursor.getString(0);
                siteInfoBean.sFilePath = cursor.getString(1);
                siteInfoBean.materialIcon = cursor.getString(2);
                siteInfoBean.sFileName = cursor.getString(3);
                siteInfoBean.materialName = cursor.getString(4);
                // material_id is stored as an integer and turned back into a decimal string here,
                // so a stored 1200001 becomes the key "1200001".
                siteInfoBean.materialID = cursor.getInt(5) + "";
                siteInfoBean.musicID = cursor.getInt(6);
                siteInfoBean.materialType = cursor.getInt(7);
                siteInfoBean.materialVerCode = cursor.getInt(8);
                siteInfoBean.materialPrice = cursor.getDouble(9);
                siteInfoBean.materialPaper = cursor.getString(10);
                siteInfoBean.materialTag = cursor.getString(11);
                siteInfoBean.materialDetail = cursor.getString(12);
                siteInfoBean.materialPubTime = cursor.getString(13);
                siteInfoBean.materialIsNew = cursor.getInt(14);
                siteInfoBean.materialPic = cursor.getString(15);
                siteInfoBean.materialSort = cursor.getInt(16);
                siteInfoBean.fileSize = cursor.getInt(17);
                siteInfoBean.downloadLength = cursor.getInt(18);
                siteInfoBean.state = cursor.getInt(19);
                siteInfoBean.downloadstateHeader = cursor.getInt(20);
                siteInfoBean.isFirstUrl = cursor.getInt(21);
                siteInfoBean.logId = cursor.getString(22);

                // If column 23 cannot be read, the giphy id falls back to an empty string instead
                // of failing the whole load.
                try {
                    siteInfoBean.materialGiphyId = cursor.getString(23);
                } catch (Exception e) {
                    siteInfoBean.materialGiphyId = "";
                    e.printStackTrace();
                }

                // Together with the catch above, this leaves the giphy id non-null, so the
                // Hashtable key below is never null for type 12 rows.
                if (siteInfoBean.materialGiphyId == null) {
                    siteInfoBean.materialGiphyId = "";
                }
                // Stored states 0 and -1 come back as 1 and every other state is kept, so a row
                // saved with downstate -1 loads with state 1.
                if (siteInfoBean.state == 0 || siteInfoBean.state == -1) {
                    siteInfoBean.state = 1;
                }
                // Rows with the same key overwrite each other, with the later row kept; for
                // example, two type 12 rows whose giphy id is empty end up as a single entry under
                // "".
                sites.put(siteInfoBean.materialType != 12 ? siteInfoBean.materialID : siteInfoBean.materialGiphyId, siteInfoBean);
                // The pending list chooses between the two ids by materialCategory, not
                // materialType. That field is never read from the cursor, so it holds whatever a
                // new SiteInfoBean starts with. The contains check keeps each id in the list at
                // most once.
                if (!VideoEditorApplication.getInstance().getPendingList().contains(siteInfoBean.materialCategory == 0 ? siteInfoBean.materialID : siteInfoBean.materialGiphyId)) {
                    VideoEditorApplication.getInstance().getPendingList().add(siteInfoBean.materialCategory == 0 ? siteInfoBean.materialID : siteInfoBean.materialGiphyId);
                }
                cursor.moveToNext();
            }

            database.setTransactionSuccessful();
            database.endTransaction();
            return sites;
        } catch (Exception e) {
            e.printStackTrace();
            // null tells the caller the read failed, which differs from an empty table returning
            // an empty map.
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Writes every field of the bean as one row and returns nothing. Errors are printed and
     * swallowed, so the caller cannot tell whether the row was stored.
     */
    public synchronized void save(SiteInfoBean siteInfoBean) {
        SQLiteDatabase database = null;

        try {
            database = DatabaseManager.openWritableDatabase();
            database.beginTransaction();

            // The new id is computed on the same open handle, inside this transaction, and is
            // written back onto the bean, so later updateProgress and delete calls see it. For
            // example, if the largest type 12 id is 1200004, the bean gets "1200005". With no type
            // 12 rows the base 1200000 gives "1200001", and another type with no rows gets "1".
            if (siteInfoBean.materialCategory != 0) {
                siteInfoBean.materialID = getNextMaterialId(database, siteInfoBean.materialType) + 1 + "";
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("downpath", siteInfoBean.zipUrl);
            contentValues.put("savepath", siteInfoBean.sFilePath);
            contentValues.put("icon", siteInfoBean.materialIcon);
            contentValues.put("savename", siteInfoBean.sFileName);
            contentValues.put("material_name", siteInfoBean.materialName);
            // A null or non-numeric materialID makes parseInt throw, and the catch below then
            // leaves the table unchanged.
            contentValues.put("material_id", Integer.parseInt(siteInfoBean.materialID));
            contentValues.put("music_id", siteInfoBean.musicID);
            contentValues.put("material_type", siteInfoBean.materialType);
            contentValues.put("material_vercode", siteInfoBean.materialVerCode);
            contentValues.put("material_price", siteInfoBean.materialPrice);
            contentValues.put("material_paper", siteInfoBean.materialPaper);
            contentValues.put("material_tag", siteInfoBean.materialTag);
            contentValues.put("material_detail", siteInfoBean.materialDetail);
            contentValues.put("material_pub_time", siteInfoBean.materialPubTime);
            contentValues.put("material_is_new", siteInfoBean.materialIsNew);
            contentValues.put("material_pic", siteInfoBean.materialPic);
            contentValues.put("material_sort", siteInfoBean.materialSort);
            contentValues.put("music_time_stamp", siteInfoBean.music_timeStamp);
            contentValues.put("item_list", siteInfoBean.itemList);
            contentValues.put("filesize", siteInfoBean.fileSize);
            contentValues.put("downlength", siteInfoBean.downloadLength);
            contentValues.put("downstate", siteInfoBean.state);
            contentValues.put("downstateheader", siteInfoBean.downloadstateHeader);
            contentValues.put("is_first_url", siteInfoBean.isFirstUrl);
            contentValues.put("log_id", siteInfoBean.logId);
            // Storing an empty string instead of null keeps this column in line with what loadAll
            // reads back.
            if (siteInfoBean.materialGiphyId == null) {
                siteInfoBean.materialGiphyId = "";
            }
            contentValues.put("material_giphy", siteInfoBean.materialGiphyId);

            contentValues.put("is_music", siteInfoBean.is_music);
            contentValues.put("is_pro", siteInfoBean.is_pro);
            contentValues.put("picture_number", siteInfoBean.picture_number);
            contentValues.put("icon_w", siteInfoBean.icon_w);
            contentValues.put("icon_h", siteInfoBean.icon_h);

            // replace inserts the row, and when it clashes with a unique constraint of the table
            // SQLite first deletes the clashing row. The second argument is only the column used
            // if the values are empty.
            database.replace("filedownlog", "material_id", contentValues);
            database.setTransactionSuccessful();
            if (database != null) {
                database.endTransaction();
            }

        } catch (Exception e) {
            // The transaction is not marked successful on this path, so a partly built write is
            // not committed.
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Updates seven progress fields in place and leaves every descriptive column as save wrote it.
     * Failures are printed and swallowed.
     */
    public synchronized void updateProgress(SiteInfoBean siteInfoBean) {
        SQLiteDatabase database = null;

        try {
            database = DatabaseManager.openWritableDatabase();
            database.beginTransaction();
            if (siteInfoBean.materialGiphyId == null) {
                siteInfoBean.materialGiphyId = "";
            }
            // Only progress columns are updated. The key is the material id that save() stored on
            // the bean; if no row matches, nothing changes and no error is raised.
            database.execSQL( "update filedownlog set downlength=?, filesize=?, downstate=?,is_first_url=?,log_id=?" + ", " + "material_sort=?" + " ,downstateheader=?" + " where material_id=?", new Object[]{siteInfoBean.downloadLength, siteInfoBean.fileSize, siteInfoBean.state, siteInfoBean.isFirstUrl, siteInfoBean.logId, siteInfoBean.materialSort,  siteInfoBean.downloadstateHeader, siteInfoBean.materialID});

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }


    /**
     * Returns the first row with this material id, or null when none matches or the read fails. It
     * reads fewer columns than loadAll, so price, tags, sort and the giphy id keep their defaults,
     * and state is returned as stored, with no remapping of 0 or -1.
     */
    public synchronized SiteInfoBean findByMaterialId(int materialId) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        SiteInfoBean siteInfoBean;

        try {
            database = DatabaseManager.openReadableDatabase();
            database.beginTransaction();

            cursor = database.query("filedownlog", new String[]{
                            "downpath", "savepath", "icon", "savename", "material_name",
                            "material_id", "music_id",  "material_type",
                            "material_vercode",
                            "filesize", "downlength", "downstate",
                            "downstateheader", "is_first_url", "log_id",
                            "music_time_stamp","is_music","is_pro"},
                    "material_id = ?", new String[]{String.valueOf(materialId)},
                    null, // group by
                    null, // having
                    null, // order by
                    null); // limit
            // Logs the match count at error level on every lookup, including lookups that find a
            // row.
            AppLog.error("FileDownLoadDB", "cursor.getCount()" + cursor.getCount());
            // No match still commits and returns null, and the finally block still closes the
            // cursor and handle.
            if (cursor.getCount() == 0) {

                database.setTransactionSuccessful();
                database.endTransaction();
                return null;
            }
            siteInfoBean = new SiteInfoBean();
            // If several rows share the id, only the first one the cursor returns is used.
            cursor.moveToFirst();

            siteInfoBean.zipUrl = cursor.getString(0);
            siteInfoBean.sFilePath = cursor.getString(1);
            siteInfoBean.materialIcon = cursor.getString(2);
            siteInfoBean.sFileName = cursor.getString(3);
            siteInfoBean.materialName = cursor.getString(4);
            siteInfoBean.materialID = cursor.getInt(5) + "";
            siteInfoBean.musicID = cursor.getInt(6);
            siteInfoBean.materialType = cursor.getInt(7);
            siteInfoBean.materialVerCode = cursor.getInt(8);
            siteInfoBean.fileSize = cursor.getInt(9);
            siteInfoBean.downloadLength = cursor.getInt(10);
            siteInfoBean.state = cursor.getInt(11);
            siteInfoBean.downloadstateHeader = cursor.getInt(12);
            siteInfoBean.isFirstUrl = cursor.getInt(13);
            siteInfoBean.logId = cursor.getString(14);
            siteInfoBean.music_timeStamp = cursor.getString(15);
            siteInfoBean.is_music = cursor.getInt(16);
            siteInfoBean.is_pro = cursor.getInt(17);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (database != null) {
                database.close();
            }
        }
        return siteInfoBean;
    }

    /**
     * Deletes every row with this material id, whatever its type.
     */
    public synchronized void deleteByMaterialId(int materialId) {
        SQLiteDatabase database = null;
        try {
            database = DatabaseManager.openWritableDatabase();
            database.beginTransaction();
            database.execSQL("delete from filedownlog where material_id=?", new Object[]{materialId});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            // failures are ignored; the database is still closed below
        } finally {
            if (database != null) {
                database.close();
            }
        }

    }


    /**
     * Lists rows of one type whose downstate is 3, highest material_sort first, and returns null
     * on failure. It also carries the icon width and height.
     */
    public synchronized List<Material> getMaterialsByType(int materialType) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        List<Material> materialList = new ArrayList<Material>();

        try {
            sqLiteDatabase = DatabaseManager.openReadableDatabase();
            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.query("filedownlog", new String[]{"material_sort",
                            "material_id", "music_id", "icon", "material_name", "material_type", "material_vercode", "material_price",
                            "material_pub_time", "material_is_new", "material_paper", "material_tag",
                            "material_detail", "material_pic", "savepath", "music_time_stamp", "is_music", "is_pro",
                    "icon_w", "icon_h"},
                    "material_type=? and downstate=? ", new String[]{materialType + "", "3"},
                    null,
                    null,
                    "material_sort desc", null);

            int size = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < size; i++) {
                Material material = new Material();
                material.setMaterial_sort(cursor.getInt(0));
                material.setId(cursor.getInt(1));
                material.setMusic_id(cursor.getInt(2));
                material.setMaterial_icon(cursor.getString(3));
                material.setMaterial_name(cursor.getString(4));
                material.setMaterial_type(cursor.getInt(5));
                material.setVer_code(cursor.getInt(6));
                // Price is read as a float here, while loadAll reads the same column as a double.
                material.setPrice(cursor.getFloat(7));
                material.setPub_time(cursor.getString(8));
                material.setIs_new(cursor.getInt(9));
                material.setMaterial_paper(cursor.getString(10));
                material.setTag_name_merge(cursor.getString(11));
                material.setMaterial_detail(cursor.getString(12));
                material.setMaterial_pic(cursor.getString(13));
                // Only types 4 and 7 get a file path: savepath "/a" with id 57 gives
                // "/a/57material/audio.mp3". Every other type gets an empty path.
                if (materialType == 4 || materialType == 7) {
                    material.setSave_path(cursor.getString(14) + File.separator + material.getId() + "material" + File.separator + "audio.mp3");
                } else {
                    material.setSave_path("");
                }

                material.setMusic_timeStamp(cursor.getString(15));
                material.setIs_music(cursor.getInt(16));
                material.setIs_pro(cursor.getInt(17));
                material.setIcon_w(cursor.getInt(18));
                material.setIcon_h(cursor.getInt(19));
                materialList.add(material);
                cursor.moveToNext();
            }

            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return materialList;
    }

    /**
     * Same filter and order as getMaterialsByType, plus a match on picture_number, which save
     * fills from the bean. Every item gets an empty save path, and the icon size is not read.
     */
    public synchronized List<Material> getMaterialsByTypeAndNumber(int materialType,int number) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        List<Material> materialList = new ArrayList<Material>();

        try {
            sqLiteDatabase = DatabaseManager.openReadableDatabase();
            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.query("filedownlog", new String[]{"material_sort",
                            "material_id", "music_id", "icon", "material_name", "material_type", "material_vercode", "material_price",
                            "material_pub_time", "material_is_new", "material_paper", "material_tag",
                            "material_detail", "material_pic", "savepath", "music_time_stamp", "is_music", "is_pro"},
                    "material_type=? and downstate=? and picture_number=?", new String[]{materialType + "", "3",number+""},
                    null,
                    null,
                    "material_sort desc", null);

            int size = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < size; i++) {
                Material material = new Material();
                material.setMaterial_sort(cursor.getInt(0));
                material.setId(cursor.getInt(1));
                material.setMusic_id(cursor.getInt(2));
                material.setMaterial_icon(cursor.getString(3));
                material.setMaterial_name(cursor.getString(4));
                material.setMaterial_type(cursor.getInt(5));
                material.setVer_code(cursor.getInt(6));
                material.setPrice(cursor.getFloat(7));
                material.setPub_time(cursor.getString(8));
                material.setIs_new(cursor.getInt(9));
                material.setMaterial_paper(cursor.getString(10));
                material.setTag_name_merge(cursor.getString(11));
                material.setMaterial_detail(cursor.getString(12));
                material.setMaterial_pic(cursor.getString(13));
                material.setSave_path("");
                material.setMusic_timeStamp(cursor.getString(15));
                material.setIs_music(cursor.getInt(16));
                material.setIs_pro(cursor.getInt(17));
                materialList.add(material);
                cursor.moveToNext();
            }

            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return materialList;
    }



    /**
     * Returns a lighter list for one type with downstate 3 and includes the raw item_list text. It
     * reads columns by name, so their order in the projection does not matter.
     */
    public synchronized List<Material> getSimpleMaterialsByType(int materialType) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        List<Material> materialList = new ArrayList<Material>();

        try {
            sqLiteDatabase = DatabaseManager.openReadableDatabase();
            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.query("filedownlog", new String[]{
                            "material_id", "music_id", "material_name", "icon", "material_type", "savepath",
                            "item_list", "is_music", "is_pro", "material_vercode",
                            "material_paper"},
                    "material_type=? and downstate=?", new String[]{materialType + "", "3"},
                    null, // group by
                    null, // having
                    "material_sort desc", null);

            int size = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < size; i++) {
                Material material = new Material();
                material.setId(cursor.getInt(cursor.getColumnIndex("material_id")));
                material.setMusic_id(cursor.getInt(cursor.getColumnIndex("music_id")));
                material.setMaterial_name(cursor.getString(cursor.getColumnIndex("material_name")));
                material.setMaterial_icon(cursor.getString(cursor.getColumnIndex("icon")));
                material.setMaterial_type(cursor.getInt(cursor.getColumnIndex("material_type")));
                // The path is the material's folder with a trailing separator, so savepath "/a"
                // with id 57 gives "/a/57material/".
                material.setSave_path(cursor.getString(cursor.getColumnIndex("savepath")) + File.separator + material.getId() + "material" + File.separator);
                material.setItemlist_str(cursor.getString(cursor.getColumnIndex("item_list")));
                material.setIs_music(cursor.getInt(cursor.getColumnIndex("is_music")));
                material.setIs_pro(cursor.getInt(cursor.getColumnIndex("is_pro")));
                material.setVer_code(cursor.getInt(cursor.getColumnIndex("material_vercode")));
                material.setMaterial_paper(cursor.getString(cursor.getColumnIndex("material_paper")));
                materialList.add(material);
                cursor.moveToNext();
            }

            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the list on failure means callers get an empty list, never null and never a
            // partial one.
            materialList.clear();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return materialList;
    }

    /**
     * Gives the sort value one above the largest among finished rows of this type. With no such
     * rows max() is null, getInt reads 0, and the result is 1. A failure returns 0, which a
     * successful call never does.
     */
    public int getNextSort(int materialType) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        int materialSort = 0;

        try {
            sqLiteDatabase = DatabaseManager.openReadableDatabase();

            // This is a single read with no transaction, and the method is not synchronized, so
            // two callers can get the same value.
            cursor = sqLiteDatabase.rawQuery("select max(material_sort) from filedownlog where material_type=? and downstate=?", new String[]{materialType + "", "3"});
            cursor.moveToFirst();
            materialSort = cursor.getInt(0);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        // For example, a largest stored sort of 9 gives 10.
        return materialSort + 1;
    }

    /**
     * Returns the largest stored material_id of the type, not the next one; save adds the 1. Ids
     * equal to Integer.MAX_VALUE are left out, so the value save increments is always below it and
     * the +1 cannot overflow.
     */
    public int getNextMaterialId(SQLiteDatabase sqLiteDatabase, int materialType) {
        int nextMaterialId = 0;
        boolean needClose = false;

        try {
            // A handle passed in by save is used inside that caller's transaction and is not
            // closed here. Only a handle opened by this method is closed.
            if (sqLiteDatabase == null) {
                needClose = true;
                sqLiteDatabase = DatabaseManager.openReadableDatabase();
            }

            Cursor cursor = sqLiteDatabase.rawQuery("select max(material_id) from filedownlog where material_type=? and material_id <2147483647", new String[]{materialType + ""});

            cursor.moveToFirst();
            // When the type has no rows, max() is null and getInt reads 0.
            nextMaterialId = cursor.getInt(0);
            cursor.close();

            if (sqLiteDatabase != null && needClose) {
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            // On failure the method falls through and returns what was read before the error,
            // which is 0 if nothing was.
            e.printStackTrace();
        }

        // type 12 starts its local ids at a fixed base when none exist yet
        if(materialType == 12 && nextMaterialId == 0) {
            // This base makes save hand out 1200001 for the first type 12 record.
            return 1200000;
        }
        return nextMaterialId;
    }
}
