/*
 * Describes one route request and carries it out. The request is either a URI or an authority,
 * trade line, page type and action. It also holds parameters, intent flags, a request code, a jump
 * source, animations and a callback. Fluent setters fill the request, then a navigation overload
 * resolves a Context and branches on authority and action. An "invoke" action runs an InvokeRoute
 * taken from caller-supplied lines or built from the global route map, while a "jump" action
 * checks the jump source against RouteRuleRegistry, resolves a ClassRoute and hands an Intent to
 * RouteNavigator. Outcomes reach the callback through onSuccess and onFailed, or go to the
 * navigator's onJumpFailed, and only the URI, numeric settings and animations survive parceling.
 */
package com.ralsavex.zzrouter.vo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.apm.ApmLog;
import app.util3.AppUtils;
import app.router.RouteCallback;
import app.router.RouteIntentProvider;
import app.base.router.core.InvokeLineFinder;
import app.router.dispatch.RouteNavigator;
import app.router.dispatch.RouteResolver;
import app.base.router.core.RouteRuleRegistry;
import route.target.BaseRoute;
import route.target.ClassRoute;
import route.target.InvokeRoute;
import app.base.router.model.RouteRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**路由跳转请求
 * 调用端（关键参数）：
 * 1. uri，或 authority/tradeLine/pageType/action 加参数
 * 2. jumpSource
 */
public class RouteBus extends BaseRoute<RouteBus> implements Parcelable {
    /**
     * 未设置时传递给 Intent 的 flag 默认值。
     */
    public static final int FLAGS_INTENT_DEFAULT = 0;

    /**页面uri
     */
    private Uri uri;
    /**
     * 参数，key-value
     */
    private transient Bundle params;
    /**
     * 传递给 intent 的 flag
     */
    private int intentFlags = FLAGS_INTENT_DEFAULT;
    /**
     * Intent 的 requestCode
     */
    private int requestCode = 0;
    /**
     * 本次跳转请求的来源。
     */
    private int jumpSource = 1;
    /**
     * 为被调用者给定的回调接口，明了结果。
     */
    private RouteCallback callback;

    /**
     * 表示此次跳转切换Activity时的动画，-1 表示未指定
     */
    private int enterAnim = -1, exitAnim = -1;

    /**
     * Caller-supplied InvokeRoute candidates, created on first add; transient and neither
     * parcelled nor copied, so only the instance they were added to can use them during an invoke
     * navigation.
     */
    private transient List<InvokeRoute> invokeLines;

