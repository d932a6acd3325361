package im.config;

import com.ralsavex.im.sdk.config.SDKConfig;

import java.util.List;

public class SdkDefaults {

    public static final int DEFAULT_CODE = 0;

    static {
        // Reading a field forces SDKConfig's static configuration to be initialized
        List<String> hosts = SDKConfig.hosts;
    }
}
