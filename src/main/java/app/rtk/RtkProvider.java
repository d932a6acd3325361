/*
 * Feeds a native RTK engine with Android GNSS data and with correction and ephemeris data
 * downloaded over HTTP. initialize creates the handler on the caller's looper, restores the BeiDou
 * flag, and in modes 21 and 22 queues a start message and registers locationListener. That
 * listener turns NTRIP events into requestNtrip or requestNav calls, which run the HTTP work on
 * TaskExecutor and push decoded replies into the engine's global config. RtkHandler, on the looper
 * thread, starts and stops the engine and forwards formatted fixes and raw measurements only while
 * the engine is started. Configuration and rtkStarted are static, so they are shared by every
 * instance.
 */
package app.rtk;

import android.annotation.SuppressLint;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.text.util.StringHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.tencentmap.lbssdk.officialservice.RegTxGposListener;
import com.tencent.tencentmap.lbssdk.officialservice.TencentRtkJni;
import com.tencent.tencentmap.lbssdk.officialservice.TxGposListener;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

public class RtkProvider {

    public RtkHandler handler;
    public RsaCipher cipher = null;
    public String deviceUniqueId = "LocationSDKDefId";
    public String deviceType = "LocationSDKDefType";
    /**
     * Wall-clock time of the last start attempt that reached the native call. startRtk uses it to
     * space starts at least 5 s apart.
     */
    public long lastStartTime = 0;

    public static String appKey = "LocationSDKDefKey";
    public static String appSecret = "LocationSDKDefPass";
    public static int rtkPriority = 10;
    public static boolean ntripAllowed = true;
    public static String corsServerUrl = "https://rtk-service.example";
    public static int corsPort = 8002;
    public static String rtkFormat = "RTCM32";
    public static int rtkFlag = 0;
    public static int locMode = 21;
    public static boolean rtkStarted = false;
    /**
     * Starts at 0 (or the persisted value). updateBeidouSupport sets it to 1 when a BeiDou
     * satellite is seen, or to -1 when at least 12 satellites are seen and none is BeiDou.
     */
    public static int beidouSupport = 0;
    public TxGposListener gposListener;

    /**
     * Dispatches NTRIP (1002) and navigation data (1003) requests.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationEvent(LocationEvent event) {
            // Only events of type 10007 are cast to NtripEvent, and all other types are ignored.
            // For code 1003, the getGga value reaches requestNav as its ephSystem argument.
            if (event.getType() == 10007) {
                NtripEvent ne = (NtripEvent) event;
                if (ne.getCode() == 1002) {
                    requestNtrip(ne.getAuth(), ne.getGga());
                } else if (ne.getCode() == 1003) {
                    requestNav(ne.getAuth(), ne.getGga());
                }
            }
        }
    };

    public RtkProvider() {
        // The cipher is fetched here, and requestNtrip fetches it again if it is still null at
        // request time.
        cipher = ProviderFactory.getInstance().getCipher(CipherType.CipherKind.CORSSDK);
    }

    public static String getCorsServerUrl() {
        return corsServerUrl;
    }

    public static String getRtkFormat() {
        return rtkFormat;
    }

    public static boolean isRtkStarted(){
        return rtkStarted;
    }

    public static int getBeidouSupport() {
        return beidouSupport;
    }

    /**
     * Pending 6010 messages are removed first, even when RTK is already stopped. Otherwise a start
     * delayed by startRtk's throttle could restart the engine after a stop.
     */
    public void stopRtk() {
        if (handler != null) {
            HandlerUtil.removeMessages(handler, 6010);
        }
        if (!rtkStarted) {
            if (Log2.isDebug()) {
                Log2.debug("TxRtkProvider", "already close");
            }
            return;
        }
        TencentRtkJni.stopRtk();
        if (Log2.isInfo()) {
            Log2.info("RTK", "stopRTK");
        }
        rtkStarted = false;
    }

    public final int getLocMode() {
        return locMode;
    }

