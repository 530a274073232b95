/*
 * Names integer identifiers so other code can refer to an id by name instead of by raw number; all
 * of them sit in the nested ViewIds class. Every value begins with 0x7f09. The low parts follow
 * the character order of the field names rather than the order in which the fields are declared:
 * uppercase letters sort before the underscore, which sorts before lowercase letters. Most fields
 * are constants written inline. Twelve are declared blank and filled by the static block at the
 * end of ViewIds, so they are read at runtime. There are no methods or mutable state, and no call
 * order applies.
 */
package com.valronia.staff.main;

/**
 * The annotation covers every member, nested ViewIds included, so a constant that nothing reads
 * raises no unused-symbol warning. Being final, the class cannot be subclassed. It declares no
 * constructor, so the implicit one remains.
 */
@SuppressWarnings("unused") public final class ResourceIds {
  /**
   * Static nested, so a field is reached as ResourceIds.ViewIds.NAME with no ResourceIds instance.
   * ViewIds is initialized on its own, the first time one of its non-constant fields is read.
   */
  public static final class ViewIds {
    /**
     * Declared first but numbered 0x7f090012, which fits the sorted-name numbering. "TOP_END"
     * sorts after "Scale" (0x7f090011) because 'S' precedes 'T'. It sorts before
     * "TYPE_ACCOUNT_ID_CARD" (0x7f090014) because 'O' precedes 'Y'.
     */
    public static final int TOP_END = 0x7f090012;

    /**
     * One above TOP_END because "TOP_E" sorts before "TOP_S". The pair fills 0x7f090012 to
     * 0x7f090013, the two slots between Scale and TYPE_ACCOUNT_ID_CARD.
     */
    public static final int TOP_START = 0x7f090013;

    /**
     * At 0x7f090001 it follows ALT (0x7f090000) and precedes CTRL (0x7f090003), matching 'A' < 'B'
     * < 'C', although it is declared third.
     */
    public static final int BOTTOM_END = 0x7f090001;

    /**
     * "BOTTOM_E" sorts before "BOTTOM_S", so this takes 0x7f090002, just above BOTTOM_END.
     */
    public static final int BOTTOM_START = 0x7f090002;

    /**
     * Its low part is 0x0000, the smallest the shared 0x7f09 prefix allows. Like every initialized
     * field here, it is a compile-time constant, so javac copies its number into each class that
     * reads it. A changed value reaches those classes only after they are recompiled.
     */
    public static final int ALT = 0x7f090000;

    /**
     * "CTRL" follows "BOTTOM_START", which leaves 0x7f090003 after the two BOTTOM_ slots.
     */
    public static final int CTRL = 0x7f090003;

    /**
     * "FUNCTION" sorts before "FixedBehind" because 'U' (0x55) is below 'i' (0x69), so it takes
     * 0x7f090004.
     */
    public static final int FUNCTION = 0x7f090004;

    /**
     * Sits at 0x7f090005, right after FUNCTION. The uppercase second letter of FUNCTION outranks
     * this name's lowercase 'i'.
     */
    public static final int FixedBehind = 0x7f090005;

    /**
     * "FixedB" sorts before "FixedF", so this is one above FixedBehind at 0x7f090006.
     */
    public static final int FixedFront = 0x7f090006;

    /**
     * 'u' (0x75) sorts after 'i' (0x69), so Full follows both Fixed names at 0x7f090007.
     */
    public static final int Full = 0x7f090007;

    public static final int Half = 0x7f090008;

    /**
     * "META" sorts before "MatchLayout" because 'E' (0x45) is below 'a' (0x61). That gives
     * 0x7f090009 here and 0x7f09000a there.
     */
    public static final int META = 0x7f090009;

    /**
     * Follows META at 0x7f09000a; the second letters 'E' versus 'a' decide the order.
     */
    public static final int MatchLayout = 0x7f09000a;

    /**
     * "NO_DEBUG" starts with 'N', so it comes after both M names at 0x7f09000b.
     */
    public static final int NO_DEBUG = 0x7f09000b;

    public static final int SHIFT = 0x7f09000c;

    public static final int SHOW_ALL = 0x7f09000d;

    /**
     * Two names sharing the prefix "SHOW_" are ordered by their next letter: "SHOW_A", then
     * "SHOW_P" at 0x7f09000e, then SHOW_PROGRESS.
     */
    public static final int SHOW_PATH = 0x7f09000e;

    public static final int SHOW_PROGRESS = 0x7f09000f;

    /**
     * "SYM" sorts before "Scale" because 'Y' (0x59) is below 'c' (0x63). It sits at 0x7f090010.
     */
    public static final int SYM = 0x7f090010;

    /**
     * Follows SYM at 0x7f090011. It differs from the lowercase field scale only in case, and the
     * two are separate fields with separate numbers.
     */
    public static final int Scale = 0x7f090011;

    /**
     * First of the TYPE_ names. The TYPE_ run spans 0x7f090014 to TYPE_RIGHT_ANGLE at 0x7f090036:
     * 35 consecutive values for 35 declared names.
     */
    public static final int TYPE_ACCOUNT_ID_CARD = 0x7f090014;

    /**
     * "TYPE_ADDRESS" is a prefix of "TYPE_ADDRESS_NAME", and a prefix sorts first, so these two
     * take 0x7f090015 and 0x7f090016.
     */
    public static final int TYPE_ADDRESS = 0x7f090015;

    public static final int TYPE_ADDRESS_NAME = 0x7f090016;

    public static final int TYPE_AMOUNT_INSPECTION_FEE = 0x7f090017;

    /**
     * "TYPE_AMOUNT_OF_" sorts after "TYPE_AMOUNT_INSPECTION_FEE" because 'O' follows 'I'. This
     * gives 0x7f090018 between 0x7f090017 and 0x7f090019.
     */
    public static final int TYPE_AMOUNT_OF_LOSS_OR_ADVANCE = 0x7f090018;

    public static final int TYPE_AMOUNT_OF_MONEY = 0x7f090019;

    public static final int TYPE_AUTHORIZED_COUNT = 0x7f09001a;

    public static final int TYPE_CAR_INNER_COLOR = 0x7f09001b;

    public static final int TYPE_CAR_LICENSE_NUM = 0x7f09001c;

    public static final int TYPE_CAR_MILEAGE = 0x7f09001d;

    public static final int TYPE_CAR_VIN = 0x7f09001e;

    public static final int TYPE_CIRCLE_ANGLE = 0x7f09001f;

    public static final int TYPE_COMMISSION = 0x7f090020;

    public static final int TYPE_COMMON = 0x7f090021;

    /**
     * "TYPE_COMMON" is a prefix of "TYPE_COMMON_PHONE", so the shorter name takes 0x7f090021 and
     * this one 0x7f090022.
     */
    public static final int TYPE_COMMON_PHONE = 0x7f090022;

    public static final int TYPE_CONTACTS = 0x7f090023;

    public static final int TYPE_DEPARTMENT_NAME = 0x7f090024;

    public static final int TYPE_ENGINE_NUM = 0x7f090025;

    public static final int TYPE_FACTORY = 0x7f090026;

    public static final int TYPE_FIRST_GAIN_LICENSE = 0x7f090027;

    public static final int TYPE_INVOICE_AMOUNT = 0x7f090028;

    public static final int TYPE_INVOICE_SALE_NAME = 0x7f090029;

    public static final int TYPE_INVOICE_TOTAL_AMOUNT = 0x7f09002a;

    public static final int TYPE_ITEM_NAME = 0x7f09002b;

    public static final int TYPE_LICENSE_CAR_MODEL = 0x7f09002c;

    public static final int TYPE_LICENSE_NAME = 0x7f09002d;

    public static final int TYPE_LICENSE_NUMBER = 0x7f09002e;

    public static final int TYPE_LICENSE_VALIDITY = 0x7f09002f;

    public static final int TYPE_MOBILE_PHONE = 0x7f090030;

    public static final int TYPE_MODEL = 0x7f090031;

    public static final int TYPE_OIL_VOLUME = 0x7f090032;

    public static final int TYPE_PERSON_NAME = 0x7f090033;

    public static final int TYPE_PRODUCT_LOCATION = 0x7f090034;

    public static final int TYPE_REPORT_NUMBER = 0x7f090035;

    /**
     * Last of the TYPE_ names at 0x7f090036. Anything inserted into this run in name order would
     * shift every later number.
     */
    public static final int TYPE_RIGHT_ANGLE = 0x7f090036;

    /**
     * Sorted by raw character code, "Translate" follows "TYPE_RIGHT_ANGLE" because 'r' (0x72) is
     * above 'Y' (0x59). It precedes "accelerate" (0x7f090038) because every uppercase letter is
     * below every lowercase one.
     */
    public static final int Translate = 0x7f090037;

    /**
     * First name that starts in lowercase, at 0x7f090038. All names from here to the end start in
     * lowercase.
     */
    public static final int accelerate = 0x7f090038;

    public static final int accessibility_action_clickable_span = 0x7f090039;

    /**
     * Starts a block of 32 ids, 0x7f09003a through 0x7f090059, for the suffixes 0 to 31. The block
     * follows string order, not numeric order.
     */
    public static final int accessibility_custom_action_0 = 0x7f09003a;

    /**
     * Suffix "1" precedes "10", because a string that is a prefix of another sorts first, so this
     * takes 0x7f09003b.
     */
    public static final int accessibility_custom_action_1 = 0x7f09003b;

    /**
     * Suffixes compare as text: "_10" (0x7f09003c) follows "_1" (0x7f09003b) and comes long before
     * "_2" (0x7f090046), since the first differing character is '0' against nothing, then '1'
     * against '2'.
     */
    public static final int accessibility_custom_action_10 = 0x7f09003c;

    public static final int accessibility_custom_action_11 = 0x7f09003d;

    public static final int accessibility_custom_action_12 = 0x7f09003e;

    public static final int accessibility_custom_action_13 = 0x7f09003f;

    public static final int accessibility_custom_action_14 = 0x7f090040;

    public static final int accessibility_custom_action_15 = 0x7f090041;

    public static final int accessibility_custom_action_16 = 0x7f090042;

    public static final int accessibility_custom_action_17 = 0x7f090043;

    public static final int accessibility_custom_action_18 = 0x7f090044;

    /**
     * "_19" at 0x7f090045 is the last of the ten names that start with "_1". The next slot goes to
     * "_2".
     */
    public static final int accessibility_custom_action_19 = 0x7f090045;

    /**
     * "_2" lands at 0x7f090046, after all eleven "_1"-prefixed names (0x7f09003b to 0x7f090045).
     */
    public static final int accessibility_custom_action_2 = 0x7f090046;

    public static final int accessibility_custom_action_20 = 0x7f090047;

    public static final int accessibility_custom_action_21 = 0x7f090048;

    public static final int accessibility_custom_action_22 = 0x7f090049;

    public static final int accessibility_custom_action_23 = 0x7f09004a;

    public static final int accessibility_custom_action_24 = 0x7f09004b;

    public static final int accessibility_custom_action_25 = 0x7f09004c;

    public static final int accessibility_custom_action_26 = 0x7f09004d;

    public static final int accessibility_custom_action_27 = 0x7f09004e;

    public static final int accessibility_custom_action_28 = 0x7f09004f;

    public static final int accessibility_custom_action_29 = 0x7f090050;

    /**
     * "_3" sits at 0x7f090051, between "_29" (0x7f090050) and "_30" (0x7f090052). A lone digit
     * sorts before the same digit followed by more digits.
     */
    public static final int accessibility_custom_action_3 = 0x7f090051;

    public static final int accessibility_custom_action_30 = 0x7f090052;

    public static final int accessibility_custom_action_31 = 0x7f090053;

    /**
     * "_4" takes 0x7f090054, right after "_31" at 0x7f090053. Suffixes 4 to 9 then follow in order
     * up to 0x7f090059.
     */
    public static final int accessibility_custom_action_4 = 0x7f090054;

    public static final int accessibility_custom_action_5 = 0x7f090055;

    public static final int accessibility_custom_action_6 = 0x7f090056;

    public static final int accessibility_custom_action_7 = 0x7f090057;

    public static final int accessibility_custom_action_8 = 0x7f090058;

    /**
     * Last of the block at 0x7f090059. The next name, "accident", gets 0x7f09005a because "acci"
     * sorts after "acce".
     */
    public static final int accessibility_custom_action_9 = 0x7f090059;

    public static final int accident = 0x7f09005a;

    /**
     * "action" is a prefix of every action_ name, so it takes 0x7f09005b ahead of them.
     */
    public static final int action = 0x7f09005b;

    /**
     * '0' (0x30) is below '_' (0x5f), so action0 at 0x7f09005c precedes action_bar at 0x7f09005d.
     */
    public static final int action0 = 0x7f09005c;

    public static final int action_bar = 0x7f09005d;

    public static final int action_bar_activity_content = 0x7f09005e;

    public static final int action_bar_container = 0x7f09005f;

    public static final int action_bar_root = 0x7f090060;

    public static final int action_bar_spinner = 0x7f090061;

    public static final int action_bar_subtitle = 0x7f090062;

    public static final int action_bar_title = 0x7f090063;

    public static final int action_container = 0x7f090064;

    public static final int action_context_bar = 0x7f090065;

    public static final int action_divider = 0x7f090066;

    public static final int action_image = 0x7f090067;

    public static final int action_menu_divider = 0x7f090068;

    public static final int action_menu_presenter = 0x7f090069;

    public static final int action_mode_bar = 0x7f09006a;

    public static final int action_mode_bar_stub = 0x7f09006b;

    public static final int action_mode_close_button = 0x7f09006c;

    public static final int action_text = 0x7f09006d;

    /**
     * 's' (0x73) is above '_' (0x5f), so "actions" falls after every "action_" name, at
     * 0x7f09006e.
     */
    public static final int actions = 0x7f09006e;

    public static final int activity_chooser_view_content = 0x7f09006f;

    public static final int add = 0x7f090070;

    public static final int add_car_item = 0x7f090071;

    /**
     * The aivl_ names run from 0x7f090072 to aivl_user_phone at 0x7f09007f: 14 values for 14
     * names.
     */
    public static final int aivl_actual_gain_time = 0x7f090072;

    public static final int aivl_car_license = 0x7f090073;

    public static final int aivl_estimate_gain_time = 0x7f090074;

    public static final int aivl_estimate_still_time = 0x7f090075;

    public static final int aivl_gain_car_locat = 0x7f090076;

    public static final int aivl_gain_car_store = 0x7f090077;

    public static final int aivl_info = 0x7f090078;

    public static final int aivl_order_number = 0x7f090079;

    public static final int aivl_price_type = 0x7f09007a;

    public static final int aivl_renewal_still_time = 0x7f09007b;

    public static final int aivl_still_car_locat = 0x7f09007c;

    public static final int aivl_still_car_store = 0x7f09007d;

    public static final int aivl_user_name = 0x7f09007e;

    public static final int aivl_user_phone = 0x7f09007f;

    /**
     * "aldl_end" sorts before "aldl_start" ('e' < 's'), and both precede the "aldw_" pair, giving
     * 0x7f090080 to 0x7f090083.
     */
    public static final int aldl_end = 0x7f090080;

    public static final int aldl_start = 0x7f090081;

    public static final int aldw_end = 0x7f090082;

    public static final int aldw_start = 0x7f090083;

    public static final int alertTitle = 0x7f090084;

    public static final int aligned = 0x7f090085;

    public static final int all = 0x7f090086;

    public static final int allsize_textview = 0x7f090087;

    public static final int always = 0x7f090088;

    public static final int animateToEnd = 0x7f090089;

    public static final int animateToStart = 0x7f09008a;

    public static final int aoil_other_info = 0x7f09008b;

    public static final int appbar_layout = 0x7f09008c;

    public static final int appsize_textview = 0x7f09008d;

    public static final int aqit_title = 0x7f09008e;

    public static final int arcil_rent_car_info = 0x7f09008f;

    public static final int arrive_shop_info = 0x7f090090;

    /**
     * Uppercase 'C' (0x43) is below lowercase 's' (0x73), so asConfigured at 0x7f090091 precedes
     * assign_id at 0x7f090092.
     */
    public static final int asConfigured = 0x7f090091;

    public static final int assign_id = 0x7f090092;

    public static final int async = 0x7f090093;

    public static final int attachment_area = 0x7f090094;

    public static final int auil_user_info = 0x7f090095;

    public static final int auto = 0x7f090096;

    /**
     * "autoComplete" is a prefix of the next two names, so it takes 0x7f090097, and the ToEnd and
     * ToStart variants follow at 0x7f090098 and 0x7f090099.
     */
    public static final int autoComplete = 0x7f090097;

    public static final int autoCompleteToEnd = 0x7f090098;

    public static final int autoCompleteToStart = 0x7f090099;

    /**
     * 'I' (0x49) is below 'V' (0x56), so bannerImageItem takes 0x7f09009a before
     * bannerIndicatorContainer and bannerViewPager.
     */
    public static final int bannerImageItem = 0x7f09009a;

    public static final int bannerIndicatorContainer = 0x7f09009b;

    public static final int bannerViewPager = 0x7f09009c;

    /**
     * The barcode_ names span 0x7f09009d to 0x7f0900a5: nine values for nine names.
     */
    public static final int barcode_back_button = 0x7f09009d;

    public static final int barcode_camera_closed = 0x7f09009e;

    public static final int barcode_camera_error = 0x7f09009f;

    public static final int barcode_decode = 0x7f0900a0;

    public static final int barcode_decode_failed = 0x7f0900a1;

    public static final int barcode_decode_succeeded = 0x7f0900a2;

    public static final int barcode_possible_result_points = 0x7f0900a3;

    public static final int barcode_preview_failed = 0x7f0900a4;

    public static final int barcode_preview_size_ready = 0x7f0900a5;

    public static final int barrier = 0x7f0900a6;

    public static final int baseline = 0x7f0900a7;

    public static final int basic_info = 0x7f0900a8;

    public static final int beginOnFirstDraw = 0x7f0900a9;

    public static final int beginning = 0x7f0900aa;

    /**
     * The bi_ names occupy 0x7f0900ab through 0x7f0900b3: nine values, ordered by the text after
     * "bi_".
     */
    public static final int bi_apply_eir_no = 0x7f0900ab;

    public static final int bi_apply_number = 0x7f0900ac;

    public static final int bi_car_engine = 0x7f0900ad;

    public static final int bi_car_license = 0x7f0900ae;

    public static final int bi_car_no = 0x7f0900af;

    public static final int bi_car_vin = 0x7f0900b0;

    public static final int bi_index_id = 0x7f0900b1;

    public static final int bi_index_license = 0x7f0900b2;

    public static final int bi_index_number = 0x7f0900b3;

    public static final int blocking = 0x7f0900b4;

    public static final int bottom = 0x7f0900b5;

    public static final int bottom_btn = 0x7f0900b6;

    public static final int bottom_divider = 0x7f0900b7;

    public static final int bottom_line = 0x7f0900b8;

    public static final int bounce = 0x7f0900b9;

    public static final int btm_view = 0x7f0900ba;

    /**
     * 'C' and 'S' are both below '_', so btnCancel (0x7f0900bb) and btnSubmit (0x7f0900bc) come
     * before btn_complete_order (0x7f0900bd).
     */
    public static final int btnCancel = 0x7f0900bb;

    public static final int btnSubmit = 0x7f0900bc;

    public static final int btn_complete_order = 0x7f0900bd;

    public static final int btn_confirm = 0x7f0900be;

    public static final int btn_create_logistics = 0x7f0900bf;

    public static final int btn_login = 0x7f0900c0;

    public static final int btn_pay_deposit_violation = 0x7f0900c1;

    public static final int btn_receipt_code = 0x7f0900c2;

    public static final int btn_rerent = 0x7f0900c3;

    public static final int btn_save = 0x7f0900c4;

    public static final int btn_settle_order = 0x7f0900c5;

    public static final int btn_submit = 0x7f0900c6;

    /**
     * "btn_submit" is a prefix of the next two names, so it comes first at 0x7f0900c6, then
     * _approval and _or_back.
     */
    public static final int btn_submit_approval = 0x7f0900c7;

    public static final int btn_submit_or_back = 0x7f0900c8;

    public static final int buttonPanel = 0x7f0900c9;

    public static final int cache_measures = 0x7f0900ca;

    public static final int cancel_action = 0x7f0900cb;

    public static final int cancel_bg = 0x7f0900cc;

    public static final int cancel_button = 0x7f0900cd;

    public static final int cancel_imageview = 0x7f0900ce;

    public static final int car_image_area = 0x7f0900cf;

    public static final int car_img = 0x7f0900d0;

    public static final int car_info_area = 0x7f0900d1;

    public static final int car_level = 0x7f0900d2;

    public static final int car_license = 0x7f0900d3;

    public static final int car_name = 0x7f0900d4;

    public static final int car_pic_upload_module = 0x7f0900d5;

    public static final int car_type = 0x7f0900d6;

    public static final int car_view_rent = 0x7f0900d7;

    public static final int card_add_car_list = 0x7f0900d8;

    public static final int card_car_and_store_info = 0x7f0900d9;

    public static final int card_view_bill_list = 0x7f0900da;

    public static final int card_view_condition_car_list = 0x7f0900db;

    public static final int card_view_deposit_info = 0x7f0900dc;

    public static final int card_view_list = 0x7f0900dd;

    public static final int card_view_uncollected = 0x7f0900de;

    public static final int cb_check = 0x7f0900df;

    public static final int cciv_city_list = 0x7f0900e0;

    public static final int center = 0x7f0900e1;

    public static final int centerCrop = 0x7f0900e2;

    public static final int center_horizontal = 0x7f0900e3;

    public static final int center_vertical = 0x7f0900e4;

    public static final int chain = 0x7f0900e5;

    public static final int chains = 0x7f0900e6;

    public static final int change_car = 0x7f0900e7;

    public static final int chart_flags_arrears = 0x7f0900e8;

    public static final int check_empty_root = 0x7f0900e9;

    public static final int check_layout = 0x7f0900ea;

    public static final int checkbox = 0x7f0900eb;

    public static final int checked = 0x7f0900ec;

    public static final int checked_info = 0x7f0900ed;

    /**
     * "chip" precedes chip1, chip2 and chip3 (0x7f0900ef to 0x7f0900f1), which precede chip_group
     * at 0x7f0900f2, because digits sort below '_'.
     */
    public static final int chip = 0x7f0900ee;

    public static final int chip1 = 0x7f0900ef;

    public static final int chip2 = 0x7f0900f0;

    public static final int chip3 = 0x7f0900f1;

    public static final int chip_group = 0x7f0900f2;

    public static final int chronometer = 0x7f0900f3;

    public static final int circle_center = 0x7f0900f4;

    public static final int circle_indicator = 0x7f0900f5;

    public static final int cl_invite_root = 0x7f0900f6;

    public static final int clear_text = 0x7f0900f7;

    public static final int clip_horizontal = 0x7f0900f8;

    public static final int clip_vertical = 0x7f0900f9;

