/*
 * Supplies fixed integer identifiers by name, split into four nested holder classes for strings,
 * layouts, view ids and drawables. No methods or mutable state are involved: every member is a
 * public static final int set from a literal, so a caller reads a value by qualified name, such as
 * ZallarixResources.IdRes.cancel, and passes it wherever an identifier of that kind is wanted. The
 * four classes use separate value ranges that do not overlap, so one int alone shows which class
 * it came from. Because each field is a compile-time constant, javac copies its value into any
 * class that uses it.
 */
package org.evtevel.lib;

/**
 * Holds only nested classes and no fields of its own. The class is final, so it cannot be
 * subclassed. Since every nested field is a compile-time constant, changing a number here does
 * nothing for classes compiled against the old value until they are recompiled. These fields can
 * also be used as case labels in a switch statement.
 */
public final class ZallarixResources {
    /**
     * String identifiers, all between 2131099648 and 2131099849. The fields are listed in name
     * order, but the values do not rise steadily down the list. They come from two runs, each
     * sorted by name. One run starts at alixpay_confirm_title (2131099648) and ends at
     * wx_not_support (2131099681). The other starts at face01 (2131099682) and ends at
     * web_sdk_zhang (2131099849). Reading down the file, the listing switches between the two runs
     * more than once.
     */
    public static final class StringRes {
        /**
         * This is the lowest value in StringRes, and it starts the first run. Up to
         * error_msg_title, the values rise by one per line, with one jump noted below.
         */
        public static final int alixpay_confirm_title = 2131099648;
        public static final int alixpay_failed_trade_status = 2131099649;
        public static final int alixpay_paying = 2131099650;
        public static final int alixpay_processing = 2131099651;
        public static final int alixpay_trade_success = 2131099652;
        /**
         * app_name sits in the middle of the first run. It is not the lowest value, so nothing can
         * assume it comes first.
         */
        public static final int app_name = 2131099653;
        public static final int cancel = 2131099654;
        public static final int confirm_title = 2131099655;
        /**
         * The value jumps by two here: confirm_title is 2131099655 and dialog_attention is
         * 2131099657. Counting fields therefore does not give the distance between two values.
         */
        public static final int dialog_attention = 2131099657;
        public static final int dialog_cancel = 2131099658;
        public static final int dialog_confirm = 2131099659;
        public static final int dialog_no = 2131099660;
        public static final int dialog_yes = 2131099661;
        public static final int ensure = 2131099662;
        /**
         * error_msg_title is 2131099663. The next first-run value is msg_add_shortcut at
         * 2131099665, further down the list, not face01 on the next line.
         */
        public static final int error_msg_title = 2131099663;
        /**
         * Starts the second run. The face names are sorted as text, not as numbers. So face10
         * (2131099691) is followed by face100 (2131099692) and then face101, and face11 only comes
         * at 2131099702.
         */
        public static final int face01 = 2131099682;
        public static final int face02 = 2131099683;
        public static final int face03 = 2131099684;
        public static final int face04 = 2131099685;
        public static final int face05 = 2131099686;
        public static final int face06 = 2131099687;
        public static final int face07 = 2131099688;
        public static final int face08 = 2131099689;
        public static final int face09 = 2131099690;
        public static final int face10 = 2131099691;
        /**
         * Shows the text ordering at work: face100 is 2131099691 + 1 because "face100" sorts
         * straight after "face10". A face number cannot be turned into an identifier by adding it
         * to face01. For example, face01 + 9 = 2131099691, which is face10, but face01 + 10 =
         * 2131099692, which is face100, not face11.
         */
        public static final int face100 = 2131099692;
        public static final int face101 = 2131099693;
        public static final int face102 = 2131099694;
        public static final int face103 = 2131099695;
        public static final int face104 = 2131099696;
        public static final int face105 = 2131099697;
        public static final int face106 = 2131099698;
        public static final int face107 = 2131099699;
        public static final int face108 = 2131099700;
        public static final int face109 = 2131099701;
        /**
         * face11 comes after all of face100 to face110 in text order. That puts it ten values
         * after face10, not one.
         */
        public static final int face11 = 2131099702;
        public static final int face110 = 2131099703;
        public static final int face111 = 2131099704;
        public static final int face112 = 2131099705;
        public static final int face113 = 2131099706;
        public static final int face114 = 2131099707;
        /**
         * The names skip face115, so face114 (2131099707) is followed by face116 (2131099708). The
         * values stay consecutive, so a name's number and its value offset drift further apart
         * here.
         */
        public static final int face116 = 2131099708;
        public static final int face117 = 2131099709;
        public static final int face118 = 2131099710;
        public static final int face12 = 2131099711;
        /**
         * The names jump from face118 to face122, while the values keep rising by one: face118 is
         * 2131099710 and face122 is 2131099711.
         */
        public static final int face122 = 2131099712;
        public static final int face123 = 2131099713;
        public static final int face124 = 2131099714;
        public static final int face125 = 2131099715;
        public static final int face126 = 2131099716;
        public static final int face127 = 2131099717;
        public static final int face128 = 2131099718;
        public static final int face129 = 2131099719;
        public static final int face13 = 2131099720;
        /**
         * face130 (2131099721) is the highest face number used. Next in text order is face14 at
         * 2131099722.
         */
        public static final int face130 = 2131099721;
        public static final int face14 = 2131099722;
        public static final int face15 = 2131099723;
        public static final int face16 = 2131099724;
        public static final int face17 = 2131099725;
        public static final int face18 = 2131099726;
        public static final int face19 = 2131099727;
        public static final int face20 = 2131099728;
        public static final int face21 = 2131099729;
        public static final int face22 = 2131099730;
        public static final int face23 = 2131099731;
        public static final int face24 = 2131099732;
        public static final int face25 = 2131099733;
        public static final int face26 = 2131099734;
        public static final int face27 = 2131099735;
        public static final int face28 = 2131099736;
        public static final int face29 = 2131099737;
        public static final int face30 = 2131099738;
        public static final int face31 = 2131099739;
        public static final int face32 = 2131099740;
        public static final int face33 = 2131099741;
        public static final int face34 = 2131099742;
        public static final int face35 = 2131099743;
        public static final int face36 = 2131099744;
        public static final int face37 = 2131099745;
        public static final int face38 = 2131099746;
        public static final int face39 = 2131099747;
        public static final int face40 = 2131099748;
        public static final int face41 = 2131099749;
        public static final int face42 = 2131099750;
        public static final int face43 = 2131099751;
        public static final int face44 = 2131099752;
        public static final int face45 = 2131099753;
        public static final int face46 = 2131099754;
        public static final int face47 = 2131099755;
        public static final int face48 = 2131099756;
        public static final int face49 = 2131099757;
        public static final int face50 = 2131099758;
        public static final int face51 = 2131099759;
        public static final int face52 = 2131099760;
        public static final int face53 = 2131099761;
        public static final int face54 = 2131099762;
        public static final int face55 = 2131099763;
        public static final int face56 = 2131099764;
        public static final int face57 = 2131099765;
        public static final int face58 = 2131099766;
        public static final int face59 = 2131099767;
        public static final int face60 = 2131099768;
        public static final int face61 = 2131099769;
        public static final int face62 = 2131099770;
        public static final int face63 = 2131099771;
        public static final int face64 = 2131099772;
        public static final int face65 = 2131099773;
        public static final int face66 = 2131099774;
        public static final int face67 = 2131099775;
        public static final int face68 = 2131099776;
        public static final int face69 = 2131099777;
        public static final int face70 = 2131099778;
        public static final int face71 = 2131099779;
        public static final int face72 = 2131099780;
        public static final int face73 = 2131099781;
        public static final int face74 = 2131099782;
        public static final int face75 = 2131099783;
        public static final int face76 = 2131099784;
        public static final int face77 = 2131099785;
        public static final int face78 = 2131099786;
        public static final int face79 = 2131099787;
        public static final int face80 = 2131099788;
        public static final int face81 = 2131099789;
        public static final int face82 = 2131099790;
        public static final int face83 = 2131099791;
        public static final int face84 = 2131099792;
        public static final int face85 = 2131099793;
        public static final int face86 = 2131099794;
        public static final int face87 = 2131099795;
        public static final int face88 = 2131099796;
        public static final int face89 = 2131099797;
        public static final int face90 = 2131099798;
        public static final int face91 = 2131099799;
        public static final int face92 = 2131099800;
        public static final int face93 = 2131099801;
        public static final int face94 = 2131099802;
        public static final int face95 = 2131099803;
        public static final int face96 = 2131099804;
        public static final int face97 = 2131099805;
        public static final int face98 = 2131099806;
        /**
         * face99 closes the face block at 2131099807. The second run carries on with hello at
         * 2131099808, not with a first-run name.
         */
        public static final int face99 = 2131099807;
        /**
         * From hello to let_go_off, the values go on rising by one from the end of the face block:
         * 2131099808 to 2131099811.
         */
        public static final int hello = 2131099808;
        public static final int hold_shot = 2131099809;
        public static final int less_than_1s = 2131099810;
        public static final int let_go_off = 2131099811;
        /**
         * The listing drops back into the first run here. let_go_off is 2131099811, the line
         * above, and msg_add_shortcut is 2131099665. Any code that assumes values rise down the
         * list would fail at this point.
         */
        public static final int msg_add_shortcut = 2131099665;
        public static final int msg_internal_nomem = 2131099666;
        public static final int msg_io_error = 2131099667;
        public static final int msg_sdcard_nomem = 2131099668;
        public static final int msg_upload_disable = 2131099669;
        /**
         * This line belongs to the second run (2131099812), even though it sits between first-run
         * entries such as msg_upload_disable (2131099669) and processing (2131099670).
         */
        public static final int no_permission_to_get_version_name = 2131099812;
        /**
         * The next first-run value after processing is str_image_local at 2131099672, so
         * 2131099671 appears in none of these fields.
         */
        public static final int processing = 2131099670;
        public static final int str_image_local = 2131099672;
        public static final int title_add_shortcut = 2131099673;
        public static final int title_choose_file = 2131099674;
        public static final int title_hint = 2131099675;
        public static final int union_msg_install = 2131099676;
        /**
         * upper_slide_cancel (2131099813) sits in the second run, directly before web_sdk_album.
         */
        public static final int upper_slide_cancel = 2131099813;
        public static final int video_skip_btn_desc = 2131099677;
        /**
         * The web_sdk_ names form a block of consecutive values, from 2131099814 here to
         * 2131099849 at web_sdk_zhang. The block is in text order, so, for example, web_sdk_cancel
         * is web_sdk_album + 2.
         */
        public static final int web_sdk_album = 2131099814;
        public static final int web_sdk_at = 2131099815;
        /**
         * This field is separate from cancel (2131099654) and dialog_cancel (2131099658) above.
         * The three similar names have three different values, so pick the field by its exact
         * name.
         */
        public static final int web_sdk_cancel = 2131099816;
        public static final int web_sdk_click_to_refresh = 2131099817;
        /**
         * A similar split applies to confirmation: web_sdk_confirm (2131099818) and dialog_confirm
         * (2131099659) differ in value.
         */
        public static final int web_sdk_confirm = 2131099818;
        public static final int web_sdk_copy_failed = 2131099819;
        public static final int web_sdk_copy_success = 2131099820;
        public static final int web_sdk_download_finished_but_cant_read_picture_file = 2131099821;
        public static final int web_sdk_edit = 2131099822;
        public static final int web_sdk_face_num_greater_than_max = 2131099823;
        public static final int web_sdk_file_not_exist = 2131099824;
        public static final int web_sdk_intent_sys_app_failed = 2131099825;
        public static final int web_sdk_loading = 2131099826;
        public static final int web_sdk_mention_max_upload_size = 2131099827;
        public static final int web_sdk_network_error = 2131099828;
        public static final int web_sdk_original_photo = 2131099829;
        public static final int web_sdk_photo = 2131099830;
        public static final int web_sdk_photo_per = 2131099831;
        public static final int web_sdk_pick_photo = 2131099832;
        public static final int web_sdk_picture_cant_download_or_sd_cant_read = 2131099833;
        public static final int web_sdk_picture_read_failed = 2131099834;
        public static final int web_sdk_picture_too_large = 2131099835;
        public static final int web_sdk_preview = 2131099836;
        public static final int web_sdk_save_path_not_found = 2131099837;
        public static final int web_sdk_save_success = 2131099838;
        public static final int web_sdk_save_to_phone = 2131099839;
        public static final int web_sdk_sdcard_not_found = 2131099840;
        public static final int web_sdk_selected = 2131099841;
        public static final int web_sdk_send = 2131099842;
        public static final int web_sdk_ssl_cancel = 2131099843;
        public static final int web_sdk_ssl_continue = 2131099844;
        public static final int web_sdk_ssl_error = 2131099845;
        public static final int web_sdk_take_photo = 2131099846;
        public static final int web_sdk_text_num_greater_than_max = 2131099847;
        public static final int web_sdk_wait_for_download_picture = 2131099848;
        /**
         * The highest value in StringRes, and the last field in the second run.
         */
        public static final int web_sdk_zhang = 2131099849;
        /**
         * The wx_ names close the first run, 2131099678 to 2131099681. The run then carries on at
         * face01 (2131099682), declared much earlier in the list.
         */
        public static final int wx_btn_share = 2131099678;
        public static final int wx_jump_to_wx = 2131099679;
        public static final int wx_not_register = 2131099680;
        public static final int wx_not_support = 2131099681;
    }

