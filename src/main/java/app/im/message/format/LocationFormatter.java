package app.im.message.format;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import com.ralsavex.im.sdk.db.bean.MessageVoWrapperLocation;

/**
 * 位置消息：<zzlocation lon lat zoom locationName locationInfo mapImgUrl villageId/>
 */
public class LocationFormatter extends MessageFormatter {
    @Override
    public String format(MessageVo vo) {
        if (!isType(vo, 5)) {
            return "";
        }
        MessageVoWrapperLocation wrapper = MessageVoWrapperLocation.getInstance(vo);
        return buildTag("zzlocation", "lon", vo.getLongitude(), "lat", vo.getLatitude(), "zoom", vo.getLocationZoom(),
                "locationName", vo.getLocationName(), "locationInfo", vo.getLocationInfo(), "mapImgUrl", vo.getMapImgUrl(),
                "villageId", wrapper != null ? wrapper.getVillageId() : null);
    }
}
