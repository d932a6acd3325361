/*
 * Builds a location message of type 5. It uses the common MessageBuilder fields plus coordinates,
 * zoom, place name, details and map image URL, all held as strings.
 */
package im.message.builder;

import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.MessageVoWrapperLocation;

public class LocationMessageBuilder extends MessageBuilder{
    public String longitude;
    public String locationName;
    public String locationInfo;
    public String latitude;
    public String zoom;
    public String mapImgUrl;

    @Override
    public MessageVo build() {
        MessageVo vo = super.build();
        // This overwrites the null latitude and longitude that super.build() leaves.
        vo.setLongitude(longitude);
        vo.setLatitude(latitude);
        vo.setLocationZoom(zoom);
        vo.setLocationName(locationName);
        vo.setLocationInfo(locationInfo);
        vo.setMapImgUrl(mapImgUrl);
        vo.setType(5);

        // The wrapper is read after the fields are set. When getInstance returns one, its village
        // id is cleared; when it returns null, that step is skipped.
        MessageVoWrapperLocation wrapper = MessageVoWrapperLocation.getInstance(vo);
        if (wrapper != null) {
            wrapper.setVillageId(null);
        }

        return vo;
    }
}
