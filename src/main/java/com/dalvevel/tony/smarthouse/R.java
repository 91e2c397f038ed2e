package com.dalvevel.tony.smarthouse;

public final class R {
    public static final class id {
                public static final int listview_layout=0x7f090885;
                public static final int live_audio_iv=0x7f090886;

                public static final int live_image_sv=0x7f090888;
                public static final int live_record_iv=0x7f09088a;
                public static final int live_small_screen_iv=0x7f09088b;

                public static final int live_snap_iv=0x7f09088c;
                public static final int live_talk_iv=0x7f09088d;
                public static final int live_view_1=0x7f09088e;
                public static final int live_view_2=0x7f09088f;
                public static final int live_view_3=0x7f090890;
                public static final int live_view_4=0x7f090891;
                public static final int ll_set_info=0x7f09089d;

                public static final int ll_week=0x7f0908a5;
                public static final int loadProgress=0x7f0908a6;
                public static final int loading_iv=0x7f0908a7;
                public static final int loading_spin_kit=0x7f0908a8;
                public static final int locationTv=0x7f0908a9;
                public static final int location_layout=0x7f0908aa;

                public static final int log_upload_layout=0x7f0908ab;
                public static final int log_upload_status=0x7f0908ac;
                public static final int login_btn=0x7f0908ad;
                public static final int login_cb=0x7f0908ae;
                public static final int login_et_password=0x7f0908af;
                public static final int login_et_username=0x7f0908b0;

                public static final int login_fragment_container=0x7f0908b1;
                public static final int login_notice_view=0x7f0908b2;
                public static final int login_qq=0x7f0908b3;
                public static final int login_tv=0x7f0908b4;
                public static final int login_wechat=0x7f0908b5;
                public static final int login_weibo=0x7f0908b6;

                public static final int logo_iv=0x7f0908b7;
                public static final int logout_btn=0x7f0908b8;

                public static final int long_watch_pause_layout=0x7f0908b9;
                public static final int long_watch_pause_tv=0x7f0908ba;
                public static final int long_watch_restart_iv=0x7f0908bb;

                public static final int low_iv=0x7f0908be;
                public static final int low_rl=0x7f0908bf;
                public static final int main=0x7f0908d2;

                public static final int main_fragment_lv=0x7f0908d3;

                public static final int main_ll=0x7f0908d4;
                public static final int manager_share_frame=0x7f0908d6;

                public static final int mcu_version_tv=0x7f0909ae;
                public static final int mcu_version_value_tv=0x7f0909af;
                public static final int md_btn=0x7f0909b0;
                public static final int md_set_rl=0x7f0909b1;

                public static final int menu_icon_iv=0x7f0909b3;
                public static final int menu_iv=0x7f0909b4;
                public static final int menu_ll=0x7f0909b5;
                public static final int menu_rl=0x7f0909b6;
                public static final int menu_tv=0x7f0909b7;

                public static final int message_layout=0x7f0909b9;
                public static final int message_lv=0x7f0909ba;
                public static final int message_ptr_layout=0x7f0909bb;
                public static final int message_rl=0x7f0909bc;
                public static final int message_setting=0x7f0909bd;
                public static final int mic_btn_close=0x7f0909bf;
                public static final int mic_btn_open=0x7f0909c0;
                public static final int mic_layout=0x7f0909c1;
                public static final int middle_iv=0x7f0909c3;
                public static final int middle_rl=0x7f0909c4;
                public static final int middle_tv=0x7f0909c5;
                public static final int middle_tv1=0x7f0909c6;
                public static final int middle_tv2=0x7f0909c7;
                public static final int minute_pv=0x7f0909c9;
                public static final int minute_text=0x7f0909ca;

                public static final int mode_change_iv=0x7f0909cc;
                public static final int mode_interrupt_btn_off=0x7f0909ce;
                public static final int mode_interrupt_btn_open=0x7f0909cf;
                public static final int mode_interrupt_layout=0x7f0909d0;
                public static final int mode_off=0x7f0909d1;
                public static final int mode_open=0x7f0909d3;
                public static final int mode_pull_down_dify_off=0x7f0909d4;
                public static final int mode_pull_down_dify_open=0x7f0909d5;
                public static final int mode_smart_body_dify_off=0x7f0909d6;
                public static final int mode_smart_body_dify_open=0x7f0909d7;

                public static final int modify_new_cb=0x7f0909d8;
                public static final int modify_old_cb=0x7f0909d9;
                public static final int modify_password_layout=0x7f0909da;
                public static final int modify_pw_layout=0x7f0909db;
                public static final int modify_pwd_tv=0x7f0909dc;
                public static final int modify_renew_cb=0x7f0909dd;

                public static final int monday_rb=0x7f0909df;

                public static final int monitor_view=0x7f0909e0;
                public static final int month_pv=0x7f0909e7;

                public static final int more_iv=0x7f0909e9;
                public static final int mp4_loading_iv=0x7f0909ec;
                public static final int mp4_tip=0x7f0909ed;
                public static final int mp4_view=0x7f0909ee;
                public static final int mute_iv=0x7f090a08;