    public static final int clockwise = 0x7f0900fa;

    public static final int clt_message_num = 0x7f0900fb;

    public static final int collapseActionView = 0x7f0900fc;

    public static final int commit_item_subtitle = 0x7f0900fd;

    public static final int company = 0x7f0900fe;

    public static final int condition_car_search = 0x7f0900ff;

    public static final int confirm_button = 0x7f090100;

    public static final int container = 0x7f090101;

    public static final int content = 0x7f090102;

    public static final int contentPanel = 0x7f090103;

    public static final int content_container = 0x7f090104;

    public static final int content_layout = 0x7f090105;

    public static final int content_textview = 0x7f090106;

    public static final int coordinator = 0x7f090107;

    /**
     * "cos" falls between "coordinator" (0x7f090107) and "counterclockwise" (0x7f090109) because
     * 'o' < 's' < 'u' in the third place.
     */
    public static final int cos = 0x7f090108;

    public static final int counterclockwise = 0x7f090109;

    public static final int crm_create_clue_optional_view = 0x7f09010a;

    public static final int crv_rent_purpose_report = 0x7f09010b;

    public static final int csil_follow_up = 0x7f09010c;

    public static final int csil_more = 0x7f09010d;

    public static final int csil_receive = 0x7f09010e;

    public static final int ctl_fold_layout = 0x7f09010f;

    public static final int custom = 0x7f090110;

    /**
     * "customPanel" follows "custom" at 0x7f090111. A prefix sorts first, and the uppercase 'P'
     * does not change that.
     */
    public static final int customPanel = 0x7f090111;

    public static final int cut = 0x7f090112;

    public static final int cv_progress_view = 0x7f090113;

    public static final int dataBinding = 0x7f090114;

    public static final int date_picker_actions = 0x7f090115;

    public static final int date_rent_end = 0x7f090116;

    public static final int date_rent_start = 0x7f090117;

    public static final int date_return_end = 0x7f090118;

    public static final int date_return_start = 0x7f090119;

    public static final int day = 0x7f09011a;

    public static final int dctv_view = 0x7f09011b;

    public static final int decelerate = 0x7f09011c;

    public static final int decelerateAndComplete = 0x7f09011d;

    public static final int decode_image = 0x7f09011e;

    public static final int decor_content_parent = 0x7f09011f;

    public static final int default_activity_button = 0x7f090120;

    public static final int del = 0x7f090121;

    public static final int deltaRelative = 0x7f090122;

    public static final int dependency_ordering = 0x7f090123;

    public static final int design_bottom_sheet = 0x7f090124;

    public static final int design_menu_item_action_area = 0x7f090125;

    public static final int design_menu_item_action_area_stub = 0x7f090126;

    public static final int design_menu_item_text = 0x7f090127;

    public static final int design_navigation_view = 0x7f090128;

    public static final int detail_area = 0x7f090129;

    public static final int di_info = 0x7f09012a;

    public static final int dialog_button = 0x7f09012b;

    public static final int dil_info = 0x7f09012c;

    public static final int dimensions = 0x7f09012d;

    public static final int direct = 0x7f09012e;

    public static final int disableHome = 0x7f09012f;

    public static final int disablePostScroll = 0x7f090130;

    public static final int disableScroll = 0x7f090131;

    public static final int dispatch_head_info = 0x7f090132;

    public static final int dispatch_progress_info = 0x7f090133;

    public static final int divider = 0x7f090134;

    public static final int divider_line = 0x7f090135;

    public static final int divider_oil_and_miles = 0x7f090136;

    public static final int divider_rent_facility = 0x7f090137;

    public static final int divl_agreement = 0x7f090138;

    public static final int divl_clue = 0x7f090139;

    public static final int divl_contacts = 0x7f09013a;

    public static final int divl_create_time = 0x7f09013b;

    public static final int divl_create_user = 0x7f09013c;

    public static final int divl_customer_name = 0x7f09013d;

    public static final int divl_department = 0x7f09013e;

    public static final int divl_email = 0x7f09013f;

    public static final int divl_location = 0x7f090140;

    public static final int divl_phone = 0x7f090141;

    public static final int divl_phone_number = 0x7f090142;

    public static final int divl_post = 0x7f090143;

    public static final int divl_range = 0x7f090144;

    public static final int divl_tag = 0x7f090145;

    public static final int divl_telephone = 0x7f090146;

    public static final int divl_user_name = 0x7f090147;

    public static final int divl_visit_of_type = 0x7f090148;

    public static final int divl_visit_of_way = 0x7f090149;

    public static final int dl_drawer = 0x7f09014a;

    public static final int download_info_progress = 0x7f09014b;

    public static final int dragDown = 0x7f09014c;

    public static final int dragEnd = 0x7f09014d;

    public static final int dragLeft = 0x7f09014e;

    public static final int dragRight = 0x7f09014f;

    public static final int dragStart = 0x7f090150;

    public static final int dragUp = 0x7f090151;

    public static final int drawer_layout = 0x7f090152;

    public static final int drop_down_view = 0x7f090153;

    public static final int drop_down_view_device = 0x7f090154;

    public static final int drop_down_view_time = 0x7f090155;

    public static final int dropdown_menu = 0x7f090156;

    public static final int dsdl_view = 0x7f090157;

    public static final int dttl_tab = 0x7f090158;

    public static final int dv_dispatch_head_info = 0x7f090159;

    public static final int dv_rent_way_switch = 0x7f09015a;

    public static final int dv_return_way_switch = 0x7f09015b;

    public static final int easeIn = 0x7f09015c;

    public static final int easeInOut = 0x7f09015d;

    public static final int easeOut = 0x7f09015e;

    public static final int edit_check_issue = 0x7f09015f;

    public static final int edit_entrance = 0x7f090160;

    public static final int edit_query = 0x7f090161;

    public static final int elastic = 0x7f090162;

    public static final int elec_amount = 0x7f090163;

    public static final int elec_email = 0x7f090164;

    public static final int elec_tax_num = 0x7f090165;

    public static final int elec_title = 0x7f090166;

    public static final int elec_title_type = 0x7f090167;

    public static final int enable_service_text = 0x7f090168;

    public static final int end = 0x7f090169;

    public static final int endToStart = 0x7f09016a;

    public static final int end_padder = 0x7f09016b;

    public static final int enterAlways = 0x7f09016c;

    public static final int enterAlwaysCollapsed = 0x7f09016d;

    /**
     * The camel-case et names come before every "et_" name because 'A', 'I', 'M' and 'N' are all
     * below '_'. They take 0x7f09016e through 0x7f090171, and et_address follows at 0x7f090172.
     */
    public static final int etApprovalInput = 0x7f09016e;

    public static final int etInput = 0x7f09016f;

    public static final int etMessage = 0x7f090170;

    public static final int etNumber = 0x7f090171;

    /**
     * The et_ run spans 0x7f090172 to et_violation_search at 0x7f0901b3: 66 names, one of them the
     * blank et_env_swap.
     */
    public static final int et_address = 0x7f090172;

    public static final int et_applicant = 0x7f090173;

    public static final int et_car_count = 0x7f090174;

    public static final int et_car_engine_no = 0x7f090175;

    public static final int et_car_factory = 0x7f090176;

    public static final int et_car_invoice_amount = 0x7f090177;

    public static final int et_car_invoice_total_amount = 0x7f090178;

    public static final int et_car_number = 0x7f090179;

    public static final int et_car_oil_volume = 0x7f09017a;

    public static final int et_car_plate_number = 0x7f09017b;

    public static final int et_car_product_location = 0x7f09017c;

    public static final int et_car_sale_name = 0x7f09017d;

    public static final int et_car_type_detail = 0x7f09017e;

    public static final int et_car_vin = 0x7f09017f;

    public static final int et_commission = 0x7f090180;

    public static final int et_company = 0x7f090181;

    public static final int et_content = 0x7f090182;

    public static final int et_create_name = 0x7f090183;

    public static final int et_customer_name = 0x7f090184;

    public static final int et_deal_method = 0x7f090185;

    public static final int et_designated_pickup = 0x7f090186;

    public static final int et_detail_address = 0x7f090187;

    public static final int et_enter_amount = 0x7f090188;

    public static final int et_enter_money = 0x7f090189;

    /**
     * Left blank here and set to 0x7f09018a in the static block. That number fills the one slot
     * between et_enter_money (0x7f090189) and et_factory_name (0x7f09018b), in keeping with the
     * name order. As a non-constant it cannot be a case label in a switch; callers must compare it
     * with if statements.
     */
    public static final int et_env_swap;

    public static final int et_factory_name = 0x7f09018b;

    public static final int et_filter_edit = 0x7f09018c;

    public static final int et_id_card_verified = 0x7f09018d;

    public static final int et_info_item_value = 0x7f09018e;

    public static final int et_input = 0x7f09018f;

    public static final int et_issue_name = 0x7f090190;

    public static final int et_item = 0x7f090191;

    public static final int et_keyword = 0x7f090192;

    public static final int et_kilometers = 0x7f090193;

    public static final int et_licence = 0x7f090194;

    public static final int et_login_by_phone_num = 0x7f090195;

    public static final int et_number = 0x7f090196;

    public static final int et_operator = 0x7f090197;

    public static final int et_order_no = 0x7f090198;

    public static final int et_order_query = 0x7f090199;

    public static final int et_owner_name = 0x7f09019a;

    public static final int et_parts_name = 0x7f09019b;

    public static final int et_phone_query = 0x7f09019c;

    public static final int et_pickup_phone = 0x7f09019d;

    public static final int et_receive_batch_car_list = 0x7f09019e;

    public static final int et_receive_car_list = 0x7f09019f;

    public static final int et_reimbursement_name = 0x7f0901a0;

    public static final int et_reimbursement_number = 0x7f0901a1;

    public static final int et_relief_note_msg = 0x7f0901a2;

    public static final int et_remark = 0x7f0901a3;

    public static final int et_rent_remark = 0x7f0901a4;

    public static final int et_return_remark = 0x7f0901a5;

    public static final int et_right = 0x7f0901a6;

    public static final int et_search = 0x7f0901a7;

    public static final int et_search_condition_car = 0x7f0901a8;

    public static final int et_search_keyword = 0x7f0901a9;

    public static final int et_search_reception = 0x7f0901aa;

    public static final int et_search_rent = 0x7f0901ab;

    public static final int et_search_text = 0x7f0901ac;

    public static final int et_transfer_car_list = 0x7f0901ad;

    public static final int et_user_card_active_date = 0x7f0901ae;

    public static final int et_user_card_name = 0x7f0901af;

    public static final int et_user_card_num = 0x7f0901b0;

    public static final int et_value = 0x7f0901b1;

    public static final int et_verify_code = 0x7f0901b2;

    public static final int et_violation_search = 0x7f0901b3;

    public static final int exitUntilCollapsed = 0x7f0901b4;

    public static final int expand_activities_button = 0x7f0901b5;

    public static final int expanded_menu = 0x7f0901b6;

    public static final int fade = 0x7f0901b7;

    public static final int fee_view_pay_detail = 0x7f0901b8;

    public static final int fee_view_rent_detail = 0x7f0901b9;

    public static final int fetch_left_iv = 0x7f0901ba;

    public static final int fetch_right_iv = 0x7f0901bb;

    public static final int fetch_time = 0x7f0901bc;

    public static final int fill = 0x7f0901bd;

    public static final int fill_horizontal = 0x7f0901be;

    public static final int fill_vertical = 0x7f0901bf;

    public static final int filled = 0x7f0901c0;

    public static final int fitCenter = 0x7f0901c1;

    public static final int fitToContents = 0x7f0901c2;

    public static final int fitXY = 0x7f0901c3;

    public static final int fixed = 0x7f0901c4;

    /**
     * "fl" is a prefix of every fl_ name, so it takes 0x7f0901c5, and fl_accident_list_empty_root
     * follows at 0x7f0901c6.
     */
    public static final int fl = 0x7f0901c5;

    public static final int fl_accident_list_empty_root = 0x7f0901c6;

    public static final int fl_add_car_empty_root = 0x7f0901c7;

    public static final int fl_approval_list_empty_root = 0x7f0901c8;

    public static final int fl_approve_list_empty_root = 0x7f0901c9;

    public static final int fl_bill_list_empty_root = 0x7f0901ca;

    public static final int fl_call_record_list_empty_root = 0x7f0901cb;

    public static final int fl_car_info_list_empty_root = 0x7f0901cc;

    public static final int fl_check_list_empty_root = 0x7f0901cd;

    public static final int fl_choose_shop_empty_root = 0x7f0901ce;

    public static final int fl_city_list_empty_root = 0x7f0901cf;

    public static final int fl_client_list_empty_root = 0x7f0901d0;

    public static final int fl_clue_type = 0x7f0901d1;

    public static final int fl_company_list_empty_root = 0x7f0901d2;

    public static final int fl_contacts_list_empty_root = 0x7f0901d3;

    public static final int fl_create_logistics_btn = 0x7f0901d4;

    public static final int fl_create_logistics_empty_root = 0x7f0901d5;

    public static final int fl_detail = 0x7f0901d6;

    public static final int fl_driver_list_empty_root = 0x7f0901d7;

    public static final int fl_empty_root = 0x7f0901d8;

    public static final int fl_factory_list_empty_root = 0x7f0901d9;

    public static final int fl_filter_row_container = 0x7f0901da;

    public static final int fl_group_module = 0x7f0901db;

    public static final int fl_index_info_list_empty_root = 0x7f0901dc;

    public static final int fl_invoice_list_empty_root = 0x7f0901dd;

    public static final int fl_licence_list_empty_root = 0x7f0901de;

    public static final int fl_list_empty_root = 0x7f0901df;

    public static final int fl_list_layout = 0x7f0901e0;

    public static final int fl_map = 0x7f0901e1;

    public static final int fl_mid = 0x7f0901e2;

    public static final int fl_monitor_list_empty_root = 0x7f0901e3;

    public static final int fl_operation_list_empty_root = 0x7f0901e4;

    public static final int fl_order_list_empty_root = 0x7f0901e5;

    public static final int fl_order_manage_info_list_empty_root = 0x7f0901e6;

    public static final int fl_order_query_empty_root = 0x7f0901e7;

    public static final int fl_parent_layout = 0x7f0901e8;

    public static final int fl_parts_name_list_empty_root = 0x7f0901e9;

    public static final int fl_receive_batch_car_list_empty_root = 0x7f0901ea;

    public static final int fl_receive_car_list_empty_root = 0x7f0901eb;

    public static final int fl_receive_detail_history_container = 0x7f0901ec;

    public static final int fl_reception_empty_root = 0x7f0901ed;

    public static final int fl_record_list_empty_root = 0x7f0901ee;

    public static final int fl_rent_receive_list_empty_root = 0x7f0901ef;

    public static final int fl_repair_list_empty_root = 0x7f0901f0;

    public static final int fl_right_icon = 0x7f0901f1;

    public static final int fl_root_view = 0x7f0901f2;

    public static final int fl_search_list_empty_root = 0x7f0901f3;

    public static final int fl_stock_list_empty_parent = 0x7f0901f4;

    public static final int fl_supplier_list_empty_root = 0x7f0901f5;

    public static final int fl_tariff_list_empty_root = 0x7f0901f6;

    public static final int fl_transfer_car_detail_empty_root = 0x7f0901f7;

    public static final int fl_transfer_car_list_empty_root = 0x7f0901f8;

    public static final int fl_type = 0x7f0901f9;

    public static final int fl_used_list_empty_root = 0x7f0901fa;

    public static final int fl_violation_list_empty_root = 0x7f0901fb;

    public static final int fl_warning_list = 0x7f0901fc;

    public static final int flip = 0x7f0901fd;

    /**
     * "floating" follows "flip" ("fli" < "flo") at 0x7f0901fe. "flowLayout" then sorts before
     * "flow_car_upgrade_type" because 'L' is below '_'.
     */
    public static final int floating = 0x7f0901fe;

    public static final int flowLayout = 0x7f0901ff;

    public static final int flow_car_upgrade_type = 0x7f090200;

    public static final int forever = 0x7f090201;

    /**
     * The form_ names run 0x7f090202 to form_title at 0x7f09020e: thirteen values. "form_bank"
     * precedes "form_bank_account" as its prefix.
     */
    public static final int form_address = 0x7f090202;

    public static final int form_amount = 0x7f090203;

    public static final int form_bank = 0x7f090204;

    public static final int form_bank_account = 0x7f090205;

    public static final int form_email = 0x7f090206;

    public static final int form_location = 0x7f090207;

    public static final int form_more = 0x7f090208;

    public static final int form_phone = 0x7f090209;

    public static final int form_postcode = 0x7f09020a;

    public static final int form_receiver = 0x7f09020b;

    public static final int form_remark = 0x7f09020c;

    public static final int form_tax_num = 0x7f09020d;

    public static final int form_title = 0x7f09020e;

    public static final int ghost_view = 0x7f09020f;

    public static final int ghost_view_holder = 0x7f090210;

    public static final int giv_complete_mile_pic = 0x7f090211;

    public static final int giv_create_mile_pic = 0x7f090212;

    public static final int giv_image = 0x7f090213;

    public static final int glide_custom_view_target_tag = 0x7f090214;

    public static final int gone = 0x7f090215;

    public static final int goon_open = 0x7f090216;

    public static final int graph = 0x7f090217;

    public static final int graph_wrap = 0x7f090218;

    public static final int group_divider = 0x7f090219;

    public static final int grouping = 0x7f09021a;

    public static final int groups = 0x7f09021b;

    public static final int guideline = 0x7f09021c;

    public static final int gv = 0x7f09021d;

    public static final int header_title = 0x7f09021e;

    public static final int hhv_report_city = 0x7f09021f;

    public static final int hhv_report_customer = 0x7f090220;

    public static final int hideable = 0x7f090221;

    public static final int hll_buttons = 0x7f090222;

    public static final int hll_types = 0x7f090223;

    public static final int hms_message_text = 0x7f090224;

    public static final int hms_progress_bar = 0x7f090225;

    public static final int hms_progress_text = 0x7f090226;

    public static final int home = 0x7f090227;

    public static final int homeAsUp = 0x7f090228;

    public static final int honorRequest = 0x7f090229;

    public static final int hour = 0x7f09022a;

    public static final int icon = 0x7f09022b;

    public static final int icon_group = 0x7f09022c;

    /**
     * The idv_ names take 0x7f09022d through 0x7f090233. "idv_transfer_rc" precedes
     * "idv_transfer_rc_change_page" as its prefix.
     */
    public static final int idv_car_detail_certificate = 0x7f09022d;

    public static final int idv_car_detail_driving_license = 0x7f09022e;

    public static final int idv_car_detail_invoice = 0x7f09022f;

    public static final int idv_car_detail_rc = 0x7f090230;

    public static final int idv_transfer_driving_license = 0x7f090231;

    public static final int idv_transfer_rc = 0x7f090232;

    public static final int idv_transfer_rc_change_page = 0x7f090233;

    /**
     * "ifRoom" sits at 0x7f090234, after the idv_ names because 'f' follows 'd', and before
     * "ignore" because 'f' precedes 'g'.
     */
    public static final int ifRoom = 0x7f090234;

    public static final int ignore = 0x7f090235;

    public static final int ignoreRequest = 0x7f090236;

    public static final int image = 0x7f090237;

    public static final int image_grid = 0x7f090238;

    public static final int images_after_repair = 0x7f090239;

    public static final int index_info_area = 0x7f09023a;

    public static final int index_input_info_area = 0x7f09023b;

    public static final int index_tab_item_activated = 0x7f09023c;

    public static final int index_tab_item_apply = 0x7f09023d;

    public static final int index_tab_item_inactive = 0x7f09023e;

    public static final int index_tab_item_library = 0x7f09023f;

    public static final int info = 0x7f090240;

    public static final int info_area_item_active_date = 0x7f090241;

    public static final int info_area_item_date = 0x7f090242;

    public static final int info_area_item_id = 0x7f090243;

    public static final int info_area_item_name = 0x7f090244;

    public static final int info_area_item_type = 0x7f090245;

    public static final int input_area = 0x7f090246;

    public static final int input_item = 0x7f090247;

    public static final int input_operator = 0x7f090248;

    public static final int input_switch_item_desc = 0x7f090249;

    public static final int input_switch_item_type = 0x7f09024a;

    public static final int input_tip = 0x7f09024b;

    public static final int inspection_main_car_inspection = 0x7f09024c;

    public static final int inspection_main_reimbursement = 0x7f09024d;

    public static final int invisible = 0x7f09024e;

    public static final int inward = 0x7f09024f;

    public static final int isil_car_status = 0x7f090250;

    public static final int isil_create_time = 0x7f090251;

    public static final int isil_inspection = 0x7f090252;

    public static final int isil_more = 0x7f090253;

    public static final int isil_reimbursement_status = 0x7f090254;

    public static final int italic = 0x7f090255;

    public static final int item_and_cost = 0x7f090256;

    public static final int item_apply_city = 0x7f090257;

    public static final int item_car_license = 0x7f090258;

    public static final int item_car_no = 0x7f090259;

    public static final int item_city = 0x7f09025a;

    public static final int item_company = 0x7f09025b;

    public static final int item_engine = 0x7f09025c;

    public static final int item_index_active_due_date = 0x7f09025d;

    public static final int item_index_apply_total = 0x7f09025e;

    public static final int item_index_car_cnt = 0x7f09025f;

    public static final int item_index_company = 0x7f090260;

    public static final int item_index_confirm_book = 0x7f090261;

    public static final int item_index_due_date = 0x7f090262;

    public static final int item_index_id = 0x7f090263;

    public static final int item_index_input_date = 0x7f090264;

    public static final int item_index_input_man = 0x7f090265;

    public static final int item_index_issue_no = 0x7f090266;

    public static final int item_index_property = 0x7f090267;

    public static final int item_index_source = 0x7f090268;

    public static final int item_index_status = 0x7f090269;

    public static final int item_index_type = 0x7f09026a;

    public static final int item_index_use_type = 0x7f09026b;

    public static final int item_license = 0x7f09026c;

    public static final int item_name = 0x7f09026d;

    public static final int item_none_operation_index_cnt = 0x7f09026e;

    public static final int item_operation_index_cnt = 0x7f09026f;

    public static final int item_status_edit = 0x7f090270;

    public static final int item_subtitle = 0x7f090271;

    public static final int item_title = 0x7f090272;

    public static final int item_title_noservice = 0x7f090273;

    public static final int item_title_service = 0x7f090274;

    public static final int item_touch_helper_previous_elevation = 0x7f090275;

    public static final int item_value_rent = 0x7f090276;

    public static final int item_value_return = 0x7f090277;

    public static final int item_vin = 0x7f090278;

    public static final int itv_after_car_license = 0x7f090279;

    public static final int itv_after_car_type = 0x7f09027a;

    public static final int itv_after_park_store = 0x7f09027b;

    public static final int itv_after_place_store = 0x7f09027c;

    public static final int itv_before_car_license = 0x7f09027d;