    /**
     * Starts from an empty Bundle, so getParams is non-null for a bus built this way.
     */
    public RouteBus() {
        setParams(null);
        // A bus made here is a jump (the app's only authority), as its callers navigate it as one.
        setAuthority("jump");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; params are never written, so
     * they come back as a fresh empty Bundle, and the callback and invoke lines stay null.
     */
    public RouteBus(Parcel source) {
        uri = source.readParcelable(Uri.class.getClassLoader());
        intentFlags = source.readInt();
        requestCode = source.readInt();
        jumpSource = source.readInt();
        enterAnim = source.readInt();
        exitAnim = source.readInt();
        params = new Bundle();
    }

    /**
     * Null entries are ignored; lines keep insertion order, which decides which one wins when
     * several share a route id.
     */
    public RouteBus addInvokeLine(InvokeRoute val) {
        if (val == null) return this;
        if (invokeLines == null) invokeLines = new ArrayList<>();
        invokeLines.add(val);
        return this;
    }

    /**
     * Appends each element of the iterable in order; a null iterable leaves the list untouched.
     */
    public RouteBus addInvokeLine(Iterable<InvokeRoute> val) {
        if (val == null) return this;
        if (invokeLines == null) invokeLines = new ArrayList<>();
        for (InvokeRoute item : val) {
            invokeLines.add(item);
        }
        return this;
    }

    public RouteCallback getCallback() {
        return callback;
    }

    /**
     * copy 路由相关的字段来生成一个新的实例，不含参数、回调与动画
     */
    public RouteBus getCopy() {
        // The new instance starts with its own empty params and the "jump" authority, which the
        // lines below overwrite; invoke lines are not carried over either.
        RouteBus copy = new RouteBus();
        copy.uri = this.uri;
        copy.intentFlags = this.intentFlags;
        copy.requestCode = this.requestCode;
        copy.jumpSource = this.jumpSource;

        copy.authority = this.authority;
        copy.tradeLine = this.tradeLine;
        copy.pageType = this.pageType;
        copy.action = this.action;

        return copy;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    /**
     * 参数 navigationPushAnimated 为 "0" 时禁用进入动画
     */
    public int getEnterAnimLogical() {
        // A missing key yields null from getString, so the stored enterAnim (-1 when never set) is
        // returned; any value other than the exact string "0" also keeps it.
        String disable = getParams().getString("navigationPushAnimated");
        if ("0".equals(disable)) {
            AppUtils.logVerbose("[ZZRouter] RouteBus disable enterAnimation");
            return 0;
        }
        return getEnterAnim();
    }

    public int getExitAnim() {
        return this.exitAnim;
    }

    /**
     * 参数 navigationPushAnimated 为 "0" 时禁用退出动画
     */
    public int getExitAnimLogical() {
        // Reads the same parameter as getEnterAnimLogical, so one "0" value suppresses both
        // animations.
        String disable = getParams().getString("navigationPushAnimated");
        if ("0".equals(disable)) {
            AppUtils.logVerbose("[ZZRouter] RouteBus disable exitAnimation");
            return 0;
        }
        return getExitAnim();
    }

    public int getIntentFlags() {
        return intentFlags;
    }

    public List<InvokeRoute> getInvokeLines() {
        return invokeLines;
    }

    public int getJumpSource() {
        return jumpSource;
    }

    @NonNull
    public Bundle getParams() {
        return params;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Uri getUri() {
        return uri;
    }

    @NonNull
    public String getUriString() {
        // An explicit URI is returned unchanged, even if params were added after it was set.
        if (uri != null) {
            return uri.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ralsavex").append("://");
        sb.append(authority);
        sb.append('/').append(tradeLine);
        sb.append('/').append(pageType);
        sb.append('/').append(action);

        // Each key becomes an encoded key=value pair, in the order the Bundle's key set yields
        // them, with non-string values turned to text by String.valueOf; "key_route_bus_instance"
        // is skipped so the copy stored during navigation never appears in the URI.
        if (params != null) {
            Set<String> keys = params.keySet();
            if (keys != null && keys.size() > 0) {
                sb.append('?');
                for (String key : keys) {
                    if ("key_route_bus_instance".equals(key)) {
                        continue;
                    }
                    // A key whose encoding throws is logged and the loop moves on to the next key.
                    try {
                        sb.append(AppUtils.urlEncode(key));
                        sb.append('=');
                        sb.append(AppUtils.urlEncode(String.valueOf(params.get(key))));
                        sb.append("&");
                    } catch (Exception e) {
                        AppUtils.logWarnError("zzrouter toFormatStringException", e);
                    }
                }
                // Drops the trailing "&"; if no pair was appended, the character removed is the
                // "?" itself, so params holding only key_route_bus_instance give a plain
                // ".../action" string.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
        }
        return sb.toString();
    }

    @Deprecated //使用全局 Context 导航
    public void navigation() {
        // Passing null makes navigationHide fall back to AppUtils.fallbackContext.
        navigationHide(null);
    }

    /**
     * 带有 Context 导航
     */
    public void navigation(Context ctx) {
        // A Context that is not an Activity is not used directly; navigationHide replaces it with
        // AppUtils.fallbackContext.
        navigationHide(ctx);
    }

    /**
     * 带有当前 Fragment 的导航
     */
    public void navigation(Fragment fragment) {
        // The Fragment's host Activity becomes the Context, and the Fragment itself is still
        // passed on to RouteNavigator.navigate.
        navigationHide(fragment);
    }

    /**
     * Dispatch: an authority other than "jump" fails with -3, action "invoke" runs an InvokeRoute,
     * action "jump" opens a routed target, and any other action fails with -7.
     */
    private void navigationHide(Object context) {
        // A Fragment contributes its Activity (null when not attached), an Activity is used as is,
        // and anything else, including plain Contexts and null, ends up as the fallback context.
        Context ctx = null;
        if (context instanceof Fragment) {
            ctx = ((Fragment) context).getActivity();
        } else if (context instanceof Activity) {
            ctx = (Activity) context;
        }
        if (null == ctx) {
            ctx = AppUtils.fallbackContext;
        }
        String authority = getAuthority();
        if ("jump".equals(authority)) {
            switch (getAction()) {
                case "invoke":
                    // Makes sure the shared InvokeLineFinder instance exists, creating it at most
                    // once under the class lock.
                    if (InvokeLineFinder.instance == null) {
                        synchronized (InvokeLineFinder.class) {
                            if (InvokeLineFinder.instance == null) {
                                InvokeLineFinder.instance = new InvokeLineFinder();
                            }
                        }
                    }
                    InvokeRoute invokeRoute = null;
                    // Without a route id no lookup happens and the request fails with -6.
                    String routeId = getRouteId();
                    if (routeId != null) {
                        // 先在调用方传入的 InvokeLine 中查找，找不到再实例化全局注册的
                        if (getInvokeLines() != null) {
                            for (InvokeRoute line : getInvokeLines()) {
                                if (routeId.equals(line.getRouteId())) {
                                    invokeRoute = line;
                                    break;
                                }
                            }
                        }
                        // The global route's class is built reflectively through a (String,
                        // String) constructor; a missing constructor, a throwing one, or a class
                        // that is not an InvokeRoute is logged and leaves invokeRoute null, which
                        // leads to -6.
                        if (invokeRoute == null) {
                            ClassRoute globalRoute = RouteResolver.routeMap.get(routeId);
                            if (globalRoute != null) {
                                try {
                                    invokeRoute = (InvokeRoute) globalRoute.targetClass
                                            .getDeclaredConstructor(String.class, String.class)
                                            .newInstance("systemcall", "systemcall");
                                } catch (Exception e) {
                                    AppUtils.logErrorFormat("[ZZRouter]  global invoke line newInstance() failed, %s", this);
                                }
                            }
                        }
                    }
                    if (invokeRoute != null) {
                        AppUtils.injectRouteParamsFromClass(invokeRoute, InvokeRoute.class, getParams());
                        //不去检测 route 的返回结果，假定执行就跑成功了。
                        invokeRoute.invoke(ctx, this);
                        // Success is logged and reported right after invoke returns; an exception
                        // thrown by invoke propagates out of navigation with no callback.
                        ApmLog.logInfo("zzrouter","jumpsuccess","routerurl", toFormatString());
                        onSuccess();
                    } else {
                        // Both an unknown route id and a failed instantiation end here with -6,
                        // logged to APM with the mapped error code.
                        ApmLog.logError("zzrouter","jumpfail","routerurl", toFormatString(), "errorcode", ""+ AppUtils.mapErrorCode(-6));
                        onFailed(-6);
                    }
                    break;
                case "jump":
                    // Same lazy, lock-guarded creation as above, for the navigator that receives
                    // every jump outcome below.
                    if (RouteNavigator.INSTANCE == null) {
                        synchronized (RouteNavigator.class) {
                            if (RouteNavigator.INSTANCE == null) {
                                RouteNavigator.INSTANCE = new RouteNavigator();
                            }
                        }
                    }
                    RouteNavigator navigator = RouteNavigator.INSTANCE;
                    RouteRuleRegistry registry = RouteRuleRegistry.instance;
                    // The rule is looked up by the registry's key for this bus; no rule means the
                    // source check below passes.
                    RouteRule rule = registry.rules.get(registry.keyOf(this));
                    // 校验本次跳转来源是否被允许
                    final boolean lineValid = (1 == getJumpSource()
                            || rule == null
                            || getJumpSource() == (0L & getJumpSource()));
                    // lineValid holds when jumpSource is 1 (the default), when no rule is
                    // registered, or when jumpSource is 0, since 0L & x is always 0; e.g.
                    // jumpSource 2 with a registered rule fails and is reported with -1.
                    if (lineValid) {
                        ClassRoute routeMap = RouteResolver.findRoute(this);
                        if (routeMap != null) {
                            // Fills the URI from the built string before copying, so the copy
                            // placed in params carries the resolved URI; navigating the same bus
                            // again reuses this URI.
                            if (getUri() == null) {
                                setUri(Uri.parse(getUriString()));
                            }
                            // Navigation changes this bus: the copy goes into params and thus into
                            // the Intent extras, while getUriString skips this key.
                            putParams("key_route_bus_instance", getCopy());

                            boolean hasNavigation;

                            // routeMap.code picks the target kind: 0 builds an explicit Intent for
                            // targetClass, 1 instantiates targetClass as a helper that may supply
                            // its own Intent, and any other code does nothing.
                            switch (routeMap.code) {
                                case 0:
                                    Intent activityIntent = new Intent(ctx, routeMap.targetClass);
                                    activityIntent.putExtras(getParams());
                                    // ctx equals the fallback context whenever no attached
                                    // Fragment or Activity was given.
                                    if (ctx == AppUtils.fallbackContext) {
                                        // 非 Activity 的 Context 需要新任务栈
                                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    hasNavigation = navigator.navigate(context, ctx, activityIntent, this);
                                    break;
                                case 1:
                                    hasNavigation = false;
                                    // With no Context at all the case ends quietly: hasNavigation
                                    // stays false and no callback fires from here.
                                    if (ctx == null) {
                                        break;
                                    }
                                    try {
                                        // Class.newInstance needs an accessible no-arg
                                        // constructor; any failure here, in injection or in jump
                                        // lands in the catch and is reported with -4.
                                        Object impl = routeMap.targetClass
                                                .newInstance();
                                        AppUtils.injectRouteParams(impl, getParams());
                                        Intent intent = null;
                                        if (impl instanceof RouteIntentProvider) {
                                            intent = ((RouteIntentProvider) impl).jump(ctx, this);
                                        }
                                        // An Intent without a component is not navigated; a null
                                        // or component-less Intent still counts as a completed
                                        // navigation, so onSuccess fires.
                                        if (intent != null && intent.getComponent() != null) {
                                            intent.putExtras(getParams());
                                            hasNavigation = navigator.navigate(context, ctx, intent,
                                                    this);
                                        } else {
                                            hasNavigation = true;
                                        }
                                    } catch (Exception e) {
                                        AppUtils.logWarn(
                                                "[ZZRouter] TYPE_OTHER Navigation failed due to " +
                                                        "Exception: "
                                                        + e.toString() + " routeBus: " +
                                                        RouteBus.this.toString());
                                        navigator.onJumpFailed(ctx, this, -4);
                                        hasNavigation = false;
                                    }
                                    break;
                                default:
                                    hasNavigation = false;
                                    break;
                            }
                            // When hasNavigation is false this method itself calls neither
                            // onSuccess nor onFailed.
                            if (hasNavigation) {
                                ApmLog.logInfo("zzrouter","jumpsuccess","routerurl", toFormatString());
                                onSuccess();
                            }
                        } else {
                            // -2 means no ClassRoute matched this bus; the -1 below means the jump
                            // source was rejected.
                            navigator.onJumpFailed(ctx, this, -2);
                        }
                    } else {
                        navigator.onJumpFailed(ctx, this, -1);
                    }
                    break;
                default:
                    //跳转失败，必须回调失败
                    onFailed(-7);
                    break;
            }
        } else {
            //跳转失败，必须回调失败
            onFailed(-3);
        }
    }

    /**
     * With no callback set, only the AppUtils log call runs; the same holds for onSuccess.
     */
    public void onFailed(int errorCode) {
        AppUtils.logAtLevelInt(30);
        if (callback != null) {
            callback.onRouteError(this, errorCode);
        }
    }

    public void onSuccess() {
        AppUtils.logAtLevelInt(10);
        if (callback != null) {
            callback.onRouteFinished(this);
        }
    }

    /**
     * Values are stored as plain strings; every public overload goes through the private helper
     * with encode set to false.
     */
    public RouteBus putParams(String key, String value) {
        return putParams(key, value, false);
    }

    /**
     * 如果key未已经设置过value，则设置value
     *
     * @param key   参数名key
     * @param value 参数value
     * @return RouteBus本身
     */
    public RouteBus putParamsIfAbsent(String key, String value) {
        // A key already present is left alone, whatever the type of its value; a null params
        // Bundle counts as empty.
        if (null == params || !params.containsKey(key)) {
            putParams(key, value);
        }
        return this;
    }

    public RouteBus putParams(String key, int value) {
        return putParams(key, String.valueOf(value), false);
    }

    /**
     * A null boxed value is stored as "0" rather than skipped, e.g. putParams("count", (Integer)
     * null) stores "0"; Long, Float and Double below do the same, and Boolean stores "false".
     */
    public RouteBus putParams(String key, Integer value) {
        return putParams(key, (value == null) ? "0" : String.valueOf(value), false);
    }

    public RouteBus putParams(String key, long value) {
        return putParams(key, String.valueOf(value), false);
    }

    public RouteBus putParams(String key, Long value) {
        return putParams(key, (value == null) ? "0" : String.valueOf(value), false);
    }

    public RouteBus putParams(String key, boolean value) {
        return putParams(key, String.valueOf(value), false);
    }

    public RouteBus putParams(String key, Boolean value) {
        return putParams(key, (value == null) ? "false" : String.valueOf(value), false);
    }

    /**
     * Stored as String.valueOf text, so 1.5f becomes "1.5".
     */
    public RouteBus putParams(String key, float value) {
        return putParams(key, String.valueOf(value), false);
    }

    public RouteBus putParams(String key, Float value) {
        return putParams(key, (value == null) ? "0" : String.valueOf(value), false);
    }

    public RouteBus putParams(String key, double value) {
        return putParams(key, String.valueOf(value), false);
    }

    public RouteBus putParams(String key, Double value) {
        return putParams(key, (value == null) ? "0" : String.valueOf(value), false);
    }

    /**
     * A null value adds nothing, leaving any earlier value for the key in place.
     */
    public RouteBus putParams(String key, Serializable value) {
        if (null == params) {
            params = new Bundle();
        }
        if (null != value) {
            params.putSerializable(key, value);
        }
        return this;
    }

    /**
     * Same null rule as the Serializable overload.
     */
    public RouteBus putParams(String key, Parcelable value) {
        if (null == params) {
            params = new Bundle();
        }

        if (null != value) {
            params.putParcelable(key, value);
        }
        return this;
    }

    public RouteBus setCallback(RouteCallback callback) {
        this.callback = callback;
        return this;
    }

    public RouteBus setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
        return this;
    }

    public RouteBus setExitAnim(int animID) {
        this.exitAnim = animID;
        return this;
    }

    public RouteBus setIntentFlags(int val) {
        intentFlags = val;
        return this;
    }

    public RouteBus setJumpSource(int jumpSource) {
        this.jumpSource = jumpSource;
        return this;
    }

    /**
     * Always replaces params with a new Bundle, then copies val: Integer, Long and Boolean become
     * strings, other values are kept as Parcelable or else Serializable, and null values or values
     * of neither kind are dropped; e.g. {a=3, b=1.5f} gives a="3" while b stays a Float.
     */
    public RouteBus setParams(Bundle val) {
        params = new Bundle();
        if (val != null) {
            Object value;
            String key;
            for (String bundleKey : val.keySet()) {
                key = bundleKey;
                value = val.get(key);
                if (value == null) {
                    continue;
                }
                if (value instanceof Integer) {
                    putParams(key, (Integer) value);
                    continue;
                }
                if (value instanceof Long) {
                    putParams(key, (Long) value);
                    continue;
                }
                if (value instanceof Boolean) {
                    putParams(key, (Boolean) value);
                    continue;
                }
                // Parcelable is checked first, so a value that is both kinds is stored with
                // putParcelable.
                if (Parcelable.class.isAssignableFrom(value.getClass())) {
                    putParams(key, (Parcelable) value);
                } else if (Serializable.class.isAssignableFrom(value.getClass())) {
                    putParams(key, (Serializable) value);
                }
            }
        }

        return this;
    }

    public RouteBus setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RouteBus setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public String toFormatString() {
        return getUriString();
    }

    @Override
    public String toString() {
        // Uses toFormatString, so a bus without a URI shows the URI built from its params.
        return super.toString()
                + " " + toFormatString()
                + " requestCode=" + requestCode
                + " intentFlags=" + intentFlags
                + " callback=" + callback
                + " jumpSource=" + jumpSource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; adding a field means changing
        // both.
        dest.writeParcelable(uri, flags);
        dest.writeInt(intentFlags);
        dest.writeInt(requestCode);
        dest.writeInt(jumpSource);
        dest.writeInt(enterAnim);
        dest.writeInt(exitAnim);
    }

    public static final Creator<RouteBus> CREATOR = new Creator<RouteBus>() {
        @Override
        public RouteBus createFromParcel(Parcel source) {
            return new RouteBus(source);
        }

        @Override
        public RouteBus[] newArray(int size) {
            return new RouteBus[size];
        }
    };

    private RouteBus putParams(String key, String value, boolean encode) {
        if (null == params) {
            params = new Bundle();
        }
        // encode is false for every caller in this class, so values are stored raw and URL
        // encoding happens only when getUriString builds a URI.
        params.putString(key, encode ? AppUtils.urlEncode(value) : value);
        return this;
    }

    /**
     * Maps the failure codes used in navigationHide and its onJumpFailed calls (-7, -6, -4, -3,
     * -2, -1) to messages; any other code gives "unknown".
     */
    private String getErrorDesc(int code) {
        String desc;
        switch (code) {
            case -7:
                desc = "统跳协议中的action取值非法";
                break;
            case -6:
                desc = "没有找到至指定的InvokeLine，请看看调用处的配置";
                break;
            case -4:
                desc = "IRouteJumper 接口实现有问题，请检查";
                break;
            case -3:
                desc = "非法协议";
                break;
            case -2:
                desc = "找不到指定路径，请检查 Route 注解是否配置成功";
                break;
            case -1:
                desc = "权限禁止，请查看权限配置文件";
                break;
            default:
                desc = "unknown";
                break;
        }
        return desc;
    }
}
