/*
 * Holds a lazily created map from string keys to weak references of objects.
 */
package com.ralsavex.zpm.zpmshow

import java.lang.ref.WeakReference

public class ZpmShow {

    /**
     * 记录，这里存放的是对象的 WeakReference
     */
    private val records: Map<String, WeakReference<Any>> by lazy { mutableMapOf<String, WeakReference<Any>>() }


}
