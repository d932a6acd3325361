/* Stand-in for the Volcengine TOS SDK (the registry serves only its Java build, which needs OkHttp 4; the app runs on OkHttp 3): a finished download. */
package com.volcengine.tos.model.object;

public class GetObjectToFileOutput {
}