                public static final int name=0x7f090a0a;
                public static final int name1_tv=0x7f090a0b;
                public static final int name2_tv=0x7f090a0c;
                public static final int name3_tv=0x7f090a0d;
                public static final int name4_tv=0x7f090a0e;
                public static final int name5_tv=0x7f090a0f;
                public static final int name6_tv=0x7f090a10;
                public static final int name7_tv=0x7f090a11;
                public static final int name8_tv=0x7f090a12;

                public static final int name_layout=0x7f090a13;

                public static final int name_textview=0x7f090a14;
                public static final int name_tv=0x7f090a15;

                public static final int net_type_tv=0x7f090a40;
                public static final int network_info_rl=0x7f090a41;

                public static final int network_not_connect_layout=0x7f090a42;

                public static final int newPreviewMenuRv=0x7f090a46;
                public static final int newTimeZoneRv=0x7f090a47;

                public static final int new_password_et=0x7f090a48;
                public static final int new_transmitter_tv=0x7f090a49;
                public static final int next=0x7f090a4a;
                public static final int next_btn=0x7f090a4b;
                public static final int next_setup_btn=0x7f090a4c;
                public static final int nickname=0x7f090a4d;

                public static final int nickname_et=0x7f090a4e;
                public static final int nickname_tv=0x7f090a4f;
                public static final int night_2_iv=0x7f090a50;

                public static final int night_mode_iv=0x7f090a51;
                public static final int night_mode_layout=0x7f090a52;
                public static final int night_mode_tv=0x7f090a53;
                public static final int night_see_btn_close=0x7f090a54;
                public static final int night_see_btn_open=0x7f090a55;
                public static final int night_see_layout=0x7f090a56;
                public static final int night_see_tv=0x7f090a57;
                public static final int night_tip_tv=0x7f090a58;
                public static final int no_vip_days_tv=0x7f090a5b;
                public static final int no_vip_record_time_tv=0x7f090a5c;
                public static final int no_vip_time_tv=0x7f090a5d;

                public static final int not_heard_tip=0x7f090a61;
                public static final int not_heard_voice_tv=0x7f090a62;
                public static final int not_heard_wifi_set_tv=0x7f090a63;

                public static final int not_open_tip_tv=0x7f090a64;
                public static final int notification_setting=0x7f090a69;
                public static final int off_line=0x7f090a6f;
                public static final int off_mode_iv=0x7f090a70;
                public static final int off_mode_layout=0x7f090a71;
                public static final int ok_btn=0x7f090a72;

                public static final int old_password_et=0x7f090a73;
                public static final int one_rb=0x7f090a76;

                public static final int opeator_rl=0x7f090a79;
                public static final int orgin_collection=0x7f090a7a;
                public static final int orgin_delete=0x7f090a7b;
                public static final int orgin_download=0x7f090a7c;
                public static final int orgin_share=0x7f090a7d;

                public static final int orgin_sharing=0x7f090a7e;
                public static final int orign_iv=0x7f090a7f;
                public static final int ota_update_layout=0x7f090a80;

                public static final int package_type_iv=0x7f090a84;
                public static final int package_type_ll=0x7f090a85;
                public static final int package_type_tv=0x7f090a86;

                public static final int panorama_cb=0x7f090a88;
                public static final int panorama_ll=0x7f090a89;

                public static final int part_no_ring_ll=0x7f090a8f;
                public static final int part_no_ring_tv=0x7f090a90;
                public static final int password_container=0x7f090a91;
                public static final int password_et=0x7f090a92;

                public static final int password_et1=0x7f090a93;
                public static final int password_et2=0x7f090a94;
                public static final int password_et3=0x7f090a95;
                public static final int password_et4=0x7f090a96;
                public static final int password_et5=0x7f090a97;
                public static final int password_et6=0x7f090a98;
                public static final int password_layout=0x7f090a99;
                public static final int password_switch=0x7f090a9a;
                public static final int pause=0x7f090a9e;
                public static final int person_btn=0x7f090aa3;
                public static final int person_type_iv=0x7f090aa4;
                public static final int person_type_ll=0x7f090aa5;
                public static final int person_type_tv=0x7f090aa6;

                public static final int personal_info_modify_iv=0x7f090aa7;
                public static final int personal_info_username=0x7f090aa8;
                public static final int pet_btn=0x7f090aa9;
                public static final int pet_type_iv=0x7f090aaa;
                public static final int pet_type_ll=0x7f090aab;
                public static final int pet_type_tv=0x7f090aac;

                public static final int phone_no_ring_ll=0x7f090aad;
                public static final int phone_no_ring_tv=0x7f090aae;
                public static final int phone_offline_tv=0x7f090aaf;
                public static final int photoAlbum_rv=0x7f090ab0;
                public static final int photo_rl=0x7f090ab1;

                public static final int photo_value_tv=0x7f090ab2;
                public static final int photoalbum_ll=0x7f090ab3;

                public static final int pic_login=0x7f090ab4;
                public static final int pic_record_tv=0x7f090ab5;

                public static final int pic_regist=0x7f090ab6;

