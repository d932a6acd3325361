package app.im.response;

/**
 * 心跳的回包，无包体
 */
public class UserKeepAliveResponse extends BaseResponse2 {
}
