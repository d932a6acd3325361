package com.ralsavex.im.sdk.db.bean;

/**
 * 单聊消息，greenDAO 实体（表 MESSAGE_VO）
 */
public class MessageVo {

    private Long clientId;
    private Long serverId;
    private Long targetUid;
    private String fromName;
    private Long time;
    private Integer type;
    private Boolean isReceived;
    private Integer sendStatus;
    private Integer readStatus;
    private String textContent;
    private String supportText;
    private String imgMd5;
    private String imgUrl;
    private String imgLocalPath;
    private Integer imgWidth;
    private Integer imgHeight;
    private String imgOriginal;
    private String imgSize;
    private String faceGid;
    private String faceSid;
    private String videoPicMd5;
    private String videoPicUrl;
    private String videoLocalPicPath;
    private String videoMd5;
    private String videoUrl;
    private String videoLocalPath;
    private Long videoSize;
    private Long videoLength;
    private String riskTipJson;
    private String infoId;
    private String coterieId;
    private String originalContent;
    private String extend;
    private Boolean unknowType;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;
    private String mapImgUrl;
    private String goodsTitle;
    private String goodsPic;
    private String goodsPrice;
    private String goodsId;
    private String freight;
    private Boolean canPoke;
    private Long triggerMsgId;
    private String pokeId;
    private Integer pokeType;
    private Long pokeTime;
    private Integer pokeReadStatus;
    private String pokeTitle;
    private String pokeSceneType;
    private String goodsPriceCent;
    private String voiceFromStatusText;
    private String voiceToStatusText;
    private String voiceStatusType;
    private String voiceExtend;
    private Boolean isBackward;
    private Long triggerMsgClientId;
    private String phash;
    private Integer showStatus;
    private String metric;
    private String longitude;
    private String latitude;
    private String orderId;

    // parsed from the message body only, not stored in a column
    private transient String locationZoom;
    private transient String locationName;
    private transient String locationInfo;
    private transient String quickHintNeedGuide;
    private transient String quickHintQuestion;
    private transient String quickHintAnswers;
    private transient String quickHintAnswerReplys;
    private transient String quickHintSelectAnswerReply;
    private transient String quickHintReplyText;
    private transient String quickHintReplyType;
    // the extra fields of a card type, see MessageVoWrapper
    transient MessageVoWrapper wrapper;

    public MessageVo() {
    }

