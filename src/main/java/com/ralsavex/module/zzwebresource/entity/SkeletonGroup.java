package com.ralsavex.module.zzwebresource.entity;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * Skeletons of one group: rege picks the route key out of a page url, routes maps that key to its
 * skeleton.
 */
@Keep
public class SkeletonGroup {
    private String rege;
    private Map<String, SkeletonModel> routes;

    public String getRege() {
        return rege;
    }

    public Map<String, SkeletonModel> getRoutes() {
        return routes;
    }
}
