package app.lego.client.log

import org.json.JSONObject

/**
 * 行为转化日志
 *
 * @property cookId cookId
 * @property userid 用户ID
 * @property city 城市ID
 * @property backup 备用字段
 * @property source 点击源
 * @property idPool 链式标记池
 * @property pageType 页面类型
 * @property actionType 行为类型
 * @property cate 类目
 * @property dataPool 数据池
 */
class ActionLog(
    @JvmField var cookId: String,
    @JvmField val userid: String,
    @JvmField val city: String,
    @JvmField val backup: String,
    @JvmField val source: String,
    @JvmField val idPool: String,
    @JvmField val pageType: String,
    @JvmField val actionType: String,
    @JvmField val cate: String,
    @JvmField val dataPool: String,
    @JvmField val isOpenClient: Boolean
) {
    companion object {
        /**
         * 创建行为转化日志的便捷写法
         *
         * @param uid 用户ID，为空时为[ERROR_STR]
         * @param pageType 页面类型，为空时为[ERROR_STR]
         * @param actionType 行为类型，为空时为[ERROR_STR]
         * @param cate 类目，可空，为空时为[ERROR_STR]
         * @param dataPool 数据池，为空时为[ERROR_STR]
         * @param isOpenClient 是否打开了客户端
         */
        @JvmStatic
        fun create(
            uid: String,
            pageType: String,
            actionType: String,
            cate: String?,
            dataPool: Map<String, String>,
            isOpenClient: Boolean
        ): ActionLog {
            // cookId, city, backup, source and idPool always get ERROR_STR here. An empty dataPool
            // map becomes "-", not "{}".
            return ActionLog(
                ERROR_STR,
                orDash(uid),
                ERROR_STR,
                ERROR_STR,
                ERROR_STR,
                ERROR_STR,
                orDash(pageType),
                orDash(actionType),
                orDash(cate),
                orDash(if (dataPool.isEmpty()) "" else JSONObject(dataPool).toString()),
                isOpenClient
            )
        }

        /** 错误的默认字符串 */
        private const val ERROR_STR = "-"

        /**
         * 值为null或空字符串时返回[ERROR_STR]，否则原样返回
         *
         * @param origin 原始值
         * @return 被修正后的值
         */
        @JvmStatic
        fun orDash(origin: String?): String {
            // Only null and empty become the dash; a whitespace-only string is returned unchanged.
            return if (origin.isNullOrEmpty()) ERROR_STR else origin
        }
    }
}
