/*
 * Holds a server reply's response code and error message; success means the code is exactly "0",
 * and toString renders the whole object as JSON through AppUtils.
 */
package app.common;

import app.util3.AppUtils;

/**
 * 基础返回类型
 */
public class BaseResponse2 {
	private String errorMsg;
	private String respCode;
	public String getErrorMsg() {
		return errorMsg;
	}

	public String getRespCode() {
		return respCode;
	}

	public boolean isSuccess() {
		// A null code, or any other text such as "00", counts as failure.
		return "0".equals(respCode);
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	@Override
	public String toString() {
		return AppUtils.toJson(this);
	}
}
