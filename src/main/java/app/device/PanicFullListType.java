/*
 * Captures the generic type List<? extends PanicFullVo> so Gson can deserialize a JSON array into
 * that list.
 */
package app.device;

import com.google.gson.reflect.TypeToken;
import com.ralsavex.huntertools.vo.PanicFullVo;

import java.util.List;

public final class PanicFullListType extends TypeToken<List<? extends PanicFullVo>> {
}
