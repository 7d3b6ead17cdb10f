/*
 * Keeps the app's user settings as strings in one private SharedPreferences file named
 * VideoEditor, with typed getters and setters built on savePreference and getPreference. Setters
 * turn numbers and booleans into text. Getters parse that text back and fall back to a fixed
 * default when the key is missing, empty or unparseable, so callers never see an exception. Some
 * keys take an integer suffix, giving one stored value per suffix. A static block also loads the
 * classpath resource videoeditor.properties into a shared Properties object when the class is
 * first used.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.util.TimeUtil;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * @ClassName: AppSettings
 */
public class AppSettings {
    private static String rateControlKey = "video_rate_control_id";

    private static Properties properties = new Properties();
    static {
        // Runs once at class load. A missing resource makes getResourceAsStream return null, so
        // the reader constructor throws. The catch only prints the error, which leaves properties
        // empty and the class still usable.
        try {
            InputStreamReader streamReader = new InputStreamReader(
                    AppSettings.class.getResourceAsStream("/videoeditor.properties"), "UTF-8");
            properties.load(streamReader);
            streamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示评价提示
     *
     * @param context
     */
    public static boolean shouldShowEvaluateTips(Context context) {
        // Rations the rating prompt by calendar day, using two keys: the last prompt date and an
        // export counter. The first call on a new day stores the date, resets the counter to 0 and
        // returns true. Later calls that day raise the counter and return true only at 2, 4, 9, 14
        // and so on. So the sequence runs true, false, true, false, true, and then true every
        // fifth call. A stored -1 silences the prompt for the rest of that day. Any failure, such
        // as a non-numeric counter, falls through to true.
        try {
            // The formatted date is compared as text with the stored one, so any change in the
            // formatted string counts as a new day.
            String dateString = TimeUtil
                    .formatDateParts(System.currentTimeMillis() / 1000);
            String lastDate = UserPrefs.getLatestRateDialogDate(context);
            if (!dateString.equals(lastDate)) {
                // 一天只能显示一次评分提示对话框
                UserPrefs.setLatestRateDialogDate(context, dateString);
                // Resetting here also clears a stored -1, so that silencing lasts only until the
                // date changes.
                setExportEvaluateTips(context, 0);
                return true;
            } else {
                String tipsCountStr = getPreference(context, "export_evaluate_tips");
                if (!"".equals(tipsCountStr)) {
                    int tipsCount = Integer.parseInt(tipsCountStr);
                    if (tipsCount == -1) {
                        return false;
                    } else {
                        tipsCount++;
                        setExportEvaluateTips(context, tipsCount);
                        // Worked: counter 4 gives (4-4)%5 = 0 and counter 9 gives 5%5 = 0. Counter
                        // 3 gives -1%5 = -1, which is not 0 under Java's signed remainder, so it
                        // returns false.
                        if (tipsCount == 2
                                || ((tipsCount - 4) % 5 == 0)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    // No counter has been saved yet, so it starts at 0 and the prompt is shown.
                    setExportEvaluateTips(context, 0);
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 设置是否显示评价提示
     *
     * @param tipNumber
     */
    public static boolean setExportEvaluateTips(Context context, int tipNumber) {
        // Stored as decimal text; -1 is the value shouldShowEvaluateTips treats as off for the
        // day.
        return savePreference(context, "export_evaluate_tips",
                tipNumber + "");
    }

    /**
     * 是否保存合成拼图视频原始文件状态
     *
     * @param flag
     * @return
     */
    public static boolean setSaveCollageRawFlag(Context context, boolean flag,
                                                int isDisintegrate) {
        // The integer is appended to the key. For example, isDisintegrate 1 writes
        // is_save_collage_raw_flag1, which is kept apart from the flag for 0.
        return savePreference(context, "is_save_collage_raw_flag"
                + isDisintegrate, flag + "");
    }

    /**
     * 是否保存合成拼图视频原始文件状态
     *
     * @param isDisintegrate
     * @return
     */
    public static boolean isSaveCollageRaw(Context context, int isDisintegrate) {
        try {
            String isSaveCollageRawFlag = getPreference(context,
                    "is_save_collage_raw_flag" + isDisintegrate);
            // An unset key reads as false. parseBoolean also gives false for anything other than
            // true in any letter case.
            if (isSaveCollageRawFlag.equals("")) {
                return false;
            } else {
                return Boolean.parseBoolean(isSaveCollageRawFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置视频输出目录
     *
     * @param outputPatytype
     */
    public static boolean setOutputPathType(Context context, int outputPatytype) {
        return savePreference(context, "output_path_type", outputPatytype + "");
    }

    /**
     * 获取视频输出目录设置值
     *
     * @return 未设置时返回 defaultType
     */
    public static int getOutputPathType(Context context, int defaultType) {
        try {
            String outputPathType = getPreference(context, "output_path_type");
            // An unset or empty value yields defaultType. A non-numeric value throws in
            // Integer.valueOf and also ends at defaultType through the catch.
            if (outputPathType == null || outputPathType.equals("")) {
                return defaultType;
            } else {
                return Integer.valueOf(outputPathType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultType;
    }

    /**
     * 设置推送消息开关
     *
     * @param value=true
     *            开启消息推送服务; value=false 关闭消息推送服务;
     */
    public static boolean setPushMessageFlag(Context context, boolean value) {
        return savePreference(context, "set_push_message_flag",
                "" + value);
    }

    /**
     * 获取推送消息开关状态 true：开启消息推送  false：关闭消息推送
     *
     * @return
     */
    public static boolean isPushMessageEnabled(Context context) {
        try {
            String pushMessageFlagString = getPreference(context,
                    "set_push_message_flag");
            // Push messages count as enabled until explicitly saved as false, and they stay
            // enabled on any read error.
            if ("".equals(pushMessageFlagString)) {
                return true;
            } else {
                return Boolean.parseBoolean(pushMessageFlagString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 设置应用是否正在运行，监听推送消息用
     *
     * @param flag
     */
    public static boolean setAppRunningFlag(Context context, String flag) {
        return savePreference(context, "set_app_runing_flag", flag);
    }

    /**
     * 获取应用是否正在运行，监听推送消息
     *
     * @return
     */
    public static String getAppRunningFlag(Context context) {
        try {
            // For a key never saved, getPreference gives an empty string, which this method
            // returns unchanged rather than "false".
            String flag = getPreference(context, "set_app_runing_flag");
            if (flag == null) {
                return "false";
            } else {
                return flag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "false";

    }

    /**
     * 保存素材显示排序取值
     *
     * @param sortType
     */
    public static boolean setSortType(Context context, int sortType) {
        return savePreference(context, "sort_type", "" + sortType);
    }

    /**
     * 获取素材显示排序取值
     *
     * @return 未设置时返回 0
     */
    public static int getSortType(Context context) {
        try {
            String sortString = getPreference(context, "sort_type");
            // Missing or non-numeric values both give 0.
            if (sortString == null || sortString.equals("")) {
                return 0;
            } else {
                return Integer.parseInt(sortString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 保存用户设置数据
     *
     * @param context
     * @param key
     * @param values
     */
    public static boolean savePreference(Context context, String key,
                                         String values) {
        // Every setter funnels through here. commit writes synchronously on the calling thread.
        // False is returned only when an exception is thrown, for example with a null context.
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences("VideoEditor", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, values);
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据key获取对应用户设置的值
     *
     * @param context
     * @param key
     */
    public static String getPreference(Context context, String key) {
        try {
            SharedPreferences msharedPreferences = context
                    .getSharedPreferences("VideoEditor", Context.MODE_PRIVATE);
            // Missing keys give an empty string. getString throws ClassCastException if the key
            // holds a non-string value, and the catch turns that into an empty string too.
            return msharedPreferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解锁广告状态
     *
     * @param context
     */
    public static boolean isUnlockerAdEnabled(Context context) {
        try {
            // An unset or empty value means false; otherwise parseBoolean decides.
            String ad_status = getPreference(context, "unlocker_ad_flag");
            if (ad_status != null && !"".equals(ad_status)) {
                return Boolean.parseBoolean(ad_status);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存应用升级提示标志
     *
     * @param isUpdateMain
     * @param flag
     */
    public static boolean setUpdateVersionFlag(Context context, int isUpdateMain,
                                               boolean flag) {
        // There is one flag per isUpdateMain value; for example, 0 and 1 write
        // setting_update_ver_main0 and setting_update_ver_main1.
        return savePreference(context, "setting_update_ver_main"
                + isUpdateMain, flag + "");
    }


    /**
     * 保存拼图画中画推荐素材配置列表
     *
     * @return
     */
    public static boolean setCollagePipRecommendMaterialList(Context context, String recommendMaterialList) {
        // Null is saved as an empty string, so the getter returns an empty string both for a
        // cleared list and for a key never set.
        return savePreference(context, "collage_pip_recommend_material_list_str",
                recommendMaterialList == null ? "" : recommendMaterialList);
    }

    /**
     * 拼图画中画保存推荐素材配置状态的值
     *
     * @return
     */
    public static String getCollagePipRecommendMaterialList(Context context) {
        try {
            // Returns the saved text without parsing it; an empty string means nothing is stored.
            String collagePipRecommendMaterialsStr = getPreference(context,
                    "collage_pip_recommend_material_list_str");
            return collagePipRecommendMaterialsStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存拼图排列推荐素材配置列表
     *
     * @return
     */
    public static boolean setCollageTemplateRecommendMaterialList(Context context,
                                                                  String recommendMaterialList) {
        // Same null-to-empty rule as the picture-in-picture list.
        return savePreference(context, "collage_template_recommend_material_list_str",
                recommendMaterialList == null ? "" : recommendMaterialList);
    }

    /**
     * 拼图排列推荐素材配置列表
     *
     * @return
     */
    public static String getCollageTemplateRecommendMaterialList(Context context) {
        try {
            // Returns the raw text, empty when unset.
            String collageTemplateRecommendMaterialsStr = getPreference(context,
                    "collage_template_recommend_material_list_str");
            return collageTemplateRecommendMaterialsStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存贴纸推荐素材包列表
     *
     * @param context
     * @param stickerRecommendMaterialList
     * @return
     */
    public static boolean setStickerRecommendMaterialList(Context context,
                                                           String stickerRecommendMaterialList) {
        // Null becomes an empty string before saving.
        return savePreference(context, "sticker_recommend_material_list_str",
                stickerRecommendMaterialList == null ? "" : stickerRecommendMaterialList);
    }

    /**
     * 获取贴纸推荐素材包列表
     *
     * @param context
     * @return
     */
    public static String getStickerRecommendMaterialList(Context context) {
        try {
            // Returns the raw text, empty when unset.
            String stickerRecommendMaterialListStr = getPreference(context,
                    "sticker_recommend_material_list_str");
            return stickerRecommendMaterialListStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存贴纸素材包列表推荐api
     *
     * @param context
     * @param stickerRecommendResourceUrl
     * @return
     */
    public static boolean setStickerRecommendResourceUrl(Context context,
                                                          String stickerRecommendResourceUrl) {
        // Null becomes an empty string before saving.
        return savePreference(context, "sticker_recommend_resource_url",
                stickerRecommendResourceUrl == null ? "" : stickerRecommendResourceUrl);
    }

    /**
     * 获取贴纸素材包列表推荐api
     *
     * @param context
     * @return
     */
    public static String getStickerRecommendResourceUrl(Context context) {
        try {
            // Returns the URL text as saved, empty when unset.
            String stickerRecommendResourceUrl = getPreference(context,
                    "sticker_recommend_resource_url");
            return stickerRecommendResourceUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
