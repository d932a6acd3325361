/*
 * Holds the parsed prerender settings and turns the nullable raw fields into usable values with
 * defaults: a 10 second timeout, parallelism of 2 and retry limits of 3. maxTemplatePoolSize
 * chooses the cache size from memory tiers compared with the process heap limit. isDisableDevice
 * checks the device constraints against a Context. ConfigHelper groups the temporary scene list by
 * type once, on first use.
 */
package com.ralsavex.module.webview.prerender

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.RestrictTo

/**
 * 预渲染配置类
 * 以及一些解析逻辑，避免每次调用都重复执行
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PrerenderConfig(
    private val isOpenPreRender: String? = null,                   // 是否开启预渲染 1:开启 其他:关闭
    private val platform: String? = null,
    private val renderMaxTimeout: Long? = null,             // 预渲染页面最大超时时间，单位秒
    private val renderedListMaxCount: Int? = null,       // 缓存的预渲染页面最大数量
    private val willRenderListMaxCount: Int? = null,        // 预渲染并行数
    private val singleUrlFailMaxCount: Int? = null,           // 单页面加载失败最大重试次数
    private val urlTypeFailMaxCount: Int? = null,             // 同页面类型连续加载失败最大重试次数
    val preRenderList: List<TemplateModel>? = null,         // 预渲染列表
    val tempPreRenderList: List<PrerenderScene>? = null,    // 临时预渲染列表
    val delayRenderSeconds: Long? = null,                      // 延时多久后才开始进行预渲染
    val memTplCountRestrict: List<MemTplCountRestrict>? = null, // 内存占用和模板个数数限制限制
    val disableDevices: List<DeviceConstraints>? = null,        // 禁用机型
) {
    /**
     * 是否开启预渲染
     */
    fun getIsOpenPreRender(): Boolean = isOpenPreRender == "1"

    // 预渲染最大超时时间，单位毫秒
    val renderMaxTimeoutMillis: Long
        get() = (renderMaxTimeout ?: 10) * 1000

    // 预渲染并发数. 至少为1
    val renderParallelism: Int
        get() {
            // Null, zero or negative counts fall back to 2. For example, 0 gives 2 and 4 gives 4.
            return if ((willRenderListMaxCount ?: 0) > 0) {
                willRenderListMaxCount ?: 2
            } else {
                2
            }
        }

    /**
     * 单个页面最大加载次数
     */
    fun getSingleUrlFailMaxCount(): Int = singleUrlFailMaxCount ?: 3

    /**
     * 同页面类型最大连续加载次数
     */
    fun getUrlTypeFailMaxCount(): Int = urlTypeFailMaxCount ?: 3

    /**
     * Created once per config, so the grouped map is built at most once for each instance.
     */
    val configHelper = ConfigHelper()

    /**
     * @return 是否为禁用机型
     */
    internal fun isDisableDevice(context: Context): Boolean {
        // Null and invalid entries are skipped. The result is true when any remaining constraint
        // matches, and false when the list is null or empty.
        return disableDevices?.filterNotNull()?.filter {
            it.isValid()
        }?.any {
            it.isMatch(context)
        } ?: false
    }

    /**
     * @return 最大缓存模板数
     */
    internal fun maxTemplatePoolSize(): Int {
        // Without memory tiers, the flat renderedListMaxCount applies, with a default of 5.
        if (memTplCountRestrict.isNullOrEmpty()) {
            return renderedListMaxCount ?: 5
        }
        // Heap limit in MB. With a 512 MB heap and tiers 256→3 and 512→6, both tiers pass and the
        // last one after sorting gives 6. Below 256 no tier passes and the result is 0.
        val maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024
        return memTplCountRestrict.filterNotNull().filter {
            it.isValid()
        }.sortedWith(
            MaxMemoryComparator()
        ).filter { maxMemory >= (it.maxMemory!!) }.map { it.tplCount!! }
            .lastOrNull() ?: 0// default is disable cache
    }

    /**
     * Orders tiers by ascending maxMemory, so the last tier that passes is the highest threshold
     * the heap reaches.
     */
    internal class MaxMemoryComparator : Comparator<MemTplCountRestrict> {
        override fun compare(o1: MemTplCountRestrict, o2: MemTplCountRestrict): Int =
            compareValues(o1.maxMemory, o2.maxMemory)
    }

    /**
     * 按类型分组的临时预渲染列表
     */
    inner class ConfigHelper {
        /**
         * Within each type, scenes keep their order from tempPreRenderList.
         */
        val tempPreRenderMap: HashMap<String, MutableList<PrerenderScene>> by lazy {
            HashMap<String, MutableList<PrerenderScene>>().apply {
                this@PrerenderConfig.tempPreRenderList?.forEach {
                    // Scenes with a null type share one key with scenes whose type is empty.
                    val key = it.type ?: ""
                    getOrPut(key, defaultValue = {
                        ArrayList()
                    }).add(it)
                }
            }
        }
    }
}
