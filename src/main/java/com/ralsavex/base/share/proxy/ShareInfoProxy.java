/*
 * Groups the payload classes that carry data for different share scenes, together with a holder
 * that creates one ShareProxyHelper in its constructor. Each nested bean is a plain mutable object
 * whose public fields are filled by callers. Each bean also exposes isValid, so a caller can check
 * that the fields a scene needs are present before sharing. The checks differ: some reject null or
 * empty strings and empty lists, some reject only null, and the personal poster bean accepts
 * anything. PersonalPosterShareBean declares its own userDesc, which hides the one inherited from
 * UserShareBean, so which value is read depends on the static type of the reference.
 */
package com.ralsavex.base.share.proxy;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.share.vo.ShareInfoBean;

import app.core.base.share.proxy.ShareProxyHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信信分享所需要的各种信息
 */
@NBSInstrumented
public class ShareInfoProxy {

    /**
     * The androidx Keep annotation tells code shrinking to preserve this field rather than strip
     * or rename it.
     */
    @Keep
    private ShareInfoBean shareInfo;

    /**
     * A new helper is created for every ShareInfoProxy in the constructor, and callers reach it
     * directly through this public field.
     */
    public ShareProxyHelper helper;

    public ShareInfoProxy() {
        new HashMap<>();
        helper = new ShareProxyHelper();
    }

    /**
     * 商品详情分享使用的数据
     */
    public static class GoodsShareBean {
        /**
         * 图片列表地址
         */
        public List<String> images;
        /**
         * 标题
         */
        public String title;

        /**
         * 商品详情页链接地址（微信inner shareUrl）
         */
        public String url;
        /**
         * 商品的gid
         */
        public String gid;
        /**
         * 现价
         */
        public String nowPrice;
        /**
         * 原价
         */
        public String oriPrice;
        /**
         * 二维码地址（用于分销，点击跳转商品详情页）
         */
        public String qrCode;
        /**
         * 寻物启示标签
         */
        public String titleLabel;
        /**
         * 品牌和型号
         */
        public String name;
        /**
         * 成色
         */
        public String metric;

        /**
         * isValid below requires only four things: images must be non-empty, and url, title and
         * nowPrice must be non-empty strings. content, bottomTitle, bottomDesc and shareTip are
         * optional, as are gid, oriPrice, qrCode, titleLabel, name and metric.
         */
        public String content;

        public String bottomTitle;

        public String bottomDesc;

        public String shareTip;

        /**
         * 判断useData是否有效
         *
         * @return 是否有效
         */
        public boolean isValid() {
            //存在必要数据为空
            return !(images == null || images.isEmpty() || url == null || url.isEmpty()
                    || title == null || title.isEmpty() || nowPrice == null || nowPrice.isEmpty());
        }

        @Override
        @NonNull
        public String toString() {
            return "";
        }
    }

    /**
     * 个人中心分享使用的数据
     */
    public static class UserShareBean {
        /**
         * 头像
         */
        public List<String> images;
        /**
         * shareUrl
         */
        public String url;
        /**
         * 认证
         */
        public String days;
        /**
         * 用户id
         */
        public String uid;
        /**
         * 用户名字
         */
        public String name;
        /**
         * 注册地址
         */
        public String address;
        /**
         * 商品数
         */
        public String count;

        /**
         * The lists and strings from here down to userDesc are not examined by isValid. Only
         * images, url, days, uid and name are required, each non-null and non-empty, so a bean
         * whose days is an empty string fails.
         */
        public List<String> goodsTitles;

        public List<String> shareText;

        public List<Integer> indexs;

        public List<String> priceSelected;

        public List<String> imageSelected;

        public List<String> titleSelected;

        public List<String> goodsPrices;

        public List<Map<String, String>> goodInfos;

        public String shareInfo;

        public String allGoodsCount;

        public String userDesc;

        /**
         * 判断useData是否有效
         *
         * @return 是否有效
         */
        public boolean isValid() {
            //存在必要数据为空
            return !(images == null || images.isEmpty() || url == null || url.isEmpty()
                    || days == null || days.isEmpty() || uid == null || uid.isEmpty()
                    || name == null || name.isEmpty());
        }
    }

