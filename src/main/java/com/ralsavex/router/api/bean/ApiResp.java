/*
 * Carries the outcome of a routed call back to ApiRouter: the originating ApiReq, a result code,
 * an optional message and the result as a JSON string. Instances come only from createOne and are
 * filled by the chained setters, each of which returns this.
 */
package com.ralsavex.router.api.bean;

@Deprecated
public class ApiResp {
    public ApiReq apiReq;
    public int code;
    public String msg;
    public String result;

    private ApiResp(){}

    public static ApiResp createOne(){
        return new ApiResp();
    }

    /**
     * A response counts as valid only when its originating request passes ApiReq.isValid.
     */
    public static boolean isValid(ApiResp apiResp){
        return apiResp != null && ApiReq.isValid(apiResp.getApiReq());
    }

    public ApiReq getApiReq() {
        return apiReq;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public ApiResp apiReq(ApiReq apiReq){
        this.apiReq = apiReq;
        return this;
    }

    public ApiResp code(int code){
        this.code = code;
        return this;
    }

    public ApiResp msg(String msg){
        this.msg = msg;
        return this;
    }

    public ApiResp result(String result) {
        this.result = result;
        return this;
    }
}
