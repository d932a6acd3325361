package app.im.response;

/**
 * 标记已读的回包，无包体
 */
public class MsgReadedResponse extends BaseResponse2 {
}
