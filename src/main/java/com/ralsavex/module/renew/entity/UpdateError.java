package com.ralsavex.module.renew.entity;

/**
 * A failed or ended update check, by code: 2000 request failed, 2004 no newer version, 2006
 * answer unreadable, 2007 version ignored, 2008 no APK folder, 4000 download failed.
 */
public class UpdateError extends Exception {
    private final int code;

    public UpdateError(int code, String detail) {
        super(detail == null ? "code " + code : "code " + code + ": " + detail);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