                public static final int pir_layout=0x7f090ab8;

                public static final int pir_md_rl=0x7f090ab9;
                public static final int pir_md_value_tv=0x7f090aba;
                public static final int pir_switch_cb=0x7f090abb;
                public static final int play=0x7f090abc;

                public static final int playVideoView=0x7f090abf;

                public static final int play_iv=0x7f090ac0;
                public static final int play_iv1=0x7f090ac1;
                public static final int play_iv2=0x7f090ac2;
                public static final int play_iv3=0x7f090ac3;
                public static final int play_pause_iv=0x7f090ac4;
                public static final int play_progree=0x7f090ac5;
                public static final int play_speed_tv=0x7f090ac6;
                public static final int play_time=0x7f090ac7;
                public static final int play_time_tv=0x7f090ac8;
                public static final int play_total_time_tv=0x7f090ac9;
                public static final int play_view1=0x7f090aca;
                public static final int play_view2=0x7f090acb;
                public static final int popLayoutId=0x7f090acc;
                public static final int popwindow_tv=0x7f090acd;

                public static final int portrit_switch_cb=0x7f090ace;

                public static final int pre_setup_btn=0x7f090ad1;

                public static final int preview_icon=0x7f090ad2;
                public static final int preview_meun_rv=0x7f090ad3;
                public static final int privacyPolicy_layout=0x7f090ad4;
                public static final int privacy_policy_tv=0x7f090ad5;

                public static final int problem_content=0x7f090ad7;
                public static final int progressLL=0x7f090ad9;

                public static final int progress_sb=0x7f090add;
                public static final int progress_volume_tv=0x7f090ade;
                public static final int ptzCorretPoint_ll=0x7f090b45;
                public static final int ptz_control_full_iv=0x7f090b46;
                public static final int ptz_control_iv=0x7f090b47;

                public static final int ptz_return_iv=0x7f090b48;
                public static final int ptz_rl=0x7f090b49;

                public static final int ptz_task_tab=0x7f090b4a;
                public static final int pull_down_layout=0x7f090b4b;
                public static final int pushPrograssBar=0x7f090b4d;

                public static final int push_btn_close=0x7f090b4e;
                public static final int push_btn_open=0x7f090b4f;
                public static final int push_notification_bg=0x7f090b50;
                public static final int push_notification_big_icon=0x7f090b51;
                public static final int push_notification_content=0x7f090b52;
                public static final int push_notification_content_one_line=0x7f090b53;
                public static final int push_notification_date=0x7f090b54;
                public static final int push_notification_dot=0x7f090b55;
                public static final int push_notification_layout_lefttop=0x7f090b56;
                public static final int push_notification_small_icon=0x7f090b57;
                public static final int push_notification_style_1=0x7f090b58;
                public static final int push_notification_style_1_big_icon=0x7f090b59;
                public static final int push_notification_style_1_content=0x7f090b5a;
                public static final int push_notification_style_1_date=0x7f090b5b;
                public static final int push_notification_style_1_title=0x7f090b5c;
                public static final int push_notification_style_default=0x7f090b5d;
                public static final int push_notification_sub_title=0x7f090b5e;
                public static final int push_notification_title=0x7f090b5f;

                public static final int push_root_view=0x7f090b60;

                public static final int push_switch_layout=0x7f090b61;
                public static final int push_type=0x7f090b62;
                public static final int pwd_et=0x7f090b63;

                public static final int qrcode_share=0x7f090b64;
                public static final int question1=0x7f090b65;

                public static final int question2=0x7f090b66;
                public static final int question3=0x7f090b67;
                public static final int question4=0x7f090b68;
                public static final int question5=0x7f090b69;
                public static final int question_rl=0x7f090b6a;

                public static final int quit=0x7f090b6b;

                public static final int radio_camera=0x7f090b6d;
                public static final int radio_group=0x7f090b6e;
                public static final int radio_hint=0x7f090b6f;
                public static final int radio_person=0x7f090b70;
                public static final int radio_store=0x7f090b71;
                public static final int record_deleteIv=0x7f090b75;
                public static final int record_downloadIv=0x7f090b76;

                public static final int record_iv=0x7f090b77;

                public static final int record_mode_iv=0x7f090b78;
                public static final int record_mode_layout=0x7f090b79;
                public static final int record_mode_tv=0x7f090b7a;
                public static final int record_storage_set_rl=0x7f090b7b;
                public static final int record_time=0x7f090b7c;
                public static final int record_time_layout=0x7f090b7d;

                public static final int record_time_tv=0x7f090b7e;
                public static final int record_voice_btn_close=0x7f090b7f;
                public static final int record_voice_btn_open=0x7f090b80;
                public static final int record_voice_rl=0x7f090b81;
                public static final int record_voice_switch_cb=0x7f090b82;

                public static final int recycleView=0x7f090b84;

                public static final int refresh_btn=0x7f090b85;
                public static final int region_rl=0x7f090b87;

                public static final int region_value_tv=0x7f090b88;
                public static final int regist_cb=0x7f090b89;
                public static final int regist_checkbox=0x7f090b8a;
                public static final int regist_code_btn=0x7f090b8b;
                public static final int regist_et_identifycode=0x7f090b8c;