    public static final int itv_before_car_type = 0x7f09027e;

    public static final int itv_before_park_store = 0x7f09027f;

    public static final int itv_before_place_store = 0x7f090280;

    public static final int itv_dispatch_car_admin_city = 0x7f090281;

    public static final int itv_dispatch_car_admin_shop = 0x7f090282;

    public static final int itv_dispatch_car_level = 0x7f090283;

    public static final int itv_dispatch_car_license = 0x7f090284;

    public static final int itv_dispatch_car_mode = 0x7f090285;

    public static final int itv_dispatch_car_output_city = 0x7f090286;

    public static final int itv_dispatch_car_output_shop = 0x7f090287;

    public static final int itv_dispatch_car_park_city = 0x7f090288;

    public static final int itv_dispatch_car_park_shop = 0x7f090289;

    public static final int itv_dispatch_car_vin = 0x7f09028a;

    public static final int itv_dispatch_create_marks = 0x7f09028b;

    public static final int itv_dispatch_create_person = 0x7f09028c;

    public static final int itv_dispatch_create_time = 0x7f09028d;

    public static final int itv_dispatch_estimated_delivery_time = 0x7f09028e;

    public static final int itv_dispatch_estimated_send_time = 0x7f09028f;

    public static final int itv_dispatch_order_no = 0x7f090290;

    public static final int itv_dispatch_type = 0x7f090291;

    public static final int itv_operate_content = 0x7f090292;

    public static final int itv_operate_name = 0x7f090293;

    public static final int itv_operate_time = 0x7f090294;

    /**
     * The iuv_ names occupy 0x7f090295 to 0x7f09029b: seven values in name order.
     */
    public static final int iuv_edit_first_upload_certificate = 0x7f090295;

    public static final int iuv_edit_first_upload_invoice = 0x7f090296;

    public static final int iuv_edit_second_upload_driving_license = 0x7f090297;

    public static final int iuv_edit_second_upload_rc = 0x7f090298;

    public static final int iuv_transfer_driving_license = 0x7f090299;

    public static final int iuv_transfer_rc = 0x7f09029a;

    public static final int iuv_transfer_rc_change_page = 0x7f09029b;

    /**
     * "iv" takes 0x7f09029c. ivMillage follows at 0x7f09029d because 'M' is below '_'. The iv_
     * names then start at 0x7f09029e.
     */
    public static final int iv = 0x7f09029c;

    public static final int ivMillage = 0x7f09029d;

    /**
     * The iv_ run goes from 0x7f09029e to iv_workbench_item at 0x7f09034c: 175 values for 175
     * names.
     */
    public static final int iv_add_car = 0x7f09029e;

    public static final int iv_apply_order_status_arrows = 0x7f09029f;

    public static final int iv_arrow = 0x7f0902a0;

    public static final int iv_arrows_icon = 0x7f0902a1;

    public static final int iv_avatar = 0x7f0902a2;

    public static final int iv_back = 0x7f0902a3;

    public static final int iv_back_select_city = 0x7f0902a4;

    public static final int iv_back_select_city_online = 0x7f0902a5;

    public static final int iv_bg_pic = 0x7f0902a6;

    public static final int iv_bill_type_icon = 0x7f0902a7;

    public static final int iv_car = 0x7f0902a8;

    public static final int iv_car_cover = 0x7f0902a9;

    public static final int iv_car_driving_license_pic = 0x7f0902aa;

    public static final int iv_car_front_bumper = 0x7f0902ab;

    public static final int iv_car_front_window = 0x7f0902ac;

    public static final int iv_car_hood = 0x7f0902ad;

    public static final int iv_car_left_front_door = 0x7f0902ae;

    public static final int iv_car_left_front_side = 0x7f0902af;

    public static final int iv_car_left_front_wheel = 0x7f0902b0;

    public static final int iv_car_left_mirror = 0x7f0902b1;

    public static final int iv_car_left_rear_door = 0x7f0902b2;

    public static final int iv_car_left_rear_side = 0x7f0902b3;

    public static final int iv_car_left_rear_wheel = 0x7f0902b4;

    public static final int iv_car_owner_arrows = 0x7f0902b5;

    public static final int iv_car_pic = 0x7f0902b6;

    public static final int iv_car_rear_bumper = 0x7f0902b7;

    public static final int iv_car_rear_window = 0x7f0902b8;

    public static final int iv_car_right_front_door = 0x7f0902b9;

    public static final int iv_car_right_front_side = 0x7f0902ba;

    public static final int iv_car_right_front_wheel = 0x7f0902bb;

    public static final int iv_car_right_mirror = 0x7f0902bc;

    public static final int iv_car_right_rear_door = 0x7f0902bd;

    public static final int iv_car_right_rear_side = 0x7f0902be;

    public static final int iv_car_right_rear_wheel = 0x7f0902bf;

    public static final int iv_car_roof_cover = 0x7f0902c0;

    public static final int iv_car_trunk_lid = 0x7f0902c1;

    public static final int iv_car_user_arrows = 0x7f0902c2;

    public static final int iv_card_negative = 0x7f0902c3;

    public static final int iv_card_positive = 0x7f0902c4;

    public static final int iv_check = 0x7f0902c5;

    public static final int iv_check_icon = 0x7f0902c6;

    public static final int iv_clean = 0x7f0902c7;

    public static final int iv_clean_keyword = 0x7f0902c8;

    public static final int iv_clean_phone = 0x7f0902c9;

    public static final int iv_clear = 0x7f0902ca;

    public static final int iv_clear_select_city = 0x7f0902cb;

    public static final int iv_click_icon = 0x7f0902cc;

    public static final int iv_close = 0x7f0902cd;

    public static final int iv_company_name = 0x7f0902ce;

    public static final int iv_condition_car = 0x7f0902cf;

    public static final int iv_conditon_clear = 0x7f0902d0;

    public static final int iv_confirm_book = 0x7f0902d1;

    public static final int iv_contact_phone = 0x7f0902d2;

    public static final int iv_copy = 0x7f0902d3;

    public static final int iv_create_time = 0x7f0902d4;

    public static final int iv_delete = 0x7f0902d5;

    public static final int iv_dictionaries_icon = 0x7f0902d6;

    public static final int iv_dismiss = 0x7f0902d7;

    public static final int iv_down = 0x7f0902d8;

    public static final int iv_drive_negative = 0x7f0902d9;

    public static final int iv_drive_positive = 0x7f0902da;

    public static final int iv_driver_homepage = 0x7f0902db;

    public static final int iv_driver_subsidiary = 0x7f0902dc;

    public static final int iv_empty_view_image = 0x7f0902dd;

    public static final int iv_end_icon = 0x7f0902de;

    public static final int iv_enter = 0x7f0902df;

    public static final int iv_enter_icon = 0x7f0902e0;

    public static final int iv_filter = 0x7f0902e1;

    public static final int iv_follow_status = 0x7f0902e2;

    public static final int iv_handover_list = 0x7f0902e3;

    public static final int iv_handover_list_add = 0x7f0902e4;

    public static final int iv_handover_list_delete = 0x7f0902e5;

    public static final int iv_icon = 0x7f0902e6;

    public static final int iv_id_back_card = 0x7f0902e7;

    public static final int iv_id_card_verified_result = 0x7f0902e8;

    public static final int iv_id_positive_card = 0x7f0902e9;

    public static final int iv_image = 0x7f0902ea;

    public static final int iv_image_display_image = 0x7f0902eb;

    public static final int iv_image_getter_avatar = 0x7f0902ec;

    public static final int iv_image_getter_camera = 0x7f0902ed;

    public static final int iv_image_getter_delete = 0x7f0902ee;

    public static final int iv_image_getter_image = 0x7f0902ef;

    public static final int iv_image_modify = 0x7f0902f0;

    public static final int iv_image_upload_empty = 0x7f0902f1;

    public static final int iv_image_upload_result = 0x7f0902f2;

    public static final int iv_img = 0x7f0902f3;

    public static final int iv_img_cover = 0x7f0902f4;

    public static final int iv_img_icon = 0x7f0902f5;

    public static final int iv_index_book = 0x7f0902f6;

    public static final int iv_index_city_arrows = 0x7f0902f7;

    public static final int iv_index_status_arrows = 0x7f0902f8;

    public static final int iv_index_type_arrows = 0x7f0902f9;

    public static final int iv_index_view = 0x7f0902fa;

    public static final int iv_info_value = 0x7f0902fb;

    public static final int iv_invite_bg = 0x7f0902fc;

    public static final int iv_invite_qrcode = 0x7f0902fd;

    public static final int iv_item = 0x7f0902fe;

    public static final int iv_item_clickable_left = 0x7f0902ff;

    public static final int iv_item_clickable_right = 0x7f090300;

    public static final int iv_item_home_drawer = 0x7f090301;

    public static final int iv_item_home_right = 0x7f090302;

    public static final int iv_item_rent_car_check_image = 0x7f090303;

    public static final int iv_item_return_car_check_image = 0x7f090304;

    public static final int iv_license_back_card = 0x7f090305;

    public static final int iv_license_front_card = 0x7f090306;

    public static final int iv_license_pic = 0x7f090307;

    public static final int iv_license_positive_card = 0x7f090308;

    public static final int iv_loading_dialog = 0x7f090309;

    public static final int iv_logo = 0x7f09030a;

    public static final int iv_look_delete = 0x7f09030b;

    public static final int iv_look_img = 0x7f09030c;

    public static final int iv_look_pic = 0x7f09030d;

    public static final int iv_minus = 0x7f09030e;

    public static final int iv_more_arrows = 0x7f09030f;

    public static final int iv_must = 0x7f090310;

    public static final int iv_navigation_icon = 0x7f090311;

    public static final int iv_new_message = 0x7f090312;

    public static final int iv_notification_close = 0x7f090313;

    public static final int iv_notification_top = 0x7f090314;

    public static final int iv_operation_icon = 0x7f090315;

    public static final int iv_order_icon = 0x7f090316;

    public static final int iv_order_query_item = 0x7f090317;

    public static final int iv_organization_choice_enter = 0x7f090318;

    public static final int iv_organization_right = 0x7f090319;

    public static final int iv_picture = 0x7f09031a;

    public static final int iv_play_pause = 0x7f09031b;

    public static final int iv_play_start_center = 0x7f09031c;

    public static final int iv_play_video_thumb = 0x7f09031d;

    public static final int iv_player_close = 0x7f09031e;

    public static final int iv_plus = 0x7f09031f;

    public static final int iv_progress = 0x7f090320;

    public static final int iv_qr_code = 0x7f090321;

    public static final int iv_receive_batch_expand = 0x7f090322;

    public static final int iv_rent_car_shop_or_address_location = 0x7f090323;

    public static final int iv_rent_reception_car = 0x7f090324;

    public static final int iv_return_car_shop_or_address_location = 0x7f090325;

    public static final int iv_right_icon = 0x7f090326;

    public static final int iv_roll_clean_tag = 0x7f090327;

    public static final int iv_scan = 0x7f090328;

    public static final int iv_search_cancel = 0x7f090329;

    public static final int iv_search_reception_clear = 0x7f09032a;

    public static final int iv_select = 0x7f09032b;

    public static final int iv_select_status = 0x7f09032c;

    public static final int iv_send_person_sign_pic = 0x7f09032d;

    public static final int iv_send_repair_signature = 0x7f09032e;

    public static final int iv_settle_icon = 0x7f09032f;

    public static final int iv_share_item = 0x7f090330;

    public static final int iv_show_pop = 0x7f090331;

    public static final int iv_sign_contract_status = 0x7f090332;

    public static final int iv_signature_pic = 0x7f090333;

    public static final int iv_start_icon = 0x7f090334;

    public static final int iv_status_icon = 0x7f090335;

    public static final int iv_tab_icon = 0x7f090336;

    public static final int iv_top_view_left_image = 0x7f090337;

    public static final int iv_top_view_right_image = 0x7f090338;

    public static final int iv_up_door_address_location = 0x7f090339;

    public static final int iv_up_door_store_location = 0x7f09033a;

    public static final int iv_update_license_pic = 0x7f09033b;

    public static final int iv_update_mil_pic = 0x7f09033c;

    public static final int iv_upload_image_add = 0x7f09033d;

    public static final int iv_upload_image_delete = 0x7f09033e;

    public static final int iv_upload_image_item = 0x7f09033f;

    public static final int iv_user_back_card = 0x7f090340;

    public static final int iv_user_front_card = 0x7f090341;

    public static final int iv_user_my_version_new = 0x7f090342;

    public static final int iv_user_negative = 0x7f090343;

    public static final int iv_user_positive = 0x7f090344;

    public static final int iv_user_positive_card = 0x7f090345;

    public static final int iv_video_pic = 0x7f090346;

    public static final int iv_violation_purpose = 0x7f090347;

    public static final int iv_violation_status = 0x7f090348;

    public static final int iv_violation_time = 0x7f090349;

    public static final int iv_visit_method = 0x7f09034a;

    public static final int iv_visit_type = 0x7f09034b;

    public static final int iv_workbench_item = 0x7f09034c;

    public static final int jumpToEnd = 0x7f09034d;

    public static final int jumpToStart = 0x7f09034e;

    public static final int kv_item_all = 0x7f09034f;

    /**
     * 'G' (0x47) is below '_' (0x5f), so labelGroup takes 0x7f090350, ahead of label_broke at
     * 0x7f090351.
     */
    public static final int labelGroup = 0x7f090350;

    public static final int label_broke = 0x7f090351;

    public static final int label_list = 0x7f090352;

    public static final int label_oil_count = 0x7f090353;

    public static final int label_oil_type = 0x7f090354;

    public static final int label_perfect = 0x7f090355;

    public static final int label_power_count = 0x7f090356;

    public static final int label_right = 0x7f090357;

    public static final int label_sub_right = 0x7f090358;

    /**
     * 'e' is above '_', so "labeled" follows every "label_" name, at 0x7f090359.
     */
    public static final int labeled = 0x7f090359;

    public static final int largeLabel = 0x7f09035a;

    public static final int layout = 0x7f09035b;

    public static final int layout_device_status = 0x7f09035c;

    public static final int layout_device_type = 0x7f09035d;

    public static final int layout_visit_method = 0x7f09035e;

    public static final int layout_visit_type = 0x7f09035f;

    public static final int lcv_common = 0x7f090360;

    public static final int left = 0x7f090361;

    public static final int leftToRight = 0x7f090362;

    public static final int lenovo_area = 0x7f090363;

    public static final int license_no = 0x7f090364;

    public static final int line = 0x7f090365;

    public static final int line1 = 0x7f090366;

    /**
     * "line3" comes right after "line1" (0x7f090366) at 0x7f090367, and no number is held back for
     * an undeclared line2. The values are dense over the names that exist.
     */
    public static final int line3 = 0x7f090367;

    /**
     * "linear" follows line1 and line3 at 0x7f090368 because digits sort below lowercase letters.
     */
    public static final int linear = 0x7f090368;

    public static final int listMode = 0x7f090369;

    public static final int list_area = 0x7f09036a;

    public static final int list_item = 0x7f09036b;

    public static final int list_label = 0x7f09036c;

    /**
     * The ll_ run spans 0x7f09036d to ll_whole at 0x7f090429: 189 consecutive values for 189
     * names.
     */
    public static final int ll_add_car = 0x7f09036d;

    public static final int ll_adjustment_record_module = 0x7f09036e;

    public static final int ll_already_pay_module = 0x7f09036f;

    public static final int ll_amount_exactly_module = 0x7f090370;

    public static final int ll_applicant = 0x7f090371;

    public static final int ll_apply_basic_info = 0x7f090372;

    public static final int ll_apply_order_status_module = 0x7f090373;

    public static final int ll_attached_info = 0x7f090374;

    public static final int ll_avatar = 0x7f090375;

    public static final int ll_basic_info = 0x7f090376;

    public static final int ll_bill_detail_module = 0x7f090377;

    public static final int ll_bill_month_module = 0x7f090378;

    public static final int ll_bill_type_module = 0x7f090379;

    public static final int ll_bottom = 0x7f09037a;

    public static final int ll_bottom_button = 0x7f09037b;

    public static final int ll_bottom_module = 0x7f09037c;

    public static final int ll_button = 0x7f09037d;

    public static final int ll_button_layout = 0x7f09037e;

    public static final int ll_car_deposit_bill = 0x7f09037f;

    public static final int ll_car_info = 0x7f090380;

    public static final int ll_car_licence_module = 0x7f090381;

    public static final int ll_car_model_module = 0x7f090382;

    public static final int ll_car_owner_module = 0x7f090383;

    public static final int ll_car_owner_name_module = 0x7f090384;

    public static final int ll_car_store_info = 0x7f090385;

    public static final int ll_car_upgrade_and_oiicv_attachment = 0x7f090386;

    public static final int ll_car_user_module = 0x7f090387;

    public static final int ll_car_user_name_module = 0x7f090388;

    public static final int ll_card_informaiton = 0x7f090389;

    public static final int ll_card_positive = 0x7f09038a;

    public static final int ll_change_car_check_module = 0x7f09038b;

    public static final int ll_click = 0x7f09038c;

    public static final int ll_client_info = 0x7f09038d;

    public static final int ll_client_name_module = 0x7f09038e;

    public static final int ll_company_discounts_module = 0x7f09038f;

    public static final int ll_company_owner = 0x7f090390;

    public static final int ll_contact_info = 0x7f090391;

    public static final int ll_container = 0x7f090392;

    public static final int ll_content = 0x7f090393;

    public static final int ll_create_card_bind_module = 0x7f090394;

    public static final int ll_create_time = 0x7f090395;

    public static final int ll_create_user_or_perfect_module = 0x7f090396;

    public static final int ll_day_rent_amount = 0x7f090397;

    public static final int ll_deal_view = 0x7f090398;

    public static final int ll_delete = 0x7f090399;

    public static final int ll_deposit_check_module = 0x7f09039a;

    public static final int ll_deposit_info = 0x7f09039b;

    public static final int ll_deposit_info_item = 0x7f09039c;

    public static final int ll_deposit_module = 0x7f09039d;

    public static final int ll_detail_content = 0x7f09039e;

    public static final int ll_detail_list = 0x7f09039f;

    public static final int ll_detail_module = 0x7f0903a0;

    public static final int ll_device = 0x7f0903a1;

    public static final int ll_device_filter = 0x7f0903a2;

    public static final int ll_dialog_tips_root = 0x7f0903a3;

    public static final int ll_dictionaries_unfold_module = 0x7f0903a4;

    public static final int ll_drawer = 0x7f0903a5;

    public static final int ll_edit_module = 0x7f0903a6;

    public static final int ll_enclosure = 0x7f0903a7;

    public static final int ll_end = 0x7f0903a8;

    public static final int ll_et = 0x7f0903a9;

    public static final int ll_fee_info_item = 0x7f0903aa;

    public static final int ll_fee_pay_module = 0x7f0903ab;

    public static final int ll_fees = 0x7f0903ac;

    public static final int ll_hint_module = 0x7f0903ad;

    public static final int ll_id_card_verified_result = 0x7f0903ae;

    public static final int ll_illegal_deposit_module = 0x7f0903af;

    public static final int ll_image_getter = 0x7f0903b0;

    public static final int ll_image_getter_camera = 0x7f0903b1;

    public static final int ll_image_getter_gallery = 0x7f0903b2;

    public static final int ll_image_getter_root = 0x7f0903b3;

    public static final int ll_image_upload_empty = 0x7f0903b4;

    public static final int ll_img_module = 0x7f0903b5;

    public static final int ll_index_city_module = 0x7f0903b6;

    public static final int ll_index_confirm_book = 0x7f0903b7;

    public static final int ll_index_status_module = 0x7f0903b8;

    public static final int ll_index_type_module = 0x7f0903b9;

    public static final int ll_indexical = 0x7f0903ba;

    public static final int ll_indicator_layout = 0x7f0903bb;

    public static final int ll_info_item = 0x7f0903bc;

    public static final int ll_input = 0x7f0903bd;

    public static final int ll_inspection_name = 0x7f0903be;

    public static final int ll_inspection_number = 0x7f0903bf;

    public static final int ll_invite = 0x7f0903c0;

    public static final int ll_invite_more_layout = 0x7f0903c1;

    public static final int ll_invoice_info = 0x7f0903c2;

    public static final int ll_invoice_list = 0x7f0903c3;

    public static final int ll_invoice_picture = 0x7f0903c4;

    public static final int ll_is_import = 0x7f0903c5;

    public static final int ll_layout = 0x7f0903c6;

    public static final int ll_layout_noservice = 0x7f0903c7;

    public static final int ll_layout_service = 0x7f0903c8;

    public static final int ll_license_pic = 0x7f0903c9;

    public static final int ll_list_fee_info = 0x7f0903ca;

    public static final int ll_look_more_user_info = 0x7f0903cb;

    public static final int ll_main_info = 0x7f0903cc;

    public static final int ll_maintain_deposit_module = 0x7f0903cd;

    public static final int ll_maintenance_top_info = 0x7f0903ce;

    public static final int ll_masking = 0x7f0903cf;

    public static final int ll_miles = 0x7f0903d0;

    public static final int ll_more_module = 0x7f0903d1;

    public static final int ll_navigation_module = 0x7f0903d2;

    public static final int ll_next_layout = 0x7f0903d3;

    public static final int ll_noservice = 0x7f0903d4;

    public static final int ll_oil_and_miles = 0x7f0903d5;

    public static final int ll_operate_btn_module = 0x7f0903d6;

    public static final int ll_operator = 0x7f0903d7;

    public static final int ll_order_start_time_module = 0x7f0903d8;

    public static final int ll_order_status_module = 0x7f0903d9;

    public static final int ll_organization = 0x7f0903da;

    public static final int ll_organization_module = 0x7f0903db;

    public static final int ll_other_info = 0x7f0903dc;

    public static final int ll_out = 0x7f0903dd;

    public static final int ll_pay_btn_module = 0x7f0903de;

    public static final int ll_pay_deposit_violation = 0x7f0903df;

    /**
     * Its uppercase 'I' plays no part in placement. The name is decided at "ll_pl" against
     * "ll_pa", so it lands at 0x7f0903e0, after ll_pay_deposit_violation at 0x7f0903df.
     */
    public static final int ll_plan_car_Info_module = 0x7f0903e0;

    public static final int ll_previous_layout = 0x7f0903e1;

    public static final int ll_price_calendar_time_layout = 0x7f0903e2;

    public static final int ll_pull_down_module = 0x7f0903e3;

    public static final int ll_quote_pic_info = 0x7f0903e4;

    public static final int ll_receivable_records_module = 0x7f0903e5;

    public static final int ll_receive_batch_expand_content = 0x7f0903e6;

    public static final int ll_receive_batch_expand_layout = 0x7f0903e7;

    public static final int ll_receive_batch_images = 0x7f0903e8;

    public static final int ll_reception_masking = 0x7f0903e9;

    public static final int ll_refresh_module = 0x7f0903ea;

    public static final int ll_register_date = 0x7f0903eb;

