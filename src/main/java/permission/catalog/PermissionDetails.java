/*
 * Declares a fixed catalog of permission descriptors as interface constants. Each one pairs an
 * Android manifest permission with a Chinese label, a prompt title and a usage explanation. The
 * last argument is the location permission group for the two location entries and null for the
 * rest. All fields are implicitly public static final and are set together, in textual order, the
 * first time any of them is read. LEGACY_STORAGE refers to the same object as STORAGE.
 */
package permission.catalog;

import android.Manifest;

import com.ralsavex.module.privacy.permission.PermissionDetail;

/**
 * The fields here are not compile-time constants, so reading any one of them initializes the whole
 * interface, including the call to createUnusedDetails.
 */
public interface PermissionDetails {

    /**
     * 摄像头权限
     **/
    PermissionDetail CAMERA = new PermissionDetail(
            "相机",
            Manifest.permission.CAMERA,
            "允许青禾访问相机",
            "为了保证您在发布、聊天、实人认证、资料编辑时能正常使用拍照、扫码、视频拍摄功能",
            null
    );

    /**
     * 位置权限
     **/
    PermissionDetail COARSE_LOCATION = new PermissionDetail(
            "位置",
            Manifest.permission.ACCESS_COARSE_LOCATION,
            "开启地理位置定位",
            "为了方便您在发布、聊天和地址新增/编辑场景快速定位当前位置，在逛附近和搜索场景浏览附近商品以及获取附近的回收门店信息",
            Manifest.permission_group.LOCATION
    );

    /**
     * 位置权限
     **/
    PermissionDetail FINE_LOCATION = new PermissionDetail(
            "位置",
            Manifest.permission.ACCESS_FINE_LOCATION,
            "开启地理位置定位",
            "为了方便您在发布、聊天和地址新增/编辑场景快速定位当前位置，在逛附近和搜索场景浏览附近商品以及获取附近的回收门店信息",
            Manifest.permission_group.LOCATION
    );

    /**
     * 存储权限
     **/
    PermissionDetail STORAGE = new PermissionDetail(
            "存储",
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "允许青禾使用存储权限",
            "为了保证您在发布商品、聊天、编辑个人资料、浏览商品及鉴定商品时能正常使用相册、发送图片、头像选择、保存照片、分享保存图片和拍照功能",
            null
    );

    /**
     * 存储权限（兼容）
     **/
    @Deprecated
    PermissionDetail LEGACY_STORAGE = STORAGE;

    /**
     * 麦克风权限
     **/
    PermissionDetail RECORD_AUDIO = new PermissionDetail(
            "麦克风",
            Manifest.permission.RECORD_AUDIO,
            "允许青禾访问麦克风",
            "为了保证您在发布、聊天、资料编辑时能正常使用语音通话及视频拍摄功能",
            null
    );

    /**
     * 未引用的权限详情
     */
    static boolean initUnusedDetails = createUnusedDetails();

    /**
     * Runs once, as the initializer of initUnusedDetails, after every constant above it exists.
     * The calendar, contacts and overlay descriptors it builds stay local variables, so callers
     * only see the returned true.
     */
    static boolean createUnusedDetails(){
        PermissionDetail CALENDAR = new PermissionDetail(
                "日历",
                Manifest.permission.READ_CALENDAR,
                "允许青禾访问日历",
                "为向您及时提供已参与的抢购、商品预约活动相关重要时间及事项提醒",
                Manifest.permission_group.CALENDAR
        );

        PermissionDetail WRITE_CALENDAR = new PermissionDetail(
                "日历",
                Manifest.permission.WRITE_CALENDAR,
                "允许青禾访问日历",
                "为向您及时提供已参与的抢购、商品预约活动相关重要时间及事项提醒",
                Manifest.permission_group.CALENDAR
        );

        PermissionDetail CONTACTS = new PermissionDetail(
                "通讯录",
                Manifest.permission.READ_CONTACTS,
                "允许青禾访问通讯录",
                "为了能够正常向青禾的合作机构申请贷款和分期授信，及使用蓝鲸数码提供的手机租赁业务",
                null
        );

        PermissionDetail SYSTEM_ALERT_WINDOW = new PermissionDetail(
                "悬浮窗",
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                "悬浮窗",
                "为了提供通过小窗观看直播内容的良好体验",
                null
        );
        return true;
    }
}