    /**
     * The stop is posted as message 6009, so stopRtk runs on the handler's looper thread rather
     * than on the caller's thread.
     */
    public void release() {
        HandlerUtil.sendMessage(handler, 6009);
        LocationManager2.getInstance().unregister(locationListener);
    }

    public final void startRtk() {
        if (rtkStarted) {
            if (Log2.isDebug()) {
                Log2.debug("TxRtkProvider", "already start");
            }
            return;
        }
        // lastStartTime is 0 before the first attempt, so the first call always passes the 5 s
        // check.
        long timeFromStart = System.currentTimeMillis() - lastStartTime;
        // A start within 5 s of the previous attempt is postponed
        if (timeFromStart < 5000L) {
            if (handler != null) {
                // The retry is scheduled one second after the 5 s window ends. For example, if the
                // previous attempt was 2000 ms ago, the delay is 5000 - 2000 + 1000 = 4000 ms,
                // which is 6 s after that attempt.
                HandlerUtil.sendMessageDelayed(handler, 6010, 5000L - timeFromStart + 1000L);
                if (Log2.isDebug()) {
                    Log2.debug("TxRtkProvider", "timeFromStart:" + timeFromStart + ",startDelay");
                }
            }
            return;
        }

        // The timestamp is recorded before the native call, so a failed start is also throttled.
        lastStartTime = System.currentTimeMillis();
        // Underscores are stripped because "_" separates the parts of the unique id. For example,
        // user id "a_b" becomes "ab", giving "ab_<appId>_<version>".
        String uid = AccountManager.getInstance(ContextHolder.get()).getAccount().getUserId().replaceAll("_", "");
        if (Log2.isDebug()) {
            Log2.debug("TxRtkProvider", "getUserId, " + uid);
        }
        String uniqueId = StringHelper.newBuilderPair(uid, "_")
                .append(AccountManager.getInstance(ContextHolder.get()).getAccount().getAppId())
                .append("_")
                .append(SdkInfo.version)
                .toString();

        String dvcType = DeviceUtil.getDeviceType();
        // An empty device type keeps the previous value, which starts as the default.
        if (!dvcType.isEmpty()) {
            deviceType = dvcType;
        }
        deviceUniqueId = uniqueId;

        if (Log2.isDebug()) {
            Log2.debug("TxRtkProvider", StringHelper.newBuilderFromString("setDeviceInfo, UniID:").append(deviceUniqueId).append(", DeviceType:").append(deviceType).toString());
        }
        int locMode = getLocMode();
        TencentRtkJni.startLog(Log2.getLogPath());
        // Only a return code of 1 counts as success. Any other code is logged and leaves
        // rtkStarted false, so a later 6010 message tries again.
        int rc = TencentRtkJni.startRtk(appKey, appSecret, deviceType, deviceUniqueId, rtkPriority, locMode, rtkFlag, corsServerUrl, corsPort, rtkFormat);
        if (rc == 1) {
            if (Log2.isInfo()) {
                // The app secret is replaced by "***" in the log line.
                Log2.info("RTK", String.format(Locale.ENGLISH,
                        "startRtk succ,%s,%s,%s,%s,%d,%d,%d,%s,%s,%s",
                        appKey, "***", deviceType, deviceUniqueId, rtkPriority,
                        locMode, rtkFlag, corsServerUrl, corsPort, rtkFormat));
            }
            rtkStarted = true;
        } else {
            if (Log2.isInfo()) {
                Log2.info("RTK", "startRtk fail," + rc);
            }
        }
    }

    public void initialize(TxGposListener gposListener, Looper looper) {
        // The handler only exists after this call. stopRtk, release and sendMessage all post to
        // it.
        handler = new RtkHandler(looper);
        this.gposListener = gposListener;

        beidouSupport = SettingsStore.getInt("LocationSDK", "is_support_beidou", 0);
        // Only modes 21 and 22 start RTK; setLocMode maps its inputs to 21, 22 or 20. The start
        // goes through the handler, so startRtk runs on the looper thread.
        if (RtkProvider.locMode == 21 ||
                RtkProvider.locMode == 22) {
            HandlerUtil.sendMessage(handler, 6010);
            LocationManager2.getInstance().register(locationListener);
        } else {
            if (Log2.isDebug()) {
                Log2.debug("TxRtkProvider", "not rtk mode");
            }
        }
    }

