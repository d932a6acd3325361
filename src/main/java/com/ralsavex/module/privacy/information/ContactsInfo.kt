/*
 * Holds one contact's name and phone number, both nullable.
 */
package com.ralsavex.module.privacy.information

import androidx.annotation.Keep

@Keep
class ContactsInfo {
    /**
     * 联系人名字
     */
    var name: String? = null

    /**
     * 联系人电话号码
     */
    var phone: String? = null
}
