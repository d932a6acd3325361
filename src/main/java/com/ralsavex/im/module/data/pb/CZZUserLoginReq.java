package com.ralsavex.im.module.data.pb;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

/**
 * 登录
 */
public final class CZZUserLoginReq extends AndroidMessage<CZZUserLoginReq, CZZUserLoginReq.Builder> {
  public static final ProtoAdapter<CZZUserLoginReq> ADAPTER = new ProtoAdapter_CZZUserLoginReq();

  public static final Parcelable.Creator<CZZUserLoginReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PPU = "";

  public static final ByteString DEFAULT_DEVICE_ID = ByteString.EMPTY;

  public static final String DEFAULT_CLIENT_VERSION = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String ppu;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  @Nullable
  public final ByteString device_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String client_version;

  public CZZUserLoginReq(@Nullable String ppu, @Nullable ByteString device_id, @Nullable String client_version) {
    this(ppu, device_id, client_version, ByteString.EMPTY);
  }

  public CZZUserLoginReq(@Nullable String ppu, @Nullable ByteString device_id, @Nullable String client_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ppu = ppu;
    this.device_id = device_id;
    this.client_version = client_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ppu = ppu;
    builder.device_id = device_id;
    builder.client_version = client_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZUserLoginReq)) return false;
    CZZUserLoginReq o = (CZZUserLoginReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ppu, o.ppu)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(client_version, o.client_version);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ppu != null ? ppu.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ppu != null) builder.append(", ppu=").append(ppu);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (client_version != null) builder.append(", client_version=").append(client_version);
    return builder.replace(0, 2, "CZZUserLoginReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZUserLoginReq, Builder> {
    public String ppu;
    public ByteString device_id;
    public String client_version;

    public Builder() {
    }

    public Builder ppu(String ppu) {
      this.ppu = ppu;
      return this;
    }

    public Builder device_id(ByteString device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder client_version(String client_version) {
      this.client_version = client_version;
      return this;
    }

    @Override
    public CZZUserLoginReq build() {
      return new CZZUserLoginReq(ppu, device_id, client_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZUserLoginReq extends ProtoAdapter<CZZUserLoginReq> {
    ProtoAdapter_CZZUserLoginReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserLoginReq.class);
    }

    @Override
    public int encodedSize(CZZUserLoginReq value) {
      return (value.ppu != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.ppu) : 0)
          + (value.device_id != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.device_id) : 0)
          + (value.client_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.client_version) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserLoginReq value) throws IOException {
      if (value.ppu != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ppu);
      if (value.device_id != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.device_id);
      if (value.client_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.client_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserLoginReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ppu(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.device_id(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.client_version(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CZZUserLoginReq redact(CZZUserLoginReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
