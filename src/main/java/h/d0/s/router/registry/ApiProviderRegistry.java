/*
 * Keeps the table of providers per action id that ApiRouter fills and ApiRequest reads; the
 * singleton is created lazily with double-checked locking.
 */
package h.d0.s.router.registry;

import android.text.TextUtils;

import com.ralsavex.router.api.bean.ApiProvider;

import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ApiProviderRegistry
 *
 */
public class ApiProviderRegistry {
    public static volatile ApiProviderRegistry instance;

    public ConcurrentHashMap<String, List<ApiProvider>> providers = new ConcurrentHashMap<>();

    public static ApiProviderRegistry getInstance() {
        if (instance == null) {
            synchronized (ApiProviderRegistry.class) {
                if (instance == null) {
                    instance = new ApiProviderRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Empty action ids are ignored. The first provider for an id creates a new list; later ones
     * are appended unless the list already contains an equal provider, so the last element is the
     * newest one added, which ApiRequest.send invokes.
     */
    public final void addProvider(String actionId, ApiProvider provider) {
        if (TextUtils.isEmpty(actionId)) {
            return;
        }
        AppUtils.logInfoArgs("API ROUTER: add api method, actionId:%s", actionId);
        List<ApiProvider> tempList = providers.get(actionId);
        if (tempList == null) {
            tempList = new ArrayList<>();
            tempList.add(provider);
            providers.put(actionId, tempList);
        } else {
            if (!tempList.contains(provider)) {
                tempList.add(provider);
            }
        }
    }
}
