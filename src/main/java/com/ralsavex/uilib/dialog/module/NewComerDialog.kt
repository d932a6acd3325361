/*
 * Describes a newcomer dialog's content as mutable, all-nullable fields: title texts, a countdown
 * with suffix, an image with width and height held as strings, a background and a list of buttons,
 * each with text, image, jump target and type.
 */
package com.ralsavex.uilib.dialog.module

import androidx.annotation.Keep

/**
 * Only a container for the nested parameter types; it has no members of its own.
 */
class NewComerDialog {
    @Keep
    class DialogParams {
        /**
         * 弹窗标题
         */
        var title: String? = null

        /**
         * 子标题
         */
        var subTitle: String? = null

        /**
         * 主文案
         */
        var text: String? = null

        /**
         * 倒计时
         */
        var remainTime: String? = null

        /**
         * 倒计时后缀
         */
        var remainTimeSuffix: String? = null

        /**
         * 弹窗图片地址
         */
        var imgUrl: String? = null

        /**
         * 图片宽度
         */
        var imgWidth: String? = null

        /**
         * 图片高度
         */
        var imgHeight: String? = null

        /**
         * 背景图片地址
         */
        var backgroundUrl: String? = null

        /**
         * 按钮列表
         */
        var buttonInfoList: List<ButtonVo>? = null

        /**
         * Kept on its own, since the outer class's annotation does not cover this nested class.
         */
        @Keep
        class ButtonVo {
            /**
             * 按钮文案
             */
            var buttonText: String? = null

            /**
             * 按钮图片地址
             */
            var btnImg: String? = null

            /**
             * 跳转地址
             */
            var jumpUrl: String? = null

            /**
             * 按钮类型
             */
            var buttonType: String? = null
        }
    }
}
