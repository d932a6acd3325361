package com.ralsavex.storagelibrary.cache;

import androidx.annotation.Keep;

/**
 * The static config StaticConfigDataUtils reads from staticconfig.json and keeps in memory.
 */
@Keep
public class ModuleCacheStaticConfigVo {
}
