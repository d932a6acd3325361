package com.ralsavex.uilib.topnotification;

import androidx.annotation.Keep;

/**
 * The message a top notification carries (TopNotifyInfoVo.valueVo).
 */
@Keep
public class TopNotifyMsgVo {
}
