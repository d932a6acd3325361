package com.ralsavex.storagelibrary.cache;

/**
 * Told when LoadDate.loadData has finished (or found nothing to load).
 */
public interface ILoadData {
    void loadComplete();
}
