/*
 * Holds a fixed set of ad layout templates as strings and returns one of them on request. Each
 * string is a tree of nodes under main_template. A node names its widget kind (FrameLayout,
 * FlexLayout, Image, Text, VideoPlaceholder, Lottie), its size and spacing, its children, and
 * handlers such as onTap whose type names an action to run. Values written as ${...} are
 * expressions over the ad's data, such as title, source, image_mode or button_text, so one string
 * serves many ads. The static initializer fills four public arrays once, when the class is
 * initialized. getTemplate works on its own: it picks one of four built-in strings by its index
 * argument and keeps no state, so calls need no particular order.
 */
package com.lorradex.adtemplate;

import com.lorradex.daq.BaseTemplate;
import com.lorradex.wd.TemplateContext;
import com.lorradex.wxl.TemplateInfo;

/**
 * Attaches a list of version numbers to this template provider through TemplateInfo. Nothing in
 * the class body reads the list, so editing it only affects code that inspects the annotation.
 */
@TemplateInfo(versions = {0, 1, 2410, 21})
public class AdTemplates extends BaseTemplate {

    // Holds six splash-style layouts at indexes 0 to 5, and the static block below assigns every
    // slot. Slot 0 declares sdk_version 1.0.0 and slots 1 to 5 declare 2.0.0. The field is public,
    // static and not final, so any caller can replace one element or the whole array, and every
    // later reader sees that change. An index outside 0..5 throws ArrayIndexOutOfBoundsException.
    public static String[] splashTemplates = new String[6];
    // Holds two full-width card layouts at indexes 0 and 1. Slot 0 lays text and a bottom card
    // over a 0.56-ratio video. Slot 1 stacks media, title, a divider, an icon row and a button in
    // a white column. Like the other arrays it is public and can be changed, so changes are seen
    // by every reader.
    public static String[] flexTemplates = new String[2];
    // Holds three row layouts at indexes 0 to 2, each with a 138-wide, 1.52-ratio media box next
    // to a text column. In slots 0 and 1 the media sits first, and in slot 2 it sits last. Slots 0
    // and 1 spell every key in double quotes, while slot 2 uses bare keys. Keep each slot's own
    // style when editing, because only the quoted form is strict JSON.
    public static String[] jsonTemplates = new String[3];
    // Holds two 0.56-ratio live or video cards at indexes 0 and 1, each with a pulsing centre
    // button and a bottom bar. In both, the video src switches to live_ad.live_feed_url when
    // image_mode is 166 and uses video.video_url otherwise.
    public static String[] adTemplates = new String[2];
    static {
        // A white column: a 235-high image or a 235-high video frame, then a one-line title, then
        // a bottom row with the ad logo, the source text and a close icon. The image and the video
        // frame test image_mode with exactly opposite conditions (not 5, 15, 154 or 50, against
        // one of those), so exactly one of them is visible. For example, image_mode 15 shows the
        // frame and hides the image, while image_mode 3 does the reverse. The source text falls
        // back to app.app_name when source is null or empty. The close icon's tap runs dislike,
        // and the logo's tap runs openPolicy.
        splashTemplates[0] = "{\ntemplate_info: {\nsdk_version: \"1.0.0\"\n},\nmain_template: {\nid: \"flex_layout\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nmarginTop: \"0\",\nflexDirection: \"column\",\nbackground: \"#ffffff\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"bg_image\",\nname: \"Image\",\nwidth: \"match_parent\",\nheight: \"235\",\nmarginTop: \"10\",\nmarginLeft: \"10\",\nmarginRight: \"10\",\nscaleType: \"fitXY\",\nsrc: \"${image[0].url}\",\ngravity: \"center\",\nvisibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"frame_layout\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"235\",\nmarginTop: \"10\",\nmarginLeft: \"10\",\nmarginRight: \"10\",\nvisibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"VideoPlaceholder\",\nname: \"VideoPlaceholder\",\nwidth: \"match_parent\",\nheight: \"match_parent\"\n},\n{\nid: \"corver_container\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"235\",\nmarginTop: \"0\",\nvisibility: \"gone\",\nbackground: \"#50000000\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"center_container\",\nname: \"FlexLayout\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\nflexDirection: \"column\",\nlayoutGravity: \"center\",\nalignItems: \"center\",\nchildren: [\n{\nid: \"logo_image\",\nname: \"Image\",\nwidth: \"48\",\nheight: \"48\",\nmarginTop: \"0\",\nscaleType: \"fitXY\",\nsrc: \"${icon.url}\",\nborderRadius: \"24\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"logo_text\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${source!=null && source!='' ? source : app.app_name}\",\npaddingLeft: \"2\",\npaddingRight: \"2\",\npaddingTop: \"2\",\npaddingBottom: \"2\",\nmarginTop: \"12\",\ntextColor: \"#ffffff\",\ntextAlign: \"center\",\ntextSize: \"10\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nalignSelf: \"center\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"button\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${button_text}\",\npaddingLeft: \"4\",\npaddingRight: \"4\",\npaddingTop: \"5\",\npaddingBottom: \"5\",\nmarginTop: \"20\",\ntextColor: \"#ffffff\",\nbackground: \"#1A73E8\",\ntextAlign: \"center\",\ntextSize: \"13\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nalignSelf: \"center\",\nonTap: {\ntype: \"clickEvent\"\n}\n}\n]\n}\n]\n}\n]\n},\n{\nid: \"title\",\nname: \"Text\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\ntext: \"${title}\",\nmarginTop: \"10\",\nmarginLeft: \"10\",\nmarginRight: \"10\",\ntextColor: \"#000000\",\nbackground: \"#ffffff\",\ntextAlign: \"left\",\ntextSize: \"14\",\nmaxLines: \"1\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"bottom_container\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nflexDirection: \"row\",\nmarginLeft: \"10\",\nmarginTop: \"10\",\nmarginRight: \"10\",\nmarginBottom: \"10\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"logo_icon\",\nname: \"Image\",\nwidth: \"44\",\nheight: \"17\",\nmarginLeft: \"0\",\nmarginTop: \"0\",\nlayoutGravity: \"left|center_vertical\",\nscaleType: \"fitXY\",\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\nalignSelf: \"center\",\nonTap: {\ntype: \"openPolicy\"\n}\n},\n{\nid: \"source\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${source!=null && source!='' ? source : app.app_name}\",\nmarginLeft: \"46\",\nmarginTop: \"0\",\nlayoutGravity: \"left|center_vertical\",\npaddingLeft: \"2\",\npaddingRight: \"2\",\npaddingTop: \"2\",\npaddingBottom: \"2\",\ntextColor: \"#161823\",\nbackground: \"#ffffff\",\ntextAlign: \"center\",\ntextSize: \"12\",\nalignSelf: \"center\",\nmaxLines: \"1\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"close\",\nname: \"Image\",\nwidth: \"13\",\nheight: \"13\",\nalignSelf: \"center\",\nmarginRight: \"0\",\nmarginTop: \"0\",\nlayoutGravity: \"right|center_vertical\",\nscaleType: \"fitXY\",\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png\",\nonTap: {\ntype: \"dislike\"\n}\n}\n]\n}\n]\n}\n}\n";

        // A centered column: an icon header with a close icon, the app name, the title, a
        // 1.78-ratio media area, and a full-width button. The root's onShow and onDismiss register
        // and unregister the root by its own id, flex_layout, so that id and both nodeId values
        // must change together. A tap on the root runs clickEvent and, on success, dismisses
        // lottie_container. A shake on the Lottie does the same, with its amplitude clamped to at
        // least 12: shake_value 8 gives 12, and 15 stays 15. The button text falls back to a fixed
        // caption when button_text is null or empty. Its animation rocks through 0, 10, -10 and so
        // on over 1000 ms, then settles to 0 in 200 ms, and plays once (loop "1").
        splashTemplates[1] = "{\ntemplate_info: {\nsdk_version: \"2.0.0\"\n},\nmain_template: {\nid: \"flex_layout\",\nname: \"FlexLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nflexDirection: \"column\",\nbackground: \"#ffffff\",\nonTap: {\ntype: \"clickEvent\",\nsuccess: {\ntype: \"onDismiss\",\nnodeId: \"lottie_container\"\n}\n},\nonShow: {\ntype: \"viewRegister\",\nnodeId: \"flex_layout\",\nparams: {\nviewRegister: \"true\"\n}\n},\nonDismiss: {\ntype: \"viewUnRegister\",\nnodeId: \"flex_layout\",\nparams: {\nviewUnRegister: \"true\"\n}\n},\nalignItems: \"center\",\nchildren: [\n{\nid: \"top_container\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"40\",\nmarginTop: \"15\",\nmarginLeft: \"0\",\nmarginRight: \"0\",\nonTap: {\ntype: \"clickEvent\"\n},\nbackground: \"#ffffff\",\nchildren: [\n{\nid: \"logo_image\",\nname: \"Image\",\nwidth: \"40\",\nheight: \"40\",\nmarginTop: \"0\",\nscaleType: \"fitXY\",\nsrc: \"${icon.url}\",\nborderRadius: \"6\",\nlayoutGravity: \"center_horizontal\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"close\",\nname: \"Image\",\nwidth: \"12\",\nheight: \"12\",\nmarginRight: \"12\",\nmarginTop: \"11\",\nlayoutGravity: \"top|right\",\nscaleType: \"fitXY\",\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png\",\nonTap: {\ntype: \"dislike\"\n}\n}\n]\n},\n{\nid: \"app_name\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${source == null || source=='' ? app.app_name : source}\",\nmarginTop: \"8\",\ntextColor: \"#000000\",\ntextAlign: \"center\",\ntextStyle: \"bold\",\ntextSize: \"16\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nalignSelf: \"center\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"app_desc\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${title}\",\nmarginTop: \"12\",\ntextColor: \"#34352422\",\ntextAlign: \"center\",\ntextStyle: \"bold\",\ntextSize: \"14\",\nmaxLines: \"1\",\nalignSelf: \"center\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"frame_layout\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nmarginTop: \"12\",\nmarginLeft: \"12\",\nmarginRight: \"12\",\nchildren: [\n{\nid: \"bg_image\",\nname: \"Image\",\nwidth: \"match_parent\",\nratio: \"1.78\",\nscaleType: \"${image_mode == 16 ? 'fitCenter' : 'centerCrop'}\",\nsrc: \"${image[0].url}\",\ngravity: \"center\",\nvisibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"frame_layout_content\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nheight: \"wrap_content\",\nvisibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"VideoPlaceholder\",\nname: \"VideoPlaceholder\",\nmarginTop: \"0\",\nwidth: \"match_parent\",\nratio: \"1.78\",\nonTap: {\ntype: \"pauseVideo\"\n}\n},\n{\nid: \"corver_container\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nratio: \"1.78\",\nmarginTop: \"0\",\nvisibility: \"gone\",\nbackground: \"#50000000\",\nonTap: {\ntype: \"clickEvent\"\n},\nchildren: [\n{\nid: \"center_container\",\nname: \"FlexLayout\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\nflexDirection: \"column\",\nlayoutGravity: \"center\",\nalignItems: \"center\",\nchildren: [\n{\nid: \"corver_logo_image\",\nname: \"Image\",\nwidth: \"48\",\nheight: \"48\",\nmarginTop: \"0\",\nscaleType: \"fitXY\",\nsrc: \"${icon.url}\",\nborderRadius: \"24\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"logo_text\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${source == null || source=='' ? app.app_name : source}\",\npaddingLeft: \"2\",\npaddingRight: \"2\",\npaddingTop: \"2\",\npaddingBottom: \"2\",\nmarginTop: \"12\",\ntextColor: \"#ffffff\",\ntextAlign: \"center\",\ntextSize: \"10\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nalignSelf: \"center\",\nonTap: {\ntype: \"clickEvent\"\n}\n},\n{\nid: \"jump_tip\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"${button_text}\",\npaddingLeft: \"4\",\npaddingRight: \"4\",\npaddingTop: \"5\",\npaddingBottom: \"5\",\nmarginTop: \"20\",\ntextColor: \"#ffffff\",\nbackground: \"#1A73E8\",\ntextAlign: \"center\",\ntextSize: \"13\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nalignSelf: \"center\",\nonTap: {\ntype: \"clickEvent\"\n}\n}\n]\n}\n]\n}\n]\n},\n{\nid: \"logo_icon\",\nname: \"Image\",\nwidth: \"44\",\nheight: \"17\",\nmarginLeft: \"0\",\nmarginBottom: \"0\",\nlayoutGravity: \"left|bottom\",\nscaleType: \"fitXY\",\nsrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\nonTap: {\ntype: \"openPolicy\"\n}\n},\n{\nid: \"lottie_container\",\nname: \"FrameLayout\",\nwidth: \"match_parent\",\nratio: \"1.78\",\nmarginTop: \"0\",\nbackground: \"#50000000\",\nclick: \"false\",\nchildren: [\n{\nid: \"lottie_center_container\",\nname: \"FlexLayout\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\nflexDirection: \"column\",\nlayoutGravity: \"center\",\nalignItems: \"center\",\nchildren: [\n{\nid: \"shake_phone\",\nname: \"Lottie\",\nwidth: \"120\",\nheight: \"120\",\nborderRadius: \"60\",\nbackground: \"#60000000\",\nscaleType: \"fitXY\",\nsrc: \"local://shake_phone\",\nloop: \"true\",\nautoReverse: \"false\",\nprogress: \"1.0\",\nspeed: \"1.0\",\ncacheEnable: \"true\",\nshouldRasterize: \"false\",\nfrom: \"0.0\",\nto: \"1.0\",\nonShake: {\ntype: \"clickEvent\",\nshakeAmplitude: \"${shake_value < 12 ? 12: shake_value}\",\nsuccess: {\ntype: \"onDismiss\",\nnodeId: \"lottie_container\"\n}\n}\n},\n{\nid: \"shake_text\",\nname: \"Text\",\nwidth: \"wrap_content\",\nheight: \"wrap_content\",\ntext: \"跳转至详情页或第三方应用\",\npaddingLeft: \"2\",\npaddingRight: \"2\",\npaddingTop: \"2\",\npaddingBottom: \"2\",\nmarginTop: \"12\",\ntextColor: \"#ffffff\",\ntextAlign: \"center\",\ntextSize: \"16\",\ntextStyle: \"bold\",\nmaxLines: \"1\",\nalignSelf: \"center\"\n}\n]\n}\n]\n}\n]\n},\n{\nid: \"button\",\nname: \"Text\",\nwidth: \"match_parent\",\nheight: \"40\",\ntext: \"${button_text!=null && button_text!='' ? button_text:'点击下载'}\",\nmarginLeft: \"12\",\nmarginRight: \"12\",\nmarginTop: \"12\",\nmarginBottom: \"12\",\ntextColor: \"#ffffff\",\nbackground: \"#1A73E8\",\ntextAlign: \"center\",\ntextSize: \"13\",\ntextStyle: \"bold\",\nborderRadius: \"2\",\nmaxLines: \"1\",\nanimatorSet: {\nordering: \"sequentially\",\nanimators: [\n{\nduration: \"1000\",\ntype: \"rotation\",\nvalues: [\n0,\n10,\n-10,\n10,\n-10,\n10,\n-10,\n0\n],\nstartDelay: \"0\",\nloop: \"1\",\ninterpolator: \"accelerate\"\n},\n{\nduration: \"200\",\ntype: \"rotation\",\nvalues: [\n0\n],\nstartDelay: \"1000\",\nloop: \"1\",\ninterpolator: \"accelerate\"\n}\n]\n},\nonTap: {\ntype: \"clickEvent\"\n}\n}\n]\n}\n}\n";

        // Written as a text block. The compiler strips the shared leading indentation, and because
        // the closing delimiter follows the last brace directly, the string ends without a
        // newline. Unlike most slots, it uses quoted keys. Layout: a media box holding the image,
        // the video frame and the shake overlay, followed by the app name, the title, up to three
        // tag chips and a bottom row with the ad logo and a close icon. Tag chip n shows
        // creative_tags[n] and is gone when that entry is null or empty, so two filled tags give
        // two chips. A root tap or a shake that passes the clamped amplitude (at least 12)
        // dismisses lottie_container.
        splashTemplates[2] = """
                {
                  "template_info": {
                    "sdk_version": "2.0.0"
                  },
                  "main_template": {
                    "id": "frame_layout",
                    "name": "FrameLayout",
                    "width": "match_parent",
                    "height": "wrap_content",
                    "children": [
                      {
                        "id": "flex_layout",
                        "name": "FlexLayout",
                        "width": "match_parent",
                        "height": "wrap_content",
                        "marginLeft": "10",
                        "marginRight": "10",
                        "marginTop": "10",
                        "marginBottom": "10",
                        "flexDirection": "column",
                        "background": "#ffffff",
                        "onTap": {
                          "type": "clickEvent",
                          "success": {
                            "type": "onDismiss",
                            "nodeId": "lottie_container"
                          }
                        },
                        "onShow": {
                          "type": "viewRegister",
                          "nodeId": "flex_layout",
                          "params": {
                            "viewRegister": "true"
                          }
                        },
                        "onDismiss": {
                          "type": "viewUnRegister",
                          "nodeId": "flex_layout",
                          "params": {
                            "viewUnRegister": "true"
                          }
                        },
                        "children": [
                          {
                            "id": "frame_layout",
                            "name": "FrameLayout",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "children": [
                              {
                                "id": "bg_image",
                                "name": "Image",
                                "width": "match_parent",
                                "ratio": "1.78",
                                "scaleType": "${image_mode == 16 ? 'fitCenter' : 'centerCrop'}",
                                "src": "${image[0].url}",
                                "gravity": "center",
                                "visibility": "${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}",
                                "onTap": {
                                  "type": "clickEvent"
                                }
                              },
                              {
                                "id": "frame_layout",
                                "name": "FrameLayout",
                                "width": "match_parent",
                                "height": "wrap_content",
                                "visibility": "${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}",
                                "onTap": {
                                  "type": "clickEvent"
                                },
                                "children": [
                                  {
                                    "id": "VideoPlaceholder",
                                    "name": "VideoPlaceholder",
                                    "width": "match_parent",
                                    "ratio": "1.78",
                                    "onTap": {
                                      "type": "pauseVideo"
                                    }
                                  }
                                ]
                              },
                              {
                                "id": "lottie_container",
                                "name": "FrameLayout",
                                "width": "match_parent",
                                "ratio": "1.78",
                                "marginTop": "0",
                                "click": "false",
                                "background": "#50000000",
                                "children": [
                                  {
                                    "id": "lottie_center_container",
                                    "name": "FlexLayout",
                                    "width": "wrap_content",
                                    "height": "wrap_content",
                                    "flexDirection": "column",
                                    "layoutGravity": "center",
                                    "alignItems": "center",
                                    "children": [
                                      {
                                        "id": "shake-phone",
                                        "name": "Lottie",
                                        "width": "120",
                                        "height": "120",
                                        "borderRadius": "60",
                                        "background": "#60000000",
                                        "scaleType": "fitXY",
                                        "src": "local://shake_phone",
                                        "loop": "true",
                                        "autoReverse": "false",
                                        "progress": "1.0",
                                        "speed": "1.0",
                                        "cacheEnable": "true",
                                        "shouldRasterize": "false",
                                        "from": "0.0",
                                        "to": "1.0",
                                        "onShake": {
                                          "type": "clickEvent",
                                          "shakeAmplitude": "${shake_value < 12 ? 12: shake_value}",
                                          "success": {
                                            "type": "onDismiss",
                                            "nodeId": "lottie_container"
                                          }
                                        }
                                      },
                                      {
                                        "id": "shake_text",
                                        "name": "Text",
                                        "width": "wrap_content",
                                        "height": "wrap_content",
                                        "text": "跳转至详情页或第三方应用",
                                        "paddingLeft": "2",
                                        "paddingRight": "2",
                                        "paddingTop": "2",
                                        "paddingBottom": "2",
                                        "marginTop": "12",
                                        "textColor": "#ffffff",
                                        "textAlign": "center",
                                        "textSize": "16",
                                        "textStyle": "bold",
                                        "maxLines": "1",
                                        "alignSelf": "center"
                                      }
                                    ]
                                  }
                                ]
                              }
                            ]
                          },
                          {
                            "id": "app_name",
                            "name": "Text",
                            "width": "wrap_content",
                            "height": "wrap_content",
                            "text": "${source == null||source=='' ? app.app_name : source}",
                            "marginTop": "10",
                            "marginLeft": "24",
                            "textColor": "#000000",
                            "textAlign": "left",
                            "textStyle": "bold",
                            "textSize": "16",
                            "borderRadius": "2",
                            "maxLines": "1",
                            "onTap": {
                              "type": "clickEvent"
                            }
                          },
                          {
                            "id": "title",
                            "name": "Text",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "text": "${title}",
                            "marginTop": "10",
                            "marginLeft": "24",
                            "marginRight": "10",
                            "textColor": "#50352422",
                            "background": "#ffffff",
                            "textAlign": "left",
                            "textSize": "14",
                            "maxLines": "1",
                            "onTap": {
                              "type": "clickEvent"
                            }
                          },
                          {
                            "id": "text_container",
                            "name": "FlexLayout",
                            "width": "wrap_content",
                            "height": "wrap_content",
                            "marginTop": "8",
                            "marginLeft": "24",
                            "flexDirection": "row",
                            "children": [
                              {
                                "id": "tag_1",
                                "name": "Text",
                                "width": "wrap_content",
                                "padding": "2",
                                "borderRadius": "2",
                                "height": "wrap_content",
                                "textAlign": "center",
                                "textSize": "12",
                                "background": "#09222435",
                                "textColor": "#60222435",
                                "maxLines": "1",
                                "text": "${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}",
                                "visibility": "${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}"
                              },
                              {
                                "id": "tag_2",
                                "name": "Text",
                                "width": "wrap_content",
                                "marginLeft": "5",
                                "padding": "2",
                                "borderRadius": "2",
                                "height": "wrap_content",
                                "textAlign": "center",
                                "textSize": "12",
                                "background": "#09222435",
                                "textColor": "#60222435",
                                "maxLines": "1",
                                "text": "${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}",
                                "visibility": "${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}"
                              },
                              {
                                "id": "tag_3",
                                "name": "Text",
                                "width": "wrap_content",
                                "marginLeft": "5",
                                "padding": "2",
                                "borderRadius": "2",
                                "height": "wrap_content",
                                "textAlign": "center",
                                "textSize": "12",
                                "background": "#09222435",
                                "textColor": "#60222435",
                                "maxLines": "1",
                                "text": "${tpl_info.dynamic_creative.creative_tags[2]!=null && tpl_info.dynamic_creative.creative_tags[2]!='' ?tpl_info.dynamic_creative.creative_tags[2] : ''}",
                                "visibility": "${tpl_info.dynamic_creative.creative_tags[2]!=null && tpl_info.dynamic_creative.creative_tags[2]!=''  ? 'visible':'gone'}"
                              }
                            ]
                          },
                          {
                            "id": "bottom_container",
                            "name": "FlexLayout",
                            "width": "match_parent",
                            "height": "wrap_content",
                            "flexDirection": "row",
                            "marginTop": "10",
                            "marginBottom": "10",
                            "justifyContent": "space_between",
                            "onTap": {
                              "type": "clickEvent"
                            },
                            "children": [
                              {
                                "id": "logo_icon",
                                "name": "Image",
                                "width": "44",
                                "height": "17",
                                "marginRight": "2",
                                "scaleType": "fitXY",
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png",
                                "alignSelf": "center",
                                "flexShrink": "1",
                                "onTap": {
                                  "type": "openPolicy"
                                }
                              },
                              {
                                "id": "close",
                                "name": "Image",
                                "width": "13",
                                "height": "13",
                                "alignSelf": "center",
                                "marginRight": "0",
                                "scaleType": "fitXY",
                                "flexShrink": "1",
                                "src": "https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png",
                                "onTap": {
                                  "type": "dislike"
                                }
                              }
                            ]
                          }
                        ]
                      }
                    ]
                  }
                }""";

        // The + chain joins only literals, so Java folds it into one constant at compile time and
        // no joining happens at run time. A transparent root holds a card whose 1.78-ratio media
        // box picks a blurred-background image or a video through availability tests. The video
        // test also admits 166, so for image_mode 166 both tests give available. Tapping the video
        // pauses it and shows the play-button frame, and tapping that frame plays the video and
        // hides the frame. Both handlers name that frame by id, so all three must match. At
        // timeline progress 90 the video shows corver_container. The shake overlay also carries an
        // onTimer that dismisses itself, with delay 0, interval 5000 and repeat false.
        splashTemplates[3] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "borderWidth: 0,\n" +
                "background: \"rgba(255,255,255,0)\",\n" +
                "id: \"root\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "id: \"virtualMixFlexLayout_root\",\n" +
                "flexDirection: \"column\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "ratio: 1.78,\n" +
                "marginTop: 10,\n" +
                "marginLeft: 10,\n" +
                "marginBottom: 10,\n" +
                "marginRight: 10,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "scaleType: \"centerInside\",\n" +
                "id: \"7ca4ef\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "src: \"${image[0].url}\",\n" +
                "availability: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                "scaleType: \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "isBgGaussianBlur: true,\n" +
                "id: \"videoImageBudgetImage_7ca4ef\",\n" +
                "name: \"Image\"\n" +
                "},\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "availability: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                "src: \"${video.video_url}\",\n" +
                "coverSrc: \"${image[0].url}\",\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\",\n" +
                "success: {\n" +
                "type: \"onShow\",\n" +
                "nodeId: \"convertViewShowPlayButtonFrame_7ca4ef\"\n" +
                "}\n" +
                "},\n" +
                "onVideoProgress: {\n" +
                "actions: [\n" +
                "{\n" +
                "progress: 90,\n" +
                "type: \"onShow\",\n" +
                "nodeId: \"corver_container\"\n" +
                "}\n" +
                "],\n" +
                "type: \"timeline\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "layoutGravity: \"bottom|left\",\n" +
                "width: 44,\n" +
                "height: 15,\n" +
                "scaleType: \"fitCenter\",\n" +
                "flexShrink: 1,\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "id: \"056a20\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "flexDirection: \"row\",\n" +
                "layoutGravity: \"top|left\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"space_between\",\n" +
                "alignItems: \"flex_start\",\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"linear-gradient(180deg, rgba(22,24,35,0.6) 0%, rgba(22,24,35,0.0001) 100%)\",\n" +
                "id: \"a36104\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: 10,\n" +
                "marginLeft: 5,\n" +
                "marginBottom: 10,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "textSize: 14,\n" +
                "textColor: \"rgba(255,255,255,1)\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${title != null && title != '' ? title : tpl_info.dynamic_creative.live_room_data}\",\n" +
                "flexGrow: 2,\n" +
                "flexShrink: 2,\n" +
                "id: \"fc16c4\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: 28,\n" +
                "height: 40,\n" +
                "paddingTop: 10,\n" +
                "paddingLeft: 12,\n" +
                "paddingBottom: 10,\n" +
                "paddingRight: 12,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "id: \"251c2d\",\n" +
                "name: \"FrameLayout\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "flexDirection: \"column\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"rgba(0,0,0,0.5)\",\n" +
                "visibility: \"gone\",\n" +
                "id: \"corver_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: 48,\n" +
                "ratio: 1,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "borderRadius: 24,\n" +
                "background: \"transparent\",\n" +
                "src: \"${icon.url != null && icon.url != '' ? icon.url : live_ad.live_avatar_url}\",\n" +
                "scaleType: \"fitXY\",\n" +
                "id: \"b3005b\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: 12,\n" +
                "paddingTop: 2,\n" +
                "paddingLeft: 2,\n" +
                "paddingBottom: 2,\n" +
                "paddingRight: 2,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "textSize: 10,\n" +
                "textColor: \"rgba(255,255,255,1)\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${(source != null && source != '' ? source : app.app_name) != null ? (source != null  && source != '' ? source : app.app_name) : live_ad.live_author_nickname}\",\n" +
                "flexGrow: 0,\n" +
                "flexShrink: 2,\n" +
                "id: \"cb22d8\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: 20,\n" +
                "paddingTop: 5,\n" +
                "paddingLeft: 4,\n" +
                "paddingBottom: 5,\n" +
                "paddingRight: 4,\n" +
                "borderColor: \"#1A73E8\",\n" +
                "borderWidth: 1,\n" +
                "borderRadius: 2,\n" +
                "background: \"#1A73E8\",\n" +
                "textSize: 13,\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${button_text}\",\n" +
                "flexGrow: 0,\n" +
                "flexShrink: 2,\n" +
                "id: \"159527\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "background: \"#60000000\",\n" +
                "visibility: \"gone\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "id: \"convertViewShowPlayButtonFrame_7ca4ef\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: 50,\n" +
                "height: 50,\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                "scaleType: \"fitCenter\",\n" +
                "layoutGravity: \"center\",\n" +
                "id: \"convertViewShowPlayButton_7ca4ef\",\n" +
                "name: \"Image\"\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"playVideo\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"convertViewShowPlayButtonFrame_7ca4ef\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"lottie_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#50000000\",\n" +
                "click: \"false\",\n" +
                "onTimer: {\n" +
                "type: \"onDismiss\",\n" +
                "delay: \"0\",\n" +
                "repeat: \"false\",\n" +
                "interval: \"5000\",\n" +
                "nodeId: \"lottie_container\",\n" +
                "params: { }\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"lottie_center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"shake_phone\",\n" +
                "name: \"Lottie\",\n" +
                "width: \"120\",\n" +
                "height: \"120\",\n" +
                "borderRadius: \"60\",\n" +
                "background: \"#60000000\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"local://shake_phone\",\n" +
                "loop: \"true\",\n" +
                "autoReverse: \"false\",\n" +
                "progress: \"1.0\",\n" +
                "speed: \"1.0\",\n" +
                "cacheEnable: \"true\",\n" +
                "shouldRasterize: \"false\",\n" +
                "from: \"0.0\",\n" +
                "to: \"1.0\",\n" +
                "onShake: {\n" +
                "type: \"clickEvent\",\n" +
                "shakeAmplitude: \"${shake_value < 12 ? 12: shake_value}\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"shake_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"跳转至详情页或第三方应用\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "flexDirection: \"row\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"space_around\",\n" +
                "alignItems: \"center\",\n" +
                "paddingLeft: 10,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "id: \"4923e5\",\n" +
                "name: \"FlexLayout\",\n" +
                "h5_convertSource: \"origin(4923e5)(vessel)\",\n" +
                "children: [\n" +
                "{\n" +
                "width: 18,\n" +
                "ratio: 1,\n" +
                "marginTop: 4,\n" +
                "borderColor: \"#000000\",\n" +
                "marginBottom: 10,\n" +
                "borderWidth: 0,\n" +
                "borderRadius: 13,\n" +
                "background: \"transparent\",\n" +
                "src: \"${icon.url != null && icon.url != '' ? icon.url : live_ad.live_avatar_url}\",\n" +
                "scaleType: \"fitXY\",\n" +
                "id: \"c058e3\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: 5,\n" +
                "marginLeft: 4,\n" +
                "marginBottom: 10,\n" +
                "paddingTop: 2,\n" +
                "paddingLeft: 2,\n" +
                "paddingBottom: 2,\n" +
                "paddingRight: 2,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"rgba(22,24,35,0)\",\n" +
                "textSize: 12,\n" +
                "textColor: \"rgba(22,24,35,0.34)\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${(source != null && source != '' ? source : app.app_name) != null ? (source != null  && source != '' ? source : app.app_name) : live_ad.live_author_nickname}\",\n" +
                "flexGrow: 0,\n" +
                "flexShrink: 0,\n" +
                "id: \"c85632\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "maxLines: 1,\n" +
                "flexGrow: 2,\n" +
                "background: \"transparent\",\n" +
                "flexShrink: 2,\n" +
                "id: \"emptyPlaceHolder\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginBottom: 10,\n" +
                "marginRight: 10,\n" +
                "paddingTop: 4,\n" +
                "paddingLeft: 4,\n" +
                "paddingBottom: 4,\n" +
                "paddingRight: 4,\n" +
                "borderColor: \"#1A73E8\",\n" +
                "borderWidth: 1,\n" +
                "borderRadius: 2,\n" +
                "background: \"transparent\",\n" +
                "textSize: 12,\n" +
                "textColor: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${button_text}\",\n" +
                "flexGrow: 0,\n" +
                "flexShrink: 0,\n" +
                "id: \"03fdf0\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "marginTop: 20,\n" +
                "marginRight: 20,\n" +
                "layoutGravity: \"top|right\",\n" +
                "width: 11,\n" +
                "height: 11,\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                "scaleType: \"fitXY\",\n" +
                "id: \"1327ae\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "}";