                public static final int regist_et_password=0x7f090b8d;
                public static final int regist_et_username=0x7f090b8e;
                public static final int regist_finish_btn=0x7f090b8f;
                public static final int regist_tv=0x7f090b90;

                public static final int register_btn=0x7f090b91;
                public static final int remaining_area=0x7f090b92;

                public static final int remaining_days_tv=0x7f090b93;
                public static final int remaining_label_tv=0x7f090b94;
                public static final int remember_pwd_cb=0x7f090b95;
                public static final int request_permission_context_tv=0x7f090b97;
                public static final int res1_iv=0x7f090b98;

                public static final int resLayout=0x7f090b99;
                public static final int res_2_tv=0x7f090b9a;
                public static final int research_btn=0x7f090b9b;

                public static final int reset_iv=0x7f090b9c;
                public static final int resolution_tl=0x7f090b9d;
                public static final int resolution_tv=0x7f090b9e;
                public static final int restart_preview=0x7f090ba0;

                public static final int retriconf_btn=0x7f090ba1;
                public static final int retriconf_et_identifycode=0x7f090ba2;
                public static final int retriconf_et_password=0x7f090ba3;

                public static final int retrieve_et_username=0x7f090ba4;
                public static final int retrive_cb=0x7f090ba5;
                public static final int return_scan_result=0x7f090ba6;
                public static final int revert_pic_close=0x7f090baa;

                public static final int revert_pic_layout=0x7f090bab;
                public static final int revert_pic_open=0x7f090bac;
                public static final int right=0x7f090bb0;
                public static final int right_btn=0x7f090bb8;
                public static final int right_iv=0x7f090bba;
                public static final int rlRichpushTitleBar=0x7f090bbc;
                public static final int rl_res=0x7f090bc8;
                public static final int rootLayout=0x7f090bd1;

                public static final int root_layout=0x7f090bd2;
                public static final int saturday_rb=0x7f090bdc;

                public static final int save_time_tv=0x7f090bdf;
                public static final int save_type_tv=0x7f090be0;

                public static final int scan_add_rl=0x7f090be3;
                public static final int scan_add_tv=0x7f090be4;
                public static final int scan_rv=0x7f090be5;

                public static final int scan_tip_tv=0x7f090be6;

                public static final int scanner_toolbar_back=0x7f090be7;

                public static final int scanner_toolbar_title=0x7f090be8;

                public static final int scanner_view=0x7f090be9;

                public static final int scanning_loading_iv=0x7f090bea;
                public static final int scanning_lv=0x7f090beb;
                public static final int scanning_tv=0x7f090bec;

                public static final int scrollView=0x7f090bf6;

                public static final int sd_tv=0x7f090bfb;

                public static final int sdcard_lv=0x7f090bfc;
                public static final int searchView=0x7f090d20;
                public static final int search_book_contents_failed=0x7f090d23;
                public static final int search_book_contents_succeeded=0x7f090d24;
                public static final int search_iv=0x7f090d29;

                public static final int secondOperatorLayout=0x7f090d2e;
                public static final int second_pwd_et=0x7f090d2f;
                public static final int second_pwd_rl=0x7f090d30;
                public static final int security_layout=0x7f090d31;
                public static final int selectDate=0x7f090d32;
                public static final int selectTime=0x7f090d34;

                public static final int select_ai_rl=0x7f090d35;
                public static final int select_ai_tv=0x7f090d36;
                public static final int select_cb=0x7f090d37;

                public static final int select_interval_rl=0x7f090d39;

                public static final int select_iv=0x7f090d3a;

                public static final int select_question=0x7f090d3b;
                public static final int select_question_tv=0x7f090d3c;

                public static final int select_time=0x7f090d3d;
                public static final int select_time_rl=0x7f090d3e;
                public static final int select_time_tv=0x7f090d3f;

                public static final int select_tv=0x7f090d40;
                public static final int select_type_rl=0x7f090d41;
                public static final int select_type_tv=0x7f090d42;
                public static final int select_week_rl=0x7f090d43;
                public static final int selected_border_v=0x7f090d45;
                public static final int selected_iv=0x7f090d46;
                public static final int selected_tv=0x7f090d47;
                public static final int sensitivity_ll=0x7f090d4a;
                public static final int server_content=0x7f090d4c;
                public static final int server_title=0x7f090d4d;

                public static final int set_devices_box=0x7f090d4e;
                public static final int set_iv=0x7f090d4f;

                public static final int set_orientation=0x7f090d50;

                public static final int set_wifi_box=0x7f090d51;
                public static final int set_wifi_btn=0x7f090d52;
                public static final int set_wifi_iv=0x7f090d53;

                public static final int setting_device_remove=0x7f090d54;
                public static final int setting_led_layout=0x7f090d55;
                public static final int setting_video_audio_layout=0x7f090d56;

                public static final int settings_device_camera_light=0x7f090d57;
                public static final int settings_layout=0x7f090d58;
                public static final int settings_no_success_ll=0x7f090d59;
                public static final int settings_no_success_tv=0x7f090d5a;
                public static final int setup1_iv=0x7f090d5b;

