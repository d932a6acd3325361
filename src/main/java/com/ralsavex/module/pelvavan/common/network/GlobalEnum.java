/*
 * Request-related enums and string constants: how a load relates to data already shown, whether it
 * is visible to the user, login kinds, and the table that maps channel names to ids.
 */
package com.ralsavex.module.pelvavan.common.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 网络请求有关常量/枚举等定义
 */
public class GlobalEnum {

    /**
     * 数据请求类型
     */
    public enum DataReqType {
        NONE, //空请求
        INIT, // 初始化，代表重新加载数据
        MORE, // 加载更多，代表在已有数据之后追加数据
        REFRESH //刷新数据，代表在已有数据之前追加数据
    }

    public enum ReqSendType {
        FOREGROUND, // 前台，代表用户能够感知到的请求
        BACKGROUND // 后台，代表用户无法感知到的请求
    }

    /**
     * SOURCE retention drops any use of this annotation at compile time, but its fields are still
     * ordinary string constants that can be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        String WECHAT = "1"; // 微信登录
        String ALIPAY = "2"; // 支付宝登录
        String QQ = "3"; // QQ登录
        String VERIFICATION_CODE = "4"; // 验证码登录
        String ACCOUNT = "5"; // 帐号+密码登录
        String QUICK = "6"; // 快速登录
        String AUTO_LOGIN = "7"; // 自动登录
    }


    /**
     * APP渠道定义：渠道名与渠道id
     */
    public enum AppChannel {
        /**
         * Each entry pairs a channel name with its id. Ids 1 to 29 are single channels and 90001
         * to 90027 are numbered sub-channels. No two names are equal when case is ignored, so
         * enumOf can return only one match.
         */
        TENCENT("Yingyongbao", "1"),//应用宝
        QIHOO_360("360shoujizhushou", "2"),
        XIAO_MI("xiaomishangdian", "3"),
        WAN_DOU_JIA("wandoujia", "4"),
        ZHU_SHOU_91("91shoujizhushou", "5"),
        HUA_WEI("huaweishichang", "6"),
        AN_ZHI("Anzhishichang", "7"),
        LENOVO("lenovo", "8"),
        SOU_GOU("sougou", "9"),
        MEI_ZHU("meizhu", "10"),
        CUI_ZI("cuizi", "11"),
        JI_FENG("jifeng", "12"),
        YI_DONG("yidong", "13"),
        FEI_HUO("feihuo", "14"),
        WOSTORE("wostore", "15"),
        PP("pp", "16"),
        LETV("letv", "17"),
        JIN_LI("jinli", "18"),
        YING_YONG_HUI("yingyonghui", "19"),
        MOPO("mopo", "20"),
        LIQUCN("liqucn", "21"),
        OPPO("oppo", "22"),
        VIVO("vivo", "23"),
        MU_MA_YI("mumayi", "24"),
        HAI_XIN("HaiXin", "25"),
        TOU_TIAO("TouTiao", "26"),
        ZHAO_LIANG_JI("welbelix", "27"),
        KUAI_SHOU("KuaiShou", "28"),
        BAI_DU("baidu", "29"),

        /**
         * 抖音渠道 900xx
         */
        DOU_YIN_1("douyin1", "90001"),
        DOU_YIN_2("douyin2", "90002"),
        DOU_YIN_3("douyin3", "90003"),
        DOU_YIN_4("douyin4", "90004"),
        DOU_YIN_5("douyin5", "90005"),

        /**
         * 头条渠道 900xx
         */
        TOU_TIAO_1("toutiao1", "90006"),
        TOU_TIAO_2("toutiao2", "90007"),
        TOU_TIAO_3("toutiao3", "90008"),
        TOU_TIAO_4("toutiao4", "90009"),
        TOU_TIAO_5("toutiao5", "90010"),

        /**
         * 快手渠道 900xx
         */
        KUAI_SHOU_1("kuaishou1", "90011"),
        KUAI_SHOU_2("kuaishou2", "90012"),
        KUAI_SHOU_3("kuaishou3", "90013"),
        KUAI_SHOU_4("kuaishou4", "90014"),
        KUAI_SHOU_5("kuaishou5", "90015"),

        /**
         * The remaining sub-channels get two ids each, continuing the 900xx numbering from 90016
         * up to 90027.
         */
        QQ_WEB_1("qqweb1", "90016"),
        QQ_WEB_2("qqweb2", "90017"),

        UC_WEB_1("ucweb1", "90018"),
        UC_WEB_2("ucweb2", "90019"),

        XI_GUA_1("xigua1", "90020"),
        XI_GUA_2("xigua2", "90021"),

        XIAO_HONG_SHU_1("xiaohongshu1", "90022"),
        XIAO_HONG_SHU_2("xiaohongshu2", "90023"),

        BAI_DU_1("baidu1", "90024"),
        BAI_DU_2("baidu2", "90025"),

        WEI_BO_1("weibo1", "90026"),
        WEI_BO_2("weibo2", "90027");

        /**
         * 渠道名称
         */
        public String channelName;

        /**
         * 渠道id，key
         */
        public String channelId;

        AppChannel(String channelName, String channelId) {
            this.channelId = channelId;
            this.channelName = channelName;
        }

        /**
         * 根据渠道名称（不区分大小写）返回对应渠道，未找到时返回null
         */
        public static AppChannel enumOf(String channelName) {
            // A linear scan in declaration order over a fresh values() array. A null name matches
            // nothing, because equalsIgnoreCase(null) is false, so it also yields null. For
            // example, "DouYin1" matches DOU_YIN_1, whose id is "90001".
            AppChannel[] s = AppChannel.values();
            for (int i = 0; i < s.length; i++) {
                if (s[i].channelName.equalsIgnoreCase(channelName)) {
                    return s[i];
                }
            }
            return null;
        }
    }

}
