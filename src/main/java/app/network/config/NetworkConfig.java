/*
 * Carries an enabled flag and the IInitNetwork initializers to apply, built either with defaults
 * or from a Builder that can copy an existing config.
 */
package app.network.config;

import com.ralsavex.module.network.okhttpwrapper.init.IInitNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * NetworkConfig.java <br>
 * 初始化网络配置
 *
 */
public class NetworkConfig {

  public final boolean enabled;

  public final List<IInitNetwork> initializers;

  public NetworkConfig() {
    this.enabled = false;
    this.initializers = new ArrayList<>();
  }

  public NetworkConfig(Builder builder) {
    this.enabled = builder.enabled;
    // The builder's list is used as is, and it is null when the builder never set one.
    this.initializers = builder.initializers;
  }

  public static class Builder {

    public boolean enabled = false;

    public List<IInitNetwork> initializers = null;

    public Builder() {

    }

    public Builder(NetworkConfig config) {
      if (config != null) {
        this.enabled = config.enabled;
        this.initializers = config.initializers;
      }
    }
  }
}