                public static final int setup2_iv=0x7f090d5c;
                public static final int setup3_iv=0x7f090d5d;
                public static final int share_Btn=0x7f090d5e;
                public static final int share_device_tv=0x7f090d5f;
                public static final int share_iv=0x7f090d60;
                public static final int share_layout=0x7f090d61;

                public static final int share_user=0x7f090d62;
                public static final int share_user_lv=0x7f090d63;

                public static final int share_user_server=0x7f090d64;
                public static final int share_users_lv=0x7f090d65;

                public static final int shareable_tv=0x7f090d66;
                public static final int shared_recycleView=0x7f090d69;
                public static final int show_first_pwd_cb=0x7f090d6e;
                public static final int show_pwd_cb=0x7f090d6f;
                public static final int show_second_pwd_cb=0x7f090d70;
                public static final int sim_info=0x7f090db7;
                public static final int sim_info_ll=0x7f090db8;
                public static final int single_4g_add_rl=0x7f090dba;
                public static final int single_4g_add_tv=0x7f090dbb;
                public static final int size_layout=0x7f090dbf;
                public static final int small_btn=0x7f090dcb;
                public static final int small_icon=0x7f090dcc;

                public static final int small_screen_iv=0x7f090dcd;
                public static final int small_window_layout=0x7f090dce;
                public static final int smallicon=0x7f090dcf;

                public static final int smart_body_dify_layout=0x7f090dd0;

                public static final int smart_body_layout=0x7f090dd1;

                public static final int smart_body_set_layout=0x7f090dd2;

                public static final int smart_body_settings_finish=0x7f090dd3;
                public static final int smart_pull_down_layout=0x7f090dd4;
                public static final int smart_pull_down_tv=0x7f090dd5;

                public static final int snap_iv=0x7f090dda;
                public static final int software_iv=0x7f090ddc;
                public static final int software_ll=0x7f090ddd;

                public static final int sos_tv=0x7f090dde;
                public static final int sound_iv=0x7f090de0;

                public static final int speaker_btn_close=0x7f090de4;
                public static final int speaker_btn_open=0x7f090de5;
                public static final int speaker_layout=0x7f090de6;
                public static final int speaker_volume_size=0x7f090de7;
                public static final int speed_tv=0x7f090de9;

                public static final int splashLayout=0x7f090dea;
                public static final int splash_container=0x7f090df6;

                public static final int splash_container_half_size=0x7f090df7;

                public static final int splash_half_size_image=0x7f090dfa;
                public static final int splash_half_size_layout=0x7f090dfb;
                public static final int startTimePicker=0x7f090e0b;
                public static final int start_time=0x7f090e0e;
                public static final int start_time_tv=0x7f090e0f;
                public static final int start_using_btn=0x7f090e10;

                public static final int status_area=0x7f090e14;

                public static final int status_bar_latest_event_content=0x7f090e15;
                public static final int status_ll=0x7f090e18;
                public static final int status_rl=0x7f090e19;

                public static final int status_tag_tv=0x7f090e1a;

                public static final int status_tv=0x7f090e1c;

                public static final int stay_group=0x7f090e1d;

                public static final int stay_layout=0x7f090e1e;

                public static final int stay_setting=0x7f090e1f;

                public static final int stay_time=0x7f090e20;

                public static final int storage_info_rl=0x7f090e22;

                public static final int storage_left=0x7f090e23;

                public static final int storage_left_tv=0x7f090e24;

                public static final int storage_manage_layout=0x7f090e25;
                public static final int storage_rate=0x7f090e26;

                public static final int storage_total=0x7f090e27;

                public static final int storage_total_tv=0x7f090e28;
                public static final int storeWebView=0x7f090e29;

                public static final int store_tv=0x7f090e2a;
                public static final int store_view=0x7f090e2b;

                public static final int sunday_rb=0x7f090e32;

                public static final int sure=0x7f090e34;
                public static final int sure_cancel_btn=0x7f090e35;

                public static final int sure_pwd_cb=0x7f090e36;

                public static final int sure_pwd_et=0x7f090e37;
    }

