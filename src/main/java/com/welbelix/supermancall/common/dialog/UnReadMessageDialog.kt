package com.welbelix.supermancall.common.dialog

import android.content.Intent
import com.welbelix.supermancall.R
import com.welbelix.supermancall.core.notification.NoticeItem
import com.welbelix.supermancall.databinding.DialogUnreadMessageBinding
import com.welbelix.supermancall.features.webview.BaseWebViewActivity

/**
 * An unread notice (argument "notice"): its title, text and time; confirm opens its web page when
 * it has one (jumpType 1, as its notification does), cancel only closes.
 */
class UnReadMessageDialog : BaseCenterDialog<DialogUnreadMessageBinding>() {

    private val notice: NoticeItem?
        get() = arguments?.getParcelable("notice")

    override fun getLayoutId(): Int = R.layout.dialog_unread_message

    override fun getHeight(): Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT

    override fun setupView() {
        mBind.setNotice(notice)
        mBind.setUnread(true)
        mBind.setOwner(dialogClickProxy)
    }

    override fun onClickConfirm() {
        val notice = notice
        if (notice?.jumpType == 1 && !notice.jumpUrl.isNullOrEmpty()) {
            startActivity(Intent(requireContext(), BaseWebViewActivity::class.java).putExtra("browserURL", notice.jumpUrl))
        }
        super.onClickConfirm()
    }
}
