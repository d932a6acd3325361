package com.ralsavex.im.module.data.pb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 发消息一方的用户类型
 */
public enum EZZUserType implements WireEnum {
  ZZ_USER_UNKNOWN(0);

  public static final ProtoAdapter<EZZUserType> ADAPTER = ProtoAdapter.newEnumAdapter(EZZUserType.class);

  private final int value;

  EZZUserType(int value) {
    this.value = value;
  }

  public static EZZUserType fromValue(int value) {
    switch (value) {
      case 0: return ZZ_USER_UNKNOWN;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
