/*
 * Holds one check row: key, name, factory and loaded values, result, and flags for title rows and
 * the last row. The public fields and the getters and setters reach the same state, and
 * SocketResponse carries lists of these rows.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

/**
 * @Description : 类描述：验机检测项目
 */
@Keep
public class CheckVo {

    /**
     * 磁盘空间
     */
    public static final String DISK_USAGE = "DiskUsage";
    /**
     * Plain string constants declared next to DISK_USAGE; testing a string against them needs
     * equals, not ==.
     */
    public static final String DEVICEENCLOSURECOLOR = "DeviceEnclosureColor";
    public static final String PRODUCT_TYPE = "ProductType";

    public String FactoryValue;

    public String LoadValue;

    public String Name;

    /**
     * 主标识
     */
    public String Key;

    /**
     * 结果
     */
    public String Result;

    /**
     * 是不是标题
     */
    public boolean isTitle;

    /**
     * 是不是最后一个
     */
    public boolean isLast;


    /**
     * The setters for the boolean flags drop the is prefix (setLast, setTitle), while the getters
     * keep it.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getFactoryValue() {
        return FactoryValue;
    }

    public void setFactoryValue(String factoryValue) {
        FactoryValue = factoryValue;
    }

    public String getLoadValue() {
        return LoadValue;
    }

    public void setLoadValue(String loadValue) {
        LoadValue = loadValue;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
