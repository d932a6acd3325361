/*
 * Holds the observable state for the main screen and starts two network calls that fill it:
 * fetching update information and switching the user's role. Each call writes a trace entry
 * through the Lego log client, builds a GET request against the same named host, and passes a
 * callback tied to the matching LiveData field. Only updateInfo and switchRoleResult are written
 * by the methods here; the other fields are not set in this class.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.welbelix.supermancall.core.user.SwitchRoleResp;
import com.welbelix.supermancall.core.user.UserBaseInfoResp;
import com.welbelix.supermancall.data.bean.UpdateInfoResp;
import com.welbelix.supermancall.data.repository.DataRepository;
import com.welbelix.supermancall.data.repository.UpdateInfoCallback;
import com.welbelix.supermancall.data.repository.SwitchRoleCallback;
import com.welbelix.supermancall.features.main.InitConfigDataResp;
import com.ralsavex.module.lego.logic.core.LegoClient;

import app.common.base.BaseViewModel;
import app.common.model.Wrapper;
import app.lego.client.LegoInitializer;
import app.common.HttpRequest;
import app.util3.AppUtils;
import app.text.util.StringHelper;
import app.user.model.IncrementCode;
import app.user.model.UserConfigInfoResp;
import app.user.model.UserDataInfoResp;

import java.util.HashMap;

public class MainViewModel extends BaseViewModel {
    public final MutableLiveData<Wrapper<IncrementCode>> appState = new MutableLiveData();
    public final MutableLiveData<Wrapper<InitConfigDataResp>> initConfigData = new MutableLiveData();
    public final MutableLiveData<Wrapper<UpdateInfoResp>> updateInfo = new MutableLiveData();
    public final MutableLiveData<Wrapper<SwitchRoleResp>> switchRoleResult = new MutableLiveData();
    public final MutableLiveData<Wrapper<UserBaseInfoResp>> userBaseInfo = new MutableLiveData();
    public final MutableLiveData<Wrapper<UserDataInfoResp>> roleState = new MutableLiveData();
    public final MutableLiveData<Wrapper<UserConfigInfoResp>> roleListState = new MutableLiveData();

    public void loadUpdateInfo() {
        final DataRepository instance = DataRepository.instance;

        MutableLiveData<Wrapper<UpdateInfoResp>> liveData = this.updateInfo;

        // The callback is tied to updateInfo and is handed to the repository callback when the
        // request runs.
        final LiveDataResultCallback callback = StringHelper.createLiveDataPair(liveData, liveData);

        HashMap params = StringHelper.newHashMap("params");
        // Trace the request through Lego
        try {
            // Logging is best effort: any failure here is printed and swallowed so the request
            // below is still sent.
            params.put("data", "");
            params.put("description", "\u7f51\u7edc\u8bf7\u6c42: \u83b7\u53d6\u66f4\u65b0\u4fe1\u606f");
            LegoClient client = LegoInitializer.instance.client;
            // The Lego client may not be set up yet, in which case the trace entry is skipped.
            if (client != null) {
                client.writeLog("LegacyLegoTrace", "net_getUpdateInfo", null, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = AppUtils.createGetRequest();
        builder.putUrlName("jqma");
        builder.url = "/zzopen/recycle_superman/checkSuperManAppVersion";
        builder.build().execute(new UpdateInfoCallback(instance, callback));
    }

    public void switchRole(Integer roleId) {
        final DataRepository repository = DataRepository.instance;
        MutableLiveData<Wrapper<SwitchRoleResp>> liveData = this.switchRoleResult;

        final LiveDataResultCallback callback = StringHelper.createLiveDataPair(liveData, liveData);
        HashMap params = StringHelper.newHashMap("params");
        // Trace the request through Lego
        try {
            params.put("data", "");
            params.put("description", "\u7f51\u7edc\u8bf7\u6c42: \u5207\u6362\u89d2\u8272");
            LegoClient client = LegoInitializer.instance.client;
            if (client != null) {
                client.writeLog("LegacyLegoTrace", "net_switchRole", null, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HashMap<String, String> requestParams = new HashMap<>();
        // A null roleId becomes the text null here rather than being dropped.
        requestParams.put("roleId", String.valueOf(roleId));
        HttpRequest.Builder builder = AppUtils.createGetRequest();
        builder.putUrlName("jqma");
        builder.url = "/zzopen/recycle_superman/switchRole";
        // The role id travels as a request header, not as a query parameter.
        builder.addHeaders(requestParams);
        builder.build().execute(new SwitchRoleCallback(repository, callback));
    }
}
