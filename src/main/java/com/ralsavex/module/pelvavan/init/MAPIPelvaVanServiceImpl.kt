/*
 * Validates the parameters for starting or redoing a check and, when they pass, hands them to
 * MCS.instance and opens a screen. Both public methods begin with the same checks in the same
 * order: a null object, t, bizCode, then orderSourceId and orderType, each of which must be "1" or
 * "2". Every failed check returns a false CSOperationResult with a message and stops at once.
 * startCheck then requires fields chosen by the orderType and orderSourceId pair and opens
 * CheckIndexActivity. reStartCheck requires jumpUrl plus orderNo or qcCode and opens
 * BaseCheckWebViewActivity with that URL.
 */
package com.ralsavex.module.pelvavan.init

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.ralsavex.module.pelvavan.api.CSOperationResult
import com.ralsavex.module.pelvavan.api.CSParams
import com.ralsavex.module.pelvavan.api.MAPIPelvaVanService
import com.ralsavex.module.pelvavan.business.index.CheckIndexActivity
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.config.KeyConstants

/**
 * 验真精灵模块
 */
class MAPIPelvaVanServiceImpl : MAPIPelvaVanService {

    /**
     * Only the exact strings "1" and "2" pass; null, "", "3" or " 1" all fail.
     */
    private fun checkSource(sourceId: String?): Boolean {
        return sourceId == "1" || sourceId == "2"
    }

    /**
     * Applies the same two-value rule to orderType, which callers pass in here.
     */
    private fun checkOrderType(sourceId: String?): Boolean {
        return sourceId == "1" || sourceId == "2"
    }

    /**
     * Only the first failing check is reported, so params with both t and bizCode empty get only
     * the t message.
     */
    override fun startCheck(context: Context, initData: CSParams?): CSOperationResult {
        if (null == initData) {
            return CSOperationResult(false, "开始质检参数对象不能为空")
        }
        if (initData.t.isNullOrEmpty()) {
            return CSOperationResult(false, "t字段不能为空")
        }
        if (initData.bizCode.isNullOrEmpty()) {
            return CSOperationResult(false, "bizCode字段不能为空")
        }
        if (!checkSource(initData.orderSourceId)) {
            return CSOperationResult(false, "orderSourceId字段非法")
        }
        if (!checkOrderType(initData.orderType)) {
            return CSOperationResult(false, "orderType字段非法")
        }

        when {
            // This case is tested first, so orderType "2" wins regardless of source; orderType "2"
            // with orderSourceId "2" lands here, not in the next branch.
            initData.orderType == "2" -> {
                // Source "2" needs category id and name plus admin id and name; source "1" needs
                // only the admin fields.
                if (initData.orderSourceId == "2") {
                    if (initData.categoryId.isNullOrEmpty()) {
                        return CSOperationResult(false, "门店非预约单categoryId字段不能为空")
                    }
                    if (initData.categoryName.isNullOrEmpty()) {
                        return CSOperationResult(false, "门店非预约单categoryName字段不能为空")
                    }
                    if (initData.adminId.isNullOrEmpty()) {
                        return CSOperationResult(false, "门店非预约单adminId字段不能为空")
                    }
                    if (initData.adminName.isNullOrEmpty()) {
                        return CSOperationResult(false, "门店非预约单adminName字段不能为空")
                    }
                } else {
                    if (initData.adminId.isNullOrEmpty()) {
                        return CSOperationResult(false, "上门非预约单adminId字段不能为空")
                    }
                    if (initData.adminName.isNullOrEmpty()) {
                        return CSOperationResult(false, "上门非预约单adminName字段不能为空")
                    }
                }
            }
            // Reached only with orderType "1", so this is source "2" with orderType "1", which
            // needs admin, the full category/brand/model IDs and names, and phone.
            initData.orderSourceId == "2" -> {
                if (initData.adminId.isNullOrEmpty()) {
                    return CSOperationResult(false, "adminId字段不能为空")
                }
                if (initData.adminName.isNullOrEmpty()) {
                    return CSOperationResult(false, "adminName字段不能为空")
                }
                // An empty value in any one of the three IDs gives the same single message.
                if (initData.categoryId.isNullOrEmpty() || initData.brandId.isNullOrEmpty()
                    || initData.modelId.isNullOrEmpty()) {
                    return CSOperationResult(false, "门店预约单机型相关ID字段不能为空")
                }
                if (initData.categoryName.isNullOrEmpty() || initData.brandName.isNullOrEmpty()
                    || initData.modelName.isNullOrEmpty()) {
                    return CSOperationResult(false, "门店预约单机型相关Name字段不能为空")
                }
                if (initData.phone.isNullOrEmpty()) {
                    return CSOperationResult(false, "门店预约单phone字段不能为空")
                }
            }
            else -> {
                // The only pair left is orderType "1" with orderSourceId "1", where just orderNo
                // is required.
                if (initData.orderNo.isNullOrEmpty()) {
                    return CSOperationResult(false, "上门预约单orderNo字段不能为空")
                }
            }
        }

        val result = CSOperationResult(true, "验机精灵SDK开始质检操作成功")
        // Runs before the activity is started; if it throws, no screen opens and the prepared
        // result is never returned.
        MCS.instance.start(initData)

        val intent = Intent(context, CheckIndexActivity::class.java)
        // A context that is not an AppCompatActivity, such as the application context, gets
        // FLAG_ACTIVITY_NEW_TASK. A plain Activity also gets the flag.
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return result
    }

    /**
     * Repeats startCheck's first five checks, but after them orderType plays no further part.
     */
    override fun reStartCheck(context: Context, reCheckData: CSParams?): CSOperationResult {
        if (null == reCheckData) {
            return CSOperationResult(false, "重写质检参数对象不能为空")
        }
        if (reCheckData.t.isNullOrEmpty()) {
            return CSOperationResult(false, "t字段不能为空")
        }
        if (reCheckData.bizCode.isNullOrEmpty()) {
            return CSOperationResult(false, "bizCode字段不能为空")
        }
        if (!checkSource(reCheckData.orderSourceId)) {
            return CSOperationResult(false, "orderSourceId字段非法")
        }
        if (!checkOrderType(reCheckData.orderType)) {
            return CSOperationResult(false, "orderType字段非法")
        }

        // Both sources need jumpUrl. Source "1" then needs orderNo, and the else branch, reachable
        // only with source "2", needs qcCode.
        if (reCheckData.jumpUrl.isNullOrEmpty()) {
            return CSOperationResult(false, "修改质检jumpUrl字段不能为空")
        } else {
            if (reCheckData.orderSourceId == "1") {
                if (reCheckData.orderNo.isNullOrEmpty()) {
                    return CSOperationResult(false, "上门单修改质检orderNo字段不能为空")
                }
            } else {
                if (reCheckData.qcCode.isNullOrEmpty()) {
                    return CSOperationResult(false, "门店单修改质检qcCode字段不能为空")
                }
            }
        }

        val result = CSOperationResult(true, "验机精灵SDK修改质检操作成功")
        MCS.instance.reCheck(reCheckData)

        val intent = Intent(context, BaseCheckWebViewActivity::class.java)
        // jumpUrl is passed unchanged under KEY_BROWSER_URL and is non-empty here because of the
        // earlier check.
        intent.putExtra(KeyConstants.KEY_BROWSER_URL, reCheckData.jumpUrl)
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return result
    }
}