    /**
     * 个人中心分享闲置海报使用的数据
     */
    public static class PersonalPosterShareBean extends UserShareBean {

        /**
         * 热度
         */
        public String fansNum;

        /**
         * 想买
         */
        public String goodsCount;

        /**
         * 成交
         */
        public String sellTradeNum;

        /**
         * 头衔
         */
        public String seniorTitle;

        /**
         * 分享的地址
         */
        public String shareUrl;

        /**
         * Always returns true, replacing the parent's check. A poster bean therefore passes even
         * when images, url, days, uid and name are all null, and code using it has to cope with
         * missing fields itself.
         */
        @Override
        public boolean isValid() {
            //该bean不需要进行参数安全性校验
            return true;
        }

        /**
         * 自我介绍
         */
        public String userDesc;
    }

    /**
     * 粉丝界面分享消息卡片
     */
    public static class FriendSellShareBean {
        /**
         * 缩略图(原始素材)
         */
        public String posterBGUrl;

        public String c;

        /**
         * 购买链接
         */
        public String url;

        /**
         * 小程序aid
         */
        public String aid;

        /**
         * x, y and w together decide isNewShare. isValid ignores them and needs only url and
         * posterBGUrl to be non-empty.
         */
        public String x;

        public String y;

        public String w;

        /**
         * x、y、w 均不为空时为新版分享
         *
         * @return boolean
         */
        public boolean isNewShare() {
            // True only when all three are non-null and longer than zero. For example, x set to
            // "1", y to "2" and w to "" gives false, so the share is not treated as the new form.
            return !(x == null || x.length() == 0 || y == null
                    || y.length() == 0 || w == null || w.length() == 0);
        }

        /**
         * 判断userData是否有效
         *
         * @return 是否有效
         */
        public boolean isValid() {
            //存在必要数据为空
            return !(url == null || url.isEmpty() || posterBGUrl == null || posterBGUrl.isEmpty());
        }
    }

    /**
     * 交易成功海报分享使用的数据
     */
    public static class DealSuccessPosterShareBean {

        /**
         * 用户头像
         */
        public String userIcon;

        /**
         * 用户名
         */
        public String userName;

        /**
         * 分享内容
         */
        public String shareContent;

        /**
         * 分享大卖title文案
         */
        public String shareContentBig;

        /**
         * 码的图标
         */
        public String codeIcon;

        /**
         * 码的提示文案
         */
        public String codeTip;

        /**
         * 二维码url
         */
        public String shareUrl;

        /**
         * 判断userData是否有效
         *
         * @return 是否有效
         */
        public boolean isValid() {
            // Checks only for null, so an empty userName still passes. shareContentBig is not
            // checked at all.
            return !(userIcon == null
                    || userName == null
                    || shareContent == null
                    || codeIcon == null
                    || codeTip == null
                    || shareUrl == null);
        }
    }

    /**
     * 圈子海报分享使用的数据
     */
    public static class CoteriePosterShareBean {

        /**
         * 圈子头像
         */
        public String coterieIcon;

        /**
         * 热度
         */
        public String coteriePopularity;

        /**
         * 圈子Id
         */
        public String coterieId;

        /**
         * 圈子商品数
         */
        public String coterieGoodsSum;

        /**
         * 用户头像
         */
        public String userIcon;

        /**
         * 圈子名称
         */
        public String coterieName;

        /**
         * 提示文案
         */
        public String coterieIncreased;

        /**
         * 用户名
         */
        public String username;

        /**
         * 小程序码
         */
        public String coterieMiniCode;

        /**
         * 判断userData是否有效
         *
         * @return 是否有效
         */
        public boolean isValid() {
            // Only coterieIcon, coterieName and coterieId must be non-null, and empty strings
            // pass. The other six fields, including coterieMiniCode, may be null.
            return !(coterieIcon == null || coterieName == null || coterieId == null);
        }
    }

}
