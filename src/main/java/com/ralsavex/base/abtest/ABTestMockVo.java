/*
 * Persisted mock state made of the enabled flag and the item list, written as JSON by
 * ABTestDebugFragment.saveMockVo and read back by loadMockVo. setItemList keeps the given list
 * reference, so later changes to that list show up here.
 */
package com.ralsavex.base.abtest;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * A/B 测试 - 模拟项包装类
 */
@Keep
public class ABTestMockVo implements Serializable {

    /**
     * 是否开启模拟 A/B 测试值
     */
    private boolean enabled;

    /**
     * 模拟的 A/B 测试值列表
     */
    private List<ABTestItem> itemList;

    public List<ABTestItem> getItemList() {
        return itemList;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItemList(List<ABTestItem> itemList) {
        this.itemList = itemList;
    }
}
