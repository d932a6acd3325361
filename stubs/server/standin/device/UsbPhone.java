/*
 * Stand-in for the native inspection libraries (cCallGo-native-lib, ightools_android: usbmuxd and
 * the phone-side commands, not served anywhere) and for the iPhone on the other end of the USB cable,
 * whose facts come from data/inspection.json ("phone"). Robolectric puts it in place of UsbMgrUtils'
 * native methods (src/test/resources/robolectric.properties), so the inspection runs as on a device:
 * commands reach the phone only while usbmuxd is up and only under the phone's udid; installAPP asks
 * AuthUtils for an authorisation (which calls SetAuthorizedStr back, as the library's upcall does)
 * and then installs through AuthUtils.installAppStart.
 */
package standin.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsavex.huntertools.auth.AuthUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.StandIn;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Implements(className = "com.ralsavex.huntertools.utils.UsbMgrUtils", isInAndroidSdk = false)
public class UsbPhone {
    private static volatile boolean muxd;
    private static volatile String authorization;
    private static volatile CountDownLatch authorized = new CountDownLatch(1);
    /** The IPAs installed on the phone, by path. */
    public static final java.util.List<String> INSTALLED = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static JsonObject phone() {
        return StandIn.start().store.table("inspection").getAsJsonObject("phone");
    }

    /** The udid the phone answers to: its USB serial with the dash iOS puts after 8 characters. */
    public static String udid() {
        String serial = phone().get("usbSerial").getAsString();
        return serial.substring(0, 8) + "-" + serial.substring(8);
    }

    @Implementation
    protected int startUsbmuxd(int vid, int pid, int fd, int busNum, int devAddr, String usbfs, String packageName) {
        muxd = true;
        return 0;
    }

    @Implementation
    protected int exitUsbmuxd() {
        muxd = false;
        return 0;
    }

    @Implementation
    protected String goAppActionRequest(String uuid, String cmd, String label, String params, String soname) {
        if (!muxd || !("installapp".equals(cmd) ? "" : udid()).equals(uuid)) {
            return answer(-1, "device not connected");
        }
        JsonObject phone = phone();
        switch (cmd) {
            case "device_info":
                return answer(0, phone.get("deviceInfo").toString());
            case "get_crash_reports": {
                JsonObject request = params.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(params.trim()).getAsJsonObject();
                JsonArray crashes = new JsonArray();
                for (JsonElement crash : phone.getAsJsonArray("crashes")) {
                    if (!request.has("Count") || crashes.size() < request.get("Count").getAsInt()) {
                        crashes.add(crash);
                    }
                }
                return answer(0, crashes.toString());
            }
            case "installapp": {
                String json = JsonParser.parseString("\"" + params + "\"").getAsString();
                String path = JsonParser.parseString(json).getAsJsonObject().get("path").getAsString();
                if (!new File(path).isFile()) {
                    return answer(-1, "no such file");
                }
                INSTALLED.add(path);
                return answer(0, "");
            }
            default:
                JsonElement field = phone.getAsJsonObject("fields").get(cmd);
                return field == null ? answer(-1, "unknown command " + cmd) : answer(0, field.toString());
        }
    }

    @Implementation
    protected int SetAuthorizedStr(String authorizedStr, int code) {
        authorization = code == 0 ? authorizedStr : null;
        authorized.countDown();
        return 0;
    }

    @Implementation
    protected int installAPP(int checkType, String udid) throws InterruptedException {
        if (!muxd || !udid().equals(udid)) {
            return -1001;
        }
        authorization = null;
        authorized = new CountDownLatch(1);
        new AuthUtils().setAuthStr(UUID.nameUUIDFromBytes(udid.getBytes()).toString(), "1", udid);
        if (!authorized.await(40, TimeUnit.SECONDS) || authorization == null) {
            return -1005;
        }
        return new AuthUtils().installAppStart(authorization, udid) == 0 ? 0 : -1011;
    }

    @Implementation
    protected int jumpActivation(String udid) {
        return muxd && udid().equals(udid) ? 0 : -1;
    }

    @Implementation
    protected int startUsbmuxdbywifi(String serviceName, String host, String packageName) {
        return 0;
    }

    @Implementation
    protected void exitWifimuxd() {
    }

    @Implementation
    protected int openWifi() {
        return 0;
    }

    @Implementation
    protected int reStartWifi() {
        return 0;
    }

    private static String answer(int code, String data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", code);
        answer.addProperty("Data", data);
        return answer.toString();
    }
}
