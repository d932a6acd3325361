package app.inspection;

/**
 * 质检信息的返回接口
 */

public interface ResultCallback {
    /**
     * 检测成功的回调
     *
     * @param json 检测结果
     */
    void onSuccess(String json);

    /**
     * 未获取到质检报告时的回调
     */
    void onNoReport();
}