    /**
     * Layout identifiers. Unlike StringRes, these rise by exactly one per line, from 2130903040 at
     * the first field to 2130903080 at the last. That makes 41 fields with no gaps. A field's
     * value minus act_location_main gives its position in the listing, counted from zero.
     */
    public static final class LayoutRes {
        /**
         * The lowest layout value. The whole LayoutRes range sits below the StringRes and IdRes
         * ranges.
         */
        public static final int act_location_main = 2130903040;
        public static final int act_location_search = 2130903041;
        public static final int activity_location = 2130903042;
        public static final int activity_record = 2130903043;
        public static final int activity_record_half = 2130903044;
        public static final int alipay_h5_main = 2130903045;
        /**
         * The offset rule from the class comment gives 2130903046 - 2130903040 = 6, the seventh
         * field in the list.
         */
        public static final int com_facebook_activity_layout = 2130903046;
        public static final int com_facebook_login_fragment = 2130903047;
        public static final int dy_map_view = 2130903048;
        public static final int footer_for_loading = 2130903049;
        public static final int inputbox_input_bar = 2130903050;
        public static final int layout_camera = 2130903051;
        public static final int layout_camera_2 = 2130903052;
        /**
         * layout_edit_image and layout_edit_image_2 are consecutive (2130903053, 2130903054). The
         * same holds for layout_camera and layout_camera_2 just above.
         */
        public static final int layout_edit_image = 2130903053;
        public static final int layout_edit_image_2 = 2130903054;
        public static final int list_item_location = 2130903055;
        public static final int list_item_search = 2130903056;
        public static final int location_header_select = 2130903057;
        public static final int remote_view_layout = 2130903058;
        public static final int sdk_activity_photo_album = 2130903059;
        public static final int sdk_activity_photo_preview = 2130903060;
        public static final int sdk_activity_photo_select = 2130903061;
        /**
         * Example of the offset rule: 2130903062 - 2130903040 = 22, so this is the twenty-third
         * layout field.
         */
        public static final int sdk_activity_web_withinput = 2130903062;
        public static final int sdk_base_buttons_menu_for_round_corner = 2130903063;
        public static final int sdk_base_buttons_menu_item = 2130903064;
        public static final int sdk_base_frame = 2130903065;
        public static final int sdk_chat_tool_item = 2130903066;
        public static final int sdk_face_item = 2130903067;
        public static final int sdk_fake_bg = 2130903068;
        public static final int sdk_function_view = 2130903069;
        public static final int sdk_function_view_item = 2130903070;
        public static final int sdk_galleryactivity_item = 2130903071;
        public static final int sdk_page_head_bar = 2130903072;
        public static final int sdk_photo_folder_item = 2130903073;
        public static final int sdk_photo_item = 2130903074;
        public static final int sdk_photo_prepare_item = 2130903075;
        public static final int sdk_photo_prepare_view = 2130903076;
        public static final int sdk_text_image_item_layout = 2130903077;
        public static final int sdk_webview_file_choose_menu = 2130903078;
        public static final int web_browser = 2130903079;
        /**
         * The highest layout value, 2130903080 = 2130903040 + 40.
         */
        public static final int webo_web_layout = 2130903080;
    }

