/*
 * Groups the fixed strings used by the trace calls in LegoUtil. Page values go in the page
 * argument, Action values in the action argument, and Param values serve as keys in the extra
 * pairs or map. Every value is a compile-time String constant, so Java copies it into each calling
 * class at build time; a changed value only takes effect in callers that are recompiled. Events
 * are logged under the string value, not the Java name. The name can be renamed freely, but
 * changing the text makes one event appear under two names across builds.
 */
package com.ralsavex.huntertools.lego;

/**
 * Has no fields or methods of its own; the nested classes only group constants by the trace
 * argument they fill.
 */
public class LogType {

    /**
     * Values for the page argument of LegoUtil.trace and traceWithCateId. HUNTER_INSPECTION_KIT
     * and GET_FORCE_INFO lack the page_ prefix, so searching events by that prefix misses them.
     */
    public static class Page {
        public static final String HUNTER_INSPECTION_KIT = "hunter_inspection_kit";
        public static final String PAGE_API = "page_api";
        public static final String PAGE_WIFI = "page_wifi";
        public static final String PAGE_USB = "page_usb";
        public static final String PAGE_TIME = "page_time";
        public static final String PAGE_NET = "page_net";
        public static final String PAGE_TOOLS = "page_tools";
        public static final String PAGE_INSTALL_IPA = "page_install_ipa";
        public static final String GET_FORCE_INFO = "get_force_info";

    }

    /**
     * Values for the action argument. Some carry an action_ prefix and some do not. The trace code
     * adds no prefix, so each value is logged exactly as written. All values here are distinct,
     * and two actions sharing a value would log as one event.
     */
    public static class Action {
        public static final String ACTION_ON_NET_ERROR = "action_on_net_error";
        /**
         * The value text differs from the constant name: it reads standart, not standard, and the
         * END constant below matches it. Queries over logged events must use the value's spelling.
         */
        public static final String ACTION_STANDARD_REPORT_START = "action_standart_report_start";
        public static final String ACTION_STANDARD_REPORT_END = "action_standart_report_end";
        public static final String ACTION_THE_FORCE_START = "action_the_force_start";
        public static final String ACTION_THE_FORCE_END = "action_the_force_end";
        public static final String ACTION_FORCE_END = "action_force_end";
        public static final String ACTION_TRUST_TIME_OUT = "action_trust_time_out";
        public static final String ACTION_IS_OPEN_WIFI = "action_is_open_wifi";
        public static final String ACTION_GET_REPORT = "action_get_report";
        public static final String ACTION_GET_REPORT_FAILED = "action_get_report_failed";
        public static final String ACTION_GET_FORCE_DATA = "action_get_force_data";
        public static final String ACTION_GET_FORCE_START_FUN = "action_get_force_start_fun";
        public static final String ACTION_GET_FORCE_START = "action_get_force_start";
        public static final String ACTION_GET_FORCE_FAILED = "action_get_force_failed";
        public static final String ACTION_GET_IMEI_FROM_FORCE_FAILED = "action_get_imei_from_force_failed";
        public static final String ACTION_GET_ANDROID_REPORT = "action_get_android_report";
        public static final String ACTION_GET_ANDROID_REPORT_BY_SN = "action_get_android_report_by_sn";
        public static final String ACTION_GET_ANDROID_REPORT_FAILED = "action_get_android_report_failed";
        public static final String ACTION_GET_ANDROID_REPORT_FAILED_BY_SN = "action_get_android_report_failed_by_sn";
        public static final String ACTION_GET_SIMPLE_REPORT = "action_get_simple_report";
        /**
         * The value is one fixed string for every call, so the action alone cannot show a failed
         * install. The outcome goes in a parameter such as Param.INSTALL_RESULT, or in the
         * separate API_INSTALL_IPA_FAILED action.
         */
        public static final String ACTION_INSTALL_IPA_RESULT = "action_install_ipa_success";
        public static final String ACTION_PANIC_FULL_SUCCESS = "action_panic_full_success";
        public static final String ACTION_PANIC_FULL_FAILED = "action_panic_full_failed";
        public static final String ACTION_CHECK_TOKEN_RESULT = "action_check_token_result";
        public static final String ACTION_AUTH_FAILED = "action_auth_failed";
        public static final String ACTION_AUTH_SUCCESS = "action_auth_success";
        public static final String ACTION_AUTH_INTERFACE = "action_auth_interface";
        public static final String ACTION_RESOLVE_IP = "action_resolve_ip";

