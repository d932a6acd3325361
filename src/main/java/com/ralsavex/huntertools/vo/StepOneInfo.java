/*
 * Represents a titled section holding a list of StepTwoInfo entries, with an isShowChild flag that
 * starts false and can be switched to record whether the entries are shown.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StepOneInfo {

    private String title;
    private List<StepTwoInfo> body;
    private boolean isShowChild = false;

    public List<StepTwoInfo> getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowChild() {
        return isShowChild;
    }

    public void setBody(List<StepTwoInfo> body) {
        this.body = body;
    }

    public void setShowChild(boolean showChild) {
        isShowChild = showChild;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Labels the object HelpInfo and leaves out isShowChild.
     */
    @Override
    public String toString() {
        return "HelpInfo{" +
                "body=" + body +
                ", title='" + title + '\'' +
                '}';
    }
}