    /**
     * View identifiers, all between 2131296256 and 2131296474. The fields are listed in name order
     * with capitalised names first, as plain character order puts upper case before lower case.
     * The values do not follow that order, so neither position in the list nor name order predicts
     * a value. Several names here differ only by case or an underscore. Each is a separate field
     * with its own value.
     */
    public static final class IdRes {
        /**
         * The capitalised names take values 2131296458 to 2131296465, and their value order is not
         * their listed order. BackBtn is 2131296462, ForwardBtn 2131296463, BrowserBtn 2131296464
         * and RefrashBtn 2131296465, although BrowserBtn is listed second.
         */
        public static final int BackBtn = 2131296462;
        public static final int BrowserBtn = 2131296464;
        public static final int ForwardBtn = 2131296463;
        public static final int MyLayout_bottom = 2131296461;
        public static final int MyLayout_top = 2131296459;
        public static final int RefrashBtn = 2131296465;
        /**
         * RelativeLayout_bg (2131296458) is the lowest of the capitalised names. MyLayout_top,
         * WebTitle and MyLayout_bottom follow at 2131296459 to 2131296461.
         */
        public static final int RelativeLayout_bg = 2131296458;
        public static final int WebTitle = 2131296460;
        public static final int album_list = 2131296360;
        public static final int animation = 2131296366;
        /**
         * base_buttons_menu is 2131296400, and its nine item fields follow at 2131296401 to
         * 2131296409. With these values, base_buttons_menu_item_n equals base_buttons_menu + n.
         * For example, item_5 is 2131296400 + 5 = 2131296405. That arithmetic holds only while the
         * numbers stay as written here.
         */
        public static final int base_buttons_menu = 2131296400;
        public static final int base_buttons_menu_item_1 = 2131296401;
        public static final int base_buttons_menu_item_2 = 2131296402;
        public static final int base_buttons_menu_item_3 = 2131296403;
        public static final int base_buttons_menu_item_4 = 2131296404;
        public static final int base_buttons_menu_item_5 = 2131296405;
        public static final int base_buttons_menu_item_6 = 2131296406;
        public static final int base_buttons_menu_item_7 = 2131296407;
        public static final int base_buttons_menu_item_8 = 2131296408;
        /**
         * The last item value, 2131296409 = 2131296400 + 9. base_frame below is 2131296413, so the
         * run of items ends here.
         */
        public static final int base_buttons_menu_item_9 = 2131296409;
        public static final int base_frame = 2131296413;
        /**
         * The lowest IdRes value. bottom, center, center_horizontal, center_vertical, end, left,
         * right, start and top take 2131296256 to 2131296264 in name order.
         */
        public static final int bottom = 2131296256;
        public static final int box_selected = 2131296368;
        public static final int btn_cancel = 2131296301;
        public static final int btn_edit = 2131296376;
        public static final int btn_preview = 2131296375;
        public static final int btn_search = 2131296304;
        public static final int btn_send = 2131296305;
        public static final int cameraCtrlLayout = 2131296335;
        public static final int camera_preview = 2131296315;
        /**
         * The name cancel is also used in StringRes, with the value 2131099654. This one is
         * 2131296312. The two are unrelated, so always qualify the field with its nested class.
         */
        public static final int cancel = 2131296312;
        public static final int center = 2131296257;
        /**
         * The camel-case position names, from centerBottom (2131296269) to startInside
         * (2131296293), share one consecutive block in name order. fitCenter, fitEnd, fitStart and
         * fitXY sit in that block at 2131296276 to 2131296279.
         */
        public static final int centerBottom = 2131296269;
        public static final int centerBottomCrop = 2131296270;
        public static final int centerCrop = 2131296271;
        public static final int centerInside = 2131296272;
        public static final int centerTop = 2131296273;
        public static final int centerTopCrop = 2131296274;
        public static final int center_horizontal = 2131296258;
        public static final int center_vertical = 2131296259;
        public static final int chat_tool_item = 2131296414;
        public static final int checkbox_select_item = 2131296449;
        public static final int circle_loading = 2131296426;
        public static final int clipImageLayout = 2131296332;
        public static final int com_facebook_fragment_container = 2131296322;
        public static final int com_facebook_login_activity_progress_bar = 2131296323;
        /**
         * content (2131296420) and counter (2131296417) are listed one after the other, but
         * counter has the lower value. This IdRes pair is a plain example of value order differing
         * from name order.
         */
        public static final int content = 2131296420;
        public static final int counter = 2131296417;
        public static final int cover = 2131296447;
        public static final int coverLayout = 2131296344;
        public static final int cropView = 2131296342;
        public static final int edit_msg = 2131296396;
        public static final int end = 2131296260;
        public static final int endInside = 2131296275;
        public static final int error = 2131296429;
        public static final int et_search = 2131296307;
        /**
         * exit also appears in DrawableRes, as 2130837508. The IdRes value is 2131296319, so the
         * two cannot be swapped for each other.
         */
        public static final int exit = 2131296319;
        public static final int face = 2131296394;
        public static final int face_item = 2131296418;
        public static final int finderView = 2131296333;
        public static final int fitCenter = 2131296276;
        public static final int fitEnd = 2131296277;
        public static final int fitStart = 2131296278;
        public static final int fitXY = 2131296279;
        public static final int fl_camera = 2131296314;
        public static final int foor_variable_rl = 2131296367;
        public static final int foot_rl = 2131296373;
        public static final int foot_variable_rl = 2131296374;
        public static final int function = 2131296392;
        public static final int function_view = 2131296419;
        public static final int function_view_item = 2131296423;
        public static final int gestureView = 2131296341;
        public static final int gif = 2131296427;
        public static final int gifview_image = 2131296398;
        public static final int grid = 2131296424;
        public static final int holder = 2131296415;
        /**
         * horizontal, inside, outside and vertical take 2131296265 to 2131296268, just above top.
         * So they belong to the low block of position-like names, not to the view names around
         * them.
         */
        public static final int horizontal = 2131296265;
        public static final int ib_delete = 2131296308;
        public static final int image = 2131296425;
        public static final int imageView_delete = 2131296450;
        public static final int imageView_folder = 2131296444;
        public static final int imageView_photo = 2131296448;
        public static final int info = 2131296317;
        public static final int input_bar = 2131296327;
        public static final int input_et = 2131296330;
        public static final int inside = 2131296266;
        public static final int iv = 2131296453;
        public static final int ivAlbum = 2131296336;
        public static final int ivBack = 2131296345;
        public static final int ivClose = 2131296339;
        public static final int ivConfirm = 2131296338;
        public static final int ivIcon = 2131296354;
        public static final int ivSwitch = 2131296337;
        public static final int iv_choose = 2131296411;
        public static final int iv_no_result = 2131296298;
        public static final int iv_selected = 2131296349;
        public static final int large = 2131296428;
        public static final int layout_photo_preview_root = 2131296361;
        public static final int layout_photo_select_root = 2131296372;
        public static final int layout_progressbar = 2131296390;
        public static final int left = 2131296261;
        public static final int leftBottom = 2131296280;
        public static final int leftBottomCrop = 2131296281;
        public static final int leftCenter = 2131296282;
        public static final int leftCenterCrop = 2131296283;
        public static final int leftTop = 2131296284;
        public static final int leftTopCrop = 2131296285;
        public static final int left_button = 2131296435;
        public static final int left_layout = 2131296328;
        public static final int load_bar = 2131296471;
        public static final int loading_back = 2131296386;
        public static final int loading_bar = 2131296385;
        public static final int loading_close = 2131296387;
        public static final int loading_progress = 2131296384;
        public static final int loading_progressbar = 2131296391;
        public static final int lv_location_selection = 2131296295;
        public static final int lv_search_result = 2131296296;
        public static final int main = 2131296431;
        public static final int mainView = 2131296320;
        public static final int main_head = 2131296432;
        /**
         * map_view (2131296294) is the first value after the low position-like block, and the
         * first of the view names to be numbered.
         */
        public static final int map_view = 2131296294;
        public static final int mv_map = 2131296324;
        public static final int name = 2131296416;
        public static final int none = 2131296286;
        public static final int outside = 2131296267;
        public static final int page_head_bar = 2131296359;
        public static final int pager = 2131296362;
        public static final int pbProgress = 2131296356;
        public static final int pb_loading = 2131296326;
        public static final int photoAlbum = 2131296358;
        public static final int photo_select = 2131296370;
        public static final int photo_select_pull = 2131296371;
        public static final int point_list = 2131296422;
        public static final int position = 2131296364;
        public static final int position_layout = 2131296363;
        public static final int previewFrameLayout = 2131296340;
        public static final int progressBar = 2131296316;
        public static final int recently_long_menu = 2131296456;
        public static final int recorder_top = 2131296311;
        public static final int rel = 2131296421;
        public static final int remote_view = 2131296353;
        /**
         * The highest IdRes value. retry_layout (2131296472) and retry_title (2131296473) come
         * just before it, and load_bar is 2131296471.
         */
        public static final int retry_btn = 2131296474;
        public static final int retry_layout = 2131296472;
        public static final int retry_title = 2131296473;
        public static final int right = 2131296262;
        public static final int rightBottom = 2131296287;
        public static final int rightBottomCrop = 2131296288;
        public static final int rightCenter = 2131296289;
        public static final int rightCenterCrop = 2131296290;
        public static final int rightTop = 2131296291;
        public static final int rightTopCrop = 2131296292;
        /**
         * The numeric suffix runs against the values: right_button_1 is 2131296443, right_button_2
         * is 2131296442 and right_button_3 is 2131296440. Code that steps through these buttons
         * must use the names, not add one to a value.
         */
        public static final int right_button_1 = 2131296443;
        public static final int right_button_2 = 2131296442;
        public static final int right_button_3 = 2131296440;
        public static final int right_layout = 2131296329;
        public static final int rl = 2131296451;
        public static final int rl_face_preview = 2131296397;
        public static final int rl_head = 2131296300;
        public static final int rl_iv = 2131296452;
        public static final int rl_left_button = 2131296434;
        public static final int rl_left_shape = 2131296433;
        public static final int rl_loading = 2131296325;
        public static final int rl_location_detail = 2131296350;
        public static final int rl_main_root = 2131296309;
        public static final int rl_no_result = 2131296297;
        public static final int rl_original_photo = 2131296377;
        public static final int rl_refresh = 2131296388;
        public static final int rl_right = 2131296346;
        /**
         * Here too the suffix does not follow value order. rl_right_button_1 is 2131296437,
         * rl_right_button_3 is 2131296439 and rl_right_button_2 is 2131296441, with rl_right_shape
         * (2131296438) falling between them.
         */
        public static final int rl_right_button_1 = 2131296437;
        public static final int rl_right_button_2 = 2131296441;
        public static final int rl_right_button_3 = 2131296439;
        public static final int rl_right_shape = 2131296438;
        public static final int rl_search_head = 2131296306;
        public static final int rl_search_root = 2131296310;
        public static final int rl_selected = 2131296352;
        public static final int rl_title_head = 2131296302;
        public static final int rl_top_padding = 2131296381;
        public static final int rl_tv = 2131296454;
        public static final int rl_webbrowser = 2131296382;
        public static final int select_photo_box_original_photo = 2131296378;
        public static final int send = 2131296395;
        public static final int start = 2131296263;
        public static final int startBtn = 2131296318;
        public static final int startInside = 2131296293;
        public static final int sum = 2131296365;
        public static final int surfaceView = 2131296331;
        public static final int take_photo = 2131296457;
        public static final int textView_folder_count = 2131296446;
        public static final int textView_folder_name = 2131296445;
        public static final int textView_original_photo = 2131296379;
        public static final int textView_selected = 2131296369;
        public static final int title = 2131296436;
        public static final int title_layout = 2131296467;
        public static final int title_left_btn = 2131296468;
        public static final int title_text = 2131296469;
        public static final int tool = 2131296393;
        public static final int top = 2131296264;
        public static final int tv = 2131296455;
        public static final int tvHint = 2131296343;
        public static final int tvName = 2131296355;
        public static final int tvProgress = 2131296357;
        public static final int tvWaitHint = 2131296334;
        public static final int tv_content = 2131296410;
        public static final int tv_face_sign = 2131296399;
        public static final int tv_location_detail = 2131296351;
        public static final int tv_no_result = 2131296299;
        public static final int tv_refresh = 2131296389;
        public static final int tv_switch = 2131296313;
        public static final int tv_title = 2131296303;
        public static final int txt_add_des = 2131296348;
        public static final int txt_address = 2131296347;
        public static final int v_sep_line = 2131296412;
        public static final int vertical = 2131296268;
        public static final int wait = 2131296430;
        /**
         * webView (2131296321) and web_view (2131296470) are different fields that differ only by
         * case and an underscore. Choosing the wrong one gives a different identifier and raises
         * no compile error.
         */
        public static final int webView = 2131296321;
        public static final int web_view = 2131296470;
        /**
         * webbroswer (2131296383) and webbroswer_view (2131296380) are two more separate fields
         * with close names.
         */
        public static final int webbroswer = 2131296383;
        public static final int webbroswer_view = 2131296380;
        /**
         * webshow is 2131296466, the next value after RefrashBtn (2131296465). title_layout,
         * title_left_btn, title_text and web_view follow at 2131296467 to 2131296470.
         */
        public static final int webshow = 2131296466;
    }

