package com.huawei.android.hms.push;

public final class R {

  public static final class color {
    public static final int upsdk_black = 2131100207;
    public static final int upsdk_blue_text_007dff = 2131100208;
    public static final int upsdk_category_button_select_pressed = 2131100209;
    public static final int upsdk_white = 2131100210;

    private color() {
    }
  }

  public static final class dimen {
    public static final int upsdk_dialog_content_size = 2131166013;
    public static final int upsdk_dialog_subtitle_size = 2131166014;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int upsdk_btn_emphasis_normal_layer = 2131232644;
    public static final int upsdk_cancel_normal = 2131232645;
    public static final int upsdk_cancel_pressed = 2131232646;
    public static final int upsdk_third_download_bg = 2131232647;
    public static final int upsdk_update_all_button = 2131232648;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action = 2131296342;
    public static final int appsize_textview = 2131296591;
    public static final int big_pic = 2131296798;
    public static final int cancel_imageview = 2131296975;
    public static final int content_layout = 2131297116;
    public static final int content_textview = 2131297119;
    public static final int divider = 2131297261;
    public static final int download_info_progress = 2131297277;
    public static final int hms_message_text = 2131297501;
    public static final int hms_progress_bar = 2131297502;
    public static final int hms_progress_text = 2131297503;
    public static final int icon = 2131297561;
    public static final int line1 = 2131298428;
    public static final int line3 = 2131298429;
    public static final int linear_buttons = 2131298431;
    public static final int linear_icons = 2131298432;
    public static final int name = 2131298826;
    public static final int name_layout = 2131298835;
    public static final int name_textview = 2131298836;
    public static final int right_btn = 2131299256;
    public static final int size = 2131299774;
    public static final int size_layout = 2131299775;
    public static final int small_btn = 2131299787;
    public static final int smallicon = 2131299791;
    public static final int status_bar_latest_event_content = 2131299861;
    public static final int text = 2131299952;
    public static final int third_app_dl_progress_text = 2131299972;
    public static final int third_app_dl_progressbar = 2131299973;
    public static final int third_app_warn_text = 2131299974;
    public static final int title = 2131299989;
    public static final int version = 2131300150;
    public static final int version_layout = 2131300152;
    public static final int version_textview = 2131300154;

    private id() {
    }
  }

  public static final class layout {
    public static final int hms_download_progress = 2131493236;
    public static final int hwpush_buttons_layout = 2131493242;
    public static final int hwpush_icons_layout = 2131493246;
    public static final int hwpush_layout2 = 2131493247;
    public static final int hwpush_layout4 = 2131493248;
    public static final int hwpush_layout7 = 2131493249;
    public static final int hwpush_layout8 = 2131493250;
    public static final int upsdk_app_dl_progress_dialog = 2131493870;
    public static final int upsdk_ota_update_view = 2131493871;

    private layout() {
    }
  }

  public static final class string {
    public static final int connect_server_fail_prompt_toast = 2131755431;
    public static final int getting_message_fail_prompt_toast = 2131755672;
    public static final int hms_abort = 2131755714;
    public static final int hms_abort_message = 2131755715;
    public static final int hms_bindfaildlg_message = 2131755716;
    public static final int hms_bindfaildlg_title = 2131755717;
    public static final int hms_cancel = 2131755718;
    public static final int hms_check_failure = 2131755719;
    public static final int hms_check_no_update = 2131755720;
    public static final int hms_checking = 2131755721;
    public static final int hms_confirm = 2131755722;
    public static final int hms_download_failure = 2131755723;
    public static final int hms_download_no_space = 2131755724;
    public static final int hms_download_retry = 2131755725;
    public static final int hms_downloading = 2131755726;
    public static final int hms_downloading_loading = 2131755727;
    public static final int hms_downloading_new = 2131755728;
    public static final int hms_gamebox_name = 2131755738;
    public static final int hms_install = 2131755739;
    public static final int hms_install_message = 2131755740;
    public static final int hms_push_channel = 2131755741;
    public static final int hms_retry = 2131755742;
    public static final int hms_update = 2131755743;
    public static final int hms_update_message = 2131755744;
    public static final int hms_update_message_new = 2131755745;
    public static final int hms_update_title = 2131755746;
    public static final int no_available_network_prompt_toast = 2131756091;
    public static final int third_app_dl_cancel_download_prompt_ex = 2131756644;
    public static final int third_app_dl_install_failed = 2131756645;
    public static final int third_app_dl_sure_cancel_download = 2131756646;
    public static final int upsdk_app_dl_installing = 2131756704;
    public static final int upsdk_app_download_info_new = 2131756705;
    public static final int upsdk_app_size = 2131756706;
    public static final int upsdk_app_version = 2131756707;
    public static final int upsdk_cancel = 2131756708;
    public static final int upsdk_checking_update_prompt = 2131756709;
    public static final int upsdk_choice_update = 2131756710;
    public static final int upsdk_detail = 2131756711;
    public static final int upsdk_install = 2131756712;
    public static final int upsdk_ota_app_name = 2131756713;
    public static final int upsdk_ota_cancel = 2131756714;
    public static final int upsdk_ota_force_cancel_new = 2131756715;
    public static final int upsdk_ota_notify_updatebtn = 2131756716;
    public static final int upsdk_ota_title = 2131756717;
    public static final int upsdk_update_check_no_new_version = 2131756718;
    public static final int upsdk_updating = 2131756719;

    private string() {
    }
  }

  public static final class style {
    public static final int upsdkDlDialog = 2131821470;

    private style() {
    }
  }

  private R() {
  }
}