    /**
     * Decodes the Base64 auth, encrypts it with a fresh random key, and builds the request
     * headers. It then runs an NtripTask that carries the gga sentence, the headers and the key,
     * and NtripCallback needs that key to decrypt the reply.
     */
    public void requestNtrip(String auth, String gga) {
        if (!ntripAllowed) {
            if (Log2.isDebug()) {
                Log2.debug("TxRtkProvider", "not allow ntrip");
            }
            return;
        }

        if (Log2.isDebug()) {
            // Null or empty auth is logged as is, while any real value is masked as "***".
            Log2.debug("TxRtkProvider", "requestNtripAsync " + (auth == null || auth.isEmpty() ? auth : "***") + " " + gga);
        }

        if (auth == null || gga == null || auth.isEmpty() || gga.isEmpty()) {
            if (Log2.isInfo()) {
                Log2.info("RTK", "param not valid, auth:" + (auth == null || auth.isEmpty() ? auth : "***") + ", gga:" + gga);
            }
            return;
        }

        byte[] auth_enc = Base64Util.decode(auth);
        if (auth_enc == null) {
            if (Log2.isInfo()) {
                Log2.info("RTK", "base64 decode fail");
            }
            return;
        }

        if (cipher == null) {
            cipher = ProviderFactory.getInstance().getCipher(CipherType.CipherKind.CORSSDK);
        }
        // A new 16-byte key is made for every request, so each reply can be decrypted only with
        // the key of its own request.
        byte[] key = RandomUtil.randomBytes(16);
        byte[] authEnc2 = cipher.encrypt(auth_enc, key);
        if (authEnc2 == null || authEnc2.length == 0) {
            if (Log2.isInfo()) {
                Log2.info("RTK", "rsa enc fail");
            }
            return;
        }

        String authStr = Base64Util.encode(authEnc2);
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + authStr);
        headers.put("encryptType", "4");
        headers.put("coordType", String.valueOf(corsPort));
        headers.put("deviceId", deviceUniqueId);
        headers.put("deviceType", deviceType);
        if (Log2.isInfo()) {
            Log2.info("RTK", "requestNtrip, gga:" + gga);
        }
        TaskExecutor.execute(new NtripTask(this, gga, headers, key));
    }

    /**
     * Maps the requested mode: 21 or 22 become 21, 31 becomes 22, and anything else becomes 20.
     * The default branch returns before logging. For example, setLocMode(31) logs
     * "setLocMode:31,22". A change affects initialize only if made before it runs, and affects
     * startRtk at its next start.
     */
    public static void setLocMode(int mode) {
        switch (mode) {
            case 21:
            case 22:
                locMode = 21;
                break;
            case 31:
                locMode = 22;
                break;
            default:
                locMode = 20;
                return;
        }
        if (Log2.isInfo()) {
            Log2.info("RTK", StringHelper.concatStringIntStringBuilder("setLocMode:", mode, ",").append(locMode).toString());
        }
    }

    public static void updateBeidouSupport(Object event) {
        // Once set to 1, the value is never re-evaluated. A value of -1 can still change to 1 if a
        // later event shows a BeiDou satellite.
        if (beidouSupport == 1) {
            return;
        }
        SatelliteCount sc = GnssInfoParser.parse(event);
        // For example, an event with 14 satellites and no BeiDou sets -1, while 10 satellites with
        // no BeiDou leave the value unchanged. Each decision is stored in settings, so initialize
        // restores it.
        if (sc.getBeidouCount() >= 1) {
            beidouSupport = 1;
            SettingsStore.putInt("LocationSDK", "is_support_beidou", 1);
        } else if (sc.getTotalCount() >= 12) {
            beidouSupport = -1;
            SettingsStore.putInt("LocationSDK", "is_support_beidou", -1);
        }
    }

    /**
     * Callers post 6001 (measurements) and 6002 (location) here with the Android event as obj.
     * initialize must have created the handler first.
     */
    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        HandlerUtil.sendMessage(handler, what, arg1, arg2, obj);
    }

    /**
     * Unlike requestNtrip, the auth string is sent unchanged. The POST has an empty body, and the
     * gzipped reply is decompressed and given to the native library under the "nav" key.
     */
    public void requestNav(String auth, String ephSystem) {
        if (auth == null || ephSystem == null || auth.isEmpty() || ephSystem.isEmpty()) {
            if (Log2.isInfo()) {
                Log2.info("RTK", "param not valid,"
                        + " auth:" + (auth == null || auth.isEmpty() ? auth : "***")
                        + ", ephSystem:" + ephSystem);
            }
            return;
        }
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + auth);
        headers.put("encryptType", "3");
        headers.put("ephSystem", ephSystem);
        if (Log2.isInfo()) {
            Log2.info("RTK", "requestNav, ephSystem:" + ephSystem);
        }
        TaskExecutor.execute(new TaskRunnable() {
            @Override
            public void run() {
                HttpClient.post("https://rtk-service.example/ephdata",
                        new byte[0],
                        headers,
                        new HttpCallback2() {
                            @Override
                            public void onSuccess(byte[] data) {
                                byte[] buf = GzipUtil.decompress(data);

                                if (Log2.isInfo()) {
                                    Log2.info("RTK", StringHelper.newBuilderFromString("requestNav succ, size:").append(buf.length).toString());
                                }

                                TencentRtkJni.setGlobalConfigStringValue("nav".getBytes(StandardCharsets.UTF_8), buf);
                            }

                            @Override
                            public void onFailure(String msg) {
                                if (Log2.isInfo()) {
                                    Log2.info("RTK", "requestNav fail, " + msg);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Runs on the looper passed to initialize and serialises every engine call: starting, stopping
     * and feeding GNSS data. Message codes are 6010 (start), 6009 (stop), 6002 (location fix) and
     * 6001 (raw measurements).
     */
    @NBSInstrumented
    public class RtkHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        public RtkHandler(@NonNull Looper looper) {
            super(looper);
        }

        public final void handleRtkMessage(Message msg) {
            switch (msg.what) {
                // start RTK
                case 6010:
                    if (gposListener != null) {
                        // The GPOS listener is registered again before each start attempt,
                        // including delayed retries.
                        RegTxGposListener.registTxGposListener(gposListener);
                    }
                    startRtk();
                    break;

                // stop RTK
                case 6009:
                    stopRtk();
                    break;

                // GNSS location fix
                case 6002:
                    Location gnssLocation = (Location) msg.obj;
                    String fix = formatLocation(gnssLocation);
                    if (Log2.isDebug()) {
                        Log2.debug("TxRtkProvider", "setGnssLoc:" + fix);
                    }
                    // Fixes are still formatted and logged when RTK is stopped, but only a started
                    // engine receives them.
                    if(isRtkStarted()){
                        TencentRtkJni.setGlobalConfigStringValue("loc".getBytes(StandardCharsets.UTF_8), fix.getBytes(StandardCharsets.UTF_8));
                    }
                    break;

                // GNSS raw measurements
                case 6001:
                    GnssMeasurementsEvent eventMeasurements = (GnssMeasurementsEvent) msg.obj;
                    String measurements = formatMeasurements(eventMeasurements);
                    if (Log2.isDebug()) {
                        Log2.debug("TxRtkProvider", StringHelper.newBuilderFromString("setMeasureMent size:").append(eventMeasurements.getMeasurements().size()).append(",lenth:").append(measurements.length()).toString());
                    }
                    if(isRtkStarted()) {
                        TencentRtkJni.setGlobalConfigStringValue("measurement".getBytes(StandardCharsets.UTF_8), measurements.getBytes(StandardCharsets.UTF_8));
                    }
                    break;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(msg);
            try {
                handleRtkMessage(msg);
            } catch (Throwable e) {
                if (Log2.isDebug()) {
                    Log2.error("TxRtkProvider", "rtkMsg", e);
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Returns true only for the sources "beidou", "rtk" and "single". A null location or a missing
     * extra gives "" and so false.
     */
    public static boolean isRtkSource(GnssLocation gl) {
        String source = getGnssSource(gl);
        return source.equals("beidou") || source.equals("rtk") || source.equals("single");
    }

    /**
     * Never returns null: a null location, a missing bundle, or an empty "gnss_source" value all
     * give "".
     */
    public static String getGnssSource(GnssLocation gl) {
        if (gl == null) {
            if (Log2.isInfo()) {
                Log2.info("RTK", "location is null");
            }
            return "";
        }

        Bundle extra = gl.getExtra();
        if (extra != null) {
            String code = extra.getString("gnss_source");
            if (code != null && !code.isEmpty()) {
                return code;
            }
        }
        return "";
    }

    @SuppressLint("NewApi")
    public String formatMeasurements(GnssMeasurementsEvent eventOrg) {
        StringBuffer sb = new StringBuffer();
        Collection<GnssMeasurement> con = eventOrg.getMeasurements();
        GnssClock clock = eventOrg.getClock();
        int ii = 0;
        for (GnssMeasurement meas : con) {
            ii++;
            String strTemp = String.format(Locale.ENGLISH,
                            "Raw,%d,%d,%d,%f,%d,%f,%f,%f,%f,%d,%d,%f,%d,%d,%d,%f,%f,%f,%d,%f,%f,%f,%d,%f,%f,%d,%f,%d,%f",
                    SystemClock.elapsedRealtime(),
                    clock.getTimeNanos(),
                    clock.hasLeapSecond() ? clock.getLeapSecond() : 0,
                    clock.hasTimeUncertaintyNanos() ? clock.getTimeUncertaintyNanos() : 0.0,
                    clock.getFullBiasNanos(),
                    clock.hasBiasNanos() ? clock.getBiasNanos() : 0.0,
                    clock.hasBiasUncertaintyNanos() ? clock.getBiasUncertaintyNanos() : 0.0,
                    clock.hasDriftNanosPerSecond() ? clock.getDriftNanosPerSecond() : 0.0,
                    clock.hasDriftUncertaintyNanosPerSecond() ? clock.getDriftUncertaintyNanosPerSecond() : 0.0,
                    clock.getHardwareClockDiscontinuityCount(),
                    meas.getSvid(),
                    meas.getTimeOffsetNanos(),
                    meas.getState(),
                    meas.getReceivedSvTimeNanos(),
                    meas.getReceivedSvTimeUncertaintyNanos(),
                    meas.getCn0DbHz(),
                    meas.getPseudorangeRateMetersPerSecond(),
                    meas.getPseudorangeRateUncertaintyMetersPerSecond(),
                    meas.getAccumulatedDeltaRangeState(),
                    meas.getAccumulatedDeltaRangeMeters(),
                    meas.getAccumulatedDeltaRangeUncertaintyMeters(),
                    meas.getCarrierFrequencyHz(),
                    meas.getCarrierCycles(),
                    meas.getCarrierPhase(),
                    meas.getCarrierPhaseUncertainty(),
                    meas.getMultipathIndicator(),
                    meas.getSnrInDb(),
                    meas.getConstellationType(),
                    0.0);
            // The counter is compared to the collection size because the for-each loop has no
            // index.
            if (ii == con.size()) {
                strTemp = StringHelper.concatTwo(strTemp, ",TXEPOCHEND");
            }

            sb.append(strTemp);
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Produces a single "Fix," line ending in a newline, with the provider always written as
     * "gps". The line holds both the current wall-clock time and the fix's own time.
     */
    public String formatLocation(Location loc) {
        return String.format(Locale.ENGLISH, "Fix,%s,%f,%f,%f,%f,%f,%f,%d,%d\n",
                "gps",
                loc.getLatitude(),
                loc.getLongitude(),
                loc.getAltitude(),
                loc.getSpeed(),
                loc.getAccuracy(),
                loc.getBearing(),
                System.currentTimeMillis(),
                loc.getTime());
    }
}