    public static final int ll_reject_reason = 0x7f0903ec;

    public static final int ll_remarks = 0x7f0903ed;

    /**
     * 'I' (0x49) is below 'm' (0x6d), so ll_rent_car_Info_module takes 0x7f0903ee, ahead of
     * ll_rent_car_module at 0x7f0903ef.
     */
    public static final int ll_rent_car_Info_module = 0x7f0903ee;

    public static final int ll_rent_car_module = 0x7f0903ef;

    public static final int ll_rent_facility = 0x7f0903f0;

    public static final int ll_rent_store_module = 0x7f0903f1;

    public static final int ll_rent_time_module = 0x7f0903f2;

    public static final int ll_repair_after_pic = 0x7f0903f3;

    public static final int ll_repair_detail_pic = 0x7f0903f4;

    public static final int ll_report_account_help = 0x7f0903f5;

    public static final int ll_report_delivery_help = 0x7f0903f6;

    public static final int ll_report_return_help = 0x7f0903f7;

    public static final int ll_report_root = 0x7f0903f8;

    public static final int ll_result_title = 0x7f0903f9;

    /**
     * The same capital-letter rule puts ll_return_car_Info_module at 0x7f0903fa, one below
     * ll_return_car_module at 0x7f0903fb.
     */
    public static final int ll_return_car_Info_module = 0x7f0903fa;

    public static final int ll_return_car_module = 0x7f0903fb;

    public static final int ll_return_store_module = 0x7f0903fc;

    public static final int ll_return_time_module = 0x7f0903fd;

    public static final int ll_right_icon = 0x7f0903fe;

    public static final int ll_right_view = 0x7f0903ff;

    public static final int ll_roll_selected_tag_module = 0x7f090400;

    public static final int ll_screen = 0x7f090401;

    public static final int ll_search = 0x7f090402;

    public static final int ll_search_content = 0x7f090403;

    public static final int ll_search_module = 0x7f090404;

    public static final int ll_search_vin = 0x7f090405;

    public static final int ll_select_card_module = 0x7f090406;

    public static final int ll_select_deal_method = 0x7f090407;

    public static final int ll_send_address = 0x7f090408;

    public static final int ll_send_repair_module = 0x7f090409;

    public static final int ll_service = 0x7f09040a;

    public static final int ll_settings = 0x7f09040b;

    public static final int ll_settings_clear_storage = 0x7f09040c;

    public static final int ll_settle_status_module = 0x7f09040d;

    public static final int ll_sign_contract_module = 0x7f09040e;

    public static final int ll_status_select = 0x7f09040f;

    public static final int ll_support_click_module = 0x7f090410;

    public static final int ll_time = 0x7f090411;

    public static final int ll_title = 0x7f090412;

    public static final int ll_top = 0x7f090413;

    public static final int ll_top_layout = 0x7f090414;

    public static final int ll_top_module = 0x7f090415;

    public static final int ll_total_harvest_module = 0x7f090416;

    public static final int ll_total_receivable_module = 0x7f090417;

    public static final int ll_type = 0x7f090418;

    public static final int ll_unfold_module = 0x7f090419;

    public static final int ll_use_car_fee_module = 0x7f09041a;

    public static final int ll_user_info = 0x7f09041b;

    public static final int ll_user_info_module = 0x7f09041c;

    public static final int ll_user_my_version = 0x7f09041d;

    public static final int ll_user_payment_type_module = 0x7f09041e;

    public static final int ll_video = 0x7f09041f;

    public static final int ll_video_getter_root = 0x7f090420;

    public static final int ll_video_info = 0x7f090421;

    public static final int ll_violation_deposit = 0x7f090422;

    public static final int ll_violation_deposit_module = 0x7f090423;

    public static final int ll_violation_purpose = 0x7f090424;

    public static final int ll_violation_status = 0x7f090425;

    public static final int ll_violation_time = 0x7f090426;

    public static final int ll_visit_method = 0x7f090427;

    public static final int ll_visit_type = 0x7f090428;

    public static final int ll_whole = 0x7f090429;

    public static final int lv_sort_list = 0x7f09042a;

    /**
     * "maii_item" takes 0x7f09042b, right after lv_sort_list at 0x7f09042a, because 'm' follows
     * 'l'.
     */
    public static final int maii_item = 0x7f09042b;

    public static final int main_tab_approval = 0x7f09042c;

    public static final int main_tab_message = 0x7f09042d;

    public static final int main_tab_my = 0x7f09042e;

    public static final int main_tab_report = 0x7f09042f;

    public static final int main_tab_workbench = 0x7f090430;

    public static final int maintenance = 0x7f090431;

    public static final int map_view = 0x7f090432;

    public static final int masked = 0x7f090433;

    /**
     * The material_ names span 0x7f090434 to material_value_index at 0x7f090446: nineteen values.
     */
    public static final int material_clock_display = 0x7f090434;

    public static final int material_clock_face = 0x7f090435;

    public static final int material_clock_hand = 0x7f090436;

    public static final int material_clock_period_am_button = 0x7f090437;

    public static final int material_clock_period_pm_button = 0x7f090438;

    public static final int material_clock_period_toggle = 0x7f090439;

    public static final int material_hour_text_input = 0x7f09043a;

    public static final int material_hour_tv = 0x7f09043b;

    public static final int material_label = 0x7f09043c;

    public static final int material_minute_text_input = 0x7f09043d;

    public static final int material_minute_tv = 0x7f09043e;

    public static final int material_textinput_timepicker = 0x7f09043f;

    public static final int material_timepicker_cancel_button = 0x7f090440;

    public static final int material_timepicker_container = 0x7f090441;

    public static final int material_timepicker_edit_text = 0x7f090442;

    public static final int material_timepicker_mode_button = 0x7f090443;

    public static final int material_timepicker_ok_button = 0x7f090444;

    public static final int material_timepicker_view = 0x7f090445;

    public static final int material_value_index = 0x7f090446;

    /**
     * 's' is above '_', so "materials_img_area" comes after every "material_" name, at 0x7f090447.
     */
    public static final int materials_img_area = 0x7f090447;

    /**
     * The mci_ names run from 0x7f090448 to mci_unit_price at 0x7f090463: 28 values.
     */
    public static final int mci_amount = 0x7f090448;

    public static final int mci_car_brand = 0x7f090449;

    public static final int mci_car_info = 0x7f09044a;

    public static final int mci_car_no = 0x7f09044b;

    public static final int mci_car_type = 0x7f09044c;

    public static final int mci_car_user = 0x7f09044d;

    public static final int mci_device_no = 0x7f09044e;

    public static final int mci_invoice_open_type = 0x7f09044f;

    public static final int mci_invoice_rate = 0x7f090450;

    public static final int mci_invoice_type = 0x7f090451;

    public static final int mci_last_care_date = 0x7f090452;

    public static final int mci_last_care_miles = 0x7f090453;

    public static final int mci_license = 0x7f090454;

    public static final int mci_price_after_cut = 0x7f090455;

    public static final int mci_price_type = 0x7f090456;

    public static final int mci_register_date = 0x7f090457;

    public static final int mci_rent_shop = 0x7f090458;

    public static final int mci_rent_type = 0x7f090459;

    public static final int mci_repair_city = 0x7f09045a;

    public static final int mci_repair_name = 0x7f09045b;

    public static final int mci_repair_repair_shop_address = 0x7f09045c;

    public static final int mci_repair_shop_name = 0x7f09045d;

    public static final int mci_repair_shop_phone = 0x7f09045e;

    public static final int mci_repair_supplier = 0x7f09045f;

    public static final int mci_sender_sign = 0x7f090460;

    public static final int mci_tax_rate = 0x7f090461;

    public static final int mci_total_price = 0x7f090462;

    public static final int mci_unit_price = 0x7f090463;

    public static final int media_actions = 0x7f090464;

    public static final int media_controller_compat_view_tag = 0x7f090465;

    /**
     * The mei_ names occupy 0x7f090466 through mei_unit_price at 0x7f09047a: 21 values.
     */
    public static final int mei_arrive_miles = 0x7f090466;

    public static final int mei_business_insurance = 0x7f090467;

    public static final int mei_complete_miles = 0x7f090468;

    public static final int mei_cost_item = 0x7f090469;

    public static final int mei_create_miles = 0x7f09046a;

    public static final int mei_edit_business_risk_num = 0x7f09046b;

    public static final int mei_edit_mileage = 0x7f09046c;

    public static final int mei_edit_name = 0x7f09046d;

    public static final int mei_edit_phone = 0x7f09046e;

    public static final int mei_edit_strong_risk_num = 0x7f09046f;

    public static final int mei_force_insurance = 0x7f090470;

    public static final int mei_pre_pay_item = 0x7f090471;

    public static final int mei_repair_name = 0x7f090472;

    public static final int mei_repair_position = 0x7f090473;

    public static final int mei_repair_shop_address = 0x7f090474;

    public static final int mei_repair_shop_name = 0x7f090475;

    public static final int mei_repair_shop_phone = 0x7f090476;

    public static final int mei_send_person_name = 0x7f090477;

    public static final int mei_send_person_phone = 0x7f090478;

    public static final int mei_signature = 0x7f090479;

    public static final int mei_unit_price = 0x7f09047a;

    public static final int message = 0x7f09047b;

    public static final int mfl_label = 0x7f09047c;

    public static final int mflff_label = 0x7f09047d;

    public static final int mflff_title = 0x7f09047e;

    /**
     * "mid" (0x7f09047f), "mid1" (0x7f090480) and "mid_price_desc" (0x7f090481) show the order:
     * prefix first, then digit, then underscore.
     */
    public static final int mid = 0x7f09047f;

    public static final int mid1 = 0x7f090480;

    public static final int mid_price_desc = 0x7f090481;

    public static final int mid_trouble_desc = 0x7f090482;

    public static final int middle = 0x7f090483;

    public static final int miles_content_fetch = 0x7f090484;

    public static final int miles_content_return = 0x7f090485;

    public static final int miles_input = 0x7f090486;

    public static final int miles_input_area = 0x7f090487;

    public static final int miles_show_area = 0x7f090488;

    public static final int min = 0x7f090489;

    public static final int mini = 0x7f09048a;

    public static final int mis_arrive_mile_pic = 0x7f09048b;

    public static final int mis_broken_part = 0x7f09048c;

    public static final int mis_car_inner = 0x7f09048d;

    public static final int mis_car_license = 0x7f09048e;

    public static final int mis_car_video = 0x7f09048f;

    public static final int mis_instrument_panel = 0x7f090490;

    public static final int mis_left_back = 0x7f090491;

    public static final int mis_left_front = 0x7f090492;

    public static final int mis_license = 0x7f090493;

    public static final int mis_repair_proof = 0x7f090494;

    public static final int mis_right_back = 0x7f090495;

    public static final int mis_right_front = 0x7f090496;

    public static final int moi_invoice_open_type = 0x7f090497;

    public static final int moi_invoice_type = 0x7f090498;

    public static final int moi_is_car_arrive = 0x7f090499;

    public static final int moi_operation_type = 0x7f09049a;

    public static final int moi_price_type = 0x7f09049b;

    public static final int month = 0x7f09049c;

    public static final int month_grid = 0x7f09049d;

    public static final int month_navigation_bar = 0x7f09049e;

    public static final int month_navigation_fragment_toggle = 0x7f09049f;

    public static final int month_navigation_next = 0x7f0904a0;

    public static final int month_navigation_previous = 0x7f0904a1;

    public static final int month_title = 0x7f0904a2;

    public static final int more_save = 0x7f0904a3;

    public static final int motion_base = 0x7f0904a4;

    public static final int mri_none_standard = 0x7f0904a5;

    public static final int mri_standard = 0x7f0904a6;

    public static final int mrp_repair_proof = 0x7f0904a7;

    public static final int mtContentView = 0x7f0904a8;

    public static final int mtd_trouble_desc = 0x7f0904a9;

    /**
     * The mtrl_ names span 0x7f0904aa to mtrl_view_tag_bottom_padding at 0x7f0904c0: 23 values.
     */
    public static final int mtrl_anchor_parent = 0x7f0904aa;

    public static final int mtrl_calendar_day_selector_frame = 0x7f0904ab;

    public static final int mtrl_calendar_days_of_week = 0x7f0904ac;

    public static final int mtrl_calendar_frame = 0x7f0904ad;

    public static final int mtrl_calendar_main_pane = 0x7f0904ae;

    public static final int mtrl_calendar_months = 0x7f0904af;

    public static final int mtrl_calendar_selection_frame = 0x7f0904b0;

    public static final int mtrl_calendar_text_input_frame = 0x7f0904b1;

    public static final int mtrl_calendar_year_selector_frame = 0x7f0904b2;

    public static final int mtrl_card_checked_layer_id = 0x7f0904b3;

    public static final int mtrl_child_content_container = 0x7f0904b4;

    public static final int mtrl_internal_children_alpha_tag = 0x7f0904b5;

    public static final int mtrl_motion_snapshot_view = 0x7f0904b6;

    public static final int mtrl_picker_fullscreen = 0x7f0904b7;

    public static final int mtrl_picker_header = 0x7f0904b8;

    public static final int mtrl_picker_header_selection_text = 0x7f0904b9;

    public static final int mtrl_picker_header_title_and_selection = 0x7f0904ba;

    public static final int mtrl_picker_header_toggle = 0x7f0904bb;

    public static final int mtrl_picker_text_input_date = 0x7f0904bc;

    public static final int mtrl_picker_text_input_range_end = 0x7f0904bd;

    public static final int mtrl_picker_text_input_range_start = 0x7f0904be;

    public static final int mtrl_picker_title_text = 0x7f0904bf;

    public static final int mtrl_view_tag_bottom_padding = 0x7f0904c0;

    /**
     * "multiply" follows the mtrl_ run at 0x7f0904c1 because 'u' is above 't'.
     */
    public static final int multiply = 0x7f0904c1;

    public static final int mv_baidu_map = 0x7f0904c2;

    public static final int name_layout = 0x7f0904c3;

    public static final int name_textview = 0x7f0904c4;

    public static final int nav_controller_view_tag = 0x7f0904c5;

    public static final int navigation_header_container = 0x7f0904c6;

    public static final int never = 0x7f0904c7;

    public static final int noScroll = 0x7f0904c8;

    public static final int none = 0x7f0904c9;

    public static final int normal = 0x7f0904ca;

    public static final int notification_background = 0x7f0904cb;

    public static final int notification_main_column = 0x7f0904cc;

    public static final int notification_main_column_container = 0x7f0904cd;

    public static final int ocr_fail_label = 0x7f0904ce;

    public static final int off = 0x7f0904cf;

    /**
     * The oiicv_ names take 0x7f0904d0 through 0x7f0904d7: eight values in name order.
     */
    public static final int oiicv_approval_progress = 0x7f0904d0;

    public static final int oiicv_attachment = 0x7f0904d1;

    public static final int oiicv_book_info = 0x7f0904d2;

    public static final int oiicv_car_info = 0x7f0904d3;

    public static final int oiicv_fee_info = 0x7f0904d4;

    public static final int oiicv_order_info = 0x7f0904d5;

    public static final int oiicv_other_request = 0x7f0904d6;

    public static final int oiicv_user_info = 0x7f0904d7;

    public static final int oil_and_miles = 0x7f0904d8;

    public static final int oil_content_fetch = 0x7f0904d9;

    public static final int oil_content_return = 0x7f0904da;

    public static final int on = 0x7f0904db;

    public static final int onAttachStateChangeListener = 0x7f0904dc;

    public static final int onDateChanged = 0x7f0904dd;

    public static final int option_is_materials_commit = 0x7f0904de;

    /**
     * options1 to options3 (0x7f0904df to 0x7f0904e1) precede optionspicker at 0x7f0904e2, because
     * digits sort below lowercase letters.
     */
    public static final int options1 = 0x7f0904df;

    public static final int options2 = 0x7f0904e0;

    public static final int options3 = 0x7f0904e1;

    public static final int optionspicker = 0x7f0904e2;

    public static final int order_check_status_area = 0x7f0904e3;

    public static final int order_license_info_area = 0x7f0904e4;

    public static final int outline = 0x7f0904e5;

    public static final int outmost_container = 0x7f0904e6;

    public static final int outward = 0x7f0904e7;

    public static final int outward_info = 0x7f0904e8;

    public static final int packed = 0x7f0904e9;

    /**
     * The paper_ names occupy 0x7f0904ea to paper_title_type at 0x7f0904f1. "paper_title" precedes
     * "paper_title_type" as its prefix.
     */
    public static final int paper_address = 0x7f0904ea;

    public static final int paper_amount = 0x7f0904eb;

    public static final int paper_location = 0x7f0904ec;

    public static final int paper_phone = 0x7f0904ed;

    public static final int paper_receiver = 0x7f0904ee;

    public static final int paper_tax_num = 0x7f0904ef;

    public static final int paper_title = 0x7f0904f0;

    public static final int paper_title_type = 0x7f0904f1;

    public static final int parallax = 0x7f0904f2;

    public static final int parent = 0x7f0904f3;

    public static final int parentPanel = 0x7f0904f4;

    public static final int parentRelative = 0x7f0904f5;

    public static final int parent_matrix = 0x7f0904f6;

    public static final int password_toggle = 0x7f0904f7;

    public static final int path = 0x7f0904f8;

    public static final int pathRelative = 0x7f0904f9;

    public static final int pay_type_area = 0x7f0904fa;

    public static final int pb_news_loading = 0x7f0904fb;

    public static final int pb_web = 0x7f0904fc;

    public static final int peekHeight = 0x7f0904fd;

    public static final int percent = 0x7f0904fe;

    public static final int personal = 0x7f0904ff;

    public static final int pin = 0x7f090500;

    public static final int position = 0x7f090501;

    public static final int postLayout = 0x7f090502;

    public static final int power_input = 0x7f090503;

    public static final int progress_circular = 0x7f090504;

    public static final int progress_horizontal = 0x7f090505;

    public static final int pv_single_image_browser = 0x7f090506;

    public static final int query_check_vp = 0x7f090507;

    public static final int radio = 0x7f090508;

    public static final int rating_bar = 0x7f090509;

    public static final int ratio = 0x7f09050a;

    /**
     * The rb_ run spans 0x7f09050b to rb_vehicle_license at 0x7f090524: 26 names, four of which
     * are blank and filled by the static block.
     */
    public static final int rb_check = 0x7f09050b;

    public static final int rb_custom = 0x7f09050c;

    /**
     * Assigned 0x7f09050d in the static block, the free slot between rb_custom (0x7f09050c) and
     * rb_dismantle (0x7f09050e). The first read of this field initializes ViewIds, which runs that
     * block.
     */
    public static final int rb_dev;

    public static final int rb_dismantle = 0x7f09050e;

    public static final int rb_drive = 0x7f09050f;

    public static final int rb_enclosure = 0x7f090510;

    public static final int rb_left = 0x7f090511;

    public static final int rb_name = 0x7f090512;

    public static final int rb_offline = 0x7f090513;

    /**
     * Set to 0x7f090514 in the static block, between rb_offline (0x7f090513) and
     * rb_order_query_car_no (0x7f090515). Not being a constant, it cannot appear in an annotation
     * value or a constant expression.
     */
    public static final int rb_online;

    public static final int rb_order_query_car_no = 0x7f090515;

    public static final int rb_order_query_create_name = 0x7f090516;

    public static final int rb_order_query_name = 0x7f090517;

    public static final int rb_order_query_order_no = 0x7f090518;

    public static final int rb_order_query_phone = 0x7f090519;

    public static final int rb_owner = 0x7f09051a;

    public static final int rb_pass = 0x7f09051b;

    public static final int rb_pay_type1 = 0x7f09051c;

    public static final int rb_pay_type2 = 0x7f09051d;

    /**
     * Receives 0x7f09051e at class initialization, between rb_pay_type2 (0x7f09051d) and rb_reject
     * (0x7f09051f). Readers fetch it at runtime rather than inlining it, so they see a changed
     * value without being recompiled.
     */
    public static final int rb_pre;

    public static final int rb_reject = 0x7f09051f;

    public static final int rb_right = 0x7f090520;

    public static final int rb_tab_pick_up = 0x7f090521;

    /**
     * Gets 0x7f090522 from the static block, filling the slot between rb_tab_pick_up (0x7f090521)
     * and rb_user (0x7f090523).
     */
    public static final int rb_test;

    public static final int rb_user = 0x7f090523;

    public static final int rb_vehicle_license = 0x7f090524;

    public static final int receipt_date = 0x7f090525;

    public static final int receiver_elec = 0x7f090526;

    public static final int receiver_paper = 0x7f090527;

    public static final int rectangles = 0x7f090528;

    public static final int recycler_car_tag = 0x7f090529;

    public static final int recycler_prepay_fee = 0x7f09052a;

    public static final int remark_area = 0x7f09052b;

    public static final int remark_input = 0x7f09052c;

    public static final int remark_show = 0x7f09052d;

    public static final int remark_show_content = 0x7f09052e;

    public static final int remark_show_rent = 0x7f09052f;

    public static final int remark_show_return = 0x7f090530;

    public static final int rent_reception_search = 0x7f090531;

    public static final int repair_shop_info = 0x7f090532;

    public static final int report_switch_view = 0x7f090533;

    public static final int reverseSawtooth = 0x7f090534;

    /**
     * The rg_ names span 0x7f090535 to rg_types at 0x7f090542: fourteen values, two of them blank.
     */
    public static final int rg_addproval = 0x7f090535;

    /**
     * Assigned 0x7f090536 in the static block, one above rg_addproval (0x7f090535) and one below
     * rg_group (0x7f090537). It cannot serve as a switch case label.
     */
    public static final int rg_env_swap;

    public static final int rg_group = 0x7f090537;

    public static final int rg_index_pager = 0x7f090538;

    /**
     * Filled with 0x7f090539 at class initialization, between rg_index_pager (0x7f090538) and
     * rg_order_query (0x7f09053a).
     */
    public static final int rg_main_tab;

    public static final int rg_order_query = 0x7f09053a;

    public static final int rg_part = 0x7f09053b;

    public static final int rg_payment_method_type = 0x7f09053c;

    public static final int rg_select = 0x7f09053d;

    public static final int rg_select_clue_type = 0x7f09053e;

    public static final int rg_select_sex_type = 0x7f09053f;

    public static final int rg_select_type = 0x7f090540;

    public static final int rg_tab = 0x7f090541;

    public static final int rg_types = 0x7f090542;

    public static final int right = 0x7f090543;

    public static final int rightToLeft = 0x7f090544;

    public static final int right_icon = 0x7f090545;

    public static final int right_side = 0x7f090546;

    public static final int right_tv = 0x7f090547;

    /**
     * The rl_ names occupy 0x7f090548 to rl_whole_view at 0x7f090567: 32 consecutive values.
     */
    public static final int rl_add_item = 0x7f090548;

    public static final int rl_bottom = 0x7f090549;

    public static final int rl_bottom_module = 0x7f09054a;

