/*
 * Carries a warning dialog's type, title, message and optional Throwable between components as a
 * Parcelable. invalidString checks that the fields the type requires are present.
 */
package com.ralsavex.module.warningdialog

import android.os.Parcel
import android.os.Parcelable

class DialogData(
    val type: Int,
    val title: String? = null,
    val msg: String? = null,
    val throwable: Throwable? = null
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: an int, two strings, then a
     * serialized object. That object becomes null if it is not a Throwable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as? Throwable
    )

    /**
     * Returns null when valid, otherwise an error text. For example, type 3 with an empty msg
     * fails, and any type outside 1..3 always fails.
     */
    fun invalidString(): String? {
        return when (type) {
            1 -> { if (throwable == null) "使用thw()时throwable必须传递" else null }
            2 -> { if (throwable == null) "使用log()时throwable必须传递" else null }
            3 -> { if (msg.isNullOrEmpty()) "使用notice()时msg必须传递" else null }
            else -> {
                "不能识别的type类型"
            }
        }
    }

    override fun toString(): String {
        return "DialogData(type=$type, title=$title, msg=$msg, throwable=$throwable)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeString(msg)
        parcel.writeSerializable(throwable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogData> {
        override fun createFromParcel(parcel: Parcel): DialogData {
            return DialogData(parcel)
        }

        override fun newArray(size: Int): Array<DialogData?> {
            return arrayOfNulls(size)
        }
    }
}
