package com.google.firebase.firebase_common;

public final class R {
  public static final class styleable {
    public static final int[] FontFamily = { 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858 };
    
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968851, 2130968859, 2130968860, 2130968861, 2130969416 };
    
    public static final int FontFamilyFont_android_font = 0;
    
    public static final int FontFamilyFont_android_fontStyle = 2;
    
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    
    public static final int FontFamilyFont_android_fontWeight = 1;
    
    public static final int FontFamilyFont_android_ttcIndex = 3;
    
    public static final int FontFamilyFont_font = 5;
    
    public static final int FontFamilyFont_fontStyle = 6;
    
    public static final int FontFamilyFont_fontVariationSettings = 7;
    
    public static final int FontFamilyFont_fontWeight = 8;
    
    public static final int FontFamilyFont_ttcIndex = 9;
    
    public static final int FontFamily_fontProviderAuthority = 0;
    
    public static final int FontFamily_fontProviderCerts = 1;
    
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    
    public static final int FontFamily_fontProviderPackage = 4;
    
    public static final int FontFamily_fontProviderQuery = 5;
  }
  
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131820856;
    
    public static final int TextAppearance_Compat_Notification_Info = 2131820857;
    
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131820858;
    
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820859;
    
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820860;
    
    public static final int TextAppearance_Compat_Notification_Media = 2131820861;
    
    public static final int TextAppearance_Compat_Notification_Time = 2131820862;
    
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131820863;
    
    public static final int TextAppearance_Compat_Notification_Title = 2131820864;
    
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131820865;
    
    public static final int Widget_Compat_NotificationActionContainer = 2131821039;
    
    public static final int Widget_Compat_NotificationActionText = 2131821040;
  }
  
  public static final class string {
    public static final int common_google_play_services_unknown_issue = 2131755106;
    
    public static final int status_bar_notification_info_overflow = 2131755285;
  }
  
  public static final class layout {
    public static final int notification_action = 2131493036;
    
    public static final int notification_action_tombstone = 2131493037;
    
    public static final int notification_media_action = 2131493039;
    
    public static final int notification_media_cancel_action = 2131493040;
    
    public static final int notification_template_big_media = 2131493041;
    
    public static final int notification_template_big_media_custom = 2131493042;
    
    public static final int notification_template_big_media_narrow = 2131493043;
    
    public static final int notification_template_big_media_narrow_custom = 2131493044;
    
    public static final int notification_template_custom_big = 2131493045;
    
    public static final int notification_template_icon_group = 2131493046;
    
    public static final int notification_template_lines_media = 2131493047;
    
    public static final int notification_template_media = 2131493048;
    
    public static final int notification_template_media_custom = 2131493049;
    
    public static final int notification_template_part_chronometer = 2131493050;
    
    public static final int notification_template_part_time = 2131493051;
  }
  
  public static final class integer {
    public static final int cancel_button_image_alpha = 2131361796;
    
    public static final int google_play_services_version = 2131361803;
    
    public static final int status_bar_notification_info_maxnum = 2131361816;
  }
  
  public static final class id {
    public static final int action0 = 2131296265;
    
    public static final int action_container = 2131296273;
    
    public static final int action_divider = 2131296275;
    
    public static final int action_image = 2131296277;
    
    public static final int action_text = 2131296291;
    
    public static final int actions = 2131296292;
    
    public static final int async = 2131296334;
    
    public static final int blocking = 2131296340;
    
    public static final int cancel_action = 2131296363;
    
    public static final int chronometer = 2131296374;
    
    public static final int end_padder = 2131296453;
    
    public static final int forever = 2131296488;
    
    public static final int icon = 2131296526;
    
    public static final int icon_group = 2131296527;
    
    public static final int info = 2131296538;
    
    public static final int italic = 2131296543;
    
    public static final int line1 = 2131296639;
    
    public static final int line3 = 2131296640;
    
    public static final int media_actions = 2131296720;
    
    public static final int normal = 2131296737;
    
    public static final int notification_background = 2131296740;
    
    public static final int notification_main_column = 2131296744;
    
    public static final int notification_main_column_container = 2131296745;
    
    public static final int right_icon = 2131296796;
    
    public static final int right_side = 2131296797;
    
    public static final int status_bar_latest_event_content = 2131296930;
    
    public static final int text = 2131296942;
    
    public static final int text2 = 2131296943;
    
    public static final int time = 2131296955;
    
    public static final int title = 2131296957;
  }
  
  public static final class drawable {
    public static final int notification_action_background = 2131231406;
    
    public static final int notification_bg = 2131231407;
    
    public static final int notification_bg_low = 2131231408;
    
    public static final int notification_bg_low_normal = 2131231409;
    
    public static final int notification_bg_low_pressed = 2131231410;
    
    public static final int notification_bg_normal = 2131231411;
    
    public static final int notification_bg_normal_pressed = 2131231412;
    
    public static final int notification_icon_background = 2131231413;
    
    public static final int notification_template_icon_bg = 2131231414;
    
    public static final int notification_template_icon_low_bg = 2131231415;
    
    public static final int notification_tile_bg = 2131231416;
    
    public static final int notify_panel_notification_icon_bg = 2131231417;
  }
  
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165324;
    
    public static final int compat_button_inset_vertical_material = 2131165325;
    
    public static final int compat_button_padding_horizontal_material = 2131165326;
    
    public static final int compat_button_padding_vertical_material = 2131165327;
    
    public static final int compat_control_corner_material = 2131165328;
    
    public static final int notification_action_icon_size = 2131165986;
    
    public static final int notification_action_text_size = 2131165987;
    
    public static final int notification_big_circle_margin = 2131165988;
    
    public static final int notification_content_margin_start = 2131165989;
    
    public static final int notification_large_icon_height = 2131165990;
    
    public static final int notification_large_icon_width = 2131165991;
    
    public static final int notification_main_column_padding_top = 2131165992;
    
    public static final int notification_media_narrow_margin = 2131165993;
    
    public static final int notification_right_icon_size = 2131165994;
    
    public static final int notification_right_side_padding_top = 2131165995;
    
    public static final int notification_small_icon_background_padding = 2131165996;
    
    public static final int notification_small_icon_size_as_large = 2131165997;
    
    public static final int notification_subtext_size = 2131165998;
    
    public static final int notification_top_pad = 2131165999;
    
    public static final int notification_top_pad_large_text = 2131166000;
  }
  
  public static final class color {
    public static final int notification_action_color_filter = 2131099916;
    
    public static final int notification_icon_bg_color = 2131099917;
    
    public static final int notification_material_background_media_default_color = 2131099918;
    
    public static final int primary_text_default_material_dark = 2131099925;
    
    public static final int ripple_material_light = 2131099940;
    
    public static final int secondary_text_default_material_dark = 2131099944;
    
    public static final int secondary_text_default_material_light = 2131099945;
  }
  
  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
  }
  
  public static final class attr {
    public static final int font = 2130968851;
    
    public static final int fontProviderAuthority = 2130968853;
    
    public static final int fontProviderCerts = 2130968854;
    
    public static final int fontProviderFetchStrategy = 2130968855;
    
    public static final int fontProviderFetchTimeout = 2130968856;
    
    public static final int fontProviderPackage = 2130968857;
    
    public static final int fontProviderQuery = 2130968858;
    
    public static final int fontStyle = 2130968859;
    
    public static final int fontWeight = 2130968861;
  }
}