    public static final int rl_card_negative = 0x7f09054b;

    public static final int rl_date = 0x7f09054c;

    public static final int rl_dictionaries_detail = 0x7f09054d;

    public static final int rl_drawer = 0x7f09054e;

    public static final int rl_else_pic_list = 0x7f09054f;

    public static final int rl_enter_phone_module = 0x7f090550;

    public static final int rl_enter_verify_code_module = 0x7f090551;

    public static final int rl_fee_item_detail = 0x7f090552;

    public static final int rl_is_reception = 0x7f090553;

    public static final int rl_license = 0x7f090554;

    public static final int rl_no_deal = 0x7f090555;

    public static final int rl_order_no = 0x7f090556;

    public static final int rl_out = 0x7f090557;

    public static final int rl_practical_store_info = 0x7f090558;

    public static final int rl_repair_items = 0x7f090559;

    public static final int rl_rerent_time = 0x7f09055a;

    public static final int rl_root_group = 0x7f09055b;

    public static final int rl_settle_list_module = 0x7f09055c;

    public static final int rl_show_car_check_info = 0x7f09055d;

    public static final int rl_signature_pic = 0x7f09055e;

    public static final int rl_time = 0x7f09055f;

    public static final int rl_title = 0x7f090560;

    public static final int rl_top = 0x7f090561;

    public static final int rl_verify_car = 0x7f090562;

    public static final int rl_verify_user_info = 0x7f090563;

    public static final int rl_view_group = 0x7f090564;

    public static final int rl_vin = 0x7f090565;

    public static final int rl_visible_area = 0x7f090566;

    public static final int rl_whole_view = 0x7f090567;

    public static final int rounded = 0x7f090568;

    public static final int row_address = 0x7f090569;

    public static final int row_detail = 0x7f09056a;

    public static final int row_index_key = 0x7f09056b;

    public static final int row_money = 0x7f09056c;

    public static final int row_point = 0x7f09056d;

    public static final int row_rent_type = 0x7f09056e;

    public static final int row_time = 0x7f09056f;

    /**
     * The rv_ run spans 0x7f090570 to the blank rv_workbench, assigned 0x7f0905ee: 127 names in
     * all.
     */
    public static final int rv_accident_list = 0x7f090570;

    public static final int rv_add_car_list = 0x7f090571;

    public static final int rv_additional_items = 0x7f090572;

    public static final int rv_approval = 0x7f090573;

    public static final int rv_approval_list = 0x7f090574;

    public static final int rv_approve_list = 0x7f090575;

    public static final int rv_approve_status_list = 0x7f090576;

    public static final int rv_archive_status_list = 0x7f090577;

    public static final int rv_attachment_pic_list = 0x7f090578;

    public static final int rv_bill_adjustment_record_list = 0x7f090579;

    public static final int rv_bill_detail_list = 0x7f09057a;

    public static final int rv_bill_list = 0x7f09057b;

    public static final int rv_bottom = 0x7f09057c;

    public static final int rv_business_status_list = 0x7f09057d;

    public static final int rv_buttons_list = 0x7f09057e;

    public static final int rv_call_record_list = 0x7f09057f;

    public static final int rv_car_info_list = 0x7f090580;

    public static final int rv_car_list = 0x7f090581;

    public static final int rv_car_other_pic = 0x7f090582;

    public static final int rv_car_pic = 0x7f090583;

    public static final int rv_car_repair_after_pic = 0x7f090584;

    public static final int rv_car_status_list = 0x7f090585;

    public static final int rv_cars = 0x7f090586;

    public static final int rv_city_list = 0x7f090587;

    public static final int rv_client_list = 0x7f090588;

    public static final int rv_company_list = 0x7f090589;

    public static final int rv_condition_car_list = 0x7f09058a;

    public static final int rv_content = 0x7f09058b;

    public static final int rv_control = 0x7f09058c;

    public static final int rv_create_logistics = 0x7f09058d;

    public static final int rv_create_monad_list = 0x7f09058e;

    public static final int rv_device_list = 0x7f09058f;

    public static final int rv_drawer_index_city_list = 0x7f090590;

    public static final int rv_drawer_index_property_list = 0x7f090591;

    public static final int rv_drawer_index_status_list = 0x7f090592;

    public static final int rv_drawer_index_type_list = 0x7f090593;

    public static final int rv_driver_list = 0x7f090594;

    public static final int rv_factory_list = 0x7f090595;

    public static final int rv_fee_info = 0x7f090596;

    public static final int rv_filter_list = 0x7f090597;

    public static final int rv_first_model_list = 0x7f090598;

    /**
     * The capital 'L' does not affect placement. The name is settled at "rv_h", so it sits at
     * 0x7f090599, between rv_first_model_list (0x7f090598) and rv_image (0x7f09059a).
     */
    public static final int rv_handover_List = 0x7f090599;

    public static final int rv_image = 0x7f09059a;

    public static final int rv_index_info_list = 0x7f09059b;

    public static final int rv_inspection_status_list = 0x7f09059c;

    public static final int rv_invoice_list = 0x7f09059d;

    public static final int rv_invoice_pic = 0x7f09059e;

    public static final int rv_label = 0x7f09059f;

    public static final int rv_lease_use_list = 0x7f0905a0;

    public static final int rv_lengthen_replace_info_list = 0x7f0905a1;

    public static final int rv_licence_list = 0x7f0905a2;

    public static final int rv_license = 0x7f0905a3;

    public static final int rv_list = 0x7f0905a4;

    public static final int rv_list_sort = 0x7f0905a5;

    public static final int rv_maintenance_details_list = 0x7f0905a6;

    public static final int rv_materials_img_list = 0x7f0905a7;

    public static final int rv_monitor_list = 0x7f0905a8;

    public static final int rv_nearby_architecture_name_list = 0x7f0905a9;

    public static final int rv_noservice_list = 0x7f0905aa;

    public static final int rv_operation_record_list = 0x7f0905ab;

    public static final int rv_operator = 0x7f0905ac;

    public static final int rv_order_list = 0x7f0905ad;

    public static final int rv_order_manage_info_list = 0x7f0905ae;

    public static final int rv_order_query = 0x7f0905af;

    public static final int rv_order_status_list = 0x7f0905b0;

    public static final int rv_organization_choice = 0x7f0905b1;

    public static final int rv_parts_name_list = 0x7f0905b2;

    public static final int rv_pic_list = 0x7f0905b3;

    public static final int rv_picture = 0x7f0905b4;

    public static final int rv_plan_car_info_list = 0x7f0905b5;

    public static final int rv_plan_car_pic = 0x7f0905b6;

    public static final int rv_progress_list = 0x7f0905b7;

    public static final int rv_quote_pic = 0x7f0905b8;

    public static final int rv_receive_batch_car_list = 0x7f0905b9;

    public static final int rv_receive_car_list = 0x7f0905ba;

    public static final int rv_reception_list = 0x7f0905bb;

    public static final int rv_record_list = 0x7f0905bc;

    public static final int rv_recycler_car_shop = 0x7f0905bd;

    public static final int rv_recycler_contacts_list = 0x7f0905be;

    public static final int rv_recycler_deposit_list = 0x7f0905bf;

    public static final int rv_recycler_fee_pay_type_list = 0x7f0905c0;

    public static final int rv_recycler_illegal_deposit_type_list = 0x7f0905c1;

    public static final int rv_recycler_list = 0x7f0905c2;

    public static final int rv_recycler_maintain_deposit_type_list = 0x7f0905c3;

    public static final int rv_reimbursement_status_list = 0x7f0905c4;

    public static final int rv_rent_car_handover_order_pic = 0x7f0905c5;

    public static final int rv_rent_car_info_list = 0x7f0905c6;

    public static final int rv_rent_car_pic = 0x7f0905c7;

    public static final int rv_rent_car_unusual_pic = 0x7f0905c8;

    public static final int rv_rent_delivery_pic_list = 0x7f0905c9;

    public static final int rv_rent_pic_list = 0x7f0905ca;

    public static final int rv_rent_receive_list = 0x7f0905cb;

    public static final int rv_repair_detail_pic = 0x7f0905cc;

    public static final int rv_repair_items = 0x7f0905cd;

    public static final int rv_repair_list = 0x7f0905ce;

    public static final int rv_repair_position = 0x7f0905cf;

    public static final int rv_return_amount_record_list = 0x7f0905d0;

    public static final int rv_return_car_handover_order_pic = 0x7f0905d1;

    public static final int rv_return_car_info_list = 0x7f0905d2;

    public static final int rv_return_car_pic = 0x7f0905d3;

    public static final int rv_return_delivery_pic_list = 0x7f0905d4;

    public static final int rv_return_pic_list = 0x7f0905d5;

    public static final int rv_roll_select_tag_list = 0x7f0905d6;

    public static final int rv_search_list = 0x7f0905d7;

    public static final int rv_second_model_list = 0x7f0905d8;

    public static final int rv_second_model_title = 0x7f0905d9;

    public static final int rv_select_payment_type_list = 0x7f0905da;

    public static final int rv_service_list = 0x7f0905db;

    public static final int rv_settle_list = 0x7f0905dc;

    public static final int rv_settle_status_list = 0x7f0905dd;

    public static final int rv_share = 0x7f0905de;

    public static final int rv_shop_choice = 0x7f0905df;

    public static final int rv_stock_list = 0x7f0905e0;

    public static final int rv_supplier_list = 0x7f0905e1;

    public static final int rv_tab_list = 0x7f0905e2;

    public static final int rv_tariff_list = 0x7f0905e3;

    public static final int rv_top = 0x7f0905e4;

    public static final int rv_topbar = 0x7f0905e5;

    public static final int rv_transfer_car_detail = 0x7f0905e6;

    public static final int rv_transfer_car_list = 0x7f0905e7;

    public static final int rv_upgrade_car = 0x7f0905e8;

    public static final int rv_upload_image = 0x7f0905e9;

    public static final int rv_used_list = 0x7f0905ea;

    public static final int rv_video_play = 0x7f0905eb;

    public static final int rv_violation_list = 0x7f0905ec;

    public static final int rv_warning_list = 0x7f0905ed;

    /**
     * Assigned 0x7f0905ee in the static block, between rv_warning_list (0x7f0905ed) and
     * rw_tab_view (0x7f0905ef). As the last rv_ name, it closes that run.
     */
    public static final int rv_workbench;

    public static final int rw_tab_view = 0x7f0905ef;

    public static final int save = 0x7f0905f0;

    public static final int save_non_transition_alpha = 0x7f0905f1;

    public static final int save_overlay_view = 0x7f0905f2;

    public static final int sawtooth = 0x7f0905f3;

    public static final int sb_play_progress = 0x7f0905f4;

    /**
     * Distinct from the field Scale (0x7f090011). Lowercase names follow all uppercase ones, so
     * "scale" lands at 0x7f0905f5 among the other s names.
     */
    public static final int scale = 0x7f0905f5;

    public static final int screen = 0x7f0905f6;

    public static final int scroll = 0x7f0905f7;

    public static final int scrollIndicatorDown = 0x7f0905f8;

    public static final int scrollIndicatorUp = 0x7f0905f9;

    public static final int scrollView = 0x7f0905fa;

    public static final int scroll_layout = 0x7f0905fb;

    public static final int scroll_view = 0x7f0905fc;

    public static final int scrollable = 0x7f0905fd;

    public static final int sdl_date = 0x7f0905fe;

    public static final int sdl_view = 0x7f0905ff;

    public static final int seamless = 0x7f090600;

    public static final int search_badge = 0x7f090601;

    public static final int search_bar = 0x7f090602;

    public static final int search_button = 0x7f090603;

    public static final int search_close_btn = 0x7f090604;

    public static final int search_edit_frame = 0x7f090605;

    public static final int search_go_btn = 0x7f090606;

    public static final int search_mag_icon = 0x7f090607;

    public static final int search_plate = 0x7f090608;

    public static final int search_src_text = 0x7f090609;

    public static final int search_view = 0x7f09060a;

    public static final int search_voice_btn = 0x7f09060b;

    public static final int second = 0x7f09060c;

    public static final int select_dialog_listview = 0x7f09060d;

    public static final int selected = 0x7f09060e;

    public static final int selection_type = 0x7f09060f;

    public static final int selector_root = 0x7f090610;

    public static final int send_repair_info = 0x7f090611;

    public static final int shortcut = 0x7f090612;

    public static final int showCustom = 0x7f090613;

    public static final int showHome = 0x7f090614;

    public static final int showTitle = 0x7f090615;

    public static final int sin = 0x7f090616;

    public static final int size_layout = 0x7f090617;

    public static final int skipCollapsed = 0x7f090618;

    public static final int slide = 0x7f090619;

    public static final int smallLabel = 0x7f09061a;

    public static final int snackbar_action = 0x7f09061b;

    public static final int snackbar_text = 0x7f09061c;

    public static final int snap = 0x7f09061d;

    public static final int snapMargins = 0x7f09061e;

    public static final int space = 0x7f09061f;

    public static final int space_bottom = 0x7f090620;

    public static final int space_placeholder = 0x7f090621;

    public static final int space_right = 0x7f090622;

    public static final int spacer = 0x7f090623;

    public static final int spacing = 0x7f090624;

    public static final int spline = 0x7f090625;

    public static final int split_action_bar = 0x7f090626;

    public static final int spread = 0x7f090627;

    public static final int spread_inside = 0x7f090628;

    public static final int square = 0x7f090629;

    public static final int src_atop = 0x7f09062a;

    public static final int src_in = 0x7f09062b;

    public static final int src_over = 0x7f09062c;

    /**
     * "srl" heads the srl_ run at 0x7f09062d. The srl_ names follow from 0x7f09062e to
     * srl_warning_list at 0x7f09065b: 46 values.
     */
    public static final int srl = 0x7f09062d;

    public static final int srl_accident_list = 0x7f09062e;

    public static final int srl_approval = 0x7f09062f;

    public static final int srl_approval_list = 0x7f090630;

    public static final int srl_approve_list = 0x7f090631;

    public static final int srl_bill_list = 0x7f090632;

    public static final int srl_call_record_list = 0x7f090633;

    public static final int srl_car_info_list = 0x7f090634;

    public static final int srl_classics_arrow = 0x7f090635;

    public static final int srl_classics_center = 0x7f090636;

    public static final int srl_classics_progress = 0x7f090637;

    public static final int srl_classics_title = 0x7f090638;

    public static final int srl_classics_update = 0x7f090639;

    public static final int srl_client_list = 0x7f09063a;

    public static final int srl_condiition_car_list = 0x7f09063b;

    public static final int srl_create_logistics = 0x7f09063c;

    public static final int srl_factory_list = 0x7f09063d;

    public static final int srl_gain_car_list = 0x7f09063e;

    public static final int srl_index_info_list = 0x7f09063f;

    public static final int srl_invoice_list = 0x7f090640;

    public static final int srl_licence_list = 0x7f090641;

    public static final int srl_license = 0x7f090642;

    public static final int srl_list = 0x7f090643;

    public static final int srl_maintenance_work_bench = 0x7f090644;

    public static final int srl_monitor_list = 0x7f090645;

    public static final int srl_nearby_location_info = 0x7f090646;

    public static final int srl_operation_record_list = 0x7f090647;

    public static final int srl_order_detail = 0x7f090648;

    public static final int srl_order_list = 0x7f090649;

    public static final int srl_order_manage_info_list = 0x7f09064a;

    public static final int srl_order_query = 0x7f09064b;

    public static final int srl_parts_name_list = 0x7f09064c;

    public static final int srl_receive_batch_car_list = 0x7f09064d;

    public static final int srl_receive_car_list = 0x7f09064e;

    public static final int srl_reception_list = 0x7f09064f;

    public static final int srl_refresh_car_shop = 0x7f090650;

    public static final int srl_rent_receive_list = 0x7f090651;

    public static final int srl_repair_list = 0x7f090652;

    public static final int srl_report = 0x7f090653;

    public static final int srl_search_list = 0x7f090654;

    public static final int srl_stock_list = 0x7f090655;

    public static final int srl_tag = 0x7f090656;

    public static final int srl_transfer_car_detail = 0x7f090657;

    public static final int srl_transfer_car_list = 0x7f090658;

    public static final int srl_upgrade_car = 0x7f090659;

    public static final int srl_violation_list = 0x7f09065a;

    public static final int srl_warning_list = 0x7f09065b;

    public static final int staff_name = 0x7f09065c;

    public static final int staff_phone = 0x7f09065d;

    public static final int standard = 0x7f09065e;

    public static final int start = 0x7f09065f;

    public static final int startHorizontal = 0x7f090660;

    public static final int startToEnd = 0x7f090661;

    public static final int startVertical = 0x7f090662;

    public static final int staticLayout = 0x7f090663;

    public static final int staticPostLayout = 0x7f090664;

    public static final int status_bar_latest_event_content = 0x7f090665;

    public static final int status_selector = 0x7f090666;

    public static final int stl_time = 0x7f090667;

    public static final int stop = 0x7f090668;

    public static final int stretch = 0x7f090669;

    public static final int stv_id_card_number = 0x7f09066a;

    public static final int stv_license_number = 0x7f09066b;

    public static final int stv_phone = 0x7f09066c;

    public static final int stv_user_name = 0x7f09066d;

    public static final int sub_title = 0x7f09066e;

    public static final int submenuarrow = 0x7f09066f;

    public static final int submit_area = 0x7f090670;

    public static final int sut_title = 0x7f090671;

    public static final int sv_content_module = 0x7f090672;

    public static final int sv_dialog_message = 0x7f090673;

    public static final int sv_transfer_car_edit = 0x7f090674;

    public static final int switch_area_item_elec = 0x7f090675;

    public static final int switch_area_item_paper = 0x7f090676;

    public static final int switch_flashlight = 0x7f090677;

    public static final int tabMode = 0x7f090678;

    public static final int tab_approval_pager = 0x7f090679;

    public static final int tab_dispatch_car = 0x7f09067a;

    public static final int tab_layout = 0x7f09067b;

    public static final int tab_layout_details = 0x7f09067c;

    public static final int tab_layout_pickup_pager = 0x7f09067d;

    public static final int tab_layout_receive_car_pager = 0x7f09067e;

    public static final int tab_layout_receive_detail_tab = 0x7f09067f;

    public static final int tab_layout_reception_pager = 0x7f090680;

    public static final int tab_layout_settlement_pager = 0x7f090681;

    public static final int tab_layout_transfer_car_pager = 0x7f090682;

    public static final int tab_monitor_pager = 0x7f090683;

    public static final int tab_name = 0x7f090684;

    public static final int tab_order_info = 0x7f090685;

    public static final int tab_query_check = 0x7f090686;

    public static final int tab_rent_receive = 0x7f090687;

    public static final int tab_select_order_type = 0x7f090688;

    public static final int tab_text = 0x7f090689;

    public static final int tab_warning = 0x7f09068a;

    public static final int tag_accessibility_actions = 0x7f09068b;

    public static final int tag_accessibility_clickable_spans = 0x7f09068c;

    public static final int tag_accessibility_heading = 0x7f09068d;

    public static final int tag_accessibility_pane_title = 0x7f09068e;

    public static final int tag_flow_view = 0x7f09068f;

    public static final int tag_screen_reader_focusable = 0x7f090690;

    public static final int tag_transition_group = 0x7f090691;

    public static final int tag_unhandled_key_event_manager = 0x7f090692;

    public static final int tag_unhandled_key_listeners = 0x7f090693;

    public static final int test_checkbox_android_button_tint = 0x7f090694;

    public static final int test_checkbox_app_button_tint = 0x7f090695;

    public static final int test_radiobutton_android_button_tint = 0x7f090696;

    public static final int test_radiobutton_app_button_tint = 0x7f090697;

    /**
     * "text" takes 0x7f090698. text2, then the camel-case names textEnd to textWatcher (0x7f09069a
     * to 0x7f09069f), then text_input_ and textinput_ follow, in that order.
     */
    public static final int text = 0x7f090698;

    /**
     * '2' (0x32) is below 'E' (0x45), so text2 at 0x7f090699 precedes textEnd at 0x7f09069a.
     */
    public static final int text2 = 0x7f090699;

    public static final int textEnd = 0x7f09069a;

    public static final int textSpacerNoButtons = 0x7f09069b;

    public static final int textSpacerNoTitle = 0x7f09069c;

    public static final int textStart = 0x7f09069d;

    public static final int textTop = 0x7f09069e;

    public static final int textWatcher = 0x7f09069f;

    /**
     * '_' (0x5f) is above every uppercase letter, so text_input_end_icon follows textWatcher at
     * 0x7f0906a0.
     */
    public static final int text_input_end_icon = 0x7f0906a0;

    public static final int text_input_error_icon = 0x7f0906a1;

    public static final int text_input_start_icon = 0x7f0906a2;

    /**
     * 'i' (0x69) is above '_', so the textinput_ names start at 0x7f0906a3, after the three
     * text_input_ icons.
     */
    public static final int textinput_counter = 0x7f0906a3;

    public static final int textinput_error = 0x7f0906a4;

    public static final int textinput_helper_text = 0x7f0906a5;

    public static final int textinput_placeholder = 0x7f0906a6;

    public static final int textinput_prefix_text = 0x7f0906a7;

    public static final int textinput_suffix_text = 0x7f0906a8;

    public static final int third_app_dl_progress_text = 0x7f0906a9;

    public static final int third_app_dl_progressbar = 0x7f0906aa;

    public static final int third_app_warn_text = 0x7f0906ab;

    public static final int time = 0x7f0906ac;

    public static final int time_area = 0x7f0906ad;

    public static final int time_selector = 0x7f0906ae;

    public static final int timepicker = 0x7f0906af;

    public static final int tip_and_edit = 0x7f0906b0;

    public static final int title = 0x7f0906b1;

    public static final int titleDividerNoCustom = 0x7f0906b2;

    public static final int title_template = 0x7f0906b3;

    public static final int title_type_company_checkbox = 0x7f0906b4;

    public static final int title_type_person_checkbox = 0x7f0906b5;

    public static final int toggle = 0x7f0906b6;

    public static final int top = 0x7f0906b7;

    public static final int topPanel = 0x7f0906b8;

    public static final int top_divider = 0x7f0906b9;

    public static final int top_info = 0x7f0906ba;

    public static final int top_info_area = 0x7f0906bb;

    public static final int top_label = 0x7f0906bc;

    public static final int top_switch = 0x7f0906bd;

    public static final int top_toast_view = 0x7f0906be;

    /**
     * "top_view" is a prefix of every top_view_ name and takes 0x7f0906bf. The top_view_ names
     * then run from 0x7f0906c0 to top_view_web at 0x7f090701: 66 values.
     */
    public static final int top_view = 0x7f0906bf;

    public static final int top_view_add_car = 0x7f0906c0;

    public static final int top_view_apply_tab = 0x7f0906c1;

    public static final int top_view_approval_detail = 0x7f0906c2;

    public static final int top_view_approval_list = 0x7f0906c3;

    public static final int top_view_back_title = 0x7f0906c4;