        // A root FrameLayout holds a white card and, after it, a full-size lottie_container
        // showing a swipe_right Lottie with a fixed caption. An onDown on the container, and an
        // onTap on its inner column, the Lottie and the caption, each run clickEvent and then
        // dismiss lottie_container. A root tap does the same, so any of these first touches
        // removes the overlay. The card has 1.78-ratio media, a 40-high gradient strip behind the
        // white title, an ad logo at the bottom left and a 25-square close icon at the top right.
        // Its bottom row has an 18-pixel icon, a name with a source fallback, up to two tag chips,
        // and a button with a fixed caption rather than button_text.
        splashTemplates[4] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "background: \"#ffffff\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "onShow: {\n" +
                "type: \"viewRegister\",\n" +
                "nodeId: \"frame_layout\",\n" +
                "params: {\n" +
                "viewRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "onDismiss: {\n" +
                "type: \"viewUnRegister\",\n" +
                "nodeId: \"frame_layout\",\n" +
                "params: {\n" +
                "viewUnRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"flex_layout\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginLeft: \"10\",\n" +
                "marginTop: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "flexDirection: \"column\",\n" +
                "background: \"#ffffff\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"frame_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"bg_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "scaleType: \"${image_mode == 16 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "src: \"${image[0].url}\",\n" +
                "gravity: \"center\",\n" +
                "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "marginTop: \"0\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"corver_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "marginTop: \"0\",\n" +
                "visibility: \"gone\",\n" +
                "background: \"#50000000\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"48\",\n" +
                "height: \"48\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"24\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source == null || source=='' ? app.app_name : source}\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"10\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${button_text}\",\n" +
                "paddingLeft: \"4\",\n" +
                "paddingRight: \"4\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "marginTop: \"20\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"13\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"app_desc_bg\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"40\",\n" +
                "background: \"linear-gradient(180deg, rgba(22, 24, 35, 0.6) 0%, rgba(22, 24, 35, 0.0001) 100%)\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"app_desc\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "marginTop: \"12\",\n" +
                "marginRight: \"37\",\n" +
                "marginLeft: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"left\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"14\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"44\",\n" +
                "height: \"17\",\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "marginLeft: \"0\",\n" +
                "marginBottom: \"0\",\n" +
                "layoutGravity: \"left|bottom\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"close\",\n" +
                "name: \"Image\",\n" +
                "marginTop: \"8\",\n" +
                "marginRight: \"5\",\n" +
                "layoutGravity: \"top|right\",\n" +
                "width: \"25\",\n" +
                "height: \"25\",\n" +
                "borderRadius: \"14\",\n" +
                "borderColor: \"#ffffff\",\n" +
                "scaleType: \"fitCenter\",\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/csj_clear_close.png\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"34\",\n" +
                "flexDirection: \"row\",\n" +
                "marginTop: \"10\",\n" +
                "marginBottom: \"10\",\n" +
                "justifyContent: \"space_between\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"bottom_left_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"34\",\n" +
                "flexDirection: \"row\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"18\",\n" +
                "height: \"18\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"9\",\n" +
                "layoutGravity: \"center_horizontal\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"app_name\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source == null || source == '' ? app.app_name : source}\",\n" +
                "marginTop: \"0\",\n" +
                "marginLeft: \"12\",\n" +
                "textColor: \"#34222435\",\n" +
                "textAlign: \"left\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"12\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"tag_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginLeft: \"8\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"tag_1\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "marginLeft: \"5\",\n" +
                "padding: \"2\",\n" +
                "borderRadius: \"2\",\n" +
                "height: \"wrap_content\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "background: \"#09222435\",\n" +
                "textColor: \"#60222435\",\n" +
                "maxLines: \"1\",\n" +
                "text: \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}\",\n" +
                "visibility: \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"tag_2\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "marginLeft: \"5\",\n" +
                "padding: \"2\",\n" +
                "borderRadius: \"2\",\n" +
                "height: \"wrap_content\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "background: \"#09222435\",\n" +
                "textColor: \"#60222435\",\n" +
                "maxLines: \"1\",\n" +
                "text: \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}\",\n" +
                "visibility: \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"download_button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "padding: \"4\",\n" +
                "marginRight: \"0\",\n" +
                "text: \"点击下载\",\n" +
                "textStyle: \"bold\",\n" +
                "textColor: \"#1A73E8\",\n" +
                "borderColor: \"#1A73E8\",\n" +
                "borderWidth: \"1\",\n" +
                "borderRadius: \"5\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "maxLines: \"1\",\n" +
                "flexShrink: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"lottie_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#50000000\",\n" +
                "onDown: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"lottie_center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"swipe_right\",\n" +
                "name: \"Lottie\",\n" +
                "marginTop: \"12\",\n" +
                "width: \"150\",\n" +
                "height: \"150\",\n" +
                "scaleType: \"fitXY\",\n" +
                "shakeAmplitude: \"10\",\n" +
                "src: \"local://swipe_right\",\n" +
                "loop: \"true\",\n" +
                "autoReverse: \"false\",\n" +
                "progress: \"1.0\",\n" +
                "speed: \"1.0\",\n" +
                "cacheEnable: \"true\",\n" +
                "shouldRasterize: \"false\",\n" +
                "from: \"0.0\",\n" +
                "to: \"1.0\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"shake_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"跳转至详情页或第三方应用\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}";

