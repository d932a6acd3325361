package com.ralsavex.im.sdk.db.bean;

/**
 * 视频消息（类型 4）的跳转地址
 */
public class MessageVoWrapperVideo extends MessageVoWrapper {
    private String videoJumpUrl;

    private MessageVoWrapperVideo(MessageVo messageVo) {
        super(messageVo);
    }

    public static MessageVoWrapperVideo getInstance(MessageVo vo) {
        if (!isType(vo, 4)) {
            return null;
        }
        if (!(vo.wrapper instanceof MessageVoWrapperVideo)) {
            vo.wrapper = new MessageVoWrapperVideo(vo);
        }
        return (MessageVoWrapperVideo) vo.wrapper;
    }

    public String getVideoJumpUrl() {
        return videoJumpUrl;
    }

    public void setVideoJumpUrl(String videoJumpUrl) {
        this.videoJumpUrl = videoJumpUrl;
    }
}
