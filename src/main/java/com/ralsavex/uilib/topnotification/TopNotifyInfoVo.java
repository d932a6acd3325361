/*
 * Plain data holder for one top-of-screen notification. It carries the text, an image reference,
 * line limits, a drawable resource id, routing fields, a nested message object and a string trace
 * map, all reached through getters and setters. The androidx Keep annotation stops code shrinkers
 * from removing or renaming the class and its members.
 */
package com.ralsavex.uilib.topnotification;

import androidx.annotation.Keep;

import com.ralsavex.uilib.R;

import java.util.HashMap;
import java.util.Map;

@Keep
public class TopNotifyInfoVo {

    private String pic;
    private String title;
    private String content;
    /**
     * Starts as a bundled drawable resource id, so getPlaceId returns that id until setPlaceId
     * replaces it.
     */
    private int placeId = R.drawable.icon_push_message;
    /**
     * Both line limits default to 0 when never set.
     */
    private int titleMaxLines;
    private int contentMaxLines;
    private String pageId;
    private String stationId;
    private String type;
    private String jumpUri;
    /**
     * Stays null until the first addTraceMap call, so getTraceMap can return null.
     */
    private Map<String, String> traceMap;
    private TopNotifyMsgVo valueVo;

    /**
     * The map is created even when key or value is null, so after any call getTraceMap is
     * non-null, though possibly empty. A pair with either side null is dropped, and a repeated key
     * overwrites the earlier value as HashMap.put does.
     */
    public void addTraceMap(String key, String value) {
        if (traceMap == null) {
            traceMap = new HashMap<>();
        }
        if (key != null && value != null) {
            traceMap.put(key, value);
        }
    }

    public String getContent() {
        return this.content;
    }

    public int getContentMaxLines() {
        return this.contentMaxLines;
    }

    public String getJumpUri() {
        return this.jumpUri;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getPic() {
        return this.pic;
    }

    public int getPlaceId() {
        return this.placeId;
    }

    public String getStationId() {
        return this.stationId;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTitleMaxLines() {
        return this.titleMaxLines;
    }

    /**
     * Hands out the field itself, so callers who change the returned map change this object's
     * trace data.
     */
    public Map<String, String> getTraceMap() {
        return this.traceMap;
    }

    public String getType() {
        return this.type;
    }

    public TopNotifyMsgVo getValueVo() {
        return this.valueVo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentMaxLines(int contentMaxLines) {
        this.contentMaxLines = contentMaxLines;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMaxLines(int titleMaxLines) {
        this.titleMaxLines = titleMaxLines;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValueVo(TopNotifyMsgVo valueVo) {
        this.valueVo = valueVo;
    }
}
