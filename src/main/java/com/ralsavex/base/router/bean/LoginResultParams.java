/*
 * Parcelable bundle passed through an Intent to report a login outcome: a success flag, a page or
 * flow type, the token, and whether it came from a kick-out prompt. writeToParcel and the Parcel
 * constructor handle the four fields in the same order, with booleans stored as single bytes.
 */
package com.ralsavex.base.router.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * {@link android.content.Intent}需要传的参数类
 */
@Keep
public class LoginResultParams implements Parcelable {
    /**
     * Values meant for type and read back through getLoginType; setType itself accepts any int,
     * not only these.
     */
    public static final int BIND_TEL_PAGE_TYPE = 7;
    public static final int BINE_NAME_PAGE_TYPE = 8;
    public static final int KICK_BIND_TEL_PAGE_TYPE = 2;
    public static final int KICK_BINE_NAME_PAGE_TYPE = 3;
    public static final int KICK_LOGIN_PAGE_TYPE = 1;
    /**
     * TYPE:释放app
     */
    public static final int LAUNCH_TYPE= 4;
    public static final int LOGIN_PAGE_TYPE = 6;
    public static final int RELOGIN_TYPE = 5;

    public static final Creator<LoginResultParams> CREATOR = new Creator<LoginResultParams>() {
        @Override
        public LoginResultParams createFromParcel(Parcel in) {
            return new LoginResultParams(in);
        }

        @Override
        public LoginResultParams[] newArray(int size) {
            return new LoginResultParams[size];
        }
    };

    /** 是否登陆成功*/
    private boolean isLoginSuccess;

    /** type 登录的信息描述*/
    private int type;

    /** 登陆成功返回的token*/
    private String loginToken;

    /** 是否是踢出弹窗提示的 */
    private boolean isKick;

    public LoginResultParams() {
    }

    public String getLoginToken() {
        return loginToken;
    }

    /**
     * Returns 0 when setType was never called, which matches none of the type constants.
     */
    public int getLoginType() {
        return type;
    }

    public boolean isKick() {
        return isKick;
    }

    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public void setIsLoginSuccess(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }

    public void setKick(boolean kick) {
        isKick = kick;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match the Parcel constructor exactly; a boolean is written as 1 or
        // 0, and any non-zero byte reads back as true.
        parcel.writeByte((byte) (isLoginSuccess ? 1 : 0));
        parcel.writeInt(type);
        // writeString accepts null, so an unset token comes back as null.
        parcel.writeString(loginToken);
        parcel.writeByte((byte) (isKick ? 1 : 0));
    }

    public LoginResultParams(Parcel parcel) {
        this.isLoginSuccess = parcel.readByte() != 0;
        this.type = parcel.readInt();
        this.loginToken = parcel.readString();
        this.isKick = parcel.readByte() != 0;
    }
}
