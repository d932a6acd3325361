package com.ralsavex.module.zzwebresource.common.network.response;

import androidx.annotation.Keep;

import com.ralsavex.module.zzwebresource.entity.SkeletonGroup;

import java.util.HashMap;

/**
 * The skeleton config (getskeletonconfig): skeleton groups keyed by the url fragment a page url
 * must contain.
 */
@Keep
public class SkeletonConfigResp extends HashMap<String, SkeletonGroup> {
}
