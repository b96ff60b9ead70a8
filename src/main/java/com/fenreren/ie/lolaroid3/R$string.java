/*
 * Declares the integer resource IDs for the app's string resources as public static final int
 * constants. Code elsewhere passes them to Android calls such as Context.getString(int) or
 * Toast.makeText(Context, int, int), which look up the text for the current locale and
 * configuration. Each value follows the Android resource ID layout 0xPPTTEEEE: PP is the package
 * byte (0x7f), TT is the resource type byte (0x0d for every constant here), and EEEE is the entry
 * index within that type. The class holds no state and has no methods, so nothing needs to be
 * called first and nothing is shared beyond these fixed numbers.
 */
package com.fenreren.ie.lolaroid3;

/**
 * Every field is a constant variable because it is static final with a literal initializer, so
 * javac copies the number into each class that uses it. Changing a value here does not reach other
 * already compiled classes until they are rebuilt. Each ID must also match the resource table
 * packaged with the app. A number that matches nothing makes the lookup throw
 * Resources.NotFoundException, and a number that matches a different entry silently returns the
 * wrong text.
 */
public final class R$string {
    /**
     * Worked example of the ID layout: 0x7f0d00e6 splits into package 0x7f, type 0x0d and entry
     * 0x00e6, which is entry 230 of the string type. The UM-prefixed fields hold entries 0x00de
     * through 0x00eb, the highest entry indices in this class.
     */
    public static final int UMAppUpdate=0x7f0d00e6;
    public static final int UMBreak_Network=0x7f0d00de;
    public static final int UMDialog_InstallAPK=0x7f0d00ea;
    public static final int UMGprsCondition=0x7f0d00e4;
    public static final int UMIgnore=0x7f0d00e8;
    public static final int UMNewVersion=0x7f0d00e0;
    public static final int UMNotNow=0x7f0d00e7;
    public static final int UMTargetSize=0x7f0d00e3;
    public static final int UMToast_IsUpdating=0x7f0d00e9;
    public static final int UMUpdateCheck=0x7f0d00eb;
    public static final int UMUpdateContent=0x7f0d00e1;
    public static final int UMUpdateNow=0x7f0d00e5;
    public static final int UMUpdateSize=0x7f0d00e2;
    public static final int UMUpdateTitle=0x7f0d00df;
    /**
     * Entry 0x0000 is still a usable ID because the package and type bytes make the whole value
     * nonzero, at 0x7f0d0000. An int of 0 by itself is the platform's "no resource" value and
     * never names a string. The abs__ fields hold the lowest entries, 0x0000 through 0x000c.
     */
    public static final int abs__action_bar_home_description=0x7f0d0000;
    public static final int abs__action_bar_up_description=0x7f0d0001;
    public static final int abs__action_menu_overflow_description=0x7f0d0002;
    public static final int abs__action_mode_done=0x7f0d0003;
    public static final int abs__activity_chooser_view_see_all=0x7f0d0004;
    public static final int abs__activitychooserview_choose_application=0x7f0d0005;
    /**
     * The fields are listed by name, not by ID. Here clear (0x0a) comes before query (0x09) and
     * search (0x08), so neighbouring lines say nothing about neighbouring entries.
     */
    public static final int abs__searchview_description_clear=0x7f0d000a;
    public static final int abs__searchview_description_query=0x7f0d0009;
    public static final int abs__searchview_description_search=0x7f0d0008;
    public static final int abs__searchview_description_submit=0x7f0d000b;
    public static final int abs__searchview_description_voice=0x7f0d000c;
    public static final int abs__shareactionprovider_share_with=0x7f0d0006;
    public static final int abs__shareactionprovider_share_with_application=0x7f0d0007;
    public static final int actionbar_activity_not_found=0x7f0d00bf;
    public static final int add_sina_weibo=0x7f0d009e;
    public static final int ali_oss_upload_long_time_file_size_limit=0x7f0d00a7;
    public static final int ali_oss_upload_short_time_file_size_limit=0x7f0d00a8;
    /**
     * The cancel and confirm entries are separate IDs, 0x1a and 0x19. Swapping them in calling
     * code gives the wrong button label with no error, since both resolve to valid strings.
     */
    public static final int android4_dialog_cancel=0x7f0d001a;
    public static final int android4_dialog_confirm=0x7f0d0019;
    public static final int animal_cat=0x7f0d009b;
    public static final int animal_dog=0x7f0d009c;
    /**
     * A constant like this is only the key. The text itself comes from Resources at run time, so
     * the same ID can return different strings under different locales or configurations without
     * any change to this class.
     */
    public static final int app_name=0x7f0d000d;
    public static final int background_music_error=0x7f0d00ba;
    public static final int background_music_loading=0x7f0d00bb;
    public static final int background_music_no_music=0x7f0d00bc;
    public static final int background_music_text=0x7f0d00b9;
    public static final int baidu_setting_summary=0x7f0d005d;
    public static final int baidu_setting_text=0x7f0d005b;
    public static final int beat_normal=0x7f0d0098;
    public static final int beat_quick=0x7f0d009a;
    public static final int beat_slow=0x7f0d0099;
    public static final int cancel_action_button=0x7f0d0034;
    public static final int cancel_more_action_button=0x7f0d0033;
    public static final int check_no_update=0x7f0d00aa;
    public static final int check_update_error=0x7f0d00a9;
    public static final int connect_status=0x7f0d0060;
    public static final int create_floating_window_message=0x7f0d001f;
    public static final int create_floating_window_title=0x7f0d001e;
    public static final int create_shortcut_message=0x7f0d001d;
    public static final int create_shortcut_title=0x7f0d001c;
    public static final int default_time_negtive=0x7f0d0017;
    public static final int default_time_zero=0x7f0d0016;
    /**
     * Dialog text comes in title and message pairs with neighbouring IDs, here 0x40 for the title
     * and 0x41 for the message. Fetching one never yields the other, so each dialog needs both IDs
     * passed to its own setters.
     */
    public static final int dialog_baidu_upload_double_name_message=0x7f0d0041;
    public static final int dialog_baidu_upload_double_name_title=0x7f0d0040;
    public static final int dialog_baidu_upload_message=0x7f0d003f;
    public static final int dialog_baidu_upload_title=0x7f0d003e;
    public static final int dialog_continue_record_message=0x7f0d00a2;
    public static final int dialog_continue_record_title=0x7f0d00a1;
    public static final int dialog_delete_file_message=0x7f0d003b;
    public static final int dialog_delete_file_title=0x7f0d003a;
    public static final int dialog_direct_upload_message=0x7f0d0043;
    public static final int dialog_direct_upload_title=0x7f0d0042;
    public static final int dialog_reach_max_time_limit_message=0x7f0d00a4;
    public static final int dialog_reach_max_time_limit_title=0x7f0d00a3;
    public static final int dialog_rename_file_message=0x7f0d003d;
    public static final int dialog_rename_file_title=0x7f0d003c;
    public static final int dialog_wechat_login_for_upload_message=0x7f0d0048;
    public static final int dialog_wechat_login_for_upload_title=0x7f0d0047;
    public static final int dialog_wechat_session_upload_message=0x7f0d004a;
    public static final int dialog_wechat_session_upload_title=0x7f0d0049;
    public static final int dialog_wechat_timeline_upload_message=0x7f0d004c;
    public static final int dialog_wechat_timeline_upload_title=0x7f0d004b;
    public static final int direct_upload_no_file=0x7f0d00a5;
    public static final int direct_upload_too_large_file=0x7f0d00a6;
    public static final int disconnect_setting_toast_success=0x7f0d0062;
    public static final int disconnect_status=0x7f0d0061;
    public static final int display_can_replay_title=0x7f0d0035;
    public static final int display_replay_title=0x7f0d0036;
    public static final int effect_mic=0x7f0d0097;
    public static final int effect_reverb=0x7f0d0096;
    /**
     * The floating_windows_ entries span 0x0069 through 0x0078 and group the labels by a shared
     * prefix. Nothing in this class enforces that grouping; it exists only in the names.
     */
    public static final int floating_windows_animal_style_cat_voice=0x7f0d0071;
    public static final int floating_windows_animal_style_dog_voice=0x7f0d0072;
    public static final int floating_windows_animal_style_people_voice=0x7f0d0070;
    public static final int floating_windows_animal_style_robot_voice=0x7f0d0073;
    public static final int floating_windows_beats_fast=0x7f0d0078;
    public static final int floating_windows_beats_normal=0x7f0d0076;
    public static final int floating_windows_beats_slow=0x7f0d0077;
    public static final int floating_windows_effect_applaud_voice=0x7f0d006e;
    public static final int floating_windows_effect_bad_voice=0x7f0d006d;
    public static final int floating_windows_effect_nice_voice=0x7f0d006f;
    public static final int floating_windows_fxeffect_mic=0x7f0d0074;
    public static final int floating_windows_fxeffect_reverb=0x7f0d0075;
    public static final int floating_windows_home_animal_style=0x7f0d006a;
    public static final int floating_windows_home_beats=0x7f0d006c;
    public static final int floating_windows_home_effect=0x7f0d0069;
    public static final int floating_windows_home_fxeffect=0x7f0d006b;
    public static final int floating_windows_home_record=0x7f0d0068;
    /**
     * The floating_windw_ prefix differs from floating_windows_ above and must be used exactly as
     * written. Renaming it means changing the resource's own name and every reference, because the
     * field name and the resource name have to agree.
     */
    public static final int floating_windw_service_pause_record=0x7f0d002c;
    public static final int floating_windw_service_start_record=0x7f0d002a;
    public static final int floating_windw_service_stop_record=0x7f0d002b;
    public static final int fuck_sdcard_state_error=0x7f0d0065;
    public static final int fuck_sdcard_state_wranning=0x7f0d0064;
    public static final int fuck_sdcard_state_wranning_dialog_message=0x7f0d0067;
    public static final int fuck_sdcard_state_wranning_dialog_title=0x7f0d0066;
    public static final int image_app_name=0x7f0d000e;
    public static final int img_content=0x7f0d0011;
    public static final int login_account=0x7f0d0021;
    public static final int login_button=0x7f0d0023;
    public static final int login_failed=0x7f0d0025;
    public static final int login_password=0x7f0d0022;
    public static final int login_success=0x7f0d0026;
    public static final int login_title=0x7f0d0020;
    public static final int login_warnning=0x7f0d0024;
    public static final int logout_failed=0x7f0d0027;
    public static final int logout_success=0x7f0d0028;
    public static final int main_no_headpiece_warnning=0x7f0d009f;
    public static final int manual_item_fifth=0x7f0d00b6;
    public static final int manual_item_first=0x7f0d00b2;
    public static final int manual_item_forth=0x7f0d00b5;
    public static final int manual_item_second=0x7f0d00b3;
    public static final int manual_item_seventh=0x7f0d00b8;
    public static final int manual_item_sixth=0x7f0d00b7;
    public static final int manual_item_third=0x7f0d00b4;
    public static final int manual_item_zero=0x7f0d00b1;
    public static final int menu_settings=0x7f0d0010;
    public static final int more_action_button=0x7f0d0032;
    public static final int new_alert_text=0x7f0d0063;
    public static final int new_baidu_setting_summary=0x7f0d005e;
    public static final int new_beat_title=0x7f0d0014;
    public static final int new_mic_title=0x7f0d0013;
    public static final int new_reverb_title=0x7f0d0012;
    public static final int new_time_dot=0x7f0d0015;
    public static final int no_records_wranning=0x7f0d0031;
    public static final int no_wifi_when_update_warn=0x7f0d00ab;
    public static final int notification_backup_after_words=0x7f0d0083;
    public static final int notification_backup_complete=0x7f0d0084;
    public static final int notification_backup_error=0x7f0d007f;
    public static final int notification_backup_pre_words=0x7f0d0082;
    public static final int notification_baidu_backup_finish_title=0x7f0d007c;
    public static final int notification_baidu_backup_start_title=0x7f0d007b;
    public static final int notification_shared_after_words=0x7f0d0089;
    public static final int notification_shared_complete=0x7f0d008a;
    public static final int notification_shared_error=0x7f0d0081;
    public static final int notification_shared_pre_words=0x7f0d0088;
    public static final int notification_title_when_stop_record=0x7f0d002d;
    public static final int notification_upload_after_words=0x7f0d0086;
    public static final int notification_upload_complete=0x7f0d0087;
    public static final int notification_upload_error=0x7f0d0080;
    public static final int notification_upload_pre_words=0x7f0d0085;
    public static final int notification_wechat_shared_finish_title=0x7f0d007e;
    public static final int notification_wechat_shared_start_title=0x7f0d007d;
    public static final int notification_when_giveup_record=0x7f0d002f;
    public static final int notification_when_stop_record=0x7f0d002e;
    public static final int quick_shortcut_name=0x7f0d000f;
    /**
     * The three record_file*_format entries hold IDs 0x37 through 0x39. Like every other field,
     * they carry no text here, only the key for looking it up.
     */
    public static final int record_filedate_format=0x7f0d0038;
    public static final int record_filegroup_format=0x7f0d0039;
    public static final int record_filename_format=0x7f0d0037;
    public static final int record_voice_shared=0x7f0d001b;
    public static final int scanning_sdcard=0x7f0d0030;
    public static final int sec_recorder_carte=0x7f0d0018;
    public static final int setting_about_title=0x7f0d0056;
    public static final int setting_category_account_title_text=0x7f0d0053;
    public static final int setting_category_effect_title_text=0x7f0d0054;
    public static final int setting_category_other_title_text=0x7f0d0055;
    public static final int setting_feedback_title=0x7f0d0058;
    public static final int setting_manual_title=0x7f0d0057;
    public static final int setting_mike_title=0x7f0d0059;
    public static final int setting_no_headpiece_warnning=0x7f0d00a0;
    public static final int setting_reverb_title=0x7f0d005a;
    public static final int setting_title_text=0x7f0d0052;
    public static final int settings_about=0x7f0d008b;
    public static final int settings_about_sina_weibo=0x7f0d008d;
    public static final int settings_about_title=0x7f0d008c;
    public static final int settings_about_version_history=0x7f0d008f;
    public static final int settings_about_weixin=0x7f0d008e;
    public static final int share_by_qq=0x7f0d00c1;
    public static final int share_by_weixin=0x7f0d00c0;
    /**
     * An int from this group passed to Toast.makeText(Context, int, int) selects the resource-ID
     * overload, which resolves the text itself. Passing an unrelated int there would be read as a
     * resource ID too and fail at lookup.
     */
    public static final int toast_error_init_record=0x7f0d004d;
    public static final int toast_error_no_network=0x7f0d0050;
    public static final int toast_floating_not_work=0x7f0d0051;
    public static final int toast_none_name=0x7f0d004e;
    public static final int toast_not_support_format=0x7f0d0045;
    public static final int toast_too_long_name=0x7f0d004f;
    public static final int toast_wechat_error_upload=0x7f0d0046;
    public static final int toast_wechat_installed_error=0x7f0d0044;
    public static final int today=0x7f0d009d;
    public static final int toggle_button_off=0x7f0d007a;
    public static final int toggle_button_on=0x7f0d0079;
    /**
     * The umeng_common_ fields take entries 0x00c2 through 0x00ce and the umeng_fb_ fields take
     * 0x00cf through 0x00dd. umeng_example_home_btn_plus sits apart at 0x00be.
     */
    public static final int umeng_common_action_cancel=0x7f0d00c6;
    public static final int umeng_common_action_continue=0x7f0d00c5;
    public static final int umeng_common_action_info_exist=0x7f0d00c2;
    public static final int umeng_common_action_pause=0x7f0d00c4;
    public static final int umeng_common_download_failed=0x7f0d00cb;
    public static final int umeng_common_download_finish=0x7f0d00cc;
    public static final int umeng_common_download_notification_prefix=0x7f0d00c7;
    public static final int umeng_common_icon=0x7f0d00ce;
    public static final int umeng_common_info_interrupt=0x7f0d00c3;
    public static final int umeng_common_network_break_alert=0x7f0d00ca;
    public static final int umeng_common_patch_finish=0x7f0d00cd;
    public static final int umeng_common_start_download_notification=0x7f0d00c8;
    public static final int umeng_common_start_patch_notification=0x7f0d00c9;
    public static final int umeng_example_home_btn_plus=0x7f0d00be;
    public static final int umeng_fb_back=0x7f0d00d1;
    public static final int umeng_fb_contact_info=0x7f0d00d4;
    public static final int umeng_fb_contact_info_hint=0x7f0d00cf;
    public static final int umeng_fb_contact_title=0x7f0d00d3;
    public static final int umeng_fb_contact_update_at=0x7f0d00d0;
    public static final int umeng_fb_img_content=0x7f0d00d9;
    /**
     * The multiple-message and single-message formatter strings are distinct IDs, 0xdd and 0xdc.
     * Code choosing between them by a count must pick the right constant, since neither falls back
     * to the other.
     */
    public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f0d00dd;
    public static final int umeng_fb_notification_content_formatter_single_msg=0x7f0d00dc;
    public static final int umeng_fb_notification_ticker_text=0x7f0d00db;
    public static final int umeng_fb_powered_by=0x7f0d00da;
    public static final int umeng_fb_reply_content_default=0x7f0d00d7;
    public static final int umeng_fb_reply_content_hint=0x7f0d00d5;
    public static final int umeng_fb_reply_date_default=0x7f0d00d8;
    public static final int umeng_fb_send=0x7f0d00d6;
    public static final int umeng_fb_title=0x7f0d00d2;
    public static final int update_detail_title=0x7f0d00ae;
    public static final int update_ignore_button=0x7f0d00b0;
    public static final int update_install_button=0x7f0d00af;
    public static final int update_question=0x7f0d00ad;
    public static final int update_title=0x7f0d0029;
    public static final int update_version=0x7f0d00ac;
    /**
     * The user-guide entries run from 0x90 to 0x95, with first, second and third words stored as
     * separate entries rather than as one string.
     */
    public static final int user_guide_page_final_button_words=0x7f0d0095;
    public static final int user_guide_page_final_first_words=0x7f0d0093;
    public static final int user_guide_page_final_second_words=0x7f0d0094;
    public static final int user_guide_page_one_first_words=0x7f0d0090;
    public static final int user_guide_page_one_second_words=0x7f0d0091;
    public static final int user_guide_page_one_third_words=0x7f0d0092;
    public static final int wechat_description=0x7f0d00bd;
    public static final int wechat_setting_summary=0x7f0d005f;
    /**
     * This is the last field listed, but the entry indices across the class run from 0x0000
     * (abs__action_bar_home_description) up to 0x00eb (UMUpdateCheck). Its own entry, 0x5c, sits
     * in the middle of that range.
     */
    public static final int wechat_setting_text=0x7f0d005c;
}
