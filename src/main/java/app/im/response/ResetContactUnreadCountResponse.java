package app.im.response;

/**
 * 清零未读数的回包，无包体
 */
public class ResetContactUnreadCountResponse extends BaseResponse2 {
}
