/* Stand-in for the Volcengine TOS SDK (the registry serves only its Java build, which needs OkHttp 4; the app runs on OkHttp 3): the client's calls the app makes. */
package com.volcengine.tos;

import com.volcengine.tos.model.object.GetObjectToFileInput;
import com.volcengine.tos.model.object.GetObjectToFileOutput;
import com.volcengine.tos.model.object.PutObjectFromFileInput;
import com.volcengine.tos.model.object.PutObjectFromFileOutput;

public interface TOSV2 {
    PutObjectFromFileOutput putObjectFromFile(PutObjectFromFileInput input);

    GetObjectToFileOutput getObjectToFile(GetObjectToFileInput input);
}