        public static final String ACTION_NET_UPLOAD_ORIGIN_INFO = "action_net_upload_origin_info";
        public static final String ACTION_UPLOAD_ORIGIN_INFO_FUN = "action_upload_origin_info_fun";


        // 耳机相关
        public static final String EAR_PHONE_CHECK = "ear_phone_check";
        /**
         * EAR_PHONE_GET_REPORT, GET_EAR_PHONE_REPORT_SUCCESS and ACTION_GET_EAR_REPORT_FAILED have
         * three different values, so they log as three separate events that must be counted
         * separately.
         */
        public static final String EAR_PHONE_GET_REPORT = "ear_phone_get_report";


        /**
         * From here on the values drop the action_ prefix, but they are still action names passed
         * in the same argument as the ACTION_ ones.
         */
        public static final String SDK_INIT = "sdk_init";
        public static final String GET_ANDROID_REPORT_SUCCESS = "get_android_report_success";
        public static final String GET_REPORT_ID_SUCCESS = "get_report_id_success";
        public static final String GET_REPORT_ID_FAILED = "get_report_id_failed";
        public static final String GET_REPORT_SIMPLE_FAILED = "get_report_simple_failed";
        public static final String GET_REPORT_DETAIL_SUCCESS = "get_report_detail_success";
        public static final String GET_REPORT_DETAIL_FAILED = "get_report_detail_failed";

        public static final String GET_ALL_DATA_SUCCESS = "get_all_data_success";
        public static final String GET_IOS_REPORT_SUCCESS = "get_ios_report_success";
        public static final String IOS_ATTACHED = "ios_attached";
        public static final String ANDROID_ATTACHED = "android_attached";
        public static final String USB_CONNECTED = "usb_connected";
        public static final String USB_DISCONNECTED = "usb_disconnected";
        public static final String USB_HAS_PERMISSION = "usb_has_permission";
        public static final String USB_HAS_NO_PERMISSION = "usb_has_no_permission";
        public static final String USB_NEED_UPDATE = "usb_need_update";
        public static final String USB_TRUST_SUCCESS = "usb_trust_success";
        public static final String ATTACHED_NEXT_STEP = "attached_next_step";
        /**
         * Each of the three ATTACHED_..._IS_NULL values names a different missing object, so a log
         * shows which lookup came back null without needing an extra parameter.
         */
        public static final String ATTACHED_DEVICE_IS_NULL = "attached_device_is_null";
        public static final String ATTACHED_USBMANAGER_IS_NULL = "attached_usbmanager_is_null";
        public static final String ATTACHED_MANUFACTURERNAME_IS_NULL = "attached_manufacturername_is_null";
        public static final String USB_OPEN_DEVICE = "usb_open_device";
        public static final String USB_START_FORCE = "usb_start_force";
        public static final String USB_UPDATE_FAILED = "usb_update_failed";
        public static final String USB_UPDATE_SUCCESS = "usb_update_success";
        public static final String NOT_SUPPORT_OTG = "not_support_otg";
        public static final String GET_DEVICE_BATTERY_SUCCESS = "get_device_battery_success";
        /**
         * Detail and simple report requests each have a USB value and a Wi-Fi value, so the
         * transport is encoded in the action itself rather than in a parameter.
         */
        public static final String API_GET_REPORT_DETAIL_BY_USB = "api_get_report_detail_by_usb";
        public static final String API_GET_REPORT_DETAIL_BY_WIFI = "api_get_report_detail_by_wifi";
        public static final String API_GET_SIMPLE_REPORT_BY_USB = "api_get_simple_report_by_usb";
        public static final String API_GET_SIMPLE_REPORT_BY_WIFI = "api_get_simple_report_by_wifi";
        public static final String GET_EAR_PHONE_REPORT_SUCCESS = "get_ear_phone_report_success";


        public static final String API_INSTALL_IPA = "api_install_ipa";
        public static final String API_REINSTALL_IPA = "api_reinstall_ipa";
        public static final String API_INSTALL_IPA_FAILED="api_install_ipa_failed";
        public static final String API_IS_SUPPORT_OTG = "api_is_support_otg";
        /**
         * API_GET_ANDROID_REPORT and API_GET_ANDROID_REPORT_UNLOGIN differ only by a suffix, yet
         * they log as separate events.
         */
        public static final String API_GET_ANDROID_REPORT = "api_get_android_report";
        public static final String API_GET_ANDROID_REPORT_UNLOGIN = "api_get_android_report_unlogin";
        public static final String ACTION_GET_EAR_REPORT_FAILED = "action_get_ear_report_failed";
        public static final String API_INSTALL_APK_BY_URL = "api_install_apk_by_url";
        public static final String API_INSTALL_APK_BY_BLE = "api_install_apk_by_ble";

