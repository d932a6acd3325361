/*
 * Describes one entry of a StepOneInfo section: a type, content text with an optional color and
 * bold flag, and a sign group of signType, replaceSign, signDesc and replaceSignColor. Every field
 * is a nullable object, including contentBold, which is a Boolean rather than a boolean, so unset
 * means null, not false. Only plain getters and setters touch the fields, and none depends on
 * another.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

@Keep
public class StepTwoInfo {

    private String type;
    private String content;
    private String contentColor;

    /**
     * Unboxing a null value, as in if (getContentBold()), throws NullPointerException; check for
     * null first or use Boolean.TRUE.equals.
     */
    private Boolean contentBold;

    private String signType;
    private String replaceSign;
    private String signDesc;
    private String replaceSignColor;

    public String getContent() {
        return content;
    }

    public Boolean getContentBold() {
        return contentBold;
    }

    public String getContentColor() {
        return contentColor;
    }

    public String getReplaceSign() {
        return replaceSign;
    }

    public String getReplaceSignColor() {
        return replaceSignColor;
    }

    public String getSignDesc() {
        return signDesc;
    }

    public String getSignType() {
        return signType;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentBold(Boolean contentBold) {
        this.contentBold = contentBold;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setReplaceSign(String replaceSign) {
        this.replaceSign = replaceSign;
    }

    public void setReplaceSignColor(String replaceSignColor) {
        this.replaceSignColor = replaceSignColor;
    }

    public void setSignDesc(String signDesc) {
        this.signDesc = signDesc;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Labels the object StepInfo and leaves out contentColor and contentBold.
     */
    @Override
    public String toString() {
        return "StepInfo{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", signType='" + signType + '\'' +
                ", replaceSign='" + replaceSign + '\'' +
                ", signDesc='" + signDesc + '\'' +
                ", replaceSignColor='" + replaceSignColor + '\'' +
                '}';
    }
}