    public static final int top_view_car_detail = 0x7f0906c5;

    public static final int top_view_car_details_tab = 0x7f0906c6;

    public static final int top_view_check_info = 0x7f0906c7;

    public static final int top_view_check_prepare = 0x7f0906c8;

    public static final int top_view_condition = 0x7f0906c9;

    public static final int top_view_content = 0x7f0906ca;

    public static final int top_view_create_logistics = 0x7f0906cb;

    public static final int top_view_device_details_tab = 0x7f0906cc;

    public static final int top_view_dynamic_detail = 0x7f0906cd;

    public static final int top_view_edit_first_save = 0x7f0906ce;

    public static final int top_view_edit_first_upload = 0x7f0906cf;

    public static final int top_view_edit_second_save = 0x7f0906d0;

    public static final int top_view_edit_second_upload = 0x7f0906d1;

    /**
     * Set to 0x7f0906d2 in the static block, between top_view_edit_second_upload (0x7f0906d1) and
     * top_view_handover_list (0x7f0906d3).
     */
    public static final int top_view_env_swap;

    public static final int top_view_handover_list = 0x7f0906d3;

    public static final int top_view_id_card_verified = 0x7f0906d4;

    public static final int top_view_image_getter = 0x7f0906d5;

    public static final int top_view_image_modify = 0x7f0906d6;

    public static final int top_view_index_tab = 0x7f0906d7;

    public static final int top_view_inspection_details_tab = 0x7f0906d8;

    public static final int top_view_invite = 0x7f0906d9;

    public static final int top_view_invoice_input = 0x7f0906da;

    public static final int top_view_invoice_more = 0x7f0906db;

    public static final int top_view_invoice_result = 0x7f0906dc;

    public static final int top_view_list = 0x7f0906dd;

    public static final int top_view_monitor_list = 0x7f0906de;

    public static final int top_view_operation_list = 0x7f0906df;

    public static final int top_view_order_info = 0x7f0906e0;

    public static final int top_view_order_query = 0x7f0906e1;

    public static final int top_view_organization_choice = 0x7f0906e2;

    public static final int top_view_photograph = 0x7f0906e3;

    public static final int top_view_pick_up = 0x7f0906e4;

    public static final int top_view_pick_up_detail = 0x7f0906e5;

    public static final int top_view_receive_car_pager = 0x7f0906e6;

    public static final int top_view_receive_detail_history = 0x7f0906e7;

    public static final int top_view_receive_detail_tab = 0x7f0906e8;

    public static final int top_view_receive_help = 0x7f0906e9;

    public static final int top_view_reception = 0x7f0906ea;

    public static final int top_view_rent_receive = 0x7f0906eb;

    public static final int top_view_sales_tab = 0x7f0906ec;

    public static final int top_view_schedule = 0x7f0906ed;

    public static final int top_view_settings = 0x7f0906ee;

    public static final int top_view_settlement = 0x7f0906ef;

    public static final int top_view_shop_choice = 0x7f0906f0;

    public static final int top_view_stock_list = 0x7f0906f1;

    public static final int top_view_title_back = 0x7f0906f2;

    public static final int top_view_transfer_car_detail = 0x7f0906f3;

    public static final int top_view_transfer_car_edit = 0x7f0906f4;

    public static final int top_view_transfer_car_info = 0x7f0906f5;

    public static final int top_view_transfer_car_pager = 0x7f0906f6;

    public static final int top_view_transfer_edit_save = 0x7f0906f7;

    public static final int top_view_transfer_help = 0x7f0906f8;

    public static final int top_view_upgrade_car = 0x7f0906f9;

    public static final int top_view_user_info = 0x7f0906fa;

    public static final int top_view_vendor_reception = 0x7f0906fb;

    public static final int top_view_vertified_upload = 0x7f0906fc;

    public static final int top_view_violation_detail = 0x7f0906fd;

    public static final int top_view_violation_list = 0x7f0906fe;

    public static final int top_view_violation_realtime = 0x7f0906ff;

    public static final int top_view_warning_list = 0x7f090700;

    public static final int top_view_web = 0x7f090701;

    public static final int touch_outside = 0x7f090702;

    public static final int transitionToEnd = 0x7f090703;

    public static final int transitionToStart = 0x7f090704;

    public static final int transition_current_scene = 0x7f090705;

    public static final int transition_layout_save = 0x7f090706;

    public static final int transition_position = 0x7f090707;

    public static final int transition_scene_layoutid_cache = 0x7f090708;

    public static final int transition_transform = 0x7f090709;

    public static final int triangle = 0x7f09070a;

    public static final int ttv_top = 0x7f09070b;

    /**
     * The camel-case tv names, tvAcceptStation (0x7f09070c) to tvTopLine (0x7f09071f), precede
     * every tv_ name because each has an uppercase letter where tv_ names have '_'.
     */
    public static final int tvAcceptStation = 0x7f09070c;

    public static final int tvAcceptTime = 0x7f09070d;

    public static final int tvApprovalTips = 0x7f09070e;

    public static final int tvCancel = 0x7f09070f;

    public static final int tvCountTip = 0x7f090710;

    public static final int tvDialogFile = 0x7f090711;

    public static final int tvDialogImage = 0x7f090712;

    public static final int tvDialogLeftButton = 0x7f090713;

    public static final int tvDialogMessage = 0x7f090714;

    public static final int tvDialogRightButton = 0x7f090715;

    public static final int tvDialogSingleButton = 0x7f090716;

    public static final int tvDialogSubtitle = 0x7f090717;

    public static final int tvDialogTitle = 0x7f090718;

    public static final int tvDialogWarning = 0x7f090719;

    public static final int tvDot = 0x7f09071a;

    public static final int tvSure = 0x7f09071b;

    public static final int tvTextCount = 0x7f09071c;

    public static final int tvTips = 0x7f09071d;

    public static final int tvTitle = 0x7f09071e;

    public static final int tvTopLine = 0x7f09071f;

    /**
     * The tv_ run spans 0x7f090720 to tv_write_complete at 0x7f090a7d: 862 names, including the
     * blanks tv_env_swap_commit and tv_workbench_department.
     */
    public static final int tv_acc = 0x7f090720;

    public static final int tv_activate_success_date = 0x7f090721;

    public static final int tv_active_date = 0x7f090722;

    public static final int tv_actual_date = 0x7f090723;

    public static final int tv_add_car = 0x7f090724;

    public static final int tv_add_car_num = 0x7f090725;

    public static final int tv_add_car_type = 0x7f090726;

    public static final int tv_add_fee_item = 0x7f090727;

    public static final int tv_add_repair_offer = 0x7f090728;

    public static final int tv_address = 0x7f090729;

    public static final int tv_adjustment = 0x7f09072a;

    public static final int tv_adjustment_time = 0x7f09072b;

    public static final int tv_adjustment_type = 0x7f09072c;

    public static final int tv_affiliated_company = 0x7f09072d;

    public static final int tv_affirm = 0x7f09072e;

    public static final int tv_affirm_accident = 0x7f09072f;

    public static final int tv_affirm_leave = 0x7f090730;

    public static final int tv_after_tax_amount = 0x7f090731;

    public static final int tv_amount = 0x7f090732;

    public static final int tv_applicant = 0x7f090733;

    public static final int tv_apply_approver = 0x7f090734;

    public static final int tv_apply_city = 0x7f090735;

    public static final int tv_apply_company = 0x7f090736;

    public static final int tv_apply_create_time = 0x7f090737;

    public static final int tv_apply_describe = 0x7f090738;

    public static final int tv_apply_index_number = 0x7f090739;

    public static final int tv_apply_nod_name = 0x7f09073a;

    public static final int tv_apply_order_status_char = 0x7f09073b;

    public static final int tv_apply_person = 0x7f09073c;

    public static final int tv_apply_total_quantity = 0x7f09073d;

    public static final int tv_apply_type = 0x7f09073e;

    public static final int tv_apply_use_type = 0x7f09073f;

    public static final int tv_approval_status = 0x7f090740;

    public static final int tv_approval_time = 0x7f090741;

    public static final int tv_approval_tip = 0x7f090742;

    public static final int tv_approve_order_num = 0x7f090743;

    public static final int tv_approved = 0x7f090744;

    public static final int tv_arrive_factory = 0x7f090745;

    public static final int tv_arrive_mileage = 0x7f090746;

    public static final int tv_arrive_people = 0x7f090747;

    public static final int tv_arrive_time = 0x7f090748;

    public static final int tv_asset_approval = 0x7f090749;

    public static final int tv_attached_volume = 0x7f09074a;

    public static final int tv_attachment_name = 0x7f09074b;

    public static final int tv_attachment_title = 0x7f09074c;

    public static final int tv_begin_repair_time = 0x7f09074d;

    public static final int tv_big_title = 0x7f09074e;

    public static final int tv_bill_amount = 0x7f09074f;

    public static final int tv_bill_month_icon = 0x7f090750;

    public static final int tv_bill_num = 0x7f090751;

    public static final int tv_bill_pay_serial_num = 0x7f090752;

    public static final int tv_bill_status = 0x7f090753;

    public static final int tv_bill_title = 0x7f090754;

    public static final int tv_bill_type_char = 0x7f090755;

    public static final int tv_bill_type_tk = 0x7f090756;

    public static final int tv_bill_type_ysq = 0x7f090757;

    public static final int tv_bill_type_zf = 0x7f090758;

    public static final int tv_bottom_text = 0x7f090759;

    public static final int tv_button = 0x7f09075a;

    public static final int tv_call_info = 0x7f09075b;

    public static final int tv_cancel = 0x7f09075c;

    public static final int tv_cancel_dispatch = 0x7f09075d;

    public static final int tv_cancel_download = 0x7f09075e;

    public static final int tv_cancel_people = 0x7f09075f;

    public static final int tv_cancel_reason = 0x7f090760;

    public static final int tv_cancel_time = 0x7f090761;

    public static final int tv_car_airbags_number = 0x7f090762;

    public static final int tv_car_approved_number = 0x7f090763;

    public static final int tv_car_authorized_count = 0x7f090764;

    public static final int tv_car_box_type = 0x7f090765;

    public static final int tv_car_brand_name = 0x7f090766;

    public static final int tv_car_by_self = 0x7f090767;

    public static final int tv_car_check_year_status = 0x7f090768;

    public static final int tv_car_check_year_status_change = 0x7f090769;

    public static final int tv_car_color = 0x7f09076a;

    public static final int tv_car_config = 0x7f09076b;

    public static final int tv_car_deploy_msg = 0x7f09076c;

    public static final int tv_car_deploy_name = 0x7f09076d;

    public static final int tv_car_deposit = 0x7f09076e;

    public static final int tv_car_desc = 0x7f09076f;

    public static final int tv_car_displacement = 0x7f090770;

    public static final int tv_car_door_count = 0x7f090771;

    public static final int tv_car_door_number = 0x7f090772;

    public static final int tv_car_driver_type = 0x7f090773;

    public static final int tv_car_environment_standard = 0x7f090774;

    public static final int tv_car_frame = 0x7f090775;

    public static final int tv_car_front_bumper = 0x7f090776;

    public static final int tv_car_front_window = 0x7f090777;

    public static final int tv_car_fuel_label = 0x7f090778;

    public static final int tv_car_fuel_type = 0x7f090779;

    public static final int tv_car_gearbox_type = 0x7f09077a;

    public static final int tv_car_has_navigator = 0x7f09077b;

    public static final int tv_car_has_reverse_radar = 0x7f09077c;

    public static final int tv_car_has_reversing_image = 0x7f09077d;

    public static final int tv_car_has_skylight = 0x7f09077e;

    public static final int tv_car_hood = 0x7f09077f;

    public static final int tv_car_in_color = 0x7f090780;

    public static final int tv_car_info = 0x7f090781;

    public static final int tv_car_info_char = 0x7f090782;

    public static final int tv_car_inner = 0x7f090783;

    public static final int tv_car_inner_color = 0x7f090784;

    public static final int tv_car_invoice_date = 0x7f090785;

    public static final int tv_car_is_image = 0x7f090786;

    public static final int tv_car_is_imported = 0x7f090787;

    public static final int tv_car_is_navigation = 0x7f090788;

    public static final int tv_car_is_radar = 0x7f090789;

    public static final int tv_car_is_skylight = 0x7f09078a;

    public static final int tv_car_left = 0x7f09078b;

    public static final int tv_car_left_front_door = 0x7f09078c;

    public static final int tv_car_left_front_side = 0x7f09078d;

    public static final int tv_car_left_front_wheel = 0x7f09078e;

    public static final int tv_car_left_mirror = 0x7f09078f;

    public static final int tv_car_left_rear_door = 0x7f090790;

    public static final int tv_car_left_rear_side = 0x7f090791;

    public static final int tv_car_left_rear_wheel = 0x7f090792;

    public static final int tv_car_licence = 0x7f090793;

    public static final int tv_car_license = 0x7f090794;

    public static final int tv_car_license_owner = 0x7f090795;

    public static final int tv_car_look_or_check = 0x7f090796;

    public static final int tv_car_model = 0x7f090797;

    public static final int tv_car_models_code = 0x7f090798;

    public static final int tv_car_models_name = 0x7f090799;

    public static final int tv_car_name = 0x7f09079a;

    public static final int tv_car_nature = 0x7f09079b;

    public static final int tv_car_next_date = 0x7f09079c;

    public static final int tv_car_next_inspection = 0x7f09079d;

    public static final int tv_car_no_color = 0x7f09079e;

    public static final int tv_car_number = 0x7f09079f;

    public static final int tv_car_oil_type = 0x7f0907a0;

    public static final int tv_car_outer_color = 0x7f0907a1;

    public static final int tv_car_output_volume = 0x7f0907a2;

    public static final int tv_car_owner = 0x7f0907a3;

    public static final int tv_car_owner_char = 0x7f0907a4;

    public static final int tv_car_owner_name = 0x7f0907a5;

    public static final int tv_car_owner_shop = 0x7f0907a6;

    public static final int tv_car_park_store = 0x7f0907a7;

    public static final int tv_car_person_number = 0x7f0907a8;

    public static final int tv_car_place_store = 0x7f0907a9;

    public static final int tv_car_plate_number_color = 0x7f0907aa;

    public static final int tv_car_rear_bumper = 0x7f0907ab;

    public static final int tv_car_rear_window = 0x7f0907ac;

    public static final int tv_car_recent_updates = 0x7f0907ad;

    public static final int tv_car_register_date = 0x7f0907ae;

    public static final int tv_car_rent_purpose = 0x7f0907af;

    public static final int tv_car_right_front_door = 0x7f0907b0;

    public static final int tv_car_right_front_side = 0x7f0907b1;

    public static final int tv_car_right_front_wheel = 0x7f0907b2;

    public static final int tv_car_right_mirror = 0x7f0907b3;

    public static final int tv_car_right_rear_door = 0x7f0907b4;

    public static final int tv_car_right_rear_side = 0x7f0907b5;

    public static final int tv_car_right_rear_wheel = 0x7f0907b6;

    public static final int tv_car_roof_cover = 0x7f0907b7;

    public static final int tv_car_scrapped_years = 0x7f0907b8;

    public static final int tv_car_seat_material = 0x7f0907b9;

    public static final int tv_car_serial_num = 0x7f0907ba;

    public static final int tv_car_state = 0x7f0907bb;

    public static final int tv_car_status = 0x7f0907bc;

    public static final int tv_car_stores_name = 0x7f0907bd;

    public static final int tv_car_style = 0x7f0907be;

    public static final int tv_car_transmission_type = 0x7f0907bf;

    public static final int tv_car_trunk_lid = 0x7f0907c0;

    public static final int tv_car_two_status = 0x7f0907c1;

    public static final int tv_car_type = 0x7f0907c2;

    public static final int tv_car_update_time = 0x7f0907c3;

    public static final int tv_car_upgrade = 0x7f0907c4;

    public static final int tv_car_usage_nature = 0x7f0907c5;

    public static final int tv_car_use_department = 0x7f0907c6;

    public static final int tv_car_use_people = 0x7f0907c7;

    public static final int tv_car_user = 0x7f0907c8;

    public static final int tv_car_user_char = 0x7f0907c9;

    public static final int tv_car_user_name = 0x7f0907ca;

    public static final int tv_car_van_type = 0x7f0907cb;

    public static final int tv_car_vendor_name = 0x7f0907cc;

    public static final int tv_car_vin = 0x7f0907cd;

    public static final int tv_card_num = 0x7f0907ce;

    public static final int tv_card_num_active_date = 0x7f0907cf;

    public static final int tv_case_name = 0x7f0907d0;

    public static final int tv_certifi_next_one = 0x7f0907d1;

    public static final int tv_change_money_name = 0x7f0907d2;

    public static final int tv_char_length = 0x7f0907d3;

    public static final int tv_charge_project = 0x7f0907d4;

    public static final int tv_check_car_hint_char = 0x7f0907d5;

    public static final int tv_check_car_license = 0x7f0907d6;

    public static final int tv_check_car_order_num = 0x7f0907d7;

    public static final int tv_check_fee = 0x7f0907d8;

    public static final int tv_check_info = 0x7f0907d9;

    public static final int tv_check_progress_status = 0x7f0907da;

    public static final int tv_check_progress_type = 0x7f0907db;

    public static final int tv_check_status = 0x7f0907dc;

    public static final int tv_check_user_info = 0x7f0907dd;

    public static final int tv_city = 0x7f0907de;

    public static final int tv_city_name = 0x7f0907df;

    public static final int tv_classify_name = 0x7f0907e0;

    public static final int tv_clean_text = 0x7f0907e1;

    public static final int tv_clear = 0x7f0907e2;

    public static final int tv_clear_unread_message = 0x7f0907e3;

    public static final int tv_client_name = 0x7f0907e4;

    public static final int tv_client_pay = 0x7f0907e5;

    public static final int tv_close_lock = 0x7f0907e6;

    public static final int tv_clue_car_id = 0x7f0907e7;

    public static final int tv_commit = 0x7f0907e8;

    public static final int tv_commonly_used_char = 0x7f0907e9;

    public static final int tv_company_discounts_money = 0x7f0907ea;

    public static final int tv_company_name = 0x7f0907eb;

    public static final int tv_company_owner = 0x7f0907ec;

    public static final int tv_completed_time = 0x7f0907ed;

    public static final int tv_condition_car_mask_text = 0x7f0907ee;

    public static final int tv_condition_car_status = 0x7f0907ef;

    public static final int tv_condition_car_type = 0x7f0907f0;

    public static final int tv_confirm = 0x7f0907f1;

    public static final int tv_confirm_people = 0x7f0907f2;

    public static final int tv_confirm_signature = 0x7f0907f3;

    public static final int tv_confirm_time = 0x7f0907f4;

    public static final int tv_confirm_tips = 0x7f0907f5;

    public static final int tv_connect_order_num = 0x7f0907f6;

    public static final int tv_consume_item_name = 0x7f0907f7;

    public static final int tv_contact_company = 0x7f0907f8;

    public static final int tv_contact_email = 0x7f0907f9;

    public static final int tv_contact_id = 0x7f0907fa;

    public static final int tv_contact_info = 0x7f0907fb;

    public static final int tv_contact_moblie = 0x7f0907fc;

    public static final int tv_contact_name = 0x7f0907fd;

    public static final int tv_contact_phone = 0x7f0907fe;

    public static final int tv_contact_post = 0x7f0907ff;

    public static final int tv_contact_section = 0x7f090800;

    public static final int tv_contact_sex = 0x7f090801;

    public static final int tv_content = 0x7f090802;

    public static final int tv_control = 0x7f090803;

    public static final int tv_count = 0x7f090804;

    public static final int tv_country = 0x7f090805;

    public static final int tv_coupon_discount_total = 0x7f090806;

    public static final int tv_coupon_name = 0x7f090807;

    public static final int tv_cover_name = 0x7f090808;

    public static final int tv_cover_phone = 0x7f090809;

    public static final int tv_create = 0x7f09080a;

    public static final int tv_create_logistics = 0x7f09080b;

    public static final int tv_create_mileage = 0x7f09080c;

    public static final int tv_create_name = 0x7f09080d;

    public static final int tv_create_order = 0x7f09080e;

    public static final int tv_create_people = 0x7f09080f;

    public static final int tv_create_person = 0x7f090810;

    public static final int tv_create_time = 0x7f090811;

    public static final int tv_create_user_or_perfect = 0x7f090812;

    public static final int tv_create_user_or_perfect_char = 0x7f090813;

    public static final int tv_creator = 0x7f090814;

    public static final int tv_creator_affiliation = 0x7f090815;

    public static final int tv_credit_card_bind_status = 0x7f090816;

    public static final int tv_crm_create_clue_contact_name = 0x7f090817;

    public static final int tv_crm_create_clue_department = 0x7f090818;

    public static final int tv_crm_create_clue_email = 0x7f090819;

    public static final int tv_crm_create_clue_mobile_phone = 0x7f09081a;

    public static final int tv_crm_create_clue_owned_department = 0x7f09081b;

    public static final int tv_crm_create_clue_owned_high_seas = 0x7f09081c;

    public static final int tv_crm_create_clue_phone = 0x7f09081d;

    public static final int tv_crm_create_clue_position = 0x7f09081e;

    public static final int tv_crm_create_clue_source_of_clues = 0x7f09081f;

    public static final int tv_crm_list_customer_name = 0x7f090820;

    public static final int tv_crm_visit_method = 0x7f090821;

    public static final int tv_current_shop_info = 0x7f090822;

    public static final int tv_customer_name = 0x7f090823;

    public static final int tv_cycle_mileage = 0x7f090824;

    public static final int tv_cycle_month = 0x7f090825;

    public static final int tv_cycle_rent = 0x7f090826;

    public static final int tv_daily_rent_amount = 0x7f090827;

    public static final int tv_date = 0x7f090828;

    public static final int tv_date_time_confirm = 0x7f090829;

    public static final int tv_day_char = 0x7f09082a;

    public static final int tv_deactivate = 0x7f09082b;

    public static final int tv_deal = 0x7f09082c;

    public static final int tv_deal_mode = 0x7f09082d;

    public static final int tv_deal_time = 0x7f09082e;

    public static final int tv_deal_user = 0x7f09082f;

    public static final int tv_delete = 0x7f090830;

    public static final int tv_department = 0x7f090831;

    public static final int tv_department_name = 0x7f090832;

    public static final int tv_deposit_bill_amount = 0x7f090833;

    public static final int tv_deposit_bill_name = 0x7f090834;

    public static final int tv_deposit_transform = 0x7f090835;

    public static final int tv_device = 0x7f090836;

    public static final int tv_device_handle = 0x7f090837;

    public static final int tv_device_name = 0x7f090838;

    public static final int tv_device_no = 0x7f090839;

    public static final int tv_device_number = 0x7f09083a;

    public static final int tv_device_type = 0x7f09083b;

    public static final int tv_dial_phone = 0x7f09083c;

    public static final int tv_dialog_button = 0x7f09083d;

    public static final int tv_dialog_message = 0x7f09083e;