        /**
         * Registration and unregistration are two distinct actions, so each one is counted on its
         * own.
         */
        public static final String REGISTER_EVENT = "register_event";
        public static final String UN_REGISTER_EVENT = "un_register_event";

        public static final String INSTALL_STR_NULL = "install_str_null";

        public static final String ON_CHECK_DEVIVE_START = "on_check_devive_start";
        public static final String ON_EXCEPTION = "on_exception";
    }

    /**
     * Keys for the extra pairs or map given to LegoUtil.trace. Map values are Strings, so times
     * and counts must be turned into text first, as beforeTrace does with String.valueOf(168).
     * Pairs whose key or value the string helper finds empty are dropped before sending, so an
     * empty reason or result never reaches the log.
     */
    public static class Param {
        /**
         * UDID and IMEI are the same keys that beforeTrace fills from ReportConfig, so passing
         * either as an extra pair or map entry replaces the base value for that one event.
         */
        public static final String UDID = "udid"; // udid
        public static final String IPA_PATH = "ipa_path"; // ipa包路径
        public static final String IPA_NAME = "ipa_name"; // ipa包命名
        public static final String INSTALL_RESULT = "install_result"; // 安装结果
        public static final String INSTALL_FAILED_REASON = "install_failed_reason"; // 失败原因
        public static final String CHECK_START_TIME = "check_start_time"; // 检测开始时间
        public static final String CHECK_TIME_COUNT = "check_time_count"; // 检测时长
        public static final String SERVICE_IP = "service_ip"; // 服务ip
        public static final String SERVICE_NAME = "service_name"; // 服务名
        public static final String IMEI = "imei"; // imei
        public static final String SERIAL = "serial"; // serial
        /**
         * None of the keys in this class is t, uid or channel, so no Param key overwrites those
         * base fields from beforeTrace; a new key with one of those names would.
         */
        public static final String GET_REPORT_UID = "get_report_uid";
        public static final String GET_REPORT_FAILED_REASON = "get_report_failed_reason";
        public static final String PARAM_REPORT_ID = "param_report_id";
        public static final String PARAM_TIME = "param_time";
        public static final String PARAM_AUTH_TYPE = "param_auth_type";
        public static final String PARAM_AUTH_RESULT = "param_auth_result";
        /**
         * Attach, trust and detach times use three separate keys, so one event map can carry all
         * three without any of them overwriting another.
         */
        public static final String USB_ATTACHED_TIME = "usb_attached_time";
        public static final String USB_TRUST_TIME = "usb_trust_time";
        public static final String USB_DETACHED_TIME = "usb_detached_time";
        public static final String WIFI_RESULT = "wifi_result";
        public static final String TRUST_FINISH_TIME = "trust_finish_time";
        public static final String GET_REPORT_FINISH_TIME = "get_report_finish_time";
        public static final String WIFI_RESOLVE_SUCCESS = "wifi_resolve_success";
        public static final String UPLOAD_INFO_FAILED = "upload_info_failed";
        public static final String DECIVE_WIFI_INFO = "decive_wifi_info";
        public static final String SYSTEM_TYPE = "system_type";
        public static final String START_FORCE_RESULT = "start_force_result";
        public static final String GET_TRUES_UID = "get_trues_uid";
        public static final String INIT_TIME_OUT = "init_time_out";
        public static final String INTERFACE_NAME = "interface_name";
        public static final String BIZ_CODE = "biz_code";
        public static final String INIT_CHANNEL = "init_channel";
        public static final String INIT_TOKEN = "init_token";
        public static final String INIT_CHECK_TYPE = "init_check_type";
        public static final String CHECK_TOKEN_RESULT = "check_token_result";

        /**
         * Like every key here, this value is sent exactly as written; the trace code does not
         * change case or add a prefix.
         */
        public static final String ONE_CHECK_TOTAL_TIME = "one_check_total_time";
        public static final String ANDROID = "android";
        public static final String ANDROID_IMEI = "android_imei";
        public static final String ANDROID_REPORT_IMEI = "android_report_imei";
        public static final String ANDROID_REPORT_SN = "android_report_sn";
        public static final String ANDROID_REPORT_UID = "android_report_uid";
        public static final String ANDROID_REPORT_PPU = "android_report_ppu";

        // 耳机
        public static final String EAR_PHONE_SN = "ear_phone_sn";

    }
}
