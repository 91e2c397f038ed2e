package com.renrotor.sdk;

public final class R {
    private R() {
    }
    public static final class anim {
        public static final int unad_download_confirm_dialog_slide_right_in=0x7f010056;
        public static final int unad_download_confirm_dialog_slide_up=0x7f010057;
        private anim() {
        }
    }
    public static final class attr {
        public static final int adaptive_horizontal_bias=0x7f04002e;
        public static final int adaptive_layout_height=0x7f04002f;
        public static final int adaptive_layout_width=0x7f040030;
        public static final int adaptive_ratio=0x7f040031;
        public static final int adaptive_vertical_bias=0x7f040032;
        public static final int adaptive_width_percent=0x7f040033;
        private attr() {
        }
    }
    public static final class color {
        public static final int colorAccent=0x7f06007a;
        public static final int colorPrimary=0x7f06007d;
        public static final int colorPrimaryDark=0x7f06007e;
        public static final int colorTransparentBlack=0x7f06007f;
        public static final int colorTransparentWhite=0x7f060080;
        public static final int colorWhite=0x7f060081;
        public static final int ijk_transparent_dark=0x7f0600cf;
        public static final int mediation_tool_layer=0x7f060172;
        public static final int mediation_tool_network=0x7f060173;
        public static final int xad_color_border_yellow=0x7f06023f;
        public static final int xad_color_gray=0x7f060240;
        public static final int xad_color_navy_blue=0x7f060241;
        public static final int xad_color_orange=0x7f060242;
        public static final int xad_color_transparent_black=0x7f060243;
        public static final int xad_color_transparent_yellow=0x7f060244;
        public static final int xad_color_yellow=0x7f060245;
        private color() {
        }
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004f;
        public static final int activity_vertical_margin=0x7f070050;
        public static final int adgo_splash_skip_height=0x7f070051;
        public static final int adgo_splash_skip_marginBottom=0x7f070052;
        public static final int adgo_splash_skip_marginRight=0x7f070053;
        public static final int adgo_splash_skip_textsize=0x7f070054;
        public static final int adgo_splash_skip_witdh=0x7f070055;
        public static final int mediation_tool_layer=0x7f07020f;
        public static final int mediation_tool_network=0x7f070210;
        public static final int splash_button_txt=0x7f070315;
        public static final int splash_countdown_txt=0x7f070316;
        public static final int splash_desc_txt=0x7f070317;
        public static final int splash_title_txt=0x7f070318;
        private dimen() {
        }
    }
    public static final class drawable {
        public static final int ad_close=0x7f080067;
        public static final int ad_logo=0x7f080068;
        public static final int adgo_background_button=0x7f080074;
        public static final int adgo_background_circle=0x7f080075;
        public static final int adgo_bannerword=0x7f080076;
        public static final int adgo_ic_keyboard_arrow_down_black_24dp=0x7f080077;
        public static final int adgo_logo=0x7f080078;
        public static final int adgo_shape_bg_call_to_action=0x7f080079;
        public static final int adgo_shape_bg_countdown=0x7f08007a;
        public static final int adgo_splash_bg_facebook=0x7f08007b;
        public static final int unad_close=0x7f080776;
        public static final int unad_download_confirm_background_confirm=0x7f080777;
        public static final int unad_download_confirm_background_landscape=0x7f080778;
        public static final int unad_download_confirm_background_portrait=0x7f080779;
        public static final int unad_ic_download_confirm_close=0x7f08077a;
        private drawable() {
        }
    }
    public static final class id {
        public static final int ad_button=0x7f090074;
        public static final int ad_close=0x7f090075;
        public static final int ad_container=0x7f090077;
        public static final int ad_desc=0x7f090078;
        public static final int ad_icon=0x7f09007a;
        public static final int ad_image=0x7f09007b;
        public static final int ad_logo=0x7f09007d;
        public static final int ad_logo_text=0x7f09007e;
        public static final int ad_title=0x7f090080;
        public static final int container=0x7f090358;
        public static final int developer_test=0x7f0903b2;
        public static final int download_confirm_close=0x7f0903f4;
        public static final int download_confirm_confirm=0x7f0903f5;
        public static final int download_confirm_content=0x7f0903f6;
        public static final int download_confirm_holder=0x7f0903f7;
        public static final int download_confirm_progress_bar=0x7f0903f8;
        public static final int download_confirm_reload_button=0x7f0903f9;
        public static final int download_confirm_root=0x7f0903fa;
        public static final int frameLayoutLl=0x7f090487;
        public static final int function_test=0x7f090498;
        public static final int native_ad_close=0x7f090a16;
        public static final int native_ad_content_image_area=0x7f090a17;
        public static final int native_ad_desc=0x7f090a18;
        public static final int native_ad_from=0x7f090a19;
        public static final int native_ad_image=0x7f090a1a;
        public static final int native_ad_install_btn=0x7f090a1b;
        public static final int native_ad_logo=0x7f090a1c;
        public static final int native_ad_logo_container=0x7f090a1d;
        public static final int native_ad_shake_view_container=0x7f090a2b;
        public static final int native_ad_slide_view_container=0x7f090a2c;
        public static final int native_ad_title=0x7f090a2d;
        public static final int native_self_adlogo=0x7f090a39;
        public static final int permission_test=0x7f090aa2;
        public static final int privacy_test=0x7f090ad6;
        public static final int rl_ad_root=0x7f090bbe;
        public static final int self_render_view=0x7f090d49;
        public static final int six_info=0x7f090dbd;
        public static final int unad_app_logo=0x7f090f12;
        public static final int unad_app_logo2=0x7f090f13;
        public static final int unad_logo_view=0x7f090f14;
        public static final int unad_skip_view=0x7f090f15;
        public static final int unad_splash_container=0x7f090f16;
        public static final int unad_splash_holder=0x7f090f17;
        public static final int unad_splash_main=0x7f090f18;
        public static final int version_test=0x7f090f39;
        public static final int webview=0x7f090f76;
        private id() {
        }
    }
    public static final class layout {
        public static final int unad_big_item_native_unified_ad_view=0x7f0c03e5;
        public static final int unad_download_confirm_dialog=0x7f0c03e6;
        public static final int unad_feed_view=0x7f0c03e7;
        public static final int unad_feed_view_taku=0x7f0c03e8;
        public static final int unad_game=0x7f0c03e9;
        public static final int unad_layout_native_self=0x7f0c03ea;
        public static final int unad_layout_native_self_mix=0x7f0c03eb;
        public static final int unad_small_item_native_unified_ad_view=0x7f0c03ec;
        public static final int unad_splash=0x7f0c03ed;
        private layout() {
        }
    }
    public static final class string {
        public static final int A001=0x7f100000;
        public static final int A002=0x7f100001;
        public static final int A003=0x7f100002;
        public static final int A004=0x7f100003;
        public static final int A005=0x7f100004;
        public static final int A006=0x7f100005;
        public static final int A007=0x7f100006;
        public static final int A008=0x7f100007;
        public static final int adgo_splash_skip_name=0x7f1000a5;
        private string() {
        }
    }
    public static final class style {
        public static final int AliTanxTheme=0x7f110007;
        public static final int UNADDownloadConfirmDialogAnimationRight=0x7f110283;
        public static final int UNADDownloadConfirmDialogAnimationUp=0x7f110284;
        public static final int UNADDownloadConfirmDialogFullScreen=0x7f110285;
        public static final int unad_PrivacyThemeDialog2=0x7f11039d;
        private style() {
        }
    }
    public static final class styleable {
        public static final int AdaptiveView_adaptive_horizontal_bias=0;
        public static final int AdaptiveView_adaptive_layout_height=1;
        public static final int AdaptiveView_adaptive_layout_width=2;
        public static final int AdaptiveView_adaptive_ratio=3;
        public static final int AdaptiveView_adaptive_vertical_bias=4;
        public static final int AdaptiveView_adaptive_width_percent=5;
        public static final int[] AdaptiveView={
                0x7f04002e, 0x7f04002f, 0x7f040030, 0x7f040031,
                0x7f040032, 0x7f040033
        };
        private styleable() {
        }
    }
    public static final class xml {
        public static final int bd_file_paths=0x7f130003;
        public static final int mtg_provider_paths=0x7f13000b;
        public static final int network_security_config=0x7f13000d;
        public static final int tt_file_paths=0x7f130017;
        private xml() {
        }
    }
}