    public MessageVo(Long clientId, Long serverId, Long targetUid, String fromName, Long time, Integer type, Boolean isReceived, Integer sendStatus, Integer readStatus, String textContent, String supportText, String imgMd5, String imgUrl, String imgLocalPath, Integer imgWidth, Integer imgHeight, String imgOriginal, String imgSize, String faceGid, String faceSid, String videoPicMd5, String videoPicUrl, String videoLocalPicPath, String videoMd5, String videoUrl, String videoLocalPath, Long videoSize, Long videoLength, String riskTipJson, String infoId, String coterieId, String originalContent, String extend, Boolean unknowType, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5, String mapImgUrl, String goodsTitle, String goodsPic, String goodsPrice, String goodsId, String freight, Boolean canPoke, Long triggerMsgId, String pokeId, Integer pokeType, Long pokeTime, Integer pokeReadStatus, String pokeTitle, String pokeSceneType, String goodsPriceCent, String voiceFromStatusText, String voiceToStatusText, String voiceStatusType, String voiceExtend, Boolean isBackward, Long triggerMsgClientId, String phash, Integer showStatus, String metric, String longitude, String latitude, String orderId) {
        this.clientId = clientId;
        this.serverId = serverId;
        this.targetUid = targetUid;
        this.fromName = fromName;
        this.time = time;
        this.type = type;
        this.isReceived = isReceived;
        this.sendStatus = sendStatus;
        this.readStatus = readStatus;
        this.textContent = textContent;
        this.supportText = supportText;
        this.imgMd5 = imgMd5;
        this.imgUrl = imgUrl;
        this.imgLocalPath = imgLocalPath;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.imgOriginal = imgOriginal;
        this.imgSize = imgSize;
        this.faceGid = faceGid;
        this.faceSid = faceSid;
        this.videoPicMd5 = videoPicMd5;
        this.videoPicUrl = videoPicUrl;
        this.videoLocalPicPath = videoLocalPicPath;
        this.videoMd5 = videoMd5;
        this.videoUrl = videoUrl;
        this.videoLocalPath = videoLocalPath;
        this.videoSize = videoSize;
        this.videoLength = videoLength;
        this.riskTipJson = riskTipJson;
        this.infoId = infoId;
        this.coterieId = coterieId;
        this.originalContent = originalContent;
        this.extend = extend;
        this.unknowType = unknowType;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
        this.mapImgUrl = mapImgUrl;
        this.goodsTitle = goodsTitle;
        this.goodsPic = goodsPic;
        this.goodsPrice = goodsPrice;
        this.goodsId = goodsId;
        this.freight = freight;
        this.canPoke = canPoke;
        this.triggerMsgId = triggerMsgId;
        this.pokeId = pokeId;
        this.pokeType = pokeType;
        this.pokeTime = pokeTime;
        this.pokeReadStatus = pokeReadStatus;
        this.pokeTitle = pokeTitle;
        this.pokeSceneType = pokeSceneType;
        this.goodsPriceCent = goodsPriceCent;
        this.voiceFromStatusText = voiceFromStatusText;
        this.voiceToStatusText = voiceToStatusText;
        this.voiceStatusType = voiceStatusType;
        this.voiceExtend = voiceExtend;
        this.isBackward = isBackward;
        this.triggerMsgClientId = triggerMsgClientId;
        this.phash = phash;
        this.showStatus = showStatus;
        this.metric = metric;
        this.longitude = longitude;
        this.latitude = latitude;
        this.orderId = orderId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(Long targetUid) {
        this.targetUid = targetUid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(Boolean isReceived) {
        this.isReceived = isReceived;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getSupportText() {
        return supportText;
    }

    public void setSupportText(String supportText) {
        this.supportText = supportText;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public Integer getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(Integer imgWidth) {
        this.imgWidth = imgWidth;
    }

    public Integer getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(Integer imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getImgOriginal() {
        return imgOriginal;
    }

    public void setImgOriginal(String imgOriginal) {
        this.imgOriginal = imgOriginal;
    }

    public String getImgSize() {
        return imgSize;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }

    public String getFaceGid() {
        return faceGid;
    }

    public void setFaceGid(String faceGid) {
        this.faceGid = faceGid;
    }

    public String getFaceSid() {
        return faceSid;
    }

    public void setFaceSid(String faceSid) {
        this.faceSid = faceSid;
    }

    public String getVideoPicMd5() {
        return videoPicMd5;
    }

    public void setVideoPicMd5(String videoPicMd5) {
        this.videoPicMd5 = videoPicMd5;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getVideoLocalPicPath() {
        return videoLocalPicPath;
    }

    public void setVideoLocalPicPath(String videoLocalPicPath) {
        this.videoLocalPicPath = videoLocalPicPath;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public Long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(Long videoSize) {
        this.videoSize = videoSize;
    }

    public Long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(Long videoLength) {
        this.videoLength = videoLength;
    }

    public String getRiskTipJson() {
        return riskTipJson;
    }

    public void setRiskTipJson(String riskTipJson) {
        this.riskTipJson = riskTipJson;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getCoterieId() {
        return coterieId;
    }

    public void setCoterieId(String coterieId) {
        this.coterieId = coterieId;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public Boolean getUnknowType() {
        return unknowType;
    }

    public void setUnknowType(Boolean unknowType) {
        this.unknowType = unknowType;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    public String getMapImgUrl() {
        return mapImgUrl;
    }

    public void setMapImgUrl(String mapImgUrl) {
        this.mapImgUrl = mapImgUrl;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public Boolean getCanPoke() {
        return canPoke;
    }

    public void setCanPoke(Boolean canPoke) {
        this.canPoke = canPoke;
    }

    public Long getTriggerMsgId() {
        return triggerMsgId;
    }

    public void setTriggerMsgId(Long triggerMsgId) {
        this.triggerMsgId = triggerMsgId;
    }

    public String getPokeId() {
        return pokeId;
    }

    public void setPokeId(String pokeId) {
        this.pokeId = pokeId;
    }

    public Integer getPokeType() {
        return pokeType;
    }

    public void setPokeType(Integer pokeType) {
        this.pokeType = pokeType;
    }

    public Long getPokeTime() {
        return pokeTime;
    }

    public void setPokeTime(Long pokeTime) {
        this.pokeTime = pokeTime;
    }

    public Integer getPokeReadStatus() {
        return pokeReadStatus;
    }

    public void setPokeReadStatus(Integer pokeReadStatus) {
        this.pokeReadStatus = pokeReadStatus;
    }

    public String getPokeTitle() {
        return pokeTitle;
    }

    public void setPokeTitle(String pokeTitle) {
        this.pokeTitle = pokeTitle;
    }

    public String getPokeSceneType() {
        return pokeSceneType;
    }

    public void setPokeSceneType(String pokeSceneType) {
        this.pokeSceneType = pokeSceneType;
    }

    public String getGoodsPriceCent() {
        return goodsPriceCent;
    }

    public void setGoodsPriceCent(String goodsPriceCent) {
        this.goodsPriceCent = goodsPriceCent;
    }

    public String getVoiceFromStatusText() {
        return voiceFromStatusText;
    }

    public void setVoiceFromStatusText(String voiceFromStatusText) {
        this.voiceFromStatusText = voiceFromStatusText;
    }

    public String getVoiceToStatusText() {
        return voiceToStatusText;
    }

    public void setVoiceToStatusText(String voiceToStatusText) {
        this.voiceToStatusText = voiceToStatusText;
    }

    public String getVoiceStatusType() {
        return voiceStatusType;
    }

    public void setVoiceStatusType(String voiceStatusType) {
        this.voiceStatusType = voiceStatusType;
    }

    public String getVoiceExtend() {
        return voiceExtend;
    }

    public void setVoiceExtend(String voiceExtend) {
        this.voiceExtend = voiceExtend;
    }

    public Boolean getIsBackward() {
        return isBackward;
    }

    public void setIsBackward(Boolean isBackward) {
        this.isBackward = isBackward;
    }

    public Long getTriggerMsgClientId() {
        return triggerMsgClientId;
    }

    public void setTriggerMsgClientId(Long triggerMsgClientId) {
        this.triggerMsgClientId = triggerMsgClientId;
    }

    public String getPhash() {
        return phash;
    }

    public void setPhash(String phash) {
        this.phash = phash;
    }

    public Integer getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(Integer showStatus) {
        this.showStatus = showStatus;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLocationZoom() {
        return locationZoom;
    }

    public void setLocationZoom(String locationZoom) {
        this.locationZoom = locationZoom;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getQuickHintNeedGuide() {
        return quickHintNeedGuide;
    }

    public void setQuickHintNeedGuide(String quickHintNeedGuide) {
        this.quickHintNeedGuide = quickHintNeedGuide;
    }

    public String getQuickHintQuestion() {
        return quickHintQuestion;
    }

    public void setQuickHintQuestion(String quickHintQuestion) {
        this.quickHintQuestion = quickHintQuestion;
    }

    public String getQuickHintAnswers() {
        return quickHintAnswers;
    }

    public void setQuickHintAnswers(String quickHintAnswers) {
        this.quickHintAnswers = quickHintAnswers;
    }

    public String getQuickHintAnswerReplys() {
        return quickHintAnswerReplys;
    }

    public void setQuickHintAnswerReplys(String quickHintAnswerReplys) {
        this.quickHintAnswerReplys = quickHintAnswerReplys;
    }

    public String getQuickHintSelectAnswerReply() {
        return quickHintSelectAnswerReply;
    }

    public void setQuickHintSelectAnswerReply(String quickHintSelectAnswerReply) {
        this.quickHintSelectAnswerReply = quickHintSelectAnswerReply;
    }

    public String getQuickHintReplyText() {
        return quickHintReplyText;
    }

    public void setQuickHintReplyText(String quickHintReplyText) {
        this.quickHintReplyText = quickHintReplyText;
    }

    public String getQuickHintReplyType() {
        return quickHintReplyType;
    }

    public void setQuickHintReplyType(String quickHintReplyType) {
        this.quickHintReplyType = quickHintReplyType;
    }
}
