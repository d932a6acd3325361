/*
 * Stand-in backend: the endpoints the "start" part's jobs call, answered from data/start.json: the
 * Apollo app config (feconf), the common configs (the login page's URL), the home tab list, the
 * init config, and the user center (user info, role switch, config links, business data, order code), where
 * the user is the one whose token the request's Cookie carries. An unknown or missing token is
 * answered with respCode -2, which the app treats as a login that has expired.
 */
package standin.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import standin.Store;

public final class StartEndpoints implements Endpoints {
    private static final String API = "/zzopen/recycle_superman/";
    private static final java.util.Random RANDOM = new java.util.Random();

    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject data = store.table("start");

        // Apollo: GET /feconf/<namespace>?keys=a[,b]: the one key's value, or an object of them.
        http.on("GET", "feconf.example", "/feconf/APOLLO_APP_ID", request -> {
            JsonObject namespace = data.getAsJsonObject("apollo").getAsJsonObject("APOLLO_APP_ID");
            String[] keys = String.valueOf(request.param("keys")).split(",");
            if (keys.length == 1) {
                JsonElement value = namespace.get(keys[0]);
                return value == null ? apolloError("no such key " + keys[0]) : apolloOk(value);
            }
            JsonObject values = new JsonObject();
            for (String key : keys) {
                if (namespace.has(key)) {
                    values.add(key, namespace.get(key));
                }
            }
            return apolloOk(values);
        });

        http.on("GET", API + "getCommonConfigsByTypes", request -> {
            JsonObject map = new JsonObject();
            for (String type : String.valueOf(request.param("types")).split(",")) {
                JsonElement config = data.getAsJsonObject("commonConfigs").get(type);
                if (config != null) {
                    map.add(type, config);
                }
            }
            JsonObject respData = new JsonObject();
            respData.add("commonConfigMap", map);
            return ok(respData);
        });

        http.on("GET", API + "getEntryList", request -> {
            JsonElement list = data.getAsJsonObject("entryLists").get(String.valueOf(request.param("type")));
            JsonObject respData = new JsonObject();
            respData.add("entryList", list);
            return ok(respData);
        });

        http.on("GET", API + "getInitConfigData", request -> ok(data.get("initConfig")));

        http.on(null, API + "getUserCenterUserInfo", request -> withUser(data, request, user -> ok(user.get("info"))));
        http.on(null, API + "getUserCenterConfigUrl", request -> withUser(data, request, user -> ok(user.get("configUrls"))));
        http.on(null, API + "getUserCenterInfoData", request -> withUser(data, request, user -> ok(user.get("business"))));
        // A new order code for the user, valid for half an hour, kept as their business data's current code.
        http.on(null, API + "setAdminCurrentCode", request -> withUser(data, request, user -> {
            JsonObject code = new JsonObject();
            code.addProperty("verificationCode", String.format("%06d", RANDOM.nextInt(1_000_000)));
            code.addProperty("expireTime", "1800");
            code.add("adminId", user.getAsJsonObject("info").get("adminId"));
            synchronized (data) {
                user.getAsJsonObject("business").add("incrementCode", code);
            }
            return ok(code);
        }));
        // Switching keeps the new role as the user's current one.
        http.on(null, API + "switchRole", request -> withUser(data, request, user -> {
            String roleId = request.param("roleId");
            JsonObject info = user.getAsJsonObject("info");
            boolean known = false;
            for (JsonElement role : info.getAsJsonArray("roles")) {
                known |= roleId != null && roleId.equals(role.getAsJsonObject().get("roleId").getAsString());
            }
            if (!known) {
                return error(-1, "no such role " + roleId);
            }
            synchronized (data) {
                info.addProperty("currentRoleId", Integer.parseInt(roleId));
            }
            JsonObject respData = new JsonObject();
            respData.addProperty("roleId", Integer.parseInt(roleId));
            respData.add("adminId", info.get("adminId"));
            return ok(respData);
        }));
    }

    private interface UserHandler {
        Response handle(JsonObject user);
    }

    /** The user the request's token names (Cookie "token=..."), or the expired-login answer. */
    private static Response withUser(JsonObject data, Request request, UserHandler handler) {
        String token = cookie(request.header("cookie"), "token");
        JsonElement user = token == null ? null : data.getAsJsonObject("users").get(token);
        if (user == null) {
            return error(-2, "登录已过期");
        }
        return handler.handle(user.getAsJsonObject());
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                String value = part.substring(eq + 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    private static Response ok(JsonElement respData) {
        JsonObject body = new JsonObject();
        body.addProperty("respCode", 0);
        body.add("respData", respData);
        body.addProperty("errMsg", "");
        return Response.json(body.toString());
    }

    private static Response error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("respCode", code);
        body.addProperty("errMsg", message);
        body.addProperty("errorMsg", message);
        return Response.json(body.toString());
    }

    private static Response apolloOk(JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("respCode", "0");
        body.add("respData", value);
        body.add("msg", new JsonPrimitive(""));
        return Response.json(body.toString());
    }

    private static Response apolloError(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("respCode", "-1");
        body.addProperty("msg", message);
        return Response.json(body.toString());
    }
}
