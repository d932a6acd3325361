/*
 * Serializable model for one experiment: its key, the value the interface returned, the app
 * default, a description, the candidate values it may be mocked to and the chosen mock value. The
 * debug screen filters and highlights rows by key and shows the other texts, and a list of these
 * items is saved as JSON inside ABTestMockVo. Because of @Keep on every field, code shrinking
 * leaves the field names that the JSON uses unchanged.
 */
package com.ralsavex.base.abtest;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ABTestItem implements Serializable {
    /**
     * 实验名称
     */
    @Keep
    public String key;

    /**
     * 实验值
     */
    @Keep
    public String value;

    /**
     * 描述
     */
    @Keep
    public String desc;

    /**
     * 可模拟的取值
     */
    @Keep
    public List<String> candidate;

    /**
     * mock 值
     */
    @Keep
    public String mockValue;

    /**
     * APP默认值
     */
    @Keep
    public String defaultValue;

    /**
     * Read by size and index through a collection helper when the value dialog is prepared.
     */
    public List<String> getCandidate() {
        return candidate;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }

    /**
     * Compared with each candidate when the dialog opens, and shown as the row's main value.
     */
    public String getMockValue() {
        return mockValue;
    }

    public String getValue() {
        return value;
    }

    public void setCandidate(List<String> candidate) {
        this.candidate = candidate;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMockValue(String mockValue) {
        this.mockValue = mockValue;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