    public static final int tv_dialog_title = 0x7f09083f;

    public static final int tv_dictionaries_char = 0x7f090840;

    public static final int tv_dictionaries_money = 0x7f090841;

    public static final int tv_dictionaries_name = 0x7f090842;

    public static final int tv_discount_total_price = 0x7f090843;

    public static final int tv_dispatch_car_name = 0x7f090844;

    public static final int tv_dispatch_operate_name = 0x7f090845;

    public static final int tv_dispatch_order_num = 0x7f090846;

    public static final int tv_dispatch_order_number = 0x7f090847;

    public static final int tv_drawer_index_activate_deadline = 0x7f090848;

    public static final int tv_drawer_index_activate_deadline_char = 0x7f090849;

    public static final int tv_drawer_index_city_char = 0x7f09084a;

    public static final int tv_drawer_index_expiry_date = 0x7f09084b;

    public static final int tv_drawer_index_expiry_date_char = 0x7f09084c;

    public static final int tv_drawer_index_property_char = 0x7f09084d;

    public static final int tv_drawer_index_status_char = 0x7f09084e;

    public static final int tv_drawer_index_type_char = 0x7f09084f;

    public static final int tv_drawer_text = 0x7f090850;

    public static final int tv_drive_type = 0x7f090851;

    public static final int tv_driver_license_char = 0x7f090852;

    public static final int tv_due = 0x7f090853;

    public static final int tv_due_date = 0x7f090854;

    public static final int tv_duration = 0x7f090855;

    public static final int tv_dynamic = 0x7f090856;

    public static final int tv_edit = 0x7f090857;

    public static final int tv_edit_first_save = 0x7f090858;

    public static final int tv_edit_first_upload_next = 0x7f090859;

    public static final int tv_edit_inspection = 0x7f09085a;

    public static final int tv_edit_second_save = 0x7f09085b;

    public static final int tv_edit_second_upload_next = 0x7f09085c;

    public static final int tv_else_require = 0x7f09085d;

    public static final int tv_empty_view_text = 0x7f09085e;

    public static final int tv_enclosure_name = 0x7f09085f;

    public static final int tv_end_address = 0x7f090860;

    public static final int tv_end_date = 0x7f090861;

    public static final int tv_end_definite_time = 0x7f090862;

    public static final int tv_end_time = 0x7f090863;

    public static final int tv_enter_edit = 0x7f090864;

    /**
     * Assigned 0x7f090865 at class initialization, filling the slot between tv_enter_edit
     * (0x7f090864) and tv_expected_date (0x7f090866). Because it is not a constant, it cannot be a
     * case label.
     */
    public static final int tv_env_swap_commit;

    public static final int tv_expected_date = 0x7f090866;

    public static final int tv_fee_amount = 0x7f090867;

    public static final int tv_fee_item_edit = 0x7f090868;

    public static final int tv_fee_item_money = 0x7f090869;

    public static final int tv_fee_item_name = 0x7f09086a;

    public static final int tv_fee_item_title = 0x7f09086b;

    public static final int tv_fee_item_unit = 0x7f09086c;

    public static final int tv_fee_name = 0x7f09086d;

    public static final int tv_fee_pay_amount = 0x7f09086e;

    public static final int tv_fee_project_money = 0x7f09086f;

    public static final int tv_fee_project_name = 0x7f090870;

    public static final int tv_fee_use_car_amount = 0x7f090871;

    public static final int tv_filter_item_text = 0x7f090872;

    public static final int tv_filter_name = 0x7f090873;

    public static final int tv_financial_unit = 0x7f090874;

    public static final int tv_finish_repair = 0x7f090875;

    public static final int tv_finish_repair_mileage = 0x7f090876;

    public static final int tv_finish_repair_people = 0x7f090877;

    public static final int tv_finish_repair_time = 0x7f090878;

    public static final int tv_follow_up_status = 0x7f090879;

    public static final int tv_for_company = 0x7f09087a;

    public static final int tv_for_nature = 0x7f09087b;

    public static final int tv_form_number = 0x7f09087c;

    public static final int tv_frame_no = 0x7f09087d;

    public static final int tv_freed = 0x7f09087e;

    public static final int tv_frequency = 0x7f09087f;

    public static final int tv_fuel_fee_deduction = 0x7f090880;

    public static final int tv_fuel_type = 0x7f090881;

    public static final int tv_gain_car_type = 0x7f090882;

    public static final int tv_go_inspection = 0x7f090883;

    public static final int tv_go_to_activate = 0x7f090884;

    public static final int tv_handover_tips = 0x7f090885;

    public static final int tv_head_index = 0x7f090886;

    public static final int tv_hint_char = 0x7f090887;

    /**
     * "tv_hint_user" is a prefix of the next two names, so the order is tv_hint_user (0x7f090888),
     * tv_hint_user1 (0x7f090889), tv_hint_user2 (0x7f09088a).
     */
    public static final int tv_hint_user = 0x7f090888;

    public static final int tv_hint_user1 = 0x7f090889;

    public static final int tv_hint_user2 = 0x7f09088a;

    public static final int tv_holder_customer = 0x7f09088b;

    public static final int tv_id = 0x7f09088c;

    public static final int tv_id_card_pic = 0x7f09088d;

    public static final int tv_id_card_valid = 0x7f09088e;

    public static final int tv_id_card_verified_result = 0x7f09088f;

    public static final int tv_id_verified_commit = 0x7f090890;

    public static final int tv_illegal_deposit_amount = 0x7f090891;

    public static final int tv_image_desc = 0x7f090892;

    public static final int tv_image_display_title = 0x7f090893;

    public static final int tv_image_getter_capture = 0x7f090894;

    public static final int tv_image_getter_gallery = 0x7f090895;

    public static final int tv_image_getter_name = 0x7f090896;

    public static final int tv_image_modify_cancel = 0x7f090897;

    public static final int tv_image_modify_confirm = 0x7f090898;

    public static final int tv_image_upload_empty = 0x7f090899;

    public static final int tv_image_upload_name = 0x7f09089a;

    public static final int tv_image_upload_replace = 0x7f09089b;

    public static final int tv_index = 0x7f09089c;

    public static final int tv_index_activate_date = 0x7f09089d;

    public static final int tv_index_activate_deadline = 0x7f09089e;

    public static final int tv_index_applicant = 0x7f09089f;

    public static final int tv_index_apply_status = 0x7f0908a0;

    public static final int tv_index_binding_licence = 0x7f0908a1;

    public static final int tv_index_board_date = 0x7f0908a2;

    public static final int tv_index_book_name = 0x7f0908a3;

    public static final int tv_index_city = 0x7f0908a4;

    public static final int tv_index_company = 0x7f0908a5;

    public static final int tv_index_confirm_book = 0x7f0908a6;

    public static final int tv_index_expiration_date = 0x7f0908a7;

    public static final int tv_index_expiry_date = 0x7f0908a8;

    public static final int tv_index_id = 0x7f0908a9;

    public static final int tv_index_in_person = 0x7f0908aa;

    public static final int tv_index_in_time = 0x7f0908ab;

    public static final int tv_index_library_entry_person = 0x7f0908ac;

    public static final int tv_index_library_new_license = 0x7f0908ad;

    public static final int tv_index_library_old_license = 0x7f0908ae;

    public static final int tv_index_nature = 0x7f0908af;

    public static final int tv_index_not_service_num = 0x7f0908b0;

    public static final int tv_index_number = 0x7f0908b1;

    public static final int tv_index_person = 0x7f0908b2;

    public static final int tv_index_property = 0x7f0908b3;

    public static final int tv_index_service_num = 0x7f0908b4;

    public static final int tv_index_source = 0x7f0908b5;

    public static final int tv_index_status = 0x7f0908b6;

    public static final int tv_index_status_char = 0x7f0908b7;

    public static final int tv_index_type = 0x7f0908b8;

    public static final int tv_info = 0x7f0908b9;

    public static final int tv_info_car_level1 = 0x7f0908ba;

    public static final int tv_info_car_level2 = 0x7f0908bb;

    public static final int tv_info_car_next_date = 0x7f0908bc;

    public static final int tv_info_car_next_surplus = 0x7f0908bd;

    public static final int tv_info_car_record_date = 0x7f0908be;

    public static final int tv_info_car_status = 0x7f0908bf;

    public static final int tv_info_car_this_date = 0x7f0908c0;

    public static final int tv_info_car_work_level1 = 0x7f0908c1;

    public static final int tv_info_car_work_level2 = 0x7f0908c2;

    public static final int tv_info_car_work_level3 = 0x7f0908c3;

    public static final int tv_info_car_year = 0x7f0908c4;

    public static final int tv_info_item_name = 0x7f0908c5;

    public static final int tv_info_item_value = 0x7f0908c6;

    public static final int tv_inspection_record = 0x7f0908c7;

    public static final int tv_inspection_status = 0x7f0908c8;

    public static final int tv_invite_protocol = 0x7f0908c9;

    public static final int tv_invite_save_to_gallery = 0x7f0908ca;

    public static final int tv_invite_share = 0x7f0908cb;

    public static final int tv_invite_staff_name = 0x7f0908cc;

    public static final int tv_invite_staff_no = 0x7f0908cd;

    public static final int tv_invoice_amount = 0x7f0908ce;

    public static final int tv_invoice_title = 0x7f0908cf;

    public static final int tv_invoicing_amount = 0x7f0908d0;

    public static final int tv_is_import = 0x7f0908d1;

    public static final int tv_is_reception = 0x7f0908d2;

    public static final int tv_item = 0x7f0908d3;

    public static final int tv_item_button = 0x7f0908d4;

    public static final int tv_item_car_info = 0x7f0908d5;

    public static final int tv_item_car_no = 0x7f0908d6;

    public static final int tv_item_car_num = 0x7f0908d7;

    public static final int tv_item_car_type = 0x7f0908d8;

    public static final int tv_item_car_vin = 0x7f0908d9;

    public static final int tv_item_clickable_status_text = 0x7f0908da;

    public static final int tv_item_clickable_text = 0x7f0908db;

    public static final int tv_item_enter = 0x7f0908dc;

    public static final int tv_item_home_drawer = 0x7f0908dd;

    public static final int tv_item_number = 0x7f0908de;

    public static final int tv_item_receive = 0x7f0908df;

    public static final int tv_item_receive_city = 0x7f0908e0;

    public static final int tv_item_receive_contract = 0x7f0908e1;

    public static final int tv_item_receive_not_receive = 0x7f0908e2;

    public static final int tv_item_receive_provider = 0x7f0908e3;

    public static final int tv_item_return_car_check = 0x7f0908e4;

    public static final int tv_item_shop_choice = 0x7f0908e5;

    public static final int tv_item_status = 0x7f0908e6;

    public static final int tv_item_text = 0x7f0908e7;

    public static final int tv_item_to_receive = 0x7f0908e8;

    public static final int tv_item_transfer_in_info = 0x7f0908e9;

    public static final int tv_item_transfer_out_info = 0x7f0908ea;

    public static final int tv_item_vehicle_code = 0x7f0908eb;

    public static final int tv_item_view = 0x7f0908ec;

    public static final int tv_item_violation_filter = 0x7f0908ed;

    public static final int tv_key = 0x7f0908ee;

    public static final int tv_label = 0x7f0908ef;

    public static final int tv_lat = 0x7f0908f0;

    public static final int tv_lease_purpose = 0x7f0908f1;

    public static final int tv_lease_use_car = 0x7f0908f2;

    public static final int tv_left = 0x7f0908f3;

    public static final int tv_left_char = 0x7f0908f4;

    public static final int tv_level = 0x7f0908f5;

    public static final int tv_level_name = 0x7f0908f6;

    public static final int tv_license = 0x7f0908f7;

    public static final int tv_license_card_pic = 0x7f0908f8;

    public static final int tv_license_num = 0x7f0908f9;

    public static final int tv_license_valid = 0x7f0908fa;

    public static final int tv_limit_line_status = 0x7f0908fb;

    public static final int tv_link_name = 0x7f0908fc;

    public static final int tv_lng = 0x7f0908fd;

    public static final int tv_location = 0x7f0908fe;

    public static final int tv_lock = 0x7f0908ff;

    public static final int tv_logout = 0x7f090900;

    public static final int tv_look_pay_status = 0x7f090901;

    public static final int tv_lose_efficacy_time = 0x7f090902;

    public static final int tv_loss_assessment_money = 0x7f090903;

    public static final int tv_main_star_date = 0x7f090904;

    public static final int tv_maintain_deposit = 0x7f090905;

    public static final int tv_maintain_deposit_deduction_amount = 0x7f090906;

    public static final int tv_maintain_deposit_money = 0x7f090907;

    public static final int tv_maintenance_shop = 0x7f090908;

    public static final int tv_management_company = 0x7f090909;

    public static final int tv_manager_approval = 0x7f09090a;

    public static final int tv_message_content = 0x7f09090b;

    public static final int tv_message_title = 0x7f09090c;

    public static final int tv_mileage = 0x7f09090d;

    public static final int tv_model = 0x7f09090e;

    public static final int tv_modify = 0x7f09090f;

    public static final int tv_money_name = 0x7f090910;

    public static final int tv_month_title = 0x7f090911;

    public static final int tv_more = 0x7f090912;

    public static final int tv_more_char = 0x7f090913;

    public static final int tv_must_title = 0x7f090914;

    public static final int tv_name = 0x7f090915;

    public static final int tv_name_char = 0x7f090916;

    public static final int tv_navigation = 0x7f090917;

    public static final int tv_navigation_amap = 0x7f090918;

    public static final int tv_navigation_baidu = 0x7f090919;

    public static final int tv_navigation_cancel = 0x7f09091a;

    public static final int tv_navigation_tencent = 0x7f09091b;

    public static final int tv_new_address = 0x7f09091c;

    public static final int tv_new_time = 0x7f09091d;

    public static final int tv_next_time_should_check_date = 0x7f09091e;

    public static final int tv_no_deal = 0x7f09091f;

    public static final int tv_no_index_number = 0x7f090920;

    public static final int tv_note_msg = 0x7f090921;

    public static final int tv_notification_button = 0x7f090922;

    public static final int tv_num = 0x7f090923;

    public static final int tv_number = 0x7f090924;

    public static final int tv_number_color = 0x7f090925;

    public static final int tv_oil = 0x7f090926;

    public static final int tv_oil_supply = 0x7f090927;

    public static final int tv_open_lock = 0x7f090928;

    public static final int tv_operate_char = 0x7f090929;

    public static final int tv_operate_name = 0x7f09092a;

    public static final int tv_operate_type = 0x7f09092b;

    public static final int tv_operation = 0x7f09092c;

    public static final int tv_operation_people = 0x7f09092d;

    public static final int tv_operation_type = 0x7f09092e;

    public static final int tv_order_car_name = 0x7f09092f;

    public static final int tv_order_channel = 0x7f090930;

    public static final int tv_order_no = 0x7f090931;

    public static final int tv_order_num = 0x7f090932;

    public static final int tv_order_number = 0x7f090933;

    public static final int tv_order_owner = 0x7f090934;

    public static final int tv_order_query_commit = 0x7f090935;

    public static final int tv_order_query_create_name = 0x7f090936;

    public static final int tv_order_query_id_item = 0x7f090937;

    public static final int tv_order_query_name_item = 0x7f090938;

    public static final int tv_order_query_phone_item = 0x7f090939;

    public static final int tv_order_start_time = 0x7f09093a;

    public static final int tv_order_status = 0x7f09093b;

    public static final int tv_order_time = 0x7f09093c;

    public static final int tv_order_type = 0x7f09093d;

    public static final int tv_organization = 0x7f09093e;

    public static final int tv_organization_name = 0x7f09093f;

    public static final int tv_other_belong_sea = 0x7f090940;

    public static final int tv_other_claim_date = 0x7f090941;

    public static final int tv_other_creation_time = 0x7f090942;

    public static final int tv_other_due_date = 0x7f090943;

    public static final int tv_other_follow_status = 0x7f090944;

    public static final int tv_other_get_status = 0x7f090945;

    public static final int tv_other_maintainer = 0x7f090946;

    public static final int tv_other_owner = 0x7f090947;

    public static final int tv_other_return_cause = 0x7f090948;

    public static final int tv_other_return_create = 0x7f090949;

    public static final int tv_other_return_number = 0x7f09094a;

    public static final int tv_other_return_time = 0x7f09094b;

    public static final int tv_other_section = 0x7f09094c;

    public static final int tv_other_source = 0x7f09094d;

    public static final int tv_other_the_last = 0x7f09094e;

    public static final int tv_out_amount = 0x7f09094f;

    public static final int tv_owner = 0x7f090950;

    public static final int tv_park_store = 0x7f090951;

    public static final int tv_pay_char = 0x7f090952;

    public static final int tv_pay_fee_money = 0x7f090953;

    public static final int tv_pay_more_fuel_fee = 0x7f090954;

    public static final int tv_pay_name = 0x7f090955;

    public static final int tv_pay_time = 0x7f090956;

    public static final int tv_pay_type = 0x7f090957;

    public static final int tv_person_has_choose = 0x7f090958;

    public static final int tv_phone = 0x7f090959;

    public static final int tv_phone_number = 0x7f09095a;

    public static final int tv_pic = 0x7f09095b;

    public static final int tv_pick_up_factory = 0x7f09095c;

    public static final int tv_pick_up_mileage = 0x7f09095d;

    public static final int tv_pick_up_people = 0x7f09095e;

    public static final int tv_pick_up_time = 0x7f09095f;

    public static final int tv_picture_msg_or_submit_char = 0x7f090960;

    public static final int tv_picture_warehouse = 0x7f090961;

    public static final int tv_place_store = 0x7f090962;

    public static final int tv_plan_car_attachment_char = 0x7f090963;

    public static final int tv_plan_car_remark = 0x7f090964;

    public static final int tv_play_current = 0x7f090965;

    public static final int tv_play_duration = 0x7f090966;

    public static final int tv_pos_pay = 0x7f090967;

    public static final int tv_pos_warrant = 0x7f090968;

    public static final int tv_position_name = 0x7f090969;

    public static final int tv_practical_store = 0x7f09096a;

    public static final int tv_practical_store_char = 0x7f09096b;

    public static final int tv_pre_return_time = 0x7f09096c;

    public static final int tv_price_after_cut = 0x7f09096d;

    public static final int tv_price_people = 0x7f09096e;

    public static final int tv_price_time = 0x7f09096f;

    public static final int tv_progress_line = 0x7f090970;

    public static final int tv_progress_status_name = 0x7f090971;

    public static final int tv_purpose = 0x7f090972;

    public static final int tv_reach_store = 0x7f090973;

    public static final int tv_real_date = 0x7f090974;

    public static final int tv_real_name_char = 0x7f090975;

    public static final int tv_reality_check_date = 0x7f090976;

    public static final int tv_receive_batch_handover = 0x7f090977;

    public static final int tv_receive_batch_no = 0x7f090978;

    public static final int tv_receive_car_info = 0x7f090979;

    public static final int tv_receive_car_no = 0x7f09097a;

    public static final int tv_receive_no = 0x7f09097b;

    public static final int tv_receive_purchase_no = 0x7f09097c;

    public static final int tv_receive_status = 0x7f09097d;

    public static final int tv_receive_supplementary_info = 0x7f09097e;

    public static final int tv_reception_name = 0x7f09097f;

    public static final int tv_reception_phone = 0x7f090980;

    public static final int tv_record_change_time = 0x7f090981;

    public static final int tv_record_check_fee = 0x7f090982;

    public static final int tv_record_creation_time = 0x7f090983;

    public static final int tv_record_creator = 0x7f090984;

    public static final int tv_record_date = 0x7f090985;

    public static final int tv_record_modifier = 0x7f090986;

    public static final int tv_record_modifier_affiliation = 0x7f090987;

    public static final int tv_red_point = 0x7f090988;

    public static final int tv_reduce_fee_sum = 0x7f090989;

    public static final int tv_refresh = 0x7f09098a;

    public static final int tv_refresh_hint = 0x7f09098b;

    public static final int tv_refund_amount = 0x7f09098c;

    public static final int tv_refund_money = 0x7f09098d;

    public static final int tv_register_date = 0x7f09098e;

    public static final int tv_reimbursement_amount = 0x7f09098f;

    public static final int tv_reimbursement_money = 0x7f090990;

    public static final int tv_reimbursement_name = 0x7f090991;

    public static final int tv_reimbursement_number = 0x7f090992;

    public static final int tv_reimbursement_party = 0x7f090993;

    public static final int tv_reimbursement_status = 0x7f090994;

    public static final int tv_reject = 0x7f090995;

    public static final int tv_reject_reason = 0x7f090996;

    public static final int tv_rejection_people = 0x7f090997;

    public static final int tv_rejection_time = 0x7f090998;

    public static final int tv_release = 0x7f090999;

    public static final int tv_release_news = 0x7f09099a;

    public static final int tv_reload = 0x7f09099b;

    public static final int tv_remark_msg = 0x7f09099c;

    public static final int tv_remarks = 0x7f09099d;

    public static final int tv_rent_car_attachment_char = 0x7f09099e;

    public static final int tv_rent_car_check_name = 0x7f09099f;

    public static final int tv_rent_car_check_value = 0x7f0909a0;

    public static final int tv_rent_car_handover_order_char = 0x7f0909a1;

    public static final int tv_rent_car_name = 0x7f0909a2;

    public static final int tv_rent_car_phone = 0x7f0909a3;

    public static final int tv_rent_car_remark = 0x7f0909a4;

    public static final int tv_rent_car_shop_info = 0x7f0909a5;

    public static final int tv_rent_car_shop_or_address_info = 0x7f0909a6;

    public static final int tv_rent_car_unusual_char = 0x7f0909a7;

    public static final int tv_rent_car_up_door_address = 0x7f0909a8;

    public static final int tv_rent_commit = 0x7f0909a9;

    public static final int tv_rent_fee_amount = 0x7f0909aa;

    public static final int tv_rent_fee_name = 0x7f0909ab;

    public static final int tv_rent_order_num = 0x7f0909ac;

    public static final int tv_rent_reception_name = 0x7f0909ad;

    public static final int tv_rent_reception_phone = 0x7f0909ae;

    public static final int tv_rent_reception_time = 0x7f0909af;

    public static final int tv_rent_remark_length = 0x7f0909b0;

    public static final int tv_rent_store_name = 0x7f0909b1;

    public static final int tv_rent_time = 0x7f0909b2;

    public static final int tv_rent_time_char = 0x7f0909b3;

    public static final int tv_repay_car_address = 0x7f0909b4;

    public static final int tv_replace_duration = 0x7f0909b5;

    public static final int tv_replace_duration_interval = 0x7f0909b6;

    public static final int tv_replace_duration_title = 0x7f0909b7;

    public static final int tv_report_account_count = 0x7f0909b8;

    public static final int tv_report_account_count_unit = 0x7f0909b9;

    public static final int tv_report_car_long_rent_count = 0x7f0909ba;

