/*
 * Parses a system message's XML original content with a DOM parser and reads the tid of the first
 * msg element. Only for tid zz001 does it copy display and jump fields from the JSON in v
 * children, and the code in businessCode children, onto the same SystemMessageVo. Other tids are
 * stored and flagged through hasOtherTid, and parse still returns true. Parse failures are logged
 * and reported with the raw content, and parse then returns false.
 */
package im.message.parse;

import com.google.gson.JsonSyntaxException;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;

import app.util3.AppUtils;
import im.common.ImHelper;
import im.support.GsonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 系统消息解析
 */
public class SystemMessageParser {
    public SystemMessageVo systemMessage;
    /**
     * Separates a true result for a non-zz001 tid, where no child fields were read, from a fully
     * parsed zz001 message. It is never reset.
     */
    public boolean hasOtherTid = false;

    public SystemMessageParser(SystemMessageVo systemMessage) {
        this.systemMessage = systemMessage;
    }

    /**
     * 是否能成功解析消息
     */
    public boolean parse() {
        // Null or blank content returns false without logging or reporting.
        if (systemMessage == null || ImHelper.isBlank(systemMessage.getOriginalContent())) {
            return false;
        }
        AppUtils.isAvailable();
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(systemMessage.getOriginalContent().getBytes());

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();//获取DocumentBuilderFactory
            // These settings keep the parser from loading external entities or external DTDs named
            // in the content.
            disableFeature(builderFactory, "http://xml.org/sax/features/external-general-entities");
            disableFeature(builderFactory, "http://xml.org/sax/features/external-parameter-entities");
            disableFeature(builderFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
            DocumentBuilder builder = builderFactory.newDocumentBuilder();//创建DocumentBuilder对象
            Document document = builder.parse(inputStream);

            // If there is no msg element, item(0) is null and getChildNodes throws; the catch
            // turns that into false and sends a report.
            Element root = (Element)document.getElementsByTagName("msg").item(0);//获取第一个msg元素
            NodeList list = root.getChildNodes();//获取msg元素的所有子节点
            // getAttribute returns an empty string when tid is absent, so the blank check below
            // returns false.
            String tid = root.getAttribute("tid"); // 获取消息的类型
            if (ImHelper.isBlank(tid)) {
                return false;
            }
            systemMessage.setTid(tid);
            if (!"zz001".equals(tid)) {
                // 非默认消息
                hasOtherTid = true;
                return true;
            }
            // Only direct element children are examined. A later v overwrites the fields of an
            // earlier one.
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    // 元素节点ELEMENT_NODE
                    if (node.getNodeName().equals("v") && node.getTextContent() != null) {
                        // 消息拓展信息
                        String vJson = node.getTextContent().trim(); // 可能有空格
                        SystemMessageVo systemMessageVo;
                        try {
                            systemMessageVo = GsonUtils.gson.fromJson(vJson, SystemMessageVo.class);
                        } catch (JsonSyntaxException e) {
                            AppUtils.logWarnError("BangGsonUtils fromJson Error", e);
                            systemMessageVo = null;
                        }
                        // An empty or null-valued v also ends up here, because Gson gives null for
                        // it. Fields copied from earlier children stay on the message.
                        if (systemMessageVo == null) {
                            return false;
                        }
                        systemMessage.setCoverSrc(systemMessageVo.getCoverSrc());
                        systemMessage.setShowCount(systemMessageVo.getShowCount());
                        systemMessage.setJumpType(systemMessageVo.getJumpType());
                        systemMessage.setJumpKey(systemMessageVo.getJumpKey());
                        systemMessage.setJumpValue(systemMessageVo.getJumpValue());
                        systemMessage.setSubTitle(systemMessageVo.getSubTitle());
                        systemMessage.setSubContent(systemMessageVo.getSubContent());
                        systemMessage.setSubImage(systemMessageVo.getSubImage());
                        systemMessage.setSubImageWidth(systemMessageVo.getSubImageWidth());
                        systemMessage.setSubImageHeight(systemMessageVo.getSubImageHeight());
                        systemMessage.setSubType(systemMessageVo.getSubType());
                        systemMessage.setRouterUrl(systemMessageVo.getRouterUrl());
                        // The JSON groupId is used only when the message has none, e.g. message
                        // null and JSON 7 gives 7, message null and no JSON value gives 100, and
                        // message 3 with JSON 7 stays 3.
                        if (systemMessage.getGroupId() == null) {
                            // 未设置 groupId 时取拓展信息中的值，缺省为 100
                            long groupIdTemp = systemMessageVo.getGroupId() == null ? 100 : systemMessageVo.getGroupId();
                            systemMessage.setGroupId(groupIdTemp);
                        }
                    } else if (node.getNodeName().equals("businessCode") && node.getTextContent() != null) {
                        String businessCode = node.getTextContent().trim();
                        systemMessage.setBusinessCode(businessCode);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            AppUtils.logWarnError("system message parse error", e);
            // The report carries the whole original content along with the error text.
            AppUtils.reportLegoEvent("imParser", "sysMsg", "error", e.toString(), "xml", systemMessage.getOriginalContent());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppUtils.logWarnError("system message inputStream close error", e);
                }
            }
        }
    }

    /**
     * Sets one parser feature to false without failing parse when the parser implementation
     * rejects that feature.
     */
    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // 解析器不支持该特性时保持其默认行为
        }
    }
}
