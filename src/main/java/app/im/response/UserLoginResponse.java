package app.im.response;

/**
 * 登录成功的回包，无包体
 */
public class UserLoginResponse extends BaseResponse2 {
}
