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
}
