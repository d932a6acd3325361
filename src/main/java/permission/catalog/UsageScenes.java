/*
 * Defines usage scenes as interface constants, each made of a key string and a Chinese label. Only
 * ALBUM is stored under a field of its own name. PUBLISH_SCENES and NEARBY_SCENES each hold the
 * last scene their helper builds (browseImages and chooseMapLocation). initOtherScenes holds true
 * once its helper has built its scenes as locals. The helpers run in textual order when the
 * interface is first initialized.
 */
package permission.catalog;

import com.ralsavex.module.privacy.permission.UsageScene;

public interface UsageScenes {


    UsageScene ALBUM = new UsageScene("album", "选取或拍摄照片、视频");

    /**
     * 创建发布、聊天等场景，返回浏览图片场景
     **/
    UsageScene PUBLISH_SCENES = createPublishScenes();

    /**
     * Builds ten scenes in order and returns only the tenth, so PUBLISH_SCENES holds the
     * browseImages scene, not the publish one.
     */
    static UsageScene createPublishScenes(){
        UsageScene PUBLISH = new UsageScene("publish", "发布");

        UsageScene IM_CHAT = new UsageScene("imchat", "聊天");

        UsageScene LIVE = new UsageScene("live", "直播或鉴定");

        UsageScene USER_ADDRESS = new UsageScene("userAddress", "添加或修改收发货地址");

        UsageScene SEARCH_FILTER = new UsageScene("searchFilter", "搜索筛选");

        UsageScene SHARE = new UsageScene("share", "分享图片");

        UsageScene EDIT_USER_PROFILE = new UsageScene("editUserProfile", "个人中心");

        UsageScene BAOMAI = new UsageScene("baomai", "手机保卖");

        UsageScene OFFLINE_STORE = new UsageScene("offlineStore", "查找附近线下门店");

        UsageScene BROWSE_IMAGES = new UsageScene("browseImages", "浏览图片或视频");

        return BROWSE_IMAGES;
    }


    /**
     * 创建附近、分期、租赁等场景，返回选择地图位置场景
     **/
    UsageScene NEARBY_SCENES = createNearbyScenes();

    /**
     * Returns the sixth and last scene built here, chooseMapLocation; the nearby, finance and
     * rental scenes before it are not returned.
     */
    static UsageScene createNearbyScenes(){
        UsageScene VISIT_NEARBY = new UsageScene("visitNearby", "查看附近的商品或门店");

        UsageScene WECHAT_IDLE_GROUP = new UsageScene("wechatIdleGroup", "查看附近微信群");

        UsageScene FINANCE =  new UsageScene("finance", "分期授信");

        UsageScene MOBILE_RENTAL =  new UsageScene("mobileRental", "手机租赁");

        UsageScene CITY_SELECTION =  new UsageScene("citySelection", "城市选择");

        UsageScene CHOOSE_MAP_LOCATION = new UsageScene("chooseMapLocation", "选择地图位置");

        return CHOOSE_MAP_LOCATION;
    }


    /**
     * 其他
     **/
    static boolean initOtherScenes = createOtherScenes();

    static boolean createOtherScenes(){
        UsageScene QR_CODE_SCAN = new UsageScene("qrCodeScan", "扫描二维码");

        UsageScene ACTIVITY_REMIND = new UsageScene("activityRemind", "活动提醒");

        UsageScene SHORT_VIDEO = new UsageScene("shortVideo", "短视频");

        UsageScene REAL_PERSON_AUTH = new UsageScene("realPersonAuth", "实人认证");

        UsageScene AUDIO_RECORD = new UsageScene("audioRecord", "音频录制");

        UsageScene C2C_MAIN_PAGE = new UsageScene("c2cMainPage", "浏览附近商品");

        return true;
    }

}