    public static final class string {
        public static final int record_tip1=2131756278;
        public static final int record_tip2=2131756279;
        public static final int record_type=2131756280;
        public static final int record_voice=2131756281;
        public static final int record_voice_tip=2131756282;
        public static final int recording_parameters_SDcard_storage_management=2131756283;
        public static final int recording_type=2131756284;
        public static final int recording_video_can_not_upgrade=2131756285;
        public static final int refresh=2131756286;
        public static final int refresh_complete=2131756287;
        public static final int regist=2131756288;
        public static final int regist_failure=2131756289;
        public static final int regist_success=2131756290;
        public static final int regist_tip=2131756291;
        public static final int regist_user_exist=2131756292;
        public static final int regist_username_invalid=2131756293;
        public static final int register_agress_tip=2131756294;
        public static final int release_refresh=2131756295;
        public static final int remember_password_nexttime=2131756296;
        public static final int remind=2131756297;
        public static final int remove_deivce=2131756298;
        public static final int repeat=2131756299;
        public static final int replace_router=2131756300;
        public static final int request_app_id_failed=2131756301;
        public static final int reset_title_tip=2131756304;
        public static final int reset_title_tip1=2131756305;
        public static final int retrieve_password=2131756315;
        public static final int revert_landscape_func_introduce=2131756316;
        public static final int revert_picture_function=2131756317;
        public static final int revert_portrit_func_introduce=2131756318;
        public static final int saturday=2131756321;
        public static final int save=2131756322;
        public static final int save_days=2131756323;
        public static final int save_location_label=2131756324;
        public static final int save_tip=2131756325;
        public static final int sb_is_calling_in=2131756326;
        public static final int sb_moved=2131756327;
        public static final int scan=2131756328;
        public static final int scan_add=2131756329;
        public static final int scan_add_2=2131756330;
        public static final int scan_qr_code=2131756331;
        public static final int scan_qrcode_device=2131756332;
        public static final int scan_tip=2131756333;
        public static final int scanning_for_connect=2131756334;
        public static final int sd_card_exist=2131756337;
        public static final int sd_txt=2131756338;
        public static final int search=2131756511;
        public static final int search_add=2131756512;
        public static final int search_again=2131756513;
        public static final int search_complete=2131756514;
        public static final int second=2131756516;
        public static final int sectemper=2131756517;
        public static final int security_settings=2131756518;
        public static final int see_pic=2131756519;
        public static final int select_date=2131756520;
        public static final int select_dev_status_tip=2131756521;
        public static final int select_language=2131756522;
        public static final int select_qrcode_image=2131756523;
        public static final int select_time=2131756524;
        public static final int select_your_selected_area=2131756525;
        public static final int server_wrong=2131756527;
        public static final int set_detection=2131756535;
        public static final int set_nickname_failure=2131756541;
        public static final int set_nickname_success=2131756542;
        public static final int set_password_success=2131756546;
        public static final int set_pwd=2131756549;
        public static final int set_the_camera_cruise_time=2131756554;
        public static final int set_the_camera_cruising_mode=2131756555;
        public static final int set_uid_first=2131756556;
        public static final int setting_nickname=2131756558;
        public static final int setting_not_success_answer=2131756559;
        public static final int setting_password_failure=2131756560;
        public static final int setting_wifi=2131756561;
        public static final int settings=2131756562;
        public static final int settings_not_success=2131756563;
        public static final int settings_permission_denied=2131756564;
        public static final int share=2131756565;
        public static final int share_code_not_valid=2131756566;
        public static final int share_device=2131756567;
        public static final int share_device_is_not_exist=2131756568;
        public static final int share_permission_denied=2131756569;
        public static final int share_server_error=2131756570;
        public static final int share_user_id_is_not_exist=2131756571;
        public static final int share_user_is_exist=2131756572;
        public static final int share_user_manage=2131756573;
        public static final int shareable=2131756574;
        public static final int shared_user=2131756575;
        public static final int sharing=2131756576;
        public static final int sim_card=2131756590;
        public static final int sim_icon_desc=2131756591;
        public static final int size_label=2131756592;
        public static final int smart_body_dify=2131756593;
        public static final int soft_decoding=2131756594;
        public static final int software_decode_tip=2131756595;
        public static final int sos_tip=2131756596;
        public static final int sound_voice=2131756597;
        public static final int speaker=2131756598;
        public static final int speaker_volume=2131756599;
        public static final int splash=2131756600;
        public static final int startConnectServer=2131756603;
        public static final int startVoiceConfig=2131756604;
        public static final int start_time=2131756605;
        public static final int start_using=2131756606;
        public static final int stay_time=2131756608;
        public static final int storage=2131756610;
        public static final int storage_manage=2131756611;
        public static final int strong_password_prompt=2131756617;
        public static final int sunday=2131756619;
        public static final int support=2131756620;
        public static final int sure_cancel=2131756621;
        public static final int sure_cancel_account=2131756622;
        public static final int sure_clear_current_day_detection_plan=2131756623;
        public static final int sure_close_device_upload_logs=2131756624;
        public static final int sure_commit=2131756625;
        public static final int sure_open_device_upload_logs=2131756626;
        public static final int sure_to_commit_log=2131756627;
        public static final int sure_to_delete_the_cloud_video=2131756628;
        public static final int sure_to_delete_the_device=2131756629;
        public static final int sure_to_delete_the_picture=2131756630;
        public static final int sure_to_exit=2131756631;
        public static final int sure_to_reboot=2131756632;
        public static final int sure_to_transfer_the_device=2131756633;
        public static final int sure_wifi_info_tip=2131756634;
        public static final int system_error=2131756636;
        public static final int system_error_delete_devices_failed=2131756637;
        public static final int teaching_video_url=2131756638;
        public static final int teaching_videos=2131756639;
        public static final int ten_second=2131756640;
        public static final int the_camera_can_cruise_within_the_visible_range=2131756641;
        public static final int the_camera_will_cruise_in_order_at_the_collection_point=2131756642;
        public static final int the_latest_version=2131756643;
        public static final int third_app_dl_cancel_download_prompt_ex=2131756644;
        public static final int third_app_dl_install_failed=2131756645;
        public static final int third_app_dl_sure_cancel_download=2131756646;
        public static final int thirty_second=2131756647;
        public static final int three=2131756648;
        public static final int three_days=2131756649;
        public static final int three_picutre=2131756650;
        public static final int thursday=2131756652;
        public static final int time=2131756653;
        public static final int time_interval=2131756654;
        public static final int time_null=2131756655;
        public static final int title=2131756656;
        public static final int to=2131756657;
        public static final int to_feedback=2131756658;
        public static final int to_rate=2131756659;
        public static final int token_invalid=2131756660;
        public static final int token_is_outogdate_login_again=2131756661;
        public static final int too_many_requests_today=2131756662;
        public static final int transfer=2131756664;
        public static final int transfer_device=2131756665;
        public static final int transfer_device_success=2131756666;
        public static final int transfer_info=2131756667;
        public static final int transfer_username=2131756668;
        public static final int transmitter=2131756672;
        public static final int try_next=2131756673;
        public static final int tuesday=2131756675;
        public static final int turn_on_the_device=2131756676;
        public static final int twenty_second=2131756677;
        public static final int two=2131756678;
        public static final int two_picture=2131756679;
        public static final int uid=2131756681;
        public static final int unable_to_power_on=2131756682;
        public static final int unable_to_power_on_tip=2131756683;
        public static final int unique_id=2131756685;
        public static final int unlimited=2131756688;
        public static final int unlimited_number_of_times=2131756689;
        public static final int up_stop=2131756692;
        public static final int update_complete_restart=2131756693;
        public static final int update_data_loading=2131756694;
        public static final int update_door_system=2131756695;
        public static final int update_tip=2131756696;
        public static final int update_version_loading=2131756697;
        public static final int upgrade_content=2131756698;
        public static final int upgrade_not_disconnect_battery=2131756699;
        public static final int upgrade_now=2131756700;
        public static final int upgrade_out_of_time=2131756701;
        public static final int upgrade_tip=2131756702;
        public static final int upload_log=2131756703;
        public static final int upsdk_app_dl_installing=2131756704;
        public static final int upsdk_app_download_info_new=2131756705;
        public static final int upsdk_app_size=2131756706;
        public static final int upsdk_app_version=2131756707;
        public static final int upsdk_cancel=2131756708;
        public static final int upsdk_checking_update_prompt=2131756709;
        public static final int upsdk_choice_update=2131756710;
        public static final int upsdk_detail=2131756711;
        public static final int upsdk_install=2131756712;
        public static final int upsdk_ota_app_name=2131756713;
        public static final int upsdk_ota_cancel=2131756714;
        public static final int upsdk_ota_force_cancel_new=2131756715;
        public static final int upsdk_ota_notify_updatebtn=2131756716;
        public static final int upsdk_ota_title=2131756717;
        public static final int upsdk_update_check_no_new_version=2131756718;
        public static final int upsdk_updating=2131756719;
        public static final int url_not_open_please_waiting=2131756720;
        public static final int use_now=2131756721;
        public static final int user_agreement=2131756722;
        public static final int user_agreement_path=2131756723;
        public static final int user_error=2131756724;
        public static final int user_info_out_of_date=2131756725;
        public static final int user_nickname=2131756726;
        public static final int user_permission_denied=2131756727;
        public static final int username=2131756728;
        public static final int username_info=2131756729;
        public static final int username_invalid=2131756730;
        public static final int username_is_not_exist=2131756731;
        public static final int username_or_password_can_not_null=2131756732;
        public static final int username_or_password_wrong=2131756733;
        public static final int verification_code=2131756734;
        public static final int verify_password=2131756735;
        public static final int version=2131756736;
        public static final int version_update=2131756737;
        public static final int vibrate=2131756738;
        public static final int video=2131756739;
        public static final int video_and_audio=2131756740;
        public static final int video_decoding=2131756741;
        public static final int video_setting=2131756742;
        public static final int video_storage_settings=2131756743;
        public static final int view_device_related_information=2131756745;
        public static final int view_help=2131756746;
        public static final int vip_not_open_tip=2131756747;
        public static final int visual_cat_eye=2131756748;
        public static final int wait_point_out_voice=2131756749;
        public static final int waiting_for_connect=2131756750;
        public static final int wakeup_device=2131756751;
        public static final int wallpaper=2131756752;
        public static final int warning_icon_desc=2131756753;
        public static final int wednesday=2131756758;
        public static final int welcome_guide=2131756759;
        public static final int wifi=2131756760;
        public static final int wifi_5g_waring_tip=2131756761;
        public static final int wifi_info_tip=2131756762;
        public static final int wifi_name=2131756763;
        public static final int wifi_name_error=2131756764;
        public static final int wifi_params=2131756765;
        public static final int wifi_password=2131756766;
        public static final int wifi_pwd=2131756767;
        public static final int wifi_ssid=2131756768;
        public static final int xiaomi=2131756771;
        public static final int year=2131756783;
        public static final int yes=2131756784;
        public static final int yyb_tip=2131756785;
        public static final int zero=2131756786;

