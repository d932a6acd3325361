/*
 * Plain holder for a single A/B test key and value plus a para string, with getters and setters
 * and no logic; @Keep keeps the class through code shrinking.
 */
package com.ralsavex.base.abtest;

import androidx.annotation.Keep;

/**
 * A/B 测试 - 单个 A/B 测试项
 */
@Keep
public class ABTestVo {
    /**
     * A/B 测试项的 key
     */
    public String abtk;

    /**
     * A/B 测试项的取值
     */
    public String abtv;

    public String para;

    public String getAbtk() {
        return abtk;
    }

    public String getAbtv() {
        return abtv;
    }

    public String getPara() {
        return para;
    }

    public void setAbtk(String abtk) {
        this.abtk = abtk;
    }

    public void setAbtv(String abtv) {
        this.abtv = abtv;
    }

    public void setPara(String para) {
        this.para = para;
    }
}
