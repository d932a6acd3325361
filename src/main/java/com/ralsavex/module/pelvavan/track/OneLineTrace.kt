/*
 * Records named tracking events for the one-line check flow, one method per event, and none of
 * them returns a value. Each method builds a tracker from the caller's params map, tags it with a
 * page type and hands it to StringHelper.trackAction together with ACTION_TYPE and a fixed event
 * suffix. Background steps such as authorization, install, info fetch, reboot messages and event
 * registration use StringHelper.buildTracker with PAGE_TYPE. Clicks, channel visibility, page
 * opening and system errors instead build through SuperCallLegoManager and use the literal
 * "SUPER_CHECK_INDEX". The object keeps no mutable state, so the methods are independent and can
 * be called in any order.
 */
package com.ralsavex.module.pelvavan.track

import app.text.util.StringHelper
import java.util.HashMap

/**
 * Tracking events for the one-line check flow.
 */
object OneLineTrace {

    private val TAG: String = "OneLineTrace"
    /**
     * Page type for the background-step events; the check-index events pass their own literal page
     * type instead of this value.
     */
    private val PAGE_TYPE: String = "SUPER_BACKGROUND"
    /**
     * Shared action type passed to every trackAction call in this object, so all events here are
     * grouped under it and told apart only by their suffix.
     */
    private val ACTION_TYPE: String = "oneline"


    /**
     * The params type is java.util.HashMap, so callers must pass a HashMap or null rather than any
     * Kotlin Map; the map is forwarded to the tracker builder unchanged.
     */
    fun traceAuthIPAFail(params: HashMap<String, String>?) {
        // StringHelper.buildTracker returns a SuperCallLegoTracker, and setPageType is chained on
        // it so the tracker carries PAGE_TYPE before it is handed on.
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        // A new, empty StringBuilder is created for every call, so nothing carries over from one
        // event to the next through this object.
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Auth_IPA_Fail", builder)
    }

    fun traceAuthIPASucc(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Auth_IPA_Succ", builder)
    }

    fun traceCheckOTG(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Check_OTG", builder)
    }

    /**
     * Page-level events such as this one skip StringHelper.buildTracker and build from the
     * SuperCallLegoManager instance, passing params through withMap before setting the check-index
     * page type.
     */
    fun traceClickPelvaVan(params: HashMap<String, String>?) {
        val builder = SuperCallLegoManager.getInstance().build().withMap(params).setPageType("SUPER_CHECK_INDEX")
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_ClickPelvaVan", builder)
    }

    fun traceClickHand(params: HashMap<String, String>?) {
        val builder = SuperCallLegoManager.getInstance().build().withMap(params).setPageType("SUPER_CHECK_INDEX")
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_ClickHand", builder)
    }

    /**
     * Same path as the other click events; only the suffix separates this click from the hand and
     * PelvaVan clicks when the data is read back.
     */
    fun traceClickOneLine(params: HashMap<String, String>?) {
        val builder = SuperCallLegoManager.getInstance().build().withMap(params).setPageType("SUPER_CHECK_INDEX")
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_ClickOneLine", builder)
    }

    fun traceCloseOneLine(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Close", builder)
    }

    /**
     * A generic event suffix, used where no more specific method in this object applies.
     */
    fun traceEvent(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Event", builder)
    }

    fun traceGetDeviceList(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Get_Device_List", builder)
    }

    fun traceGetInfoError(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Get_Info_Error", builder)
    }

    fun traceGetInfoFail(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Get_Info_Fail", builder)
    }

    /**
     * The Get_Info methods form a family of Start, Succ, Fail and Error suffixes; callers choose
     * which one to send, since this object does not check their order or pairing.
     */
    fun traceGetInfoStart(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Get_Info_Start", builder)
    }

    fun traceGetInfoSucc(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Get_Info_Succ", builder)
    }

    fun traceGetOneLineCheckInfo(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Get_Check_Info", builder)
    }

    fun traceGetRebootMsgFail(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Reboot_msg_Fail", builder)
    }

    /**
     * Reboot-message events follow the same pattern as the info events, with Start, Suc and Fail
     * suffixes and the background page type.
     */
    fun traceGetRebootMsgStart(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Reboot_msg_Start", builder)
    }

    fun traceGetRebootMsgSuc(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Reboot_msg_Suc", builder)
    }

    fun traceGetToken(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_GET_TOKEN", builder)
    }

    /**
     * Channel visibility events use the check-index page type, unlike the neighboring install
     * events that use PAGE_TYPE.
     */
    fun traceHideChannel(params: HashMap<String, String>?) {
        val builder = SuperCallLegoManager.getInstance().build().withMap(params).setPageType("SUPER_CHECK_INDEX")
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Hide_Channel", builder)
    }

    fun traceInstallIPAError(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Install_IPA_Error", builder)
    }

    fun traceInstallIPAFail(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Install_IPA_Fail", builder)
    }

    /**
     * Install events carry their suffix exactly as written here, so analysis that matches on the
     * event name has to use these literals as they stand.
     */
    fun traceInstallIPAStart(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Install_IPA_Sart", builder)
    }

    fun traceInstallIPASucc(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Install_IPA_Succ", builder)
    }

    /**
     * Sent when the check index page opens; it shares the "SUPER_CHECK_INDEX" page type with the
     * click and channel events.
     */
    fun traceOpenCheckIndexPage(params: HashMap<String, String>?) {
        val builder = SuperCallLegoManager.getInstance().build().withMap(params).setPageType("SUPER_CHECK_INDEX")
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Open_Page", builder)
    }

    fun traceRegisterEvent(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Register_Event", builder)
    }

    fun traceSaveOneLineCheckInfo(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Save_Check_Info", builder)
    }

    fun traceShowChannel(params: HashMap<String, String>?) {
        val builder = SuperCallLegoManager.getInstance().build().withMap(params).setPageType("SUPER_CHECK_INDEX")
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_Show_Channel", builder)
    }

    /**
     * System errors are tagged with the check-index page type, not the background one, so they
     * group with the page events rather than with the background step failures.
     */
    fun traceSysError(params: HashMap<String, String>?) {
        val builder = SuperCallLegoManager.getInstance().build().withMap(params).setPageType("SUPER_CHECK_INDEX")
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_System_Error", builder)
    }

    /**
     * The counterpart of traceRegisterEvent; both use PAGE_TYPE and differ only in their suffix.
     */
    fun traceUnRegisterEvent(params: HashMap<String, String>?) {
        val builder: SuperCallLegoManager.SuperCallLegoTracker = StringHelper.buildTracker(params).setPageType(PAGE_TYPE)
        StringHelper.trackAction(StringBuilder(), ACTION_TYPE, "_UnRegister_Event", builder)
    }

}
