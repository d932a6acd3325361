/*
 * Turns each raw response body into the subscriber's declared result type. handleData treats the
 * item as a JSON string, and parseData reads it into a Response envelope, which is kept in the
 * response field. parseData then reports warning and failure codes through onFailed and decodes
 * the result element into the subclass's type argument. onSuccess follows only for a successful
 * envelope.
 */
package com.welbelix.zlj_network.callback;

import com.google.gson.JsonElement;
import com.welbelix.zlj_network.Response;

import app.json.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public abstract class HttpCallback<T> extends BaseCallback<T> {
    /**
     * 服务器返回的响应数据
     */
    public Response response;

    @Override
    public void handleData(T result) {
        try {
            // The item must be a String; a failed cast, like any parse error, lands in the catch
            // and is reported as code "101" with the exception message.
            T t = parseData((String) result);
            if (response.isSuccess()) {
                onSuccess(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailed("101", "解析数据出错:" + e.getMessage());
        }

    }

    public T parseData(String responseBody) {
        Response result = null;
        try {
            result = JsonUtils.getGson().fromJson(responseBody, Response.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage(), e);
        }
        if (result == null) {
            throw new IllegalStateException("响应数据为空");
        }
        this.response = result;
        String code = response.getRespCode();
        String msg = response.getErrorMsg();
        JsonElement data = response.getResult();

        // Codes "-8" and "-2" are reported as failures before the success check, and the returned
        // value stays null.
        boolean messageWaring = "-8".equals(code) || "-2".equals(code);
        T t = null;
        if (messageWaring) {
            onFailed(code, msg);
        } else if (response.isSuccess()) {
            // Example: for new HttpCallback<UserInfo>() {...} the direct superclass is
            // HttpCallback<UserInfo>, so data is decoded as UserInfo; a non-parameterized direct
            // superclass returns the JsonElement itself, cast unchecked to T.
            Type type = getClass().getGenericSuperclass();
            Type entityClass = null;
            if (type instanceof ParameterizedType) {
                // 传进来的类型已经是HttpCallback<XX>，拆掉一层外壳
                entityClass = getTrueType((ParameterizedType) type);
            }
            if (entityClass != null) {
                t = JsonUtils.getGson().fromJson(data, entityClass);
            } else {
                t = (T) data;
            }
        } else {
            onFailed(code, msg);
        }
        return t;
    }

    /**
     * Returns the first type argument, a wildcard's first upper bound, or void.class when there
     * are no arguments.
     */
    private Type getTrueType(ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        Type actualType;
        if (types.length <= 0) {
            actualType = void.class;
        } else {
            //HttpCallback的真实类型
            actualType = types[0];
            if (actualType instanceof WildcardType) {
                actualType = ((WildcardType) actualType).getUpperBounds()[0];
            }
        }
        return actualType;
    }

    @Override
    public abstract void onSuccess(T t);
}