        private string() {}
    }

    public static final class style {
        public static final int ActionSheetDialog1Style=2131820547;
        public static final int ActionSheetDialogStyle=2131820548;
        public static final int AppTheme=2131820560;
        public static final int AppThemeFullscreen=2131820562;
        public static final int AppTheme_TransparentStatusBar=2131820561;
        public static final int BottomDialogAnimation=2131820787;
        public static final int ButtonImportantStyle=2131820789;
        public static final int ButtonNormlStyle=2131820790;
        public static final int ButtonSecondaryStyle=2131820791;
        public static final int EditTextImportantStyle=2131820807;
        public static final int EditTextNormalStyle=2131820808;
        public static final int EditTextSecondaryStyle=2131820809;
        public static final int LoadingDialog=2131820814;
        public static final int LoginTheme=2131820815;
        public static final int MyDialogStyle=2131820827;
        public static final int MyEditText=2131820828;
        public static final int MyTabTextAppearance=2131820829;
        public static final int SplashTheme=2131820941;
        public static final int SplashTheme1=2131820942;
        public static final int TextImportantStyle=2131821045;
        public static final int TextNormlStyle=2131821046;
        public static final int TextSecondaryStyle=2131821047;
        public static final int TextSpecialNormlStyle=2131821048;
        public static final int TextSpecialSecondaryStyle=2131821049;
        public static final int TopDialogAnimation=2131821180;
        public static final int UI2_ButtonImportantStyle=2131821184;
        public static final int UI2_ButtonNormlStyle=2131821185;
        public static final int UI2_ButtonSecondaryStyle=2131821186;
        public static final int WarpLinearLayoutDefault=2131821190;
        public static final int audio_dialog_bg=2131821408;
        public static final int hwpush_NoActionBar=2131821418;
        public static final int mypopwindow_anim_style=2131821442;
        public static final int time_dialog=2131821463;
        public static final int upsdkDlDialog=2131821470;

