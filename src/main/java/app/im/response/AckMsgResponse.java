package app.im.response;

/**
 * 消息确认的回包，无包体
 */
public class AckMsgResponse extends BaseResponse2 {
}