        // A full-screen variant: the root height is match_parent and the media uses ratio 0.56. A
        // 125-high gradient covers the bottom. Above it sit an info row with a 49-pixel icon, the
        // name, up to two tags and the title, placed 68 above the bottom edge, and a full-width
        // button 16 above the bottom edge. The button rocks the same way as in slot 1, but with
        // loop "infinite" it repeats without end. lottie_container reacts to a slide to the right
        // past a threshold of 20, and also to taps: both run clickEvent and then dismiss the
        // overlay. The close icon at the top right runs dislike.
        splashTemplates[5] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#ffffff\",\n" +
                "onShow: {\n" +
                "type: \"viewRegister\",\n" +
                "nodeId: \"frame_layout\",\n" +
                "params: {\n" +
                "viewRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "onDismiss: {\n" +
                "type: \"viewUnRegister\",\n" +
                "nodeId: \"frame_layout\",\n" +
                "params: {\n" +
                "viewUnRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"bg_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${image[0].url}\",\n" +
                "gravity: \"center\",\n" +
                "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "layoutGravity: \"center\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"125\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"app_desc_bg\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"125\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "background: \"linear-gradient(180deg, rgba(0, 0, 0, 0.0001) 0%, rgba(0, 0, 0, 0.6) 100%)\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_flex_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "marginBottom: \"68\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "alignItems: \"center\",\n" +
                "visibility: \"visible\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"banner_icon\",\n" +
                "name: \"Image\",\n" +
                "width: \"49\",\n" +
                "height: \"49\",\n" +
                "borderRadius: \"2\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "height: \"45\",\n" +
                "marginLeft: \"12\",\n" +
                "flexDirection: \"column\",\n" +
                "justifyContent: \"space_between\",\n" +
                "flexGrow: \"1\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"app_name\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source == null || source=='' ? app.app_name:source}\",\n" +
                "textSize: \"18\",\n" +
                "maxLines: \"1\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textStyle: \"bold\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"tag_1\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "marginLeft: \"5\",\n" +
                "padding: \"2\",\n" +
                "borderRadius: \"2\",\n" +
                "height: \"wrap_content\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "background: \"#F0EDED\",\n" +
                "textColor: \"#60222435\",\n" +
                "maxLines: \"1\",\n" +
                "text: \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}\",\n" +
                "visibility: \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"tag_2\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "marginLeft: \"5\",\n" +
                "padding: \"2\",\n" +
                "borderRadius: \"2\",\n" +
                "height: \"wrap_content\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "background: \"#F0EDED\",\n" +
                "textColor: \"#60222435\",\n" +
                "maxLines: \"1\",\n" +
                "text: \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}\",\n" +
                "visibility: \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"app_desc\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"left\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"12\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"button\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"40\",\n" +
                "text: \"${button_text!=null && button_text!='' ? button_text:'点击下载'}\",\n" +
                "marginLeft: \"12\",\n" +
                "marginRight: \"12\",\n" +
                "marginBottom: \"16\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "animatorSet: {\n" +
                "ordering: \"sequentially\",\n" +
                "animators: [\n" +
                "{\n" +
                "duration: \"1000\",\n" +
                "type: \"rotation\",\n" +
                "values: [\n" +
                "0,\n" +
                "10,\n" +
                "-10,\n" +
                "10,\n" +
                "-10,\n" +
                "10,\n" +
                "-10,\n" +
                "0\n" +
                "],\n" +
                "startDelay: \"0\",\n" +
                "loop: \"infinite\",\n" +
                "interpolator: \"accelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"200\",\n" +
                "type: \"rotation\",\n" +
                "values: [\n" +
                "0\n" +
                "],\n" +
                "startDelay: \"1000\",\n" +
                "loop: \"infinite\",\n" +
                "interpolator: \"accelerate\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"44\",\n" +
                "height: \"17\",\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "marginLeft: \"0\",\n" +
                "marginTop: \"0\",\n" +
                "layoutGravity: \"left|top\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"lottie_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#50000000\",\n" +
                "onSlide: {\n" +
                "type: \"clickEvent\",\n" +
                "slideDirection: \"right\",\n" +
                "slideThreshold: \"20\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"lottie_center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"swipe_right\",\n" +
                "name: \"Lottie\",\n" +
                "marginTop: \"0\",\n" +
                "width: \"150\",\n" +
                "height: \"150\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"local://swipe_right\",\n" +
                "loop: \"true\",\n" +
                "autoReverse: \"false\",\n" +
                "progress: \"1.0\",\n" +
                "speed: \"1.0\",\n" +
                "cacheEnable: \"true\",\n" +
                "shouldRasterize: \"false\",\n" +
                "from: \"0.0\",\n" +
                "to: \"1.0\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"shake_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"跳转至详情页或第三方应用\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"close\",\n" +
                "name: \"Image\",\n" +
                "marginTop: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "layoutGravity: \"right|top\",\n" +
                "width: \"25\",\n" +
                "height: \"25\",\n" +
                "scaleType: \"fitCenter\",\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_splashZoomOutClose.png\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}\n";

        // A video-only card: a 0.56-ratio VideoPlaceholder uses video.cover_url as its cover until
        // video.video_url plays. In the top-left group, the ad_logo image shows when adx_name is
        // null or empty, and otherwise the adx_logo text shows adx_name, so exactly one of them is
        // visible. mute_image starts with the silent icon when setting.voice_control is true. Its
        // muteVideo tap carries both icon sources so the handler can swap between them.
        // legacy_container, holding developer, function, permission and policy links, is gone
        // whenever interaction_type is not 4 or any listed developer or version field is null or
        // empty. The bottom card's button falls back to a fixed caption when button_text is null
        // or empty.
        flexTemplates[0] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "background: \"44ffa000\",\n" +
                "borderRadius: \"6\",\n" +
                "height: \"wrap_content\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "layoutGravity: \"center\",\n" +
                "coverSrc: \"${video.cover_url}\",\n" +
                "src: \"${video.video_url}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"80\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "layoutGravity: \"left|top\",\n" +
                "marginLeft: \"17\",\n" +
                "marginTop: \"12\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"40\",\n" +
                "height: \"17\",\n" +
                "flexShrink: \"0\",\n" +
                "alignSelf: \"center\",\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "scaleType: \"fitXY\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"adx_logo\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "flexShrink: \"0\",\n" +
                "background: \"#1F161823\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                "textSize: \"8\",\n" +
                "text: \"${adx_name}\",\n" +
                "textColor: \"#BFFFFFFF\",\n" +
                "textAlign: \"center\",\n" +
                "borderRadius: \"3\",\n" +
                "padding: \"2\"\n" +
                "},\n" +
                "{\n" +
                "id: \"mute_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"30\",\n" +
                "height: \"30\",\n" +
                "marginLeft: \"15\",\n" +
                "padding: \"7\",\n" +
                "flexShrink: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "background: \"#00222435\",\n" +
                "src: \"${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}\",\n" +
                "onTap: {\n" +
                "type: \"muteVideo\",\n" +
                "video_control: \"1\",\n" +
                "muteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png\",\n" +
                "unmuteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"dislike\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"反馈\",\n" +
                "marginRight: \"16\",\n" +
                "marginTop: \"12\",\n" +
                "paddingLeft: \"8\",\n" +
                "paddingRight: \"8\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "layoutGravity: \"right|top\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#50000000\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"14\",\n" +
                "borderRadius: \"14\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"legacy_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginLeft: \"16\",\n" +
                "flexDirection: \"column\",\n" +
                "visibility: \"${interaction_type!=4||tpl_info.dynamic_creative.developer_name==null||dynamic_creative.developer_name==''||tpl_info.dynamic_creative.app_version==null||tpl_info.dynamic_creative.app_version==''?'gone':'visible'}\",\n" +
                "marginTop: \"50\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"developer_name\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${tpl_info.dynamic_creative.developer_name}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "maxLines: \"1\"\n" +
                "},\n" +
                "{\n" +
                "id: \"flex_legacy_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: \"7\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"function_desc\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"功能\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"openAppFunctionDesc\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"split_line_01\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \" | \",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"permission\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"权限\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"openAppPermission\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"split_line_02\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \" | \",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"privacy_policy\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"隐私\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "onTap: {\n" +
                "type: \"openAppPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"privacy_policy\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginLeft: \"8\",\n" +
                "text: \"${'版本号:' + tpl_info.dynamic_creative.app_version}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_card_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "background: \"#57000000\",\n" +
                "borderRadius: \"5\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "marginBottom: \"16\",\n" +
                "flexDirection: \"column\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"top_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"70\",\n" +
                "marginTop: \"16\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"card_icon\",\n" +
                "name: \"Image\",\n" +
                "width: \"70\",\n" +
                "height: \"70\",\n" +
                "flexShrink: \"0\",\n" +
                "borderRadius: \"10\",\n" +
                "src: \"${icon.url}\",\n" +
                "scaleType: \"fitXY\"\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"70\",\n" +
                "flexDirection: \"column\",\n" +
                "marginLeft: \"5\",\n" +
                "justifyContent: \"space_between\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"text_top_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"card_title_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"18\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"1\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"card_content_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"14\",\n" +
                "maxLine: \"2\",\n" +
                "ellipsize: \"end\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"card_download_btn\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"36\",\n" +
                "background: \"#FA6725\",\n" +
                "marginTop: \"8\",\n" +
                "marginBottom: \"16\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                "textAlign: \"center\",\n" +
                "textColor: \"#ffffff\",\n" +
                "borderRadius: \"18\",\n" +
                "textSize: \"16\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"corver_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "background: \"#CC000000\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "visibility: \"gone\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "marginLeft: \"55\",\n" +
                "marginRight: \"55\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"70\",\n" +
                "height: \"70\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"10\"\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"20\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\"\n" +
                "},\n" +
                "{\n" +
                "id: \"cover_content_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "borderRadius: \"2\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"2\",\n" +
                "alignSelf: \"center\"\n" +
                "},\n" +
                "{\n" +
                "id: \"button\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"36\",\n" +
                "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                "paddingLeft: \"4\",\n" +
                "paddingRight: \"4\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "marginTop: \"20\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#FA6725\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"15\",\n" +
                "borderRadius: \"18\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}";

        // A white column whose media ratio depends on image_mode. The outer frame uses 1.77 for 5,
        // 1 for 15 or 16, and 1.77 for anything else. The video is visible for 15 or 5, with ratio
        // 1.77 only for 5. The image is visible for any other mode, with ratio 1 only for 16.
        // Traced: 5 gives a 1.77 frame with a 1.77 video, 15 gives a 1 frame with a 1 video, 16
        // gives a 1 frame with a 1 image, and 3 gives a 1.77 frame with a 1.77 image. mute_image
        // is visible only in the two video modes. Below the media come a two-line title, a 1-high
        // divider, a row with a 32-pixel icon, the name and the description, and a 44-high button.
        flexTemplates[1] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"flex_layout\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "borderRadius: \"6\",\n" +
                "background: \"#ffffff\",\n" +
                "flexDirection: \"column\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"${image_mode==5?'1.77':((image_mode==16 || image_mode==15)?'1':'1.77')}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"${image_mode==5?'1.77':'1'}\",\n" +
                "layoutGravity: \"center\",\n" +
                "visibility: \"${image_mode==15||image_mode==5? 'visible':'gone'}\",\n" +
                "coverSrc: \"${video.cover_url}\",\n" +
                "src: \"${video.video_url}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"image\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"${image_mode==16?'1':'1.77'}\",\n" +
                "layoutGravity: \"center\",\n" +
                "visibility: \"${image_mode!=15&&image_mode!=5? 'visible':'gone'}\",\n" +
                "src: \"${image[0].url}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"85\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "layoutGravity: \"left|top\",\n" +
                "marginLeft: \"17\",\n" +
                "marginTop: \"12\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"40\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "flexShrink: \"0\",\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "scaleType: \"fitXY\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"adx_logo\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "flexShrink: \"0\",\n" +
                "background: \"#1F161823\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                "textSize: \"8\",\n" +
                "text: \"${adx_name}\",\n" +
                "textColor: \"#BFFFFFFF\",\n" +
                "textAlign: \"center\",\n" +
                "borderRadius: \"3\",\n" +
                "padding: \"2\"\n" +
                "},\n" +
                "{\n" +
                "id: \"mute_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"30\",\n" +
                "height: \"30\",\n" +
                "marginLeft: \"15\",\n" +
                "padding: \"7\",\n" +
                "flexShrink: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "background: \"#00222435\",\n" +
                "visibility: \"${image_mode!=15&&image_mode!=5? 'gone':'visible'}\",\n" +
                "src: \"${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}\",\n" +
                "onTap: {\n" +
                "type: \"muteVideo\",\n" +
                "video_control: \"1\",\n" +
                "muteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png\",\n" +
                "unmuteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"dislike\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"反馈\",\n" +
                "marginRight: \"16\",\n" +
                "marginTop: \"12\",\n" +
                "paddingLeft: \"8\",\n" +
                "paddingRight: \"8\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "layoutGravity: \"right|top\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1F000000\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"14\",\n" +
                "borderRadius: \"14\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"ad_title_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: \"16\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "text: \"${title}\",\n" +
                "textColor: \"#303030\",\n" +
                "textSize: \"18\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"2\",\n" +
                "ellipsize: \"end\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"line_layout\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"1\",\n" +
                "background: \"#16303030\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "marginTop: \"16\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"top_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: \"16\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "flexDirection: \"row\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"card_icon\",\n" +
                "name: \"Image\",\n" +
                "width: \"32\",\n" +
                "height: \"32\",\n" +
                "flexShrink: \"0\",\n" +
                "borderRadius: \"6\",\n" +
                "alignSelf: \"center\",\n" +
                "src: \"${icon.url}\",\n" +
                "scaleType: \"fitXY\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "marginLeft: \"10\",\n" +
                "justifyContent: \"space_between\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"card_title_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                "textColor: \"#303030\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"16\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"card_content_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${description}\",\n" +
                "textColor: \"#66303030\",\n" +
                "textSize: \"14\",\n" +
                "maxLine: \"2\",\n" +
                "ellipsize: \"end\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"download_btn\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"44\",\n" +
                "background: \"#FA6725\",\n" +
                "marginTop: \"8\",\n" +
                "marginBottom: \"20\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                "textAlign: \"center\",\n" +
                "textColor: \"#ffffff\",\n" +
                "borderRadius: \"22\",\n" +
                "textSize: \"16\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}";

        // A transparent row: a 138-wide, 1.52-ratio media box first, then a growing text column.
        // The image uses fitCenter for image_mode 131, 2 or 4 and centerCrop otherwise. The video
        // uses image[0].url as its cover. The pause and play handlers toggle a play-button frame
        // whose id ends in _0a961a, and both nodeId values must keep that exact id or the toggle
        // loses its target. The column shows the source, falling back to app.app_name, then the
        // title at a fixed 200 width, cut with an ellipsis at the end. Last comes a row with an
        // outlined button_text label and a close icon whose tap runs dislike.
        jsonTemplates[0] = "{\n" +
                "  \"template_info\": {\n" +
                "    \"sdk_version\": \"2.0.0\"\n" +
                "  },\n" +
                "  \"main_template\": {\n" +
                "    \"flexDirection\": \"row\",\n" +
                "    \"width\": \"match_parent\",\n" +
                "    \"height\": \"wrap_content\",\n" +
                "    \"flexWrap\": \"nowrap\",\n" +
                "    \"justifyContent\": \"space_around\",\n" +
                "    \"alignItems\": \"flex_start\",\n" +
                "    \"paddingTop\": 16,\n" +
                "    \"paddingLeft\": 16,\n" +
                "    \"paddingBottom\": 16,\n" +
                "    \"paddingRight\": 16,\n" +
                "    \"borderWidth\": 0,\n" +
                "    \"background\": \"rgba(255, 255, 255, 0)\",\n" +
                "    \"id\": \"root\",\n" +
                "    \"name\": \"FlexLayout\",\n" +
                "    \"children\": [\n" +
                "      {\n" +
                "        \"width\": 138,\n" +
                "        \"ratio\": 1.52,\n" +
                "        \"borderColor\": \"#000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"background\": \"transparent\",\n" +
                "        \"scaleType\": \"centerInside\",\n" +
                "        \"id\": \"0a961a\",\n" +
                "        \"name\": \"FrameLayout\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"src\": \"${image[0].url}\",\n" +
                "            \"availability\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                "            \"scaleType\": \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "            \"isBgGaussianBlur\": true,\n" +
                "            \"id\": \"videoImageBudgetImage_0a961a\",\n" +
                "            \"name\": \"Image\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"availability\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                "            \"src\": \"${video.video_url}\",\n" +
                "            \"coverSrc\": \"${image[0].url}\",\n" +
                "            \"id\": \"VideoPlaceholder\",\n" +
                "            \"name\": \"VideoPlaceholder\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"pauseVideo\",\n" +
                "              \"success\": {\n" +
                "                \"type\": \"onShow\",\n" +
                "                \"nodeId\": \"convertViewShowPlayButtonFrame_0a961a\"\n" +
                "              }\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"layoutGravity\": \"bottom|right\",\n" +
                "            \"width\": 44,\n" +
                "            \"height\": 15,\n" +
                "            \"scaleType\": \"fitCenter\",\n" +
                "            \"flexShrink\": 1,\n" +
                "            \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "            \"id\": \"5d6729\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"openPolicy\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"background\": \"#60000000\",\n" +
                "            \"visibility\": \"gone\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"id\": \"convertViewShowPlayButtonFrame_0a961a\",\n" +
                "            \"name\": \"FrameLayout\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"width\": 50,\n" +
                "                \"height\": 50,\n" +
                "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                "                \"scaleType\": \"fitCenter\",\n" +
                "                \"layoutGravity\": \"center\",\n" +
                "                \"id\": \"convertViewShowPlayButton_0a961a\",\n" +
                "                \"name\": \"Image\"\n" +
                "              }\n" +
                "            ],\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"playVideo\",\n" +
                "              \"success\": {\n" +
                "                \"type\": \"onDismiss\",\n" +
                "                \"nodeId\": \"convertViewShowPlayButtonFrame_0a961a\"\n" +
                "              }\n" +
                "            }\n" +
                "          }\n" +
                "        ],\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"flexDirection\": \"column\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"flexWrap\": \"nowrap\",\n" +
                "        \"justifyContent\": \"flex_start\",\n" +
                "        \"alignItems\": \"space_between\",\n" +
                "        \"borderColor\": \"#000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"background\": \"transparent\",\n" +
                "        \"flexGrow\": 2,\n" +
                "        \"flexShrink\": 2,\n" +
                "        \"id\": \"4a0d34\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginTop\": 2,\n" +
                "            \"marginLeft\": 12,\n" +
                "            \"marginBottom\": 4,\n" +
                "            \"paddingTop\": 2,\n" +
                "            \"paddingBottom\": 2,\n" +
                "            \"paddingRight\": 2,\n" +
                "            \"borderColor\": \"#000000\",\n" +
                "            \"borderWidth\": 0,\n" +
                "            \"background\": \"transparent\",\n" +
                "            \"textSize\": 15,\n" +
                "            \"textColor\": \"rgba(0, 0, 0, 1)\",\n" +
                "            \"textAlign\": \"left\",\n" +
                "            \"lines\": 1,\n" +
                "            \"maxLines\": 1,\n" +
                "            \"text\": \"${source != null && source != '' ? source : app.app_name}\",\n" +
                "            \"id\": \"39ac2b\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"width\": \"200\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginLeft\": 12,\n" +
                "            \"marginBottom\": 19,\n" +
                "            \"borderColor\": \"#000000\",\n" +
                "            \"borderWidth\": 0,\n" +
                "            \"background\": \"transparent\",\n" +
                "            \"textSize\": 12,\n" +
                "            \"textColor\": \"rgba(22, 24, 35, 0.34)\",\n" +
                "            \"textAlign\": \"left\",\n" +
                "            \"lines\": 1,\n" +
                "            \"maxLines\": 1,\n" +
                "            \"ellipsize\": \"end\",\n" +
                "            \"text\": \"${title}\",\n" +
                "            \"textStyle\": \"bold\",\n" +
                "            \"id\": \"727088\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"flexDirection\": \"row\",\n" +
                "            \"flexWrap\": \"nowrap\",\n" +
                "            \"alignItems\": \"flex_start\",\n" +
                "            \"justifyContent\": \"space_between\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"id\": \"virtualRowFlexLayout_4a0d34\",\n" +
                "            \"name\": \"FlexLayout\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"width\": \"wrap_content\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"marginLeft\": 12,\n" +
                "                \"paddingTop\": 4,\n" +
                "                \"paddingLeft\": 4,\n" +
                "                \"paddingBottom\": 4,\n" +
                "                \"paddingRight\": 4,\n" +
                "                \"borderColor\": \"#1A73E8\",\n" +
                "                \"borderWidth\": 1,\n" +
                "                \"borderRadius\": 2,\n" +
                "                \"background\": \"transparent\",\n" +
                "                \"textSize\": 12,\n" +
                "                \"textColor\": \"#1A73E8\",\n" +
                "                \"textAlign\": \"center\",\n" +
                "                \"lines\": 1,\n" +
                "                \"maxLines\": 1,\n" +
                "                \"text\": \"${button_text}\",\n" +
                "                \"flexGrow\": 0,\n" +
                "                \"flexShrink\": 2,\n" +
                "                \"id\": \"771901\",\n" +
                "                \"name\": \"Text\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"clickEvent\"\n" +
                "                }\n" +
                "              },\n" +
                "              {\n" +
                "                \"width\": 11,\n" +
                "                \"height\": 11,\n" +
                "                \"marginRight\": 25,\n" +
                "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                "                \"scaleType\": \"fitCenter\",\n" +
                "                \"id\": \"c2d888\",\n" +
                "                \"alignSelf\": \"center\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"dislike\"\n" +
                "                }\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ],\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      }\n" +
                "    ],\n" +
                "    \"onTap\": {\n" +
                "      \"type\": \"clickEvent\"\n" +
                "    }\n" +
                "  }\n" +
                "}";

        // The same media block as slot 0, except that its ids end in _6cf38b, on a white
        // background. The text column changes: a bold one-line title with a 53 bottom margin
        // pushes the row below it down. That row holds the source text, which falls back to
        // app.app_name and neither grows nor shrinks, and an 11-square close icon. The play-button
        // toggle again relies on the frame id and both nodeId values matching.
        jsonTemplates[1] = "{\n" +
                "  \"template_info\": {\n" +
                "    \"sdk_version\": \"2.0.0\"\n" +
                "  },\n" +
                "  \"main_template\": {\n" +
                "    \"flexDirection\": \"row\",\n" +
                "    \"width\": \"match_parent\",\n" +
                "    \"height\": \"wrap_content\",\n" +
                "    \"flexWrap\": \"nowrap\",\n" +
                "    \"justifyContent\": \"space_around\",\n" +
                "    \"alignItems\": \"flex_start\",\n" +
                "    \"paddingTop\": 16,\n" +
                "    \"paddingLeft\": 16,\n" +
                "    \"paddingBottom\": 16,\n" +
                "    \"paddingRight\": 16,\n" +
                "    \"borderWidth\": 0,\n" +
                "    \"background\": \"#ffffff\",\n" +
                "    \"id\": \"root\",\n" +
                "    \"name\": \"FlexLayout\",\n" +
                "    \"children\": [\n" +
                "      {\n" +
                "        \"width\": 138,\n" +
                "        \"ratio\": 1.52,\n" +
                "        \"borderColor\": \"#000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"background\": \"transparent\",\n" +
                "        \"scaleType\": \"centerInside\",\n" +
                "        \"id\": \"6cf38b\",\n" +
                "        \"name\": \"FrameLayout\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"src\": \"${image[0].url}\",\n" +
                "            \"availability\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                "            \"scaleType\": \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "            \"isBgGaussianBlur\": true,\n" +
                "            \"id\": \"videoImageBudgetImage_6cf38b\",\n" +
                "            \"name\": \"Image\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"availability\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                "            \"src\": \"${video.video_url}\",\n" +
                "            \"coverSrc\": \"${image[0].url}\",\n" +
                "            \"id\": \"VideoPlaceholder\",\n" +
                "            \"name\": \"VideoPlaceholder\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"pauseVideo\",\n" +
                "              \"success\": {\n" +
                "                \"type\": \"onShow\",\n" +
                "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                "              }\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"layoutGravity\": \"bottom|right\",\n" +
                "            \"width\": 44,\n" +
                "            \"height\": 15,\n" +
                "            \"scaleType\": \"fitCenter\",\n" +
                "            \"flexShrink\": 1,\n" +
                "            \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "            \"id\": \"5b5076\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"openPolicy\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"background\": \"#60000000\",\n" +
                "            \"visibility\": \"gone\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"id\": \"convertViewShowPlayButtonFrame_6cf38b\",\n" +
                "            \"name\": \"FrameLayout\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"width\": 50,\n" +
                "                \"height\": 50,\n" +
                "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                "                \"scaleType\": \"fitCenter\",\n" +
                "                \"layoutGravity\": \"center\",\n" +
                "                \"id\": \"convertViewShowPlayButton_6cf38b\",\n" +
                "                \"name\": \"Image\"\n" +
                "              }\n" +
                "            ],\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"playVideo\",\n" +
                "              \"success\": {\n" +
                "                \"type\": \"onDismiss\",\n" +
                "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                "              }\n" +
                "            }\n" +
                "          }\n" +
                "        ],\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"flexDirection\": \"column\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"flexWrap\": \"nowrap\",\n" +
                "        \"justifyContent\": \"flex_start\",\n" +
                "        \"alignItems\": \"flex_start\",\n" +
                "        \"borderColor\": \"#000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"background\": \"transparent\",\n" +
                "        \"flexGrow\": 2,\n" +
                "        \"flexShrink\": 2,\n" +
                "        \"id\": \"6e715c\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginLeft\": 23,\n" +
                "            \"marginBottom\": 53,\n" +
                "            \"borderColor\": \"#000000\",\n" +
                "            \"borderWidth\": 0,\n" +
                "            \"background\": \"transparent\",\n" +
                "            \"textSize\": 15,\n" +
                "            \"textColor\": \"#222222\",\n" +
                "            \"textAlign\": \"left\",\n" +
                "            \"lines\": 1,\n" +
                "            \"maxLines\": 1,\n" +
                "            \"textStyle\": \"bold\",\n" +
                "            \"ellipsize\": \"end\",\n" +
                "            \"text\": \"${title}\",\n" +
                "            \"id\": \"bd5cfc\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"flexDirection\": \"row\",\n" +
                "            \"flexWrap\": \"nowrap\",\n" +
                "            \"alignItems\": \"flex_start\",\n" +
                "            \"justifyContent\": \"space_between\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"id\": \"virtualRowFlexLayout_6e715c\",\n" +
                "            \"name\": \"FlexLayout\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"width\": \"wrap_content\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"marginLeft\": 23,\n" +
                "                \"paddingTop\": 2,\n" +
                "                \"paddingLeft\": 2,\n" +
                "                \"paddingBottom\": 2,\n" +
                "                \"paddingRight\": 2,\n" +
                "                \"borderColor\": \"#000000\",\n" +
                "                \"borderWidth\": 0,\n" +
                "                \"background\": \"transparent\",\n" +
                "                \"textSize\": 13,\n" +
                "                \"textColor\": \"#999999\",\n" +
                "                \"textAlign\": \"left\",\n" +
                "                \"lines\": 1,\n" +
                "                \"maxLines\": 1,\n" +
                "                \"text\": \"${source != null && source != '' ? source : app.app_name}\",\n" +
                "                \"flexGrow\": 0,\n" +
                "                \"flexShrink\": 0,\n" +
                "                \"id\": \"e5a85b\",\n" +
                "                \"name\": \"Text\",\n" +
                "                \"h5_convertSource\": \"origin(e5a85b)(source)\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"clickEvent\"\n" +
                "                }\n" +
                "              },\n" +
                "              {\n" +
                "                \"width\": 11,\n" +
                "                \"height\": 11,\n" +
                "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                "                \"scaleType\": \"fitXY\",\n" +
                "                \"flexShrink\": \"0\",\n" +
                "                \"id\": \"c4df7f\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"alignSelf\": \"center\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"dislike\"\n" +
                "                }\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ],\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      }\n" +
                "    ],\n" +
                "    \"onTap\": {\n" +
                "      \"type\": \"clickEvent\"\n" +
                "    }\n" +
                "  }\n" +
                "}";