    /**
     * Drawable identifiers, from 2130837504 to 2130837609. This range is the lowest of the four
     * classes. Values rise down the list in name order, but not always by one. The gap between the
     * first and last value therefore overstates the field count.
     */
    public static final class DrawableRes {
        /**
         * The lowest value in the whole file. Each drawable value is below every LayoutRes,
         * StringRes and IdRes value.
         */
        public static final int cc_btn_close = 2130837504;
        public static final int circle = 2130837505;
        public static final int click_background = 2130837506;
        public static final int com_facebook_close = 2130837507;
        public static final int exit = 2130837508;
        public static final int flyme_status_ic_notification = 2130837509;
        public static final int guanbi = 2130837510;
        public static final int head_btn_back = 2130837511;
        public static final int head_btn_search = 2130837512;
        public static final int hint_bg = 2130837513;
        /**
         * ic_close_round_edge is 2130837514 and icon_poisearch_hint is 2130837516. Name order
         * still holds, because "ic_" sorts before "ico" ('_' comes before 'o'), but the value
         * skips one.
         */
        public static final int ic_close_round_edge = 2130837514;
        public static final int icon_poisearch_hint = 2130837516;
        /**
         * Another skip: icon_poisearch_hint is 2130837516 and inputbox_rounded_edittext is
         * 2130837518.
         */
        public static final int inputbox_rounded_edittext = 2130837518;
        public static final int item_selected = 2130837519;
        public static final int iv_red_normal = 2130837520;
        public static final int iv_return_show = 2130837521;
        public static final int light = 2130837522;
        public static final int location_marker = 2130837523;
        public static final int ms_smallvideo_icon = 2130837524;
        public static final int ms_video_focus_icon = 2130837525;
        public static final int my_location_marker = 2130837526;
        public static final int mz_push_notification_small_icon = 2130837527;
        public static final int photo = 2130837528;
        public static final int photo_item_selected = 2130837529;
        public static final int pin_marker = 2130837530;
        public static final int qrcode_scan_line = 2130837531;
        public static final int retry_btn_default = 2130837532;
        public static final int retry_btn_press = 2130837533;
        public static final int retry_btn_selector = 2130837534;
        public static final int sdk_add_icon = 2130837535;
        public static final int sdk_back = 2130837536;
        /**
         * The four round-corner button drawables are consecutive in name order: bottom 2130837537,
         * normal 2130837538, only_one 2130837539, top 2130837540.
         */
        public static final int sdk_base_buttons_menu_round_corner_button_bottom = 2130837537;
        public static final int sdk_base_buttons_menu_round_corner_button_normal = 2130837538;
        public static final int sdk_base_buttons_menu_round_corner_button_only_one = 2130837539;
        public static final int sdk_base_buttons_menu_round_corner_button_top = 2130837540;
        public static final int sdk_blank_face = 2130837541;
        public static final int sdk_btn_close = 2130837542;
        public static final int sdk_btn_del_face = 2130837543;
        public static final int sdk_btn_light_blue = 2130837544;
        public static final int sdk_btn_light_light_blue = 2130837545;
        public static final int sdk_btn_lightblue_enabled_false = 2130837546;
        public static final int sdk_btn_return_nor = 2130837547;
        public static final int sdk_btn_return_nor2 = 2130837548;
        public static final int sdk_chat_face_bg = 2130837549;
        public static final int sdk_chat_tool_collapse_bg = 2130837550;
        public static final int sdk_chat_tool_expand_bg = 2130837551;
        public static final int sdk_chat_write_bg = 2130837552;
        public static final int sdk_check_raw = 2130837553;
        public static final int sdk_close = 2130837554;
        public static final int sdk_collapse_tool = 2130837555;
        public static final int sdk_collapse_tool2 = 2130837556;
        public static final int sdk_del_face = 2130837557;
        public static final int sdk_del_face_press = 2130837558;
        public static final int sdk_delete_icon = 2130837559;
        public static final int sdk_edittext_change_background = 2130837560;
        public static final int sdk_expand_tool = 2130837561;
        public static final int sdk_expand_tool2 = 2130837562;
        public static final int sdk_face = 2130837563;
        public static final int sdk_face2 = 2130837564;
        public static final int sdk_face_preview_bg = 2130837565;
        public static final int sdk_grid_image_cover = 2130837566;
        public static final int sdk_ic_launcher = 2130837567;
        public static final int sdk_icon_list_image = 2130837568;
        /**
         * The load-fail and loading drawables for black and white come as two pairs, 2130837569 to
         * 2130837572, ordered by colour name and then by state name.
         */
        public static final int sdk_image_black_default_load_fail = 2130837569;
        public static final int sdk_image_black_default_loading = 2130837570;
        public static final int sdk_image_white_default_load_fail = 2130837571;
        public static final int sdk_image_white_default_loading = 2130837572;
        public static final int sdk_new_msg = 2130837573;
        public static final int sdk_page_head_button_click = 2130837574;
        public static final int sdk_page_indicator_focused = 2130837575;
        public static final int sdk_page_indicator_unfocused = 2130837576;
        public static final int sdk_photo_item_selected = 2130837577;
        public static final int sdk_photo_item_unselected = 2130837578;
        public static final int sdk_photo_selected = 2130837579;
        public static final int sdk_photo_unselect = 2130837580;
        public static final int sdk_progressbar_loading = 2130837581;
        public static final int sdk_search_box = 2130837582;
        public static final int sdk_selector_clickable_trans_gray = 2130837583;
        public static final int sdk_send_face = 2130837584;
        /**
         * From here on, the values again rise by one per line through to the end of the class.
         */
        public static final int sdk_sliding_menu_btn = 2130837585;
        public static final int sdk_tool_at = 2130837586;
        public static final int sdk_tool_at2 = 2130837587;
        public static final int sdk_tool_at_bg = 2130837588;
        public static final int sdk_tool_phone = 2130837589;
        public static final int sdk_tool_phone2 = 2130837590;
        public static final int sdk_tool_photo = 2130837591;
        public static final int sdk_tool_photo2 = 2130837592;
        public static final int sdk_tool_photo_bg = 2130837593;
        public static final int sdk_tool_pic = 2130837594;
        public static final int sdk_tool_pic2 = 2130837595;
        public static final int sdk_tool_picture_bg = 2130837596;
        public static final int sdk_txt_text_color_selector_indeepcolor = 2130837597;
        public static final int sdk_write = 2130837598;
        public static final int sdk_write2 = 2130837599;
        public static final int search_input_close = 2130837600;
        public static final int search_no_result = 2130837601;
        public static final int switch_camera = 2130837602;
        /**
         * test (2130837603) and test2 (2130837604) are consecutive fields like any others.
         */
        public static final int test = 2130837603;
        public static final int test2 = 2130837604;
        public static final int tool_photo = 2130837605;
        public static final int tool_pic = 2130837606;
        public static final int video_play = 2130837607;
        public static final int weibosdk_common_shadow_top = 2130837608;
        /**
         * The highest drawable value, 2130837609. It is still well below the lowest LayoutRes
         * value, 2130903040.
         */
        public static final int weibosdk_empty_failed = 2130837609;
    }
}
