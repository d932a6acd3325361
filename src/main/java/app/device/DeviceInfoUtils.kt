/*
 * Derives a device identifier as the uppercase MD5 hex of the wlan0 MAC address joined to
 * ReportConfig.uid, and turns a JSON array string of panic records into PanicFullVo objects.
 * deviceId does no caching: each read walks the network interfaces and hashes again.
 */
package app.device

import app.usb.ReportConfig
import com.ralsavex.huntertools.vo.PanicFullVo
import java.net.NetworkInterface
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.JvmOverloads
import org.json.JSONArray
import org.json.JSONObject

object DeviceInfoUtils {

    val deviceId: String
        get() {
            var result = ""

            var userId = ReportConfig.uid
            // A null or empty uid is replaced with "0", so the hash input always ends in a uid
            // part.
            if (userId.isNullOrEmpty()) {
                userId = "0"
            }
            var physicalAddress = ""

            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()

                while (interfaces.hasMoreElements()) {
                    val networkInterface = interfaces.nextElement()


                    //获取MAC地址字节数组
                    val mac = networkInterface.hardwareAddress ?: continue
                    if (mac.isEmpty()) continue

                    //字节数组转换为字符串
                    val builder = StringBuilder()
                    for (i in mac.indices) {
                        // Each byte prints as two uppercase hex digits plus a colon, e.g. bytes
                        // 0x02 and 0xAB give "02:AB:" before the trailing colon is removed below.
                        builder.append(String.format("%02X:", mac[i]))
                    }


                    if (builder.isNotEmpty()) {
                        builder.deleteCharAt(builder.length - 1)
                    }

                    val curPhysicalAddress = builder.toString()


                    // Only the interface named wlan0 is kept; with no such interface the address
                    // stays empty and the hash covers just the separator and the uid.
                    if (networkInterface.name == "wlan0") {

                        physicalAddress = curPhysicalAddress
                    }

                }
            } catch (e: Exception) {
                // Any failure while enumerating interfaces drops the address, and the identifier
                // then rests on the uid alone.
                physicalAddress = ""
            }

            // For example, address 02:AB and uid 123 give the hash input "02:AB_123".
            val resultString = "${physicalAddress}_$userId"

            try {
                val md5 = MessageDigest.getInstance("MD5").digest(resultString.toByteArray())
                val sb = StringBuilder()
                var i = 0
                val length = md5.size
                while (i < length) {
                    // Masking with 0xff gives two lowercase digits per byte, so the 16-byte digest
                    // becomes 32 characters, which are uppercased next.
                    sb.append(String.format("%02x", md5[i].toInt() and 0xff))
                    i++
                }
                result = sb.toString().uppercase()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            return result
        }


    /**
     * 描述：解析设备风险列表
     *
     * @param panicListString  设备风险字符串, format = [{"date":...,"panicString":...}]
     */
    @JvmOverloads
    fun parsePanicList(panicListString: String? = null): List<PanicFullVo> {
        val list = arrayListOf<PanicFullVo>()
        panicListString?.let {
            // A null or empty input, or any text containing "null", yields an empty list without
            // parsing.
            if (it.isNotEmpty() && !it.contains("null")) {
                try {
                    val listJson = JSONArray(it)
                    for (i in 0 until listJson.length()) {
                        // A non-object element or malformed JSON throws into the empty catch,
                        // which keeps the entries added so far; optString gives an empty string
                        // for a missing key.
                        val panicFullJson = listJson.get(i) as JSONObject
                        val panicDate = panicFullJson.optString("date")
                        val panicData = panicFullJson.optString("panicString")
                        val panicFullVo = PanicFullVo(panicDate, panicData)
                        list.add(panicFullVo)
                    }
                } catch (e: Exception) {
                }
            }
        }
        return list
    }

}
