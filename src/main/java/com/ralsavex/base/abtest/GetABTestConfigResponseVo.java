/*
 * Response holder for a list of ABTestVo entries, with a clone that goes through Object.clone.
 */
package com.ralsavex.base.abtest;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 获取 ABTest 返回对象
 */
@Keep
public class GetABTestConfigResponseVo implements Cloneable {

    public List<ABTestVo> testdata;

    public List<ABTestVo> getTestdata() {
        return testdata;
    }

    public void setTestdata(List<ABTestVo> testdata) {
        this.testdata = testdata;
    }

    @Nullable
    @Override
    public GetABTestConfigResponseVo clone() {
        GetABTestConfigResponseVo clone = null;
        try {
            // Shallow copy: the clone and the original share one testdata list, so edits through
            // either are visible in both. Because the class implements Cloneable, the catch branch
            // that would return null is not expected to run.
            clone = (GetABTestConfigResponseVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
