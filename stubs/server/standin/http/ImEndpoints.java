/*
 * Stand-in backend: the endpoints that the "im" part's jobs call, answered from data/im.json and
 * keeping what is posted. User info (nick name and avatar by uid), the engineer's pickup orders with
 * a chat user, the quick-reply phrases (list, add), and the FAQ consultation: its question types,
 * whether a consultation can be created, the form (creating a session with the trainer), the
 * form's info, closing it and rating it. The caller is the IM user whose ppu the "ppu" cookie
 * carries, else the user marked "appUser" in im.json.
 */
package standin.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Store;
import static standin.http.Response.ok;

public final class ImEndpoints implements Endpoints {
    private static final String BASE = "/zzopen/recycle_superman/";

    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject data = store.table("im");

        http.on("POST", BASE + "getZzUserAvatar", request -> {
            String uids = request.param("zzUidStr");
            JsonObject map = new JsonObject();
            if (uids != null) {
                for (String id : uids.split(",")) {
                    JsonObject user = user(data, id.trim());
                    if (user != null) {
                        JsonObject info = new JsonObject();
                        info.add("nickName", user.get("nickname"));
                        info.add("portrait", user.get("portrait"));
                        map.add(id.trim(), info);
                    }
                }
            }
            return ok(map);
        });

        http.on("GET", BASE + "getEngineerOrderByChatUser", request -> withCaller(data, request, me -> {
            String target = request.query.get("targetUid");
            JsonArray orders = new JsonArray();
            for (JsonElement e : array(data, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "engineer").equals(str(me, "uid")) && str(o, "chatUser").equals(target)) {
                    JsonObject order = o.deepCopy();
                    order.remove("engineer");
                    order.remove("chatUser");
                    orders.add(order);
                }
            }
            return ok(orders);
        }));

        http.on("GET", BASE + "getCommonPhrasesList", request -> withCaller(data, request, me -> {
            JsonArray list = new JsonArray();
            synchronized (data) {
                for (JsonElement e : array(data, "quickReplies")) {
                    JsonObject p = e.getAsJsonObject();
                    if (str(p, "uid").equals(str(me, "uid"))) {
                        JsonObject phrase = new JsonObject();
                        phrase.add("commonPhrasesId", p.get("id"));
                        phrase.add("commonPhrases", p.get("text"));
                        list.add(phrase);
                    }
                }
            }
            return ok(list);
        }));

        http.on("POST", BASE + "addImCommonPhrases", request -> withCaller(data, request, me -> {
            JsonObject body = request.json();
            String text = body == null || !body.has("commonPhrases") ? "" : body.get("commonPhrases").getAsString().trim();
            if (text.isEmpty()) {
                return error(-1, "常用语不能为空");
            }
            synchronized (data) {
                JsonObject p = new JsonObject();
                p.addProperty("id", String.valueOf(next(data, "nextPhraseId")));
                p.add("uid", me.get("uid"));
                p.addProperty("text", text);
                array(data, "quickReplies").add(p);
            }
            return ok(true);
        }));

        http.on("GET", BASE + "queryQuestionType", request -> ok(array(data, "questionTypes")));

        http.on("GET", BASE + "checkCanCreateQuestionForm", request -> withCaller(data, request, me -> {
            JsonObject answer = new JsonObject();
            JsonObject open = openForm(data, me);
            if (open != null) {
                answer.addProperty("canCreateSession", 2);
                answer.add("questionFormId", open.get("questionFormId"));
                answer.add("sessionId", open.get("sessionId"));
            } else {
                answer.addProperty("canCreateSession", 1);
            }
            return ok(answer);
        }));

        http.on("POST", BASE + "submitQuestionForm", request -> withCaller(data, request, me -> {
            JsonObject body = request.json();
            if (body == null || !body.has("questionType") || !body.has("questionContent")) {
                return error(-1, "表单不完整");
            }
            synchronized (data) {
                if (openForm(data, me) != null) {
                    return error(-1, "已有进行中的咨询");
                }
                JsonObject form = body.deepCopy();
                form.addProperty("questionFormId", next(data, "nextFormId"));
                form.addProperty("sessionId", next(data, "nextSessionId"));
                form.add("uid", me.get("uid"));
                form.add("trainer", data.get("trainer"));
                form.addProperty("assignTime", System.currentTimeMillis());
                form.addProperty("open", true);
                array(data, "forms").add(form);
                JsonObject answer = new JsonObject();
                answer.add("sessionId", form.get("sessionId"));
                answer.add("questionFormId", form.get("questionFormId"));
                return ok(answer);
            }
        }));

        http.on("POST", BASE + "queryQuestionForm", request -> {
            JsonObject body = request.json();
            JsonObject form = body == null ? null : form(data, "sessionId", str(body, "sessionId"));
            if (form == null) {
                return error(-1, "咨询不存在");
            }
            JsonObject answer = new JsonObject();
            answer.add("questionFormId", form.get("questionFormId"));
            answer.add("evaluateResult", form.get("evaluateResult"));
            answer.add("assignTime", form.get("assignTime"));
            answer.addProperty("assignInfo", "答疑老师已接入");
            return ok(answer);
        });

        http.on("POST", BASE + "closeSession", request -> {
            JsonObject body = request.json();
            JsonObject form = body == null ? null : form(data, "questionFormId", str(body, "questionFormId"));
            if (form == null) {
                return error(-1, "咨询不存在");
            }
            synchronized (data) {
                form.addProperty("open", false);
            }
            return ok(true);
        });

        http.on("POST", BASE + "evaluateQuestionForm", request -> {
            JsonObject body = request.json();
            JsonObject form = body == null ? null : form(data, "questionFormId", str(body, "questionFormId"));
            if (form == null || !body.has("evaluateResult")) {
                return error(-1, "评价失败");
            }
            synchronized (data) {
                form.add("evaluateResult", body.get("evaluateResult"));
                form.add("evaluateDesc", body.get("evaluateDesc"));
            }
            return ok(true);
        });
    }

    private interface CallerHandler {
        Response handle(JsonObject user);
    }

    /** The IM user the "ppu" cookie names, else the app's own user (appUser in im.json). */
    private static Response withCaller(JsonObject data, Request request, CallerHandler handler) {
        String ppu = cookie(request.header("cookie"), "ppu");
        for (JsonElement e : array(data, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (ppu != null ? ppu.equals(str(u, "ppu")) : u.has("appUser") && u.get("appUser").getAsBoolean()) {
                return handler.handle(u);
            }
        }
        return error(-2, "登录已过期");
    }

    private static JsonObject user(JsonObject data, String uid) {
        for (JsonElement e : array(data, "users")) {
            if (str(e.getAsJsonObject(), "uid").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject openForm(JsonObject data, JsonObject me) {
        for (JsonElement e : array(data, "forms")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "uid").equals(str(me, "uid")) && f.get("open").getAsBoolean()) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject form(JsonObject data, String key, String value) {
        for (JsonElement e : array(data, "forms")) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static synchronized long next(JsonObject data, String counter) {
        long n = data.has(counter) ? data.get(counter).getAsLong() : 1;
        data.addProperty(counter, n + 1);
        return n;
    }

    private static JsonArray array(JsonObject data, String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    private static Response error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("respCode", code);
        answer.addProperty("errMsg", message);
        return Response.json(answer);
    }
}