        private style() {}
    }

    public static final class styleable {
        public static final int[] CircleProgressView={2130968797, 2130969611, 2130969628, 2130969629, 2130969712};
        public static final int CircleProgressView_circle_color=0;
        public static final int CircleProgressView_radius=1;
        public static final int CircleProgressView_ring_color=2;
        public static final int CircleProgressView_ringbg_color=3;
        public static final int CircleProgressView_stroke_width=4;
        public static final int[] GroupRecyclerView={2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044};
        public static final int GroupRecyclerView_group_background=0;
        public static final int GroupRecyclerView_group_center=1;
        public static final int GroupRecyclerView_group_child_offset=2;
        public static final int GroupRecyclerView_group_has_header=3;
        public static final int GroupRecyclerView_group_height=4;
        public static final int GroupRecyclerView_group_padding_left=5;
        public static final int GroupRecyclerView_group_padding_right=6;
        public static final int GroupRecyclerView_group_text_color=7;
        public static final int GroupRecyclerView_group_text_size=8;
        public static final int[] PercentProgressView={2130969590, 2130969593, 2130969594, 2130969799, 2130969800, 2130969861, 2130969862};
        public static final int PercentProgressView_progress=0;
        public static final int PercentProgressView_progress_color=1;
        public static final int PercentProgressView_progress_height=2;
        public static final int PercentProgressView_text_offset=3;
        public static final int PercentProgressView_text_size=4;
        public static final int PercentProgressView_total=5;
        public static final int PercentProgressView_total_color=6;
        public static final int[] RoundAngleImageView={2130969633, 2130969635};
        public static final int RoundAngleImageView_roundHeight=0;
        public static final int RoundAngleImageView_roundWidth=1;
        public static final int[] ViewfinderView={2130968885, 2130969030, 2130969290, 2130969291, 2130969292, 2130969293, 2130969409, 2130969625, 2130969626};
        public static final int ViewfinderView_corner_color=0;
        public static final int ViewfinderView_frame_color=1;
        public static final int ViewfinderView_label_text=2;
        public static final int ViewfinderView_label_text_color=3;
        public static final int ViewfinderView_label_text_size=4;
        public static final int ViewfinderView_laser_color=5;
        public static final int ViewfinderView_mask_color=6;
        public static final int ViewfinderView_result_color=7;
        public static final int ViewfinderView_result_point_color=8;
        public static final int[] WarpLinearLayout={2130969035, 2130969065, 2130969093, 2130969890};
        public static final int WarpLinearLayout_grivate=0;
        public static final int WarpLinearLayout_horizontal_Space=1;
        public static final int WarpLinearLayout_isFull=2;
        public static final int WarpLinearLayout_vertical_Space=3;
        public static final int[] YuanJiaoTopImageView={2130969860};
        public static final int YuanJiaoTopImageView_topRadius=0;

        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths=2131951622;
        public static final int filepaths=2131951623;
        public static final int network_config=2131951628;

        private xml() {}
    }
}