    public static final int tv_report_car_total_count = 0x7f0909bb;

    public static final int tv_report_car_total_help = 0x7f0909bc;

    public static final int tv_report_delivery_count = 0x7f0909bd;

    public static final int tv_report_department = 0x7f0909be;

    public static final int tv_report_long_rent_help = 0x7f0909bf;

    public static final int tv_report_region = 0x7f0909c0;

    public static final int tv_report_return_count = 0x7f0909c1;

    public static final int tv_report_update_time = 0x7f0909c2;

    public static final int tv_rerent_return_time = 0x7f0909c3;

    public static final int tv_reset = 0x7f0909c4;

    public static final int tv_resubmit = 0x7f0909c5;

    public static final int tv_retreat_or_uncollected = 0x7f0909c6;

    public static final int tv_retreat_or_uncollected_amount = 0x7f0909c7;

    public static final int tv_return_amount = 0x7f0909c8;

    public static final int tv_return_amount_time = 0x7f0909c9;

    public static final int tv_return_car_attachment_char = 0x7f0909ca;

    public static final int tv_return_car_check_name = 0x7f0909cb;

    public static final int tv_return_car_check_rent_value = 0x7f0909cc;

    public static final int tv_return_car_check_return_value = 0x7f0909cd;

    public static final int tv_return_car_handover_order_char = 0x7f0909ce;

    public static final int tv_return_car_remark = 0x7f0909cf;

    public static final int tv_return_car_shop_info = 0x7f0909d0;

    public static final int tv_return_car_shop_or_address_info = 0x7f0909d1;

    public static final int tv_return_car_up_door_address = 0x7f0909d2;

    public static final int tv_return_fuel_fee = 0x7f0909d3;

    public static final int tv_return_remark_length = 0x7f0909d4;

    public static final int tv_return_settle = 0x7f0909d5;

    public static final int tv_return_store_name = 0x7f0909d6;

    public static final int tv_return_time = 0x7f0909d7;

    public static final int tv_return_time_char = 0x7f0909d8;

    public static final int tv_right = 0x7f0909d9;

    public static final int tv_right_char = 0x7f0909da;

    public static final int tv_save = 0x7f0909db;

    public static final int tv_search = 0x7f0909dc;

    public static final int tv_search_cancel = 0x7f0909dd;

    public static final int tv_seating_capacity = 0x7f0909de;

    public static final int tv_section = 0x7f0909df;

    public static final int tv_select_fee_item = 0x7f0909e0;

    public static final int tv_select_oil = 0x7f0909e1;

    public static final int tv_select_server_char = 0x7f0909e2;

    public static final int tv_selected_city_info = 0x7f0909e3;

    public static final int tv_selected_company_name = 0x7f0909e4;

    public static final int tv_selected_driver_name = 0x7f0909e5;

    public static final int tv_send = 0x7f0909e6;

    public static final int tv_send_address = 0x7f0909e7;

    public static final int tv_send_order = 0x7f0909e8;

    public static final int tv_send_repair = 0x7f0909e9;

    public static final int tv_send_repair_people = 0x7f0909ea;

    public static final int tv_send_repair_time = 0x7f0909eb;

    public static final int tv_send_verify_code = 0x7f0909ec;

    public static final int tv_server_phone = 0x7f0909ed;

    public static final int tv_settings_storage_used = 0x7f0909ee;

    public static final int tv_settle_status = 0x7f0909ef;

    public static final int tv_share_item = 0x7f0909f0;

    public static final int tv_show_more = 0x7f0909f1;

    public static final int tv_sign_contract_main = 0x7f0909f2;

    public static final int tv_signal_disappear_time = 0x7f0909f3;

    public static final int tv_signal_recovery_time = 0x7f0909f4;

    public static final int tv_signal_time = 0x7f0909f5;

    public static final int tv_sim = 0x7f0909f6;

    public static final int tv_small_title = 0x7f0909f7;

    public static final int tv_speed = 0x7f0909f8;

    public static final int tv_sponsor = 0x7f0909f9;

    public static final int tv_staff = 0x7f0909fa;

    public static final int tv_staff_name = 0x7f0909fb;

    public static final int tv_staff_phone = 0x7f0909fc;

    public static final int tv_start_address = 0x7f0909fd;

    public static final int tv_start_date = 0x7f0909fe;

    public static final int tv_start_definite_time = 0x7f0909ff;

    public static final int tv_start_time = 0x7f090a00;

    public static final int tv_state_accident = 0x7f090a01;

    public static final int tv_state_allot = 0x7f090a02;

    public static final int tv_state_disposal = 0x7f090a03;

    public static final int tv_state_repair = 0x7f090a04;

    public static final int tv_state_subtract = 0x7f090a05;

    public static final int tv_status = 0x7f090a06;

    public static final int tv_status_msg = 0x7f090a07;

    public static final int tv_stock_list_address = 0x7f090a08;

    public static final int tv_stock_list_distance = 0x7f090a09;

    public static final int tv_stock_list_num = 0x7f090a0a;

    public static final int tv_stock_list_shop_name = 0x7f090a0b;

    public static final int tv_stop_date = 0x7f090a0c;

    public static final int tv_store_pay = 0x7f090a0d;

    public static final int tv_store_type_name = 0x7f090a0e;

    public static final int tv_submission = 0x7f090a0f;

    public static final int tv_submission_people = 0x7f090a10;

    public static final int tv_submission_time = 0x7f090a11;

    public static final int tv_submit = 0x7f090a12;

    public static final int tv_submit_approve = 0x7f090a13;

    public static final int tv_submit_repair_offer = 0x7f090a14;

    public static final int tv_support_more_view = 0x7f090a15;

    public static final int tv_tab_name = 0x7f090a16;

    public static final int tv_tag = 0x7f090a17;

    public static final int tv_tag_name = 0x7f090a18;

    public static final int tv_take_photo = 0x7f090a19;

    public static final int tv_tax_rate = 0x7f090a1a;

    public static final int tv_text = 0x7f090a1b;

    public static final int tv_this_time_reality_check_date = 0x7f090a1c;

    public static final int tv_this_time_should_check_date = 0x7f090a1d;

    public static final int tv_this_year_check_date = 0x7f090a1e;

    public static final int tv_time = 0x7f090a1f;

    public static final int tv_time_between = 0x7f090a20;

    public static final int tv_time_interval_num = 0x7f090a21;

    public static final int tv_tips = 0x7f090a22;

    public static final int tv_title = 0x7f090a23;

    public static final int tv_title_client_address = 0x7f090a24;

    public static final int tv_title_client_name = 0x7f090a25;

    public static final int tv_title_detail = 0x7f090a26;

    public static final int tv_title_other_note = 0x7f090a27;

    public static final int tv_to_examine = 0x7f090a28;

    public static final int tv_top_view_right_text = 0x7f090a29;

    public static final int tv_top_view_status = 0x7f090a2a;

    public static final int tv_top_view_title = 0x7f090a2b;

    public static final int tv_total_amount = 0x7f090a2c;

    public static final int tv_total_harvest_amount = 0x7f090a2d;

    public static final int tv_total_price = 0x7f090a2e;

    public static final int tv_total_price_after_discount = 0x7f090a2f;

    public static final int tv_total_receivable = 0x7f090a30;

    public static final int tv_total_receivable_amount = 0x7f090a31;

    public static final int tv_trajectory = 0x7f090a32;

    public static final int tv_transfer_edit_next = 0x7f090a33;

    public static final int tv_transfer_edit_save = 0x7f090a34;

    public static final int tv_type = 0x7f090a35;

    public static final int tv_type_name = 0x7f090a36;

    public static final int tv_uncollected_char = 0x7f090a37;

    public static final int tv_unread_message = 0x7f090a38;

    public static final int tv_unread_message_num = 0x7f090a39;

    public static final int tv_up_car_address = 0x7f090a3a;

    public static final int tv_up_door = 0x7f090a3b;

    public static final int tv_up_door_address = 0x7f090a3c;

    public static final int tv_up_door_address_char = 0x7f090a3d;

    public static final int tv_up_door_store = 0x7f090a3e;

    public static final int tv_up_door_store_char = 0x7f090a3f;

    public static final int tv_update_cancel = 0x7f090a40;

    public static final int tv_update_commit = 0x7f090a41;

    public static final int tv_update_force_button = 0x7f090a42;

    public static final int tv_update_force_message = 0x7f090a43;

    public static final int tv_update_message = 0x7f090a44;

    public static final int tv_upgrade_name = 0x7f090a45;

    public static final int tv_use_car_deposit_amount = 0x7f090a46;

    public static final int tv_use_car_fee_amount = 0x7f090a47;

    public static final int tv_use_car_fee_money = 0x7f090a48;

    public static final int tv_use_company = 0x7f090a49;

    public static final int tv_use_platform_scan_char = 0x7f090a4a;

    public static final int tv_use_pre_authorization_char = 0x7f090a4b;

    public static final int tv_use_type = 0x7f090a4c;

    public static final int tv_user_agreement = 0x7f090a4d;

    public static final int tv_user_info = 0x7f090a4e;

    public static final int tv_user_my_version = 0x7f090a4f;

    public static final int tv_user_my_version_new = 0x7f090a50;

    public static final int tv_user_name = 0x7f090a51;

    public static final int tv_user_name_phone = 0x7f090a52;

    public static final int tv_user_payment_type_char = 0x7f090a53;

    public static final int tv_user_phone = 0x7f090a54;

    public static final int tv_user_query = 0x7f090a55;

    public static final int tv_user_vertify_fail = 0x7f090a56;

    public static final int tv_value = 0x7f090a57;

    public static final int tv_vehicle_license = 0x7f090a58;

    public static final int tv_vehicle_vin = 0x7f090a59;

    public static final int tv_vendor = 0x7f090a5a;

    public static final int tv_verified_status = 0x7f090a5b;

    public static final int tv_view_invoice_certificate = 0x7f090a5c;

    public static final int tv_vin = 0x7f090a5d;

    public static final int tv_violation_content = 0x7f090a5e;

    public static final int tv_violation_item_car_license = 0x7f090a5f;

    public static final int tv_violation_item_create_time = 0x7f090a60;

    public static final int tv_violation_item_engine_no = 0x7f090a61;

    public static final int tv_violation_item_fine = 0x7f090a62;

    public static final int tv_violation_item_occur_time = 0x7f090a63;

    public static final int tv_violation_item_points_deducted = 0x7f090a64;

    public static final int tv_violation_item_purpose = 0x7f090a65;

    public static final int tv_violation_item_status = 0x7f090a66;

    public static final int tv_violation_purpose = 0x7f090a67;

    public static final int tv_violation_status = 0x7f090a68;

    public static final int tv_violation_time = 0x7f090a69;

    public static final int tv_violation_title = 0x7f090a6a;

    public static final int tv_visit_method = 0x7f090a6b;

    public static final int tv_visit_type = 0x7f090a6c;

    public static final int tv_wait_receive_time = 0x7f090a6d;

    public static final int tv_warn_address = 0x7f090a6e;

    public static final int tv_warn_date = 0x7f090a6f;

    public static final int tv_warn_license = 0x7f090a70;

    public static final int tv_warn_name = 0x7f090a71;

    public static final int tv_warn_type = 0x7f090a72;

    public static final int tv_warning_end_time = 0x7f090a73;

    public static final int tv_warning_name = 0x7f090a74;

    public static final int tv_warning_start_time = 0x7f090a75;

    public static final int tv_warning_time = 0x7f090a76;

    public static final int tv_wheel_select_confirm = 0x7f090a77;

    public static final int tv_wheel_select_title = 0x7f090a78;

    public static final int tv_whistle_double_flash = 0x7f090a79;

    public static final int tv_workbench_category = 0x7f090a7a;

    /**
     * Receives 0x7f090a7b from the static block, between tv_workbench_category (0x7f090a7a) and
     * tv_workbench_item (0x7f090a7c).
     */
    public static final int tv_workbench_department;

    public static final int tv_workbench_item = 0x7f090a7c;

    public static final int tv_write_complete = 0x7f090a7d;

    public static final int type_license = 0x7f090a7e;

    public static final int type_vin = 0x7f090a7f;

    public static final int unchecked = 0x7f090a80;

    public static final int uniform = 0x7f090a81;

    public static final int unlabeled = 0x7f090a82;

    public static final int up = 0x7f090a83;

    public static final int upgrade_car_empty_root = 0x7f090a84;

    public static final int useLogo = 0x7f090a85;

    /**
     * The v_ names start at 0x7f090a86 and follow all tv_ and u names, because "v" sorts after
     * "u".
     */
    public static final int v_book_info = 0x7f090a86;

    public static final int v_bottom_buttons_with_more = 0x7f090a87;

    public static final int v_bottom_line = 0x7f090a88;

    public static final int v_btm_line = 0x7f090a89;

    public static final int v_car_info = 0x7f090a8a;

    public static final int v_car_upgrade = 0x7f090a8b;

    public static final int v_divider = 0x7f090a8c;

    public static final int v_end = 0x7f090a8d;

    public static final int v_item_deposit_bill = 0x7f090a8e;

    public static final int v_line = 0x7f090a8f;

    public static final int v_list_fee_line = 0x7f090a90;

    public static final int v_mid = 0x7f090a91;

    public static final int v_operator = 0x7f090a92;

    public static final int v_order_info = 0x7f090a93;

    public static final int v_place_holder_bottom = 0x7f090a94;

    public static final int v_rect_bg = 0x7f090a95;

    public static final int v_user_info = 0x7f090a96;

    public static final int value_oil_count = 0x7f090a97;

    public static final int value_oil_type = 0x7f090a98;

    public static final int value_power_count = 0x7f090a99;

    public static final int version_layout = 0x7f090a9a;

    public static final int version_textview = 0x7f090a9b;

    public static final int vertical_list_already_pay = 0x7f090a9c;

    public static final int vertical_list_book_info = 0x7f090a9d;

    public static final int vertical_list_commonly_used = 0x7f090a9e;

    public static final int vertical_list_deposit_bill = 0x7f090a9f;

    public static final int vertical_list_deposit_info = 0x7f090aa0;

    public static final int vertical_list_fee_info = 0x7f090aa1;

    public static final int vertical_list_no_take_amount = 0x7f090aa2;

    public static final int vertical_list_order_info = 0x7f090aa3;

    public static final int vertical_list_select_server = 0x7f090aa4;

    public static final int vertical_list_sort = 0x7f090aa5;

    public static final int vertical_list_sort_case = 0x7f090aa6;

    public static final int vertical_list_user_info = 0x7f090aa7;

    public static final int video_player = 0x7f090aa8;

    public static final int view_company_owner_divider = 0x7f090aa9;

    public static final int view_divider = 0x7f090aaa;

    public static final int view_image_getter_space = 0x7f090aab;

    public static final int view_is_import_divider = 0x7f090aac;

    public static final int view_item_divider = 0x7f090aad;

    public static final int view_item_transfer_car_divider = 0x7f090aae;

    public static final int view_line = 0x7f090aaf;

    public static final int view_line0 = 0x7f090ab0;

    public static final int view_line1 = 0x7f090ab1;

    public static final int view_line2 = 0x7f090ab2;

    public static final int view_line3 = 0x7f090ab3;

    public static final int view_line_card = 0x7f090ab4;

    public static final int view_line_date = 0x7f090ab5;

    public static final int view_line_deposit = 0x7f090ab6;

    public static final int view_line_time = 0x7f090ab7;

    public static final int view_mask = 0x7f090ab8;

    public static final int view_offset_helper = 0x7f090ab9;

    public static final int view_pager = 0x7f090aba;

    public static final int view_pager_car_card = 0x7f090abb;

    public static final int view_pager_order_info = 0x7f090abc;

    public static final int view_pager_rent_receive = 0x7f090abd;

    public static final int view_register_date_divider = 0x7f090abe;

    public static final int view_top_divider = 0x7f090abf;

    /**
     * "visible" follows view_top_divider (0x7f090abf) at 0x7f090ac0 because 's' is above 'e' in
     * the third place.
     */
    public static final int visible = 0x7f090ac0;

    /**
     * The vll_ names take 0x7f090ac1 through vll_violation_detail at 0x7f090ae9: 41 consecutive
     * values.
     */
    public static final int vll_accident_repair_basic_info = 0x7f090ac1;

    public static final int vll_accident_repair_info_list = 0x7f090ac2;

    public static final int vll_arrive_info = 0x7f090ac3;

    public static final int vll_assets_approval_info = 0x7f090ac4;

    public static final int vll_bill_info_list = 0x7f090ac5;

    public static final int vll_car_detail = 0x7f090ac6;

    public static final int vll_car_list_detail = 0x7f090ac7;

    public static final int vll_create_info = 0x7f090ac8;

    public static final int vll_detail_head = 0x7f090ac9;

    public static final int vll_detail_list = 0x7f090aca;

    public static final int vll_edit_first_upload = 0x7f090acb;

    public static final int vll_edit_second_upload = 0x7f090acc;

    public static final int vll_evaluate_add_info = 0x7f090acd;

    public static final int vll_evaluate_info = 0x7f090ace;

    public static final int vll_invalid_info = 0x7f090acf;

    public static final int vll_item_consume_bill = 0x7f090ad0;

    public static final int vll_item_item_deposit_bill = 0x7f090ad1;

    public static final int vll_item_repair_charge = 0x7f090ad2;

    public static final int vll_order_info = 0x7f090ad3;

    public static final int vll_pick_up_info = 0x7f090ad4;

    public static final int vll_pick_up_info_bottom = 0x7f090ad5;

    public static final int vll_plan_car_attachment_list = 0x7f090ad6;

    public static final int vll_plan_car_list = 0x7f090ad7;

    public static final int vll_receive_batch = 0x7f090ad8;

    public static final int vll_rent_attachment_list = 0x7f090ad9;

    public static final int vll_rent_car_list = 0x7f090ada;

    public static final int vll_rent_handover_order_attachment_list = 0x7f090adb;

    public static final int vll_rent_unusual_attachment_list = 0x7f090adc;

    public static final int vll_repair_basic_info = 0x7f090add;

    public static final int vll_repair_charge_list = 0x7f090ade;

    public static final int vll_repair_charge_list_top = 0x7f090adf;

    public static final int vll_repair_item_list_text = 0x7f090ae0;

    public static final int vll_repair_items = 0x7f090ae1;

    public static final int vll_return_attachment_list = 0x7f090ae2;

    public static final int vll_return_car_list = 0x7f090ae3;

    public static final int vll_return_handover_order_attachment_list = 0x7f090ae4;

    public static final int vll_send_info = 0x7f090ae5;

    public static final int vll_transfer_car_edit = 0x7f090ae6;

    public static final int vll_transfer_car_info = 0x7f090ae7;

    public static final int vll_vertical_list = 0x7f090ae8;

    public static final int vll_violation_detail = 0x7f090ae9;

    /**
     * The vp_ names span 0x7f090aea to vp_warning_pager at 0x7f090afb: eighteen values, vp_main
     * among them.
     */
    public static final int vp_approval_list = 0x7f090aea;

    public static final int vp_approval_pager = 0x7f090aeb;

    public static final int vp_car_details = 0x7f090aec;

    public static final int vp_device_pager = 0x7f090aed;

    public static final int vp_image_browser = 0x7f090aee;

    public static final int vp_index_details = 0x7f090aef;

    public static final int vp_index_pager = 0x7f090af0;

    /**
     * Set to 0x7f090af1 in the static block, between vp_index_pager (0x7f090af0) and
     * vp_main_inspection (0x7f090af2). As a prefix of vp_main_inspection it takes the lower of the
     * two slots.
     */
    public static final int vp_main;

    public static final int vp_main_inspection = 0x7f090af2;

    public static final int vp_monitor_pager = 0x7f090af3;

    public static final int vp_pickup_pager = 0x7f090af4;

    public static final int vp_receive_car_pager = 0x7f090af5;

    public static final int vp_receive_detail_tab = 0x7f090af6;

    public static final int vp_reception_pager = 0x7f090af7;

    public static final int vp_sales_details = 0x7f090af8;

    public static final int vp_settlement_pager = 0x7f090af9;

    public static final int vp_transfer_car_pager = 0x7f090afa;

    public static final int vp_warning_pager = 0x7f090afb;

    public static final int web_view = 0x7f090afc;

    /**
     * The wheel_view_ names take 0x7f090afd to 0x7f090b03. "hour" precedes "hour_and_minute", and
     * "month" precedes "month_and_day", because a prefix sorts first.
     */
    public static final int wheel_view_day = 0x7f090afd;

    public static final int wheel_view_hour = 0x7f090afe;

    public static final int wheel_view_hour_and_minute = 0x7f090aff;

    public static final int wheel_view_minute = 0x7f090b00;

    public static final int wheel_view_month = 0x7f090b01;

    public static final int wheel_view_month_and_day = 0x7f090b02;

    public static final int wheel_view_year = 0x7f090b03;

    public static final int withText = 0x7f090b04;

    public static final int withinBounds = 0x7f090b05;

    public static final int wp_draw_text = 0x7f090b06;

    public static final int wrap = 0x7f090b07;

    /**
     * "wrap" takes 0x7f090b07 and, as a prefix, is followed by wrap_content at 0x7f090b08.
     */
    public static final int wrap_content = 0x7f090b08;

    /**
     * The wv_ names occupy 0x7f090b09 through wv_year at 0x7f090b0e: six values.
     */
    public static final int wv_day = 0x7f090b09;

    public static final int wv_month = 0x7f090b0a;

    public static final int wv_single_wheel = 0x7f090b0b;

    public static final int wv_source = 0x7f090b0c;

    public static final int wv_wheel_select = 0x7f090b0d;

    public static final int wv_year = 0x7f090b0e;

    public static final int year = 0x7f090b0f;

    public static final int zero_corner_chip = 0x7f090b10;

    /**
     * The names starting with "zxing_" are last in name order, at 0x7f090b11 through 0x7f090b14.
     */
    public static final int zxing_barcode_scanner = 0x7f090b11;

    public static final int zxing_barcode_surface = 0x7f090b12;

    public static final int zxing_status_view = 0x7f090b13;

    public static final int zxing_viewfinder_view = 0x7f090b14;

    // Assigned at class initialization, so these ids are not compile-time constants.
    static {
      // Each of the twelve blank finals declared above must be assigned exactly once here.
      // Dropping a line or assigning one twice is a compile error. The block runs once, when
      // ViewIds is first initialized.
      et_env_swap = 0x7f09018a;
      // None of these assignments reads another field, so their order inside the block does not
      // matter.
      rb_dev = 0x7f09050d;
      rb_online = 0x7f090514;
      rb_pre = 0x7f09051e;
      rb_test = 0x7f090522;
      rg_env_swap = 0x7f090536;
      rg_main_tab = 0x7f090539;
      rv_workbench = 0x7f0905ee;
      top_view_env_swap = 0x7f0906d2;
      tv_env_swap_commit = 0x7f090865;
      tv_workbench_department = 0x7f090a7b;
      vp_main = 0x7f090af1;
    }
  }
}