        // The reverse row: the text column comes first and the media box last. The column has a
        // fixed height of 90, and space_between keeps the title at the top and the source row at
        // the bottom. The column grows and shrinks with factor 2, while the media box has
        // flexShrink 0, so on a narrow screen the text gives up width and the box keeps 138. In
        // this slot the image is always centerCrop, and the video has no coverSrc. The play-button
        // toggle uses ids ending in _0e525b.
        jsonTemplates[2] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "flexDirection: \"row\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"space_around\",\n" +
                "alignItems: \"flex_start\",\n" +
                "paddingTop: 16,\n" +
                "paddingLeft: 16,\n" +
                "paddingBottom: 16,\n" +
                "paddingRight: 16,\n" +
                "borderWidth: 0,\n" +
                "background: \"#ffffff\",\n" +
                "id: \"root\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "flexDirection: \"column\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"90\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"space_between\",\n" +
                "alignItems: \"flex_start\",\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "flexGrow: 2,\n" +
                "flexShrink: 2,\n" +
                "id: \"c54c94\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginRight: 23,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "textSize: 15,\n" +
                "textColor: \"#222222\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${title}\",\n" +
                "id: \"b0040a\",\n" +
                "name: \"Text\",\n" +
                "ellipsize: \"end\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "flexDirection: \"row\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "alignItems: \"flex_start\",\n" +
                "justifyContent: \"space_between\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "id: \"virtualRowFlexLayout_c54c94\",\n" +
                "alginItems: \"center\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"154\",\n" +
                "height: \"wrap_content\",\n" +
                "paddingTop: 2,\n" +
                "paddingLeft: 2,\n" +
                "paddingBottom: 2,\n" +
                "paddingRight: 0,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "ellipsize: \"end\",\n" +
                "background: \"transparent\",\n" +
                "textSize: 13,\n" +
                "textColor: \"#999999\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${source != null&&source!='' ? source : app.app_name}\",\n" +
                "flexGrow: 2,\n" +
                "flexShrink: 0,\n" +
                "id: \"e6997a\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: 15,\n" +
                "height: 11,\n" +
                "marginRight: 23,\n" +
                "paddingTop: 2,\n" +
                "paddingLeft: 4,\n" +
                "paddingBottom: 2,\n" +
                "paddingRight: 4,\n" +
                "borderColor: \"rgba(255, 255, 255, 0.2)\",\n" +
                "borderWidth: 1,\n" +
                "borderRadius: 8,\n" +
                "background: \"transparent\",\n" +
                "textSize: 10,\n" +
                "textColor: \"rgba(22, 24, 35, 0.34)\",\n" +
                "textAlign: \"center\",\n" +
                "lines: 2,\n" +
                "flexShrink: \"0\",\n" +
                "maxLines: 2,\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                "id: \"0f9ce8\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: 138,\n" +
                "ratio: 1.52,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "scaleType: \"centerInside\",\n" +
                "id: \"0e525b\",\n" +
                "flexShrink: \"0\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "src: \"${image[0].url}\",\n" +
                "availability: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available':'unavailable'}\",\n" +
                "scaleType: \"centerCrop\",\n" +
                "isBgGaussianBlur: true,\n" +
                "id: \"videoImageBudgetImage_0e525b\",\n" +
                "name: \"Image\"\n" +
                "},\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "availability: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available':'unavailable'}\",\n" +
                "src: \"${video.video_url}\",\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\",\n" +
                "success: {\n" +
                "type: \"onShow\",\n" +
                "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"6d716b\",\n" +
                "name: \"Image\",\n" +
                "width: \"44\",\n" +
                "height: \"15\",\n" +
                "marginBottom: 0,\n" +
                "marginRight: 0,\n" +
                "paddingTop: 0,\n" +
                "paddingBottom: 0,\n" +
                "layoutGravity: \"bottom|right\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "flexShrink: \"1\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "background: \"#60000000\",\n" +
                "visibility: \"gone\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "id: \"convertViewShowPlayButtonFrame_0e525b\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: 50,\n" +
                "height: 50,\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                "scaleType: \"fitCenter\",\n" +
                "layoutGravity: \"center\",\n" +
                "id: \"convertViewShowPlayButton_0e525b\",\n" +
                "name: \"Image\"\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"playVideo\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                "}\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "}";

        // A 0.56-ratio live card with margin 12 and radius 6. The top bar holds the mute icon and
        // a feedback label that runs dislike. The centre container, 150 by 50 and 160 above the
        // bottom edge, animates without end. The outer ring scales from 0.96 to 1 and fades from 0
        // to 0.2 over 500 ms after 2000 ms. The inner pill shrinks from 1 to 0.96 over 1000 ms
        // after 2000 ms and grows back over 500 ms after 2500 ms. The bar's avatar uses the live
        // room avatar for image_mode 166 and icon.url otherwise. The title tries author_nickname,
        // then source, then app.app_name, then a fixed caption. The detail line shows the title
        // when the watch count is null or empty, app.comment_num when it is below 0, the count
        // itself below 10000, and above that the count divided by 10000 followed by w+.
        adTemplates[0] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"ad_content\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "marginLeft: \"12\",\n" +
                "marginRight: \"12\",\n" +
                "marginTop: \"12\",\n" +
                "borderRadius: \"6\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "src: \"${image_mode==166?live_ad.live_feed_url : video.video_url}\",\n" +
                "gravity: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"top_bar\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "justifyContent: \"space_between\",\n" +
                "marginTop: \"12\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"mute_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"30\",\n" +
                "height: \"30\",\n" +
                "padding: \"7\",\n" +
                "src: \"${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}\",\n" +
                "scaleType: \"fitXY\",\n" +
                "marginLeft: \"12\",\n" +
                "onTap: {\n" +
                "type: \"muteVideo\",\n" +
                "video_control: \"1\",\n" +
                "muteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png\",\n" +
                "unmuteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"feedback\",\n" +
                "name: \"Text\",\n" +
                "text: \"反馈\",\n" +
                "textSize: \"12\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "paddingLeft: \"8\",\n" +
                "paddingRight: \"8\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "background: \"#50000000\",\n" +
                "textAlign: \"center\",\n" +
                "borderRadius: \"13\",\n" +
                "marginRight: \"12\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"center_button_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"150\",\n" +
                "height: \"50\",\n" +
                "layoutGravity: \"bottom|center_horizontal\",\n" +
                "marginBottom: \"160\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"center_outer_button_bg\",\n" +
                "name: \"Image\",\n" +
                "width: \"150\",\n" +
                "height: \"50\",\n" +
                "layoutGravity: \"center\",\n" +
                "paddingLeft: \"5\",\n" +
                "paddingRight: \"5\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "background: \"#00ffffff\",\n" +
                "borderRadius: \"25\",\n" +
                "borderWidth: \"1\",\n" +
                "borderColor: \"#33FFFFFF\",\n" +
                "animatorSet: {\n" +
                "ordering: \"together\",\n" +
                "animators: [\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"scaleX\",\n" +
                "valueFrom: \"0.96\",\n" +
                "valueTo: \"1\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"scaleY\",\n" +
                "valueFrom: \"0.96\",\n" +
                "valueTo: \"1\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"alpha\",\n" +
                "valueFrom: \"0\",\n" +
                "valueTo: \"0.2\",\n" +
                "interpolator: \"decelerate\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"center_inline_button_bg\",\n" +
                "name: \"Image\",\n" +
                "width: \"140\",\n" +
                "height: \"40\",\n" +
                "layoutGravity: \"center\",\n" +
                "background: \"#33000000\",\n" +
                "paddingLeft: \"20\",\n" +
                "paddingRight: \"20\",\n" +
                "paddingTop: \"10\",\n" +
                "paddingBottom: \"10\",\n" +
                "borderRadius: \"20\",\n" +
                "borderWidth: \"1\",\n" +
                "borderColor: \"#66FFFFFF\",\n" +
                "animatorSet: {\n" +
                "ordering: \"together\",\n" +
                "animators: [\n" +
                "{\n" +
                "duration: \"1000\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"scaleX\",\n" +
                "valueFrom: \"1\",\n" +
                "valueTo: \"0.96\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"1000\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"scaleY\",\n" +
                "valueFrom: \"1\",\n" +
                "valueTo: \"0.96\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2500\",\n" +
                "type: \"scaleX\",\n" +
                "valueFrom: \"0.96\",\n" +
                "valueTo: \"1\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2500\",\n" +
                "type: \"scaleY\",\n" +
                "valueFrom: \"0.96\",\n" +
                "valueTo: \"1\",\n" +
                "interpolator: \"decelerate\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"center_button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"点击进入直播间\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "background: \"#00ffffff\",\n" +
                "layoutGravity: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"download_bar\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"60\",\n" +
                "marginBottom: \"20\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "flexDirection: \"row\",\n" +
                "justifyContent: \"flex_start\",\n" +
                "layoutGravity: \"left|bottom\",\n" +
                "background: \"#80000000\",\n" +
                "borderRadius: \"6\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"shop_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"34\",\n" +
                "height: \"34\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${image_mode==166 ? tpl_info.dynamic_creative.live_room_data.avata_url:icon.url}\",\n" +
                "borderRadius: \"17\",\n" +
                "marginLeft: \"8\",\n" +
                "flexShrink: \"0\",\n" +
                "alignSelf: \"center\"\n" +
                "},\n" +
                "{\n" +
                "id: \"text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"34\",\n" +
                "marginLeft: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "flexDirection: \"column\",\n" +
                "flexShrink: \"2\",\n" +
                "flexGrow: \"2\",\n" +
                "alignSelf: \"center\",\n" +
                "justifyContent: \"space_between\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"title_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"title\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexShrink: \"2\",\n" +
                "text: \"${tpl_info.dynamic_creative.live_room_data.author_nickname==null||tpl_info.dynamic_creative.live_room_data.author_nickname==''?(source==null||source==''?(app.app_name==null||app.app_name==''?'来自抖音':app.app_name):source):tpl_info.dynamic_creative.live_room_data.author_nickname}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"14\",\n" +
                "textStyle: \"bold\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"1\"\n" +
                "},\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"40\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "marginLeft: \"10\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                "flexShrink: \"0\",\n" +
                "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "scaleType: \"fitXY\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"adx_logo\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "flexShrink: \"0\",\n" +
                "background: \"#1F161823\",\n" +
                "marginLeft: \"10\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                "textSize: \"8\",\n" +
                "text: \"${adx_name}\",\n" +
                "textColor: \"#BFFFFFFF\",\n" +
                "textAlign: \"center\",\n" +
                "borderRadius: \"3\",\n" +
                "padding: \"2\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"detail\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${live_ad.live_watch_count==null||live_ad.live_watch_count==''?title:((live_ad.live_watch_count<0 ? app.comment_num:(live_ad.live_watch_count < 10000 ? live_ad.live_watch_count : ((live_ad.live_watch_count/10000))+'w+'))+'人在看直播 ·来自抖音')}\",\n" +
                "textColor: \"#e5FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "textStyle: \"bold\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"buy_button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "paddingLeft: \"12\",\n" +
                "paddingRight: \"12\",\n" +
                "paddingTop: \"6\",\n" +
                "paddingBottom: \"6\",\n" +
                "borderRadius: \"13\",\n" +
                "background: \"#FA6725\",\n" +
                "text: \"${button_text!=null&&button_text!=''?button_text:'立即查看'}\",\n" +
                "textAlign: \"center\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"12\",\n" +
                "maxLines: \"1\",\n" +
                "flexShrink: \"0\",\n" +
                "textStyle: \"bold\",\n" +
                "marginRight: \"12\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}";

        // Close to slot 0, but with radius 12, the centre button 190 above the bottom edge, and
        // the bar laid out as a column. Its avatar always uses live_room_data.avata_url, and its
        // title joins author_nickname to a fixed suffix. download_card is gone when coupon is null
        // or has_coupon is false, and is visible otherwise. When it shows, it draws a background
        // image, a currency sign beside coupon.amount at size 34, a threshold line and an expiry
        // line built from fixed text plus coupon.threshold and coupon.expire_time, and
        // coupon.button_text on the right. Example: amount 20 and threshold 199 show 20 in large
        // type, with 199 inside the threshold line.
        adTemplates[1] = "{\n" +
                "  \"template_info\": {\n" +
                "    \"sdk_version\": \"2.0.0\"\n" +
                "  },\n" +
                "  \"main_template\": {\n" +
                "    \"id\": \"ad_content\",\n" +
                "    \"name\": \"FrameLayout\",\n" +
                "    \"width\": \"match_parent\",\n" +
                "    \"ratio\": \"0.56\",\n" +
                "    \"marginLeft\": \"12\",\n" +
                "    \"marginRight\": \"12\",\n" +
                "    \"marginTop\": \"12\",\n" +
                "    \"borderRadius\": \"12\",\n" +
                "    \"onTap\": {\n" +
                "      \"type\": \"clickEvent\"\n" +
                "    },\n" +
                "    \"children\": [\n" +
                "      {\n" +
                "        \"id\": \"VideoPlaceholder\",\n" +
                "        \"name\": \"VideoPlaceholder\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"ratio\": \"0.56\",\n" +
                "        \"src\": \"${image_mode==166?live_ad.live_feed_url : video.video_url}\",\n" +
                "        \"gravity\": \"center\",\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"id\": \"top_bar\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"flexDirection\": \"row\",\n" +
                "        \"justifyContent\": \"space_between\",\n" +
                "        \"marginTop\": \"12\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"id\": \"mute_image\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"width\": \"30\",\n" +
                "            \"height\": \"30\",\n" +
                "            \"padding\": \"7\",\n" +
                "            \"src\": \"${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}\",\n" +
                "            \"scaleType\": \"fitXY\",\n" +
                "            \"marginLeft\": \"12\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"muteVideo\",\n" +
                "              \"video_control\": \"1\",\n" +
                "              \"muteSrc\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png\",\n" +
                "              \"unmuteSrc\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"feedback\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"text\": \"反馈\",\n" +
                "            \"textSize\": \"12\",\n" +
                "            \"textColor\": \"#FFFFFF\",\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"paddingLeft\": \"8\",\n" +
                "            \"paddingRight\": \"8\",\n" +
                "            \"paddingTop\": \"5\",\n" +
                "            \"paddingBottom\": \"5\",\n" +
                "            \"background\": \"#50000000\",\n" +
                "            \"textAlign\": \"center\",\n" +
                "            \"borderRadius\": \"13\",\n" +
                "            \"marginRight\": \"12\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"dislike\"\n" +
                "            }\n" +
                "          }\n" +
                "        ]\n" +
                "      },\n" +
                "      {\n" +
                "        \"id\": \"center_button_container\",\n" +
                "        \"name\": \"FrameLayout\",\n" +
                "        \"width\": \"150\",\n" +
                "        \"height\": \"50\",\n" +
                "        \"layoutGravity\": \"bottom|center_horizontal\",\n" +
                "        \"marginBottom\": \"190\",\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        },\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"id\": \"center_outer_button_bg\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"width\": \"150\",\n" +
                "            \"height\": \"50\",\n" +
                "            \"layoutGravity\": \"center\",\n" +
                "            \"paddingLeft\": \"5\",\n" +
                "            \"paddingRight\": \"5\",\n" +
                "            \"paddingTop\": \"5\",\n" +
                "            \"paddingBottom\": \"5\",\n" +
                "            \"background\": \"#00ffffff\",\n" +
                "            \"borderRadius\": \"25\",\n" +
                "            \"borderWidth\": \"1\",\n" +
                "            \"borderColor\": \"#33FFFFFF\",\n" +
                "            \"animatorSet\": {\n" +
                "              \"ordering\": \"together\",\n" +
                "              \"animators\": [\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"scaleX\",\n" +
                "                  \"valueFrom\": \"0.96\",\n" +
                "                  \"valueTo\": \"1\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"scaleY\",\n" +
                "                  \"valueFrom\": \"0.96\",\n" +
                "                  \"valueTo\": \"1\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"alpha\",\n" +
                "                  \"valueFrom\": \"0\",\n" +
                "                  \"valueTo\": \"0.2\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                }\n" +
                "              ]\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"center_inline_button_bg\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"width\": \"140\",\n" +
                "            \"height\": \"40\",\n" +
                "            \"layoutGravity\": \"center\",\n" +
                "            \"background\": \"#33000000\",\n" +
                "            \"paddingLeft\": \"20\",\n" +
                "            \"paddingRight\": \"20\",\n" +
                "            \"paddingTop\": \"10\",\n" +
                "            \"paddingBottom\": \"10\",\n" +
                "            \"borderRadius\": \"20\",\n" +
                "            \"borderWidth\": \"1\",\n" +
                "            \"borderColor\": \"#66FFFFFF\",\n" +
                "            \"animatorSet\": {\n" +
                "              \"ordering\": \"together\",\n" +
                "              \"animators\": [\n" +
                "                {\n" +
                "                  \"duration\": \"1000\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"scaleX\",\n" +
                "                  \"valueFrom\": \"1\",\n" +
                "                  \"valueTo\": \"0.96\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"1000\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"scaleY\",\n" +
                "                  \"valueFrom\": \"1\",\n" +
                "                  \"valueTo\": \"0.96\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2500\",\n" +
                "                  \"type\": \"scaleX\",\n" +
                "                  \"valueFrom\": \"0.96\",\n" +
                "                  \"valueTo\": \"1\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2500\",\n" +
                "                  \"type\": \"scaleY\",\n" +
                "                  \"valueFrom\": \"0.96\",\n" +
                "                  \"valueTo\": \"1\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                }\n" +
                "              ]\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"center_button\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"text\": \"点击进入直播间\",\n" +
                "            \"textColor\": \"#FFFFFF\",\n" +
                "            \"textSize\": \"16\",\n" +
                "            \"textStyle\": \"bold\",\n" +
                "            \"background\": \"#00ffffff\",\n" +
                "            \"layoutGravity\": \"center\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          }\n" +
                "        ]\n" +
                "      },\n" +
                "      {\n" +
                "        \"id\": \"download_bar\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"marginBottom\": \"20\",\n" +
                "        \"marginLeft\": \"16\",\n" +
                "        \"marginRight\": \"16\",\n" +
                "        \"layoutGravity\": \"bottom\",\n" +
                "        \"flexDirection\": \"column\",\n" +
                "        \"justifyContent\": \"flex_start\",\n" +
                "        \"background\": \"#50000000\",\n" +
                "        \"borderRadius\": \"6\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"id\": \"download_title_container\",\n" +
                "            \"name\": \"FlexLayout\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginTop\": \"11\",\n" +
                "            \"marginLeft\": \"11\",\n" +
                "            \"marginRight\": \"11\",\n" +
                "            \"flexDirection\": \"row\",\n" +
                "            \"justifyContent\": \"flex_start\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"id\": \"shop_image\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"width\": \"34\",\n" +
                "                \"height\": \"34\",\n" +
                "                \"scaleType\": \"fitXY\",\n" +
                "                \"flexShrink\": \"0\",\n" +
                "                \"src\": \"${tpl_info.dynamic_creative.live_room_data.avata_url}\",\n" +
                "                \"borderRadius\": \"17\",\n" +
                "                \"marginLeft\": \"8\"\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"text_container\",\n" +
                "                \"name\": \"FlexLayout\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"marginLeft\": \"4\",\n" +
                "                \"marginRight\": \"4\",\n" +
                "                \"flexDirection\": \"row\",\n" +
                "                \"flexShrink\": \"2\",\n" +
                "                \"flexGrow\": \"2\",\n" +
                "                \"alignSelf\": \"center\",\n" +
                "                \"children\": [\n" +
                "                  {\n" +
                "                    \"id\": \"title\",\n" +
                "                    \"name\": \"Text\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"wrap_content\",\n" +
                "                    \"text\": \"${tpl_info.dynamic_creative.live_room_data.author_nickname + '官方直播·来自抖音'}\",\n" +
                "                    \"textColor\": \"#FFFFFF\",\n" +
                "                    \"textSize\": \"14\",\n" +
                "                    \"textStyle\": \"bold\",\n" +
                "                    \"ellipsize\": \"end\",\n" +
                "                    \"maxLines\": \"1\"\n" +
                "                  },\n" +
                "                  {\n" +
                "                    \"id\": \"ad_logo\",\n" +
                "                    \"name\": \"Image\",\n" +
                "                    \"width\": \"40\",\n" +
                "                    \"height\": \"17\",\n" +
                "                    \"alignSelf\": \"center\",\n" +
                "                    \"marginLeft\": \"10\",\n" +
                "                    \"flexShrink\": \"0\",\n" +
                "                    \"visibility\": \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                "                    \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                "                    \"scaleType\": \"fitXY\",\n" +
                "                    \"onTap\": {\n" +
                "                      \"type\": \"openPolicy\"\n" +
                "                    }\n" +
                "                  },\n" +
                "                  {\n" +
                "                    \"id\": \"adx_logo\",\n" +
                "                    \"name\": \"Text\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"17\",\n" +
                "                    \"alignSelf\": \"center\",\n" +
                "                    \"flexShrink\": \"0\",\n" +
                "                    \"background\": \"#1F161823\",\n" +
                "                    \"marginLeft\": \"10\",\n" +
                "                    \"visibility\": \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                "                    \"textSize\": \"8\",\n" +
                "                    \"text\": \"${adx_name}\",\n" +
                "                    \"textColor\": \"#BFFFFFFF\",\n" +
                "                    \"textAlign\": \"center\",\n" +
                "                    \"borderRadius\": \"3\",\n" +
                "                    \"padding\": \"2\"\n" +
                "                  }\n" +
                "                ]\n" +
                "              }\n" +
                "            ]\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"download_card\",\n" +
                "            \"name\": \"FrameLayout\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"64\",\n" +
                "            \"marginLeft\": \"11\",\n" +
                "            \"marginRight\": \"11\",\n" +
                "            \"marginTop\": \"11\",\n" +
                "            \"marginBottom\": \"11\",\n" +
                "            \"borderRadius\": \"6\",\n" +
                "            \"visibility\": \"${tpl_info.dynamic_creative.coupon==null||tpl_info.dynamic_creative.coupon.has_coupon==false ? 'gone':'visible'}\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"id\": \"coupon_bg\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"height\": \"64\",\n" +
                "                \"scaleType\": \"fitXY\",\n" +
                "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_coupon_bg.png\",\n" +
                "                \"gravity\": \"center\"\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"download_card_inner_container\",\n" +
                "                \"name\": \"FlexLayout\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"marginLeft\": \"16\",\n" +
                "                \"marginRight\": \"16\",\n" +
                "                \"flexDirection\": \"row\",\n" +
                "                \"justifyContent\": \"space_between\",\n" +
                "                \"layoutGravity\": \"center_vertical\",\n" +
                "                \"children\": [\n" +
                "                  {\n" +
                "                    \"id\": \"download_card_left\",\n" +
                "                    \"name\": \"FlexLayout\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"wrap_content\",\n" +
                "                    \"flexDirection\": \"row\",\n" +
                "                    \"justifyContent\": \"flex_start\",\n" +
                "                    \"children\": [\n" +
                "                      {\n" +
                "                        \"id\": \"download_card_left_text\",\n" +
                "                        \"name\": \"FlexLayout\",\n" +
                "                        \"width\": \"wrap_content\",\n" +
                "                        \"height\": \"wrap_content\",\n" +
                "                        \"flexDirection\": \"row\",\n" +
                "                        \"justifyContent\": \"flex_start\",\n" +
                "                        \"children\": [\n" +
                "                          {\n" +
                "                            \"id\": \"coupon\",\n" +
                "                            \"name\": \"Text\",\n" +
                "                            \"width\": \"wrap_content\",\n" +
                "                            \"height\": \"wrap_content\",\n" +
                "                            \"marginBottom\": \"5\",\n" +
                "                            \"text\": \"¥\",\n" +
                "                            \"textColor\": \"#FA6725\",\n" +
                "                            \"textSize\": \"14\",\n" +
                "                            \"textStyle\": \"bold\",\n" +
                "                            \"maxLines\": \"1\",\n" +
                "                            \"alignSelf\": \"flex_end\"\n" +
                "                          },\n" +
                "                          {\n" +
                "                            \"id\": \"coupon\",\n" +
                "                            \"name\": \"Text\",\n" +
                "                            \"width\": \"wrap_content\",\n" +
                "                            \"height\": \"wrap_content\",\n" +
                "                            \"text\": \"${tpl_info.dynamic_creative.coupon.amount}\",\n" +
                "                            \"textColor\": \"#FA6725\",\n" +
                "                            \"textSize\": \"34\",\n" +
                "                            \"textStyle\": \"bold\",\n" +
                "                            \"maxLines\": \"1\"\n" +
                "                          }\n" +
                "                        ]\n" +
                "                      },\n" +
                "                      {\n" +
                "                        \"id\": \"card_title_container\",\n" +
                "                        \"name\": \"FlexLayout\",\n" +
                "                        \"width\": \"wrap_content\",\n" +
                "                        \"height\": \"wrap_content\",\n" +
                "                        \"marginLeft\": \"5\",\n" +
                "                        \"flexDirection\": \"column\",\n" +
                "                        \"alignSelf\": \"center\",\n" +
                "                        \"children\": [\n" +
                "                          {\n" +
                "                            \"id\": \"preferential_title\",\n" +
                "                            \"name\": \"Text\",\n" +
                "                            \"width\": \"wrap_content\",\n" +
                "                            \"height\": \"wrap_content\",\n" +
                "                            \"text\": \"${'满'+tpl_info.dynamic_creative.coupon.threshold+'可用'}\",\n" +
                "                            \"textColor\": \"#BF5626\",\n" +
                "                            \"textSize\": \"12\",\n" +
                "                            \"textStyle\": \"bold\",\n" +
                "                            \"ellipsize\": \"end\",\n" +
                "                            \"maxLines\": \"1\"\n" +
                "                          },\n" +
                "                          {\n" +
                "                            \"id\": \"ad_validity\",\n" +
                "                            \"name\": \"Text\",\n" +
                "                            \"width\": \"wrap_content\",\n" +
                "                            \"height\": \"wrap_content\",\n" +
                "                            \"marginTop\": \"5\",\n" +
                "                            \"text\": \"${'有效期至'+tpl_info.dynamic_creative.coupon.expire_time}\",\n" +
                "                            \"textColor\": \"#6aBF5626\",\n" +
                "                            \"textSize\": \"10\",\n" +
                "                            \"textStyle\": \"bold\",\n" +
                "                            \"textAlign\": \"center\",\n" +
                "                            \"borderWidth\": \"1\",\n" +
                "                            \"borderColor\": \"#12FFFFFF\",\n" +
                "                            \"ellipsize\": \"end\",\n" +
                "                            \"maxLines\": \"1\"\n" +
                "                          }\n" +
                "                        ]\n" +
                "                      }\n" +
                "                    ]\n" +
                "                  },\n" +
                "                  {\n" +
                "                    \"id\": \"download_text\",\n" +
                "                    \"name\": \"Text\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"wrap_content\",\n" +
                "                    \"text\": \"${tpl_info.dynamic_creative.coupon.button_text}\",\n" +
                "                    \"textColor\": \"#FA6725\",\n" +
                "                    \"textSize\": \"14\",\n" +
                "                    \"textStyle\": \"bold\",\n" +
                "                    \"marginRight\": \"10\",\n" +
                "                    \"textAlign\": \"center\",\n" +
                "                    \"alignSelf\": \"center\"\n" +
                "                  }\n" +
                "                ]\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ]\n" +
                "      }\n" +
                "    ]\n" +
                "  }\n" +
                "}";

    }

    // Only the index picks the template; the context and the second argument are not used.
    @Override
    public String getTemplate(TemplateContext context, int position, int index) {
        // Any int is accepted. The private switch sends every value it does not list, negatives
        // included, to its default layout, so this call never throws and never returns null.
        return getTemplate(index);
    }

    // Returns the layout template for the given template type; unknown types fall back to the row layout.
    private String getTemplate(int position) {
        // Cases 3, 5 and 16 fall through to one return, and case 2 falls through into default.
        // Mapping: 3, 5 or 16 give the sdk 1.0.0 column, 4 gives the row with media on the left,
        // 15 gives the full video card, and every other value gives the row with media on the
        // right. Examples: index 16 gives the column, and index 0, 7 or -1 gives the default row.
        // Each return is a constant expression, so repeated calls with the same index return the
        // same interned String.
        switch (position) {
            case 3:
            case 5:
            case 16:
                // The same node tree as splashTemplates[0]: a column with an image or a video
                // frame chosen by opposite image_mode tests, then the title and a bottom row with
                // the logo, the source and the close icon. It is the only layout here that
                // declares sdk_version 1.0.0.
                return "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"1.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "id: \"flex_layout\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginTop: \"0\",\n" +
                        "flexDirection: \"column\",\n" +
                        "background: \"#ffffff\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"bg_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${image[0].url}\",\n" +
                        "gravity: \"center\",\n" +
                        "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"frame_layout\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"corver_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"0\",\n" +
                        "visibility: \"gone\",\n" +
                        "background: \"#50000000\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"center_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"column\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "alignItems: \"center\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"48\",\n" +
                        "height: \"48\",\n" +
                        "marginTop: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "borderRadius: \"24\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source!=null && source!='' ? source : app.app_name}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"10\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"button\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${button_text}\",\n" +
                        "paddingLeft: \"4\",\n" +
                        "paddingRight: \"4\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "marginTop: \"20\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#1A73E8\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"13\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"title\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "textColor: \"#000000\",\n" +
                        "background: \"#ffffff\",\n" +
                        "textAlign: \"left\",\n" +
                        "textSize: \"14\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "marginBottom: \"10\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_icon\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"44\",\n" +
                        "height: \"17\",\n" +
                        "marginLeft: \"0\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"left|center_vertical\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"source\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source!=null && source!='' ? source : app.app_name}\",\n" +
                        "marginLeft: \"46\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"left|center_vertical\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "textColor: \"#161823\",\n" +
                        "background: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"12\",\n" +
                        "alignSelf: \"center\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"close\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"13\",\n" +
                        "height: \"13\",\n" +
                        "alignSelf: \"center\",\n" +
                        "marginRight: \"0\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"right|center_vertical\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "}\n";
            case 4:
                // The same node tree as jsonTemplates[1]: media on the left with ids ending in
                // _6cf38b, and on the right a bold title above a row with the source and a close
                // icon. The play-button frame id and the two nodeId values that point to it must
                // stay identical.
                return "{\n" +
                        "  \"template_info\": {\n" +
                        "    \"sdk_version\": \"2.0.0\"\n" +
                        "  },\n" +
                        "  \"main_template\": {\n" +
                        "    \"flexDirection\": \"row\",\n" +
                        "    \"width\": \"match_parent\",\n" +
                        "    \"height\": \"wrap_content\",\n" +
                        "    \"flexWrap\": \"nowrap\",\n" +
                        "    \"justifyContent\": \"space_around\",\n" +
                        "    \"alignItems\": \"flex_start\",\n" +
                        "    \"paddingTop\": 16,\n" +
                        "    \"paddingLeft\": 16,\n" +
                        "    \"paddingBottom\": 16,\n" +
                        "    \"paddingRight\": 16,\n" +
                        "    \"borderWidth\": 0,\n" +
                        "    \"background\": \"#ffffff\",\n" +
                        "    \"id\": \"root\",\n" +
                        "    \"name\": \"FlexLayout\",\n" +
                        "    \"children\": [\n" +
                        "      {\n" +
                        "        \"width\": 138,\n" +
                        "        \"ratio\": 1.52,\n" +
                        "        \"borderColor\": \"#000000\",\n" +
                        "        \"borderWidth\": 0,\n" +
                        "        \"background\": \"transparent\",\n" +
                        "        \"scaleType\": \"centerInside\",\n" +
                        "        \"id\": \"6cf38b\",\n" +
                        "        \"name\": \"FrameLayout\",\n" +
                        "        \"children\": [\n" +
                        "          {\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"src\": \"${image[0].url}\",\n" +
                        "            \"availability\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                        "            \"scaleType\": \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                        "            \"isBgGaussianBlur\": true,\n" +
                        "            \"id\": \"videoImageBudgetImage_6cf38b\",\n" +
                        "            \"name\": \"Image\"\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"availability\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                        "            \"src\": \"${video.video_url}\",\n" +
                        "            \"coverSrc\": \"${image[0].url}\",\n" +
                        "            \"id\": \"VideoPlaceholder\",\n" +
                        "            \"name\": \"VideoPlaceholder\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"pauseVideo\",\n" +
                        "              \"success\": {\n" +
                        "                \"type\": \"onShow\",\n" +
                        "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                        "              }\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"layoutGravity\": \"bottom|right\",\n" +
                        "            \"width\": 44,\n" +
                        "            \"height\": 15,\n" +
                        "            \"scaleType\": \"fitCenter\",\n" +
                        "            \"flexShrink\": 1,\n" +
                        "            \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "            \"id\": \"5b5076\",\n" +
                        "            \"name\": \"Image\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"openPolicy\"\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"background\": \"#60000000\",\n" +
                        "            \"visibility\": \"gone\",\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"id\": \"convertViewShowPlayButtonFrame_6cf38b\",\n" +
                        "            \"name\": \"FrameLayout\",\n" +
                        "            \"children\": [\n" +
                        "              {\n" +
                        "                \"width\": 50,\n" +
                        "                \"height\": 50,\n" +
                        "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                        "                \"scaleType\": \"fitCenter\",\n" +
                        "                \"layoutGravity\": \"center\",\n" +
                        "                \"id\": \"convertViewShowPlayButton_6cf38b\",\n" +
                        "                \"name\": \"Image\"\n" +
                        "              }\n" +
                        "            ],\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"playVideo\",\n" +
                        "              \"success\": {\n" +
                        "                \"type\": \"onDismiss\",\n" +
                        "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                        "              }\n" +
                        "            }\n" +
                        "          }\n" +
                        "        ],\n" +
                        "        \"onTap\": {\n" +
                        "          \"type\": \"clickEvent\"\n" +
                        "        }\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"flexDirection\": \"column\",\n" +
                        "        \"width\": \"match_parent\",\n" +
                        "        \"height\": \"wrap_content\",\n" +
                        "        \"flexWrap\": \"nowrap\",\n" +
                        "        \"justifyContent\": \"flex_start\",\n" +
                        "        \"alignItems\": \"flex_start\",\n" +
                        "        \"borderColor\": \"#000000\",\n" +
                        "        \"borderWidth\": 0,\n" +
                        "        \"background\": \"transparent\",\n" +
                        "        \"flexGrow\": 2,\n" +
                        "        \"flexShrink\": 2,\n" +
                        "        \"id\": \"6e715c\",\n" +
                        "        \"name\": \"FlexLayout\",\n" +
                        "        \"children\": [\n" +
                        "          {\n" +
                        "            \"width\": \"wrap_content\",\n" +
                        "            \"height\": \"wrap_content\",\n" +
                        "            \"marginLeft\": 23,\n" +
                        "            \"marginBottom\": 53,\n" +
                        "            \"borderColor\": \"#000000\",\n" +
                        "            \"borderWidth\": 0,\n" +
                        "            \"background\": \"transparent\",\n" +
                        "            \"textSize\": 15,\n" +
                        "            \"textColor\": \"#222222\",\n" +
                        "            \"textAlign\": \"left\",\n" +
                        "            \"lines\": 1,\n" +
                        "            \"maxLines\": 1,\n" +
                        "            \"textStyle\": \"bold\",\n" +
                        "            \"ellipsize\": \"end\",\n" +
                        "            \"text\": \"${title}\",\n" +
                        "            \"id\": \"bd5cfc\",\n" +
                        "            \"name\": \"Text\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"clickEvent\"\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"flexDirection\": \"row\",\n" +
                        "            \"flexWrap\": \"nowrap\",\n" +
                        "            \"alignItems\": \"flex_start\",\n" +
                        "            \"justifyContent\": \"space_between\",\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"wrap_content\",\n" +
                        "            \"id\": \"virtualRowFlexLayout_6e715c\",\n" +
                        "            \"name\": \"FlexLayout\",\n" +
                        "            \"children\": [\n" +
                        "              {\n" +
                        "                \"width\": \"wrap_content\",\n" +
                        "                \"height\": \"wrap_content\",\n" +
                        "                \"marginLeft\": 23,\n" +
                        "                \"paddingTop\": 2,\n" +
                        "                \"paddingLeft\": 2,\n" +
                        "                \"paddingBottom\": 2,\n" +
                        "                \"paddingRight\": 2,\n" +
                        "                \"borderColor\": \"#000000\",\n" +
                        "                \"borderWidth\": 0,\n" +
                        "                \"background\": \"transparent\",\n" +
                        "                \"textSize\": 13,\n" +
                        "                \"textColor\": \"#999999\",\n" +
                        "                \"textAlign\": \"left\",\n" +
                        "                \"lines\": 1,\n" +
                        "                \"maxLines\": 1,\n" +
                        "                \"text\": \"${source != null && source != '' ? source : app.app_name}\",\n" +
                        "                \"flexGrow\": 0,\n" +
                        "                \"flexShrink\": 0,\n" +
                        "                \"id\": \"e5a85b\",\n" +
                        "                \"name\": \"Text\",\n" +
                        "                \"h5_convertSource\": \"origin(e5a85b)(source)\",\n" +
                        "                \"onTap\": {\n" +
                        "                  \"type\": \"clickEvent\"\n" +
                        "                }\n" +
                        "              },\n" +
                        "              {\n" +
                        "                \"width\": 11,\n" +
                        "                \"height\": 11,\n" +
                        "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                        "                \"scaleType\": \"fitXY\",\n" +
                        "                \"flexShrink\": \"0\",\n" +
                        "                \"id\": \"c4df7f\",\n" +
                        "                \"name\": \"Image\",\n" +
                        "                \"alignSelf\": \"center\",\n" +
                        "                \"onTap\": {\n" +
                        "                  \"type\": \"dislike\"\n" +
                        "                }\n" +
                        "              }\n" +
                        "            ]\n" +
                        "          }\n" +
                        "        ],\n" +
                        "        \"onTap\": {\n" +
                        "          \"type\": \"clickEvent\"\n" +
                        "        }\n" +
                        "      }\n" +
                        "    ],\n" +
                        "    \"onTap\": {\n" +
                        "      \"type\": \"clickEvent\"\n" +
                        "    }\n" +
                        "  }\n" +
                        "}";
            case 15:
                // The same node tree as flexTemplates[0]: a 0.56-ratio video card with the ad or
                // adx logo switched by adx_name, a mute toggle, a feedback label, a link group
                // shown only for interaction_type 4, a bottom card with a button, and
                // corver_container starting gone.
                return "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"2.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "id: \"frame_layout\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "background: \"44ffa000\",\n" +
                        "borderRadius: \"6\",\n" +
                        "height: \"wrap_content\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "width: \"match_parent\",\n" +
                        "ratio: \"0.56\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "coverSrc: \"${video.cover_url}\",\n" +
                        "src: \"${video.video_url}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"80\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "layoutGravity: \"left|top\",\n" +
                        "marginLeft: \"17\",\n" +
                        "marginTop: \"12\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"ad_logo\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"40\",\n" +
                        "height: \"17\",\n" +
                        "flexShrink: \"0\",\n" +
                        "alignSelf: \"center\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"adx_logo\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"17\",\n" +
                        "alignSelf: \"center\",\n" +
                        "flexShrink: \"0\",\n" +
                        "background: \"#1F161823\",\n" +
                        "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                        "textSize: \"8\",\n" +
                        "text: \"${adx_name}\",\n" +
                        "textColor: \"#BFFFFFFF\",\n" +
                        "textAlign: \"center\",\n" +
                        "borderRadius: \"3\",\n" +
                        "padding: \"2\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"mute_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"30\",\n" +
                        "height: \"30\",\n" +
                        "marginLeft: \"15\",\n" +
                        "padding: \"7\",\n" +
                        "flexShrink: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "background: \"#00222435\",\n" +
                        "src: \"${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}\",\n" +
                        "onTap: {\n" +
                        "type: \"muteVideo\",\n" +
                        "video_control: \"1\",\n" +
                        "muteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png\",\n" +
                        "unmuteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"dislike\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"反馈\",\n" +
                        "marginRight: \"16\",\n" +
                        "marginTop: \"12\",\n" +
                        "paddingLeft: \"8\",\n" +
                        "paddingRight: \"8\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "layoutGravity: \"right|top\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#50000000\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"14\",\n" +
                        "borderRadius: \"14\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"legacy_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginLeft: \"16\",\n" +
                        "flexDirection: \"column\",\n" +
                        "visibility: \"${interaction_type!=4||tpl_info.dynamic_creative.developer_name==null||dynamic_creative.developer_name==''||tpl_info.dynamic_creative.app_version==null||tpl_info.dynamic_creative.app_version==''?'gone':'visible'}\",\n" +
                        "marginTop: \"50\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"developer_name\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${tpl_info.dynamic_creative.developer_name}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "maxLines: \"1\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"flex_legacy_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginTop: \"7\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"function_desc\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"功能\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppFunctionDesc\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"split_line_01\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \" | \",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"permission\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"权限\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppPermission\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"split_line_02\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \" | \",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"privacy_policy\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"隐私\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"privacy_policy\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginLeft: \"8\",\n" +
                        "text: \"${'版本号:' + tpl_info.dynamic_creative.app_version}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_card_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "layoutGravity: \"bottom\",\n" +
                        "background: \"#57000000\",\n" +
                        "borderRadius: \"5\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "marginBottom: \"16\",\n" +
                        "flexDirection: \"column\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"top_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"70\",\n" +
                        "marginTop: \"16\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"card_icon\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"70\",\n" +
                        "height: \"70\",\n" +
                        "flexShrink: \"0\",\n" +
                        "borderRadius: \"10\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "scaleType: \"fitXY\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_text_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"70\",\n" +
                        "flexDirection: \"column\",\n" +
                        "marginLeft: \"5\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"text_top_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"card_title_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textStyle: \"bold\",\n" +
                        "textSize: \"18\",\n" +
                        "ellipsize: \"end\",\n" +
                        "maxLines: \"1\"\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"card_content_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"14\",\n" +
                        "maxLine: \"2\",\n" +
                        "ellipsize: \"end\"\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"card_download_btn\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"36\",\n" +
                        "background: \"#FA6725\",\n" +
                        "marginTop: \"8\",\n" +
                        "marginBottom: \"16\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                        "textAlign: \"center\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "borderRadius: \"18\",\n" +
                        "textSize: \"16\"\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"corver_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "background: \"#CC000000\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "visibility: \"gone\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"center_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"column\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "marginLeft: \"55\",\n" +
                        "marginRight: \"55\",\n" +
                        "alignItems: \"center\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"70\",\n" +
                        "height: \"70\",\n" +
                        "marginTop: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "borderRadius: \"10\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textStyle: \"bold\",\n" +
                        "textSize: \"20\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"cover_content_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"16\",\n" +
                        "borderRadius: \"2\",\n" +
                        "ellipsize: \"end\",\n" +
                        "maxLines: \"2\",\n" +
                        "alignSelf: \"center\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"button\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"36\",\n" +
                        "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                        "paddingLeft: \"4\",\n" +
                        "paddingRight: \"4\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "marginTop: \"20\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#FA6725\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"15\",\n" +
                        "borderRadius: \"18\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\"\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "}";
            case 2:
            default:
                // The same node tree as jsonTemplates[2]: a fixed-height text column first and a
                // 138-wide, non-shrinking media box last. It is returned for 2 and for every index
                // the switch does not list.
                return "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"2.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "flexDirection: \"row\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "justifyContent: \"space_around\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "paddingTop: 16,\n" +
                        "paddingLeft: 16,\n" +
                        "paddingBottom: 16,\n" +
                        "paddingRight: 16,\n" +
                        "borderWidth: 0,\n" +
                        "background: \"#ffffff\",\n" +
                        "id: \"root\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "flexDirection: \"column\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"90\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "flexGrow: 2,\n" +
                        "flexShrink: 2,\n" +
                        "id: \"c54c94\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginRight: 23,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 15,\n" +
                        "textColor: \"#222222\",\n" +
                        "textAlign: \"left\",\n" +
                        "lines: 1,\n" +
                        "maxLines: 1,\n" +
                        "text: \"${title}\",\n" +
                        "id: \"b0040a\",\n" +
                        "name: \"Text\",\n" +
                        "ellipsize: \"end\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "flexDirection: \"row\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "id: \"virtualRowFlexLayout_c54c94\",\n" +
                        "alginItems: \"center\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"154\",\n" +
                        "height: \"wrap_content\",\n" +
                        "paddingTop: 2,\n" +
                        "paddingLeft: 2,\n" +
                        "paddingBottom: 2,\n" +
                        "paddingRight: 0,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "ellipsize: \"end\",\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 13,\n" +
                        "textColor: \"#999999\",\n" +
                        "textAlign: \"left\",\n" +
                        "lines: 1,\n" +
                        "maxLines: 1,\n" +
                        "text: \"${source != null&&source!='' ? source : app.app_name}\",\n" +
                        "flexGrow: 2,\n" +
                        "flexShrink: 0,\n" +
                        "id: \"e6997a\",\n" +
                        "name: \"Text\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "width: 15,\n" +
                        "height: 11,\n" +
                        "marginRight: 23,\n" +
                        "paddingTop: 2,\n" +
                        "paddingLeft: 4,\n" +
                        "paddingBottom: 2,\n" +
                        "paddingRight: 4,\n" +
                        "borderColor: \"rgba(255, 255, 255, 0.2)\",\n" +
                        "borderWidth: 1,\n" +
                        "borderRadius: 8,\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 10,\n" +
                        "textColor: \"rgba(22, 24, 35, 0.34)\",\n" +
                        "textAlign: \"center\",\n" +
                        "lines: 2,\n" +
                        "flexShrink: \"0\",\n" +
                        "maxLines: 2,\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                        "id: \"0f9ce8\",\n" +
                        "name: \"Image\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "width: 138,\n" +
                        "ratio: 1.52,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "scaleType: \"centerInside\",\n" +
                        "id: \"0e525b\",\n" +
                        "flexShrink: \"0\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "src: \"${image[0].url}\",\n" +
                        "availability: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available':'unavailable'}\",\n" +
                        "scaleType: \"centerCrop\",\n" +
                        "isBgGaussianBlur: true,\n" +
                        "id: \"videoImageBudgetImage_0e525b\",\n" +
                        "name: \"Image\"\n" +
                        "},\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "availability: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available':'unavailable'}\",\n" +
                        "src: \"${video.video_url}\",\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "onTap: {\n" +
                        "type: \"pauseVideo\",\n" +
                        "success: {\n" +
                        "type: \"onShow\",\n" +
                        "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                        "}\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"6d716b\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"44\",\n" +
                        "height: \"15\",\n" +
                        "marginBottom: 0,\n" +
                        "marginRight: 0,\n" +
                        "paddingTop: 0,\n" +
                        "paddingBottom: 0,\n" +
                        "layoutGravity: \"bottom|right\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "flexShrink: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "background: \"#60000000\",\n" +
                        "visibility: \"gone\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "id: \"convertViewShowPlayButtonFrame_0e525b\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: 50,\n" +
                        "height: 50,\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                        "scaleType: \"fitCenter\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "id: \"convertViewShowPlayButton_0e525b\",\n" +
                        "name: \"Image\"\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"playVideo\",\n" +
                        "success: {\n" +
                        "type: \"onDismiss\",\n" +
                        "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                        "}\n" +
                        "}\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "}";
        }
    }
}
