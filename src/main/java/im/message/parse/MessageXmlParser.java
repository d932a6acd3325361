/*
 * Parses a message's XML original content with a pull parser and copies attributes of recognized
 * start tags onto the MessageVo and its wrapper views. It then decides the message type. parse
 * walks the document and calls handleTag for each named start tag; handleTag fills fields and may
 * append to textBuffer or set pendingType. After the document ends, the joined text is stored and
 * applyType chooses the type from pendingType or, failing that, from which fields were filled.
 * textBuffer, faceName and pendingType live on the instance and are never reset, so a second parse
 * on the same instance starts with values left by the first.
 */
package im.message.parse;

import android.text.TextUtils;

import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperBusinessCard;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperContactCard;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperGoodsInfo;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperLocation;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperVideo;

import app.util3.AppUtils;
import im.common.ImHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MessageXmlParser {
    /**
     * Created by the first text tag. It stays null when the content has no text tag, and parse
     * then leaves the message's text content as it was.
     */
    public StringBuilder textBuffer;
    /**
     * Name from the last zzface tag. applyType wraps it in brackets to make the face message text.
     */
    public String faceName;
    public MessageVo message;
    /**
     * Type set by quick hint, card and evaluation tags (7, 8, 10, 11, 12). It stays 0 otherwise,
     * which lets applyType fall through to detection based on which fields are filled.
     */
    public int pendingType;

    public MessageXmlParser(MessageVo message) {
        this.message = message;
    }

    /**
     * Returns true if the content was parsed.
     */
    public boolean parse() {
        message.getOriginalContent();
        AppUtils.isAvailable();
        InputStream inputStream = null;
        try {
            // A null original content makes getBytes throw. The catch below logs and reports it,
            // and parse returns false.
            inputStream = new ByteArrayInputStream(message.getOriginalContent().getBytes());
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "utf-8");

            // Only start tags are acted on; text, end tags and other events are skipped, so all
            // data comes from attributes. A repeated tag overwrites the fields of an earlier one,
            // except text, which accumulates.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (ImHelper.isBlank(tag)) {
                        continue;
                    }
                    handleTag(parser, tag);
                }
            }
            // Text from every text tag is joined, e.g. c="Hi" then c=" there" gives "Hi there". It
            // is set before applyType because applyType's last rule checks text content, and its
            // face, video, image, location and goods rules replace it.
            if (textBuffer != null) {
                message.setTextContent(textBuffer.toString());
            }
            // 设置类型
            applyType();
            AppUtils.isAvailable();
            return true;
        } catch (Exception e) {
            AppUtils.logWarnError("message parse xml error", e);
            AppUtils.reportLegoEvent("imParser", "message", "error", e.toString());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppUtils.logWarnError("message input stream close error", e);
                }
            }
        }
    }

    /**
     * Takes the first rule that matches, and later rules never override it. pendingType values
     * come first; 12 and any other value from 1 to 99 are used as they are, e.g. pendingType 12
     * reaches the range check and the type becomes 12. With pendingType 0 the type is inferred
     * from filled fields in this order: face, video, image, location, goods, voice, then text.
     */
    public final void applyType() {
        if (7 == pendingType && !ImHelper.isBlank(message.getQuickHintQuestion())) {
            message.setType(7);
        } else if (8 == pendingType && !ImHelper.isBlank(message.getQuickHintReplyText())) {
            message.setType(8);
        } else if (10 == pendingType) {
            message.setType(10);
        } else if (11 == pendingType) {
            message.setType(11);
        } else if (pendingType > 0 && pendingType < 100) {
            message.setType(pendingType);
        } else if (!ImHelper.isBlank(message.getFaceGid()) && !ImHelper.isBlank(message.getFaceSid())) {
            message.setType(3);
            message.setTextContent(new StringBuilder("[").append(faceName).append("]").toString());
        } else if (!ImHelper.isBlank(message.getVideoMd5()) && !ImHelper.isBlank(message.getVideoUrl())
                && !ImHelper.isBlank(message.getVideoPicMd5()) && !ImHelper.isBlank(message.getVideoPicUrl())) {
            message.setType(4);
            message.setTextContent("[视频消息]");
        } else if (!ImHelper.isBlank(message.getImgMd5()) || !ImHelper.isBlank(message.getImgUrl())) {
            message.setType(2);
            message.setTextContent("[图片消息]");
        } else if (!ImHelper.isBlank(message.getLongitude()) && !ImHelper.isBlank(message.getLatitude())
                && !ImHelper.isBlank(message.getLocationName()) && !ImHelper.isBlank(message.getLocationInfo())
                && !ImHelper.isBlank(message.getMapImgUrl())) {
            message.setType(5);
            message.setTextContent("[位置消息]");
        } else if (!ImHelper.isBlank(message.getGoodsId())) {
            message.setType(6);
            message.setTextContent("[宝贝分享]");
        } else if (!ImHelper.isBlank(message.getVoiceStatusType())) {
            message.setType(9);
        } else if (!ImHelper.isBlank(message.getTextContent())) {
            message.setType(1);
        }
    }


    /**
     * Copies the attributes of one start tag onto the message. It only reads attributes and never
     * advances the parser, so parse keeps control of the walk.
     */
    public final void handleTag(XmlPullParser parser, String tag) {
        if (tag.equals("msg")) {
            // 消息
            String n = parser.getAttributeValue("", "n");
            // A blank or missing n falls back to the default visitor name.
            message.setFromName(ImHelper.isBlank(n) ? "访客" : n);
            // is_backward 为 "1" 时表示回撤消息
            message.setIsBackward("1".equals(parser.getAttributeValue("", "is_backward")));
        } else if (tag.equals("text")) {
            // 文本
            String textContent = parser.getAttributeValue("", "c");
            if (textBuffer == null) {
                textBuffer = new StringBuilder();
            }
            // A blank c appends nothing, but the buffer is still created. A lone empty text tag
            // therefore yields empty text rather than leaving the text unset.
            textBuffer.append(ImHelper.isBlank(textContent) ? "" : textContent);
        } else if (tag.equals("zzface")) {
            // 表情
            message.setFaceGid(parser.getAttributeValue("", "gid"));
            message.setFaceSid(parser.getAttributeValue("", "sid"));
            faceName = parser.getAttributeValue("", "n");
        } else if (tag.equals("capimg")) {
            // 图片
            message.setImgUrl(parser.getAttributeValue("", "url"));
            message.setImgMd5(parser.getAttributeValue("", "s"));
            int width = 0;
            // A missing attribute also ends up in this catch, because Integer.valueOf(null) throws
            // NumberFormatException.
            try {
                width = Integer.valueOf(parser.getAttributeValue("", "w"));
            } catch (Exception e) {
                // 无法解析时宽度取 0
            }
            message.setImgWidth(width);
            int height = 0;
            try {
                height = Integer.valueOf(parser.getAttributeValue("", "h"));
            } catch (Exception e) {
                // 无法解析时高度取 0
            }
            message.setImgHeight(height);
            message.setImgOriginal(parser.getAttributeValue("", "original"));
            message.setImgSize(parser.getAttributeValue("", "size"));
            message.setPhash(parser.getAttributeValue("", "phash"));
        } else if (tag.equals("zzvideo")) {
            // 视频xml解析
            message.setVideoPicMd5(parser.getAttributeValue("", "picMd5"));
            message.setVideoPicUrl(parser.getAttributeValue("", "picUrl"));
            message.setVideoMd5(parser.getAttributeValue("", "videoMd5"));
            message.setVideoUrl(parser.getAttributeValue("", "videoUrl"));
            message.setVideoSize(ImHelper.parseLongSafe(parser.getAttributeValue("", "videoSize")));
            message.setVideoLength(ImHelper.parseLongSafe(parser.getAttributeValue("", "videoLength")));
            // The wrapper is fetched while the type is temporarily 4. The earlier type, possibly
            // null, is put back afterwards, so this tag alone does not decide the final type;
            // applyType does.
            Integer originType = message.getType();
            message.setType(4);

            MessageVoWrapperVideo wrapper = MessageVoWrapperVideo.getInstance(message);
            if (wrapper != null) {
                wrapper.setVideoJumpUrl(parser.getAttributeValue("", "jumpUrl"));
            }

            message.setType(originType);
        } else if (tag.equals("userdata")) {
            // 用户信息
            message.setInfoId(parser.getAttributeValue("", "sid"));
            message.setCoterieId(parser.getAttributeValue("", "cid"));
            message.setOrderId(parser.getAttributeValue("", "oid"));
        } else if (tag.equals("zzbell")) {
            // 风险提示信息
            String riskTip = parser.getAttributeValue("", "spam");
            if (message.getIsReceived()) {
                message.setRiskTipJson(riskTip); // 接收的消息，直接保存
            } else {
                // For a sent message, only the selfMsgNew string inside the spam JSON is stored. A
                // missing attribute, a missing key or invalid JSON leaves any earlier risk tip
                // untouched.
                String riskTipText = null;
                try {
                    if (riskTip != null) {
                        JSONObject riskTipJson = new JSONObject(riskTip);
                        if (riskTipJson.has("selfMsgNew")) {
                            riskTipText = riskTipJson.getString("selfMsgNew");
                        }
                    }
                } catch (JSONException e) {
                    AppUtils.logWarnError("MessageXmlParser zzbell", e);
                }
                if (riskTipText != null) {
                    message.setRiskTipJson(riskTipText);
                }
            }
        } else if (tag.equals("zzlocation")) {
            // 位置
            message.setLongitude(parser.getAttributeValue("", "lon"));
            message.setLatitude(parser.getAttributeValue("", "lat"));
            message.setLocationZoom(parser.getAttributeValue("", "zoom"));
            message.setLocationName(parser.getAttributeValue("", "locationName"));
            message.setLocationInfo(parser.getAttributeValue("", "locationInfo"));
            message.setMapImgUrl(parser.getAttributeValue("", "mapImgUrl"));
            // Same temporary-type pattern as video, here with 5, so the location wrapper can be
            // fetched before the original type is restored.
            Integer originType = message.getType();
            message.setType(5);

            MessageVoWrapperLocation wrapper = MessageVoWrapperLocation.getInstance(message);
            if (wrapper != null) {
                wrapper.setVillageId(parser.getAttributeValue("", "villageId"));
            }

            message.setType(originType);
        } else if (tag.equals("zzgoods")) {
            // 宝贝
            message.setGoodsId(parser.getAttributeValue("", "goodsId"));
            message.setGoodsTitle(parser.getAttributeValue("", "goodsTitle"));
            message.setGoodsPic(parser.getAttributeValue("", "goodsPic"));
            message.setGoodsPrice(parser.getAttributeValue("", "goodsPrice"));
            message.setGoodsPriceCent(parser.getAttributeValue("", "goodsPriceCent"));
            message.setMetric(parser.getAttributeValue("", "metric"));
            message.setFreight(parser.getAttributeValue("", "freight"));
            Integer originType = message.getType();
            // Same temporary-type pattern with 6 for the goods wrapper.
            message.setType(6);

            MessageVoWrapperGoodsInfo wrapper = MessageVoWrapperGoodsInfo.getInstance(message);
            if (wrapper != null) {
                wrapper.setComBtnRaw(parser.getAttributeValue("", "comBtnRaw"));
                wrapper.setHunterRaw(parser.getAttributeValue("", "hunterRaw"));
            }

            message.setType(originType);
        } else if (tag.equals("zzquickhint")) {
            message.setQuickHintNeedGuide(parser.getAttributeValue("", "needGuide"));
            message.setQuickHintQuestion(parser.getAttributeValue("", "question"));
            message.setQuickHintAnswers(parser.getAttributeValue("", "answers"));
            message.setQuickHintAnswerReplys(parser.getAttributeValue("", "answerReplys"));
            message.setQuickHintSelectAnswerReply(parser.getAttributeValue("", "selectAnswerReply"));
            // Only pendingType is set, not the type itself, so applyType makes the final choice
            // after the whole document is read.
            pendingType = 7;
        } else if (tag.equals("zzquickhintreply")) {
            message.setQuickHintReplyText(parser.getAttributeValue("", "replyText"));
            message.setQuickHintReplyType(parser.getAttributeValue("", "replyType"));
            // Same deferred choice as for quick hints, with 8.
            pendingType = 8;
        } else if (tag.equals("zzvoice")) {
            message.setVoiceFromStatusText(parser.getAttributeValue("", "fromStatusText"));
            message.setVoiceToStatusText(parser.getAttributeValue("", "toStatusText"));
            message.setVoiceStatusType(parser.getAttributeValue("", "statusType"));
            message.setVoiceExtend(parser.getAttributeValue("", "extend"));

        } else if (tag.equals("zzwxcard")) {
            // 联系方式 —— 微信名片
            Integer originType = message.getType();
            message.setType(10);
            MessageVoWrapperContactCard wrapper = MessageVoWrapperContactCard.getInstance(message);
            // The WeChat card fills the wrapper only when no card type is set yet. zzcontactcard
            // writes the type unconditionally, so a contact card with a non-empty type wins over a
            // WeChat card in either tag order.
            if (wrapper != null && TextUtils.isEmpty(wrapper.getType())) {
                wrapper.setType("wechat");
                wrapper.setName(parser.getAttributeValue("", "wxName"));
                wrapper.setRiskTip(parser.getAttributeValue("", "riskTip"));
                wrapper.setSendTip(parser.getAttributeValue("", "sendWxcardTip"));
                wrapper.setReceiveTip(parser.getAttributeValue("", "receiveWxcardTip"));
            }
            message.setType(originType);
            // A contact card of either kind leaves pendingType 10, which applyType takes as the
            // type.
            pendingType = 10;
        } else if (tag.equals("zzcontactcard")) {
            // 联系方式 —— 联系方式卡片
            // 优先级高于【zzwxcard】
            Integer originType = message.getType();
            message.setType(10);
            MessageVoWrapperContactCard wrapper = MessageVoWrapperContactCard.getInstance(message);
            if (wrapper != null) {
                wrapper.setType(parser.getAttributeValue("", "type"));
                wrapper.setName(parser.getAttributeValue("", "name"));
                wrapper.setRiskTip(parser.getAttributeValue("", "riskTip"));
                wrapper.setSendTip(parser.getAttributeValue("", "sendTip"));
                wrapper.setReceiveTip(parser.getAttributeValue("", "receiveTip"));
            }
            message.setType(originType);
            pendingType = 10;
        } else if (tag.equals("zzbusinesscard")) {
            // 商家名片
            Integer originType = message.getType();
            message.setType(11);
            MessageVoWrapperBusinessCard wrapper = MessageVoWrapperBusinessCard.getInstance(message);
            if (wrapper != null) {
                wrapper.setNickname(parser.getAttributeValue("", "nickname"));
                wrapper.setHeadImgUrl(parser.getAttributeValue("", "headImgUrl"));
                wrapper.setUserLevelImgUrl(parser.getAttributeValue("", "userLevelImgUrl"));
                wrapper.setUserIdLabels(parser.getAttributeValue("", "userIdLabels"));
                wrapper.setSalesInfo(parser.getAttributeValue("", "salesInfo"));
                wrapper.setCatesInfo(parser.getAttributeValue("", "catesInfo"));
                wrapper.setWechat(parser.getAttributeValue("", "wechat"));
                wrapper.setMobile(parser.getAttributeValue("", "mobile"));
                wrapper.setAvgScore(parser.getAttributeValue("", "avgScore"));
                wrapper.setDescScore(parser.getAttributeValue("", "descScore"));
                wrapper.setAttitudeScore(parser.getAttributeValue("", "attitudeScore"));
                wrapper.setRaw(parser.getAttributeValue("", "raw"));
            }
            message.setType(originType);
            pendingType = 11;
        } else if (tag.equals("zzmodifyevaluation")) {
            // 修改评价卡片
            pendingType = 12;
            message.setExtend(parser.getAttributeValue("", "raw"));
        } else if (tag.equals("font")) {
            // 字体标签，不作处理
        } else {
            // Any other tag, including a root that is not msg, marks the message unknown. Parsing
            // continues, and later tags still fill fields.
            message.setUnknowType(true); // 标注其为未知消息
        }
    }
}
