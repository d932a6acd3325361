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
import java.util.List;
import okio.ByteString;

/**
 * 历史消息（也用于离线系统消息和预加载）
 */
public final class CZZGetCloudMsgResp extends AndroidMessage<CZZGetCloudMsgResp, CZZGetCloudMsgResp.Builder> {
  public static final ProtoAdapter<CZZGetCloudMsgResp> ADAPTER = new ProtoAdapter_CZZGetCloudMsgResp();

  public static final Parcelable.Creator<CZZGetCloudMsgResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "CZZCloudMsgInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CZZCloudMsgInfo> msg_data;

  public CZZGetCloudMsgResp(List<CZZCloudMsgInfo> msg_data) {
    this(msg_data, ByteString.EMPTY);
  }

  public CZZGetCloudMsgResp(List<CZZCloudMsgInfo> msg_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_data = Internal.immutableCopyOf("msg_data", msg_data);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_data = Internal.copyOf("msg_data", msg_data);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZGetCloudMsgResp)) return false;
    CZZGetCloudMsgResp o = (CZZGetCloudMsgResp) other;
    return unknownFields().equals(o.unknownFields())
        && msg_data.equals(o.msg_data);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msg_data.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!msg_data.isEmpty()) builder.append(", msg_data=").append(msg_data);
    return builder.replace(0, 2, "CZZGetCloudMsgResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZGetCloudMsgResp, Builder> {
    public List<CZZCloudMsgInfo> msg_data;

    public Builder() {
      msg_data = Internal.newMutableList();
    }

    public Builder msg_data(List<CZZCloudMsgInfo> msg_data) {
      Internal.checkElementsNotNull(msg_data);
      this.msg_data = msg_data;
      return this;
    }

    @Override
    public CZZGetCloudMsgResp build() {
      return new CZZGetCloudMsgResp(msg_data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZGetCloudMsgResp extends ProtoAdapter<CZZGetCloudMsgResp> {
    ProtoAdapter_CZZGetCloudMsgResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZGetCloudMsgResp.class);
    }

    @Override
    public int encodedSize(CZZGetCloudMsgResp value) {
      return CZZCloudMsgInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.msg_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZGetCloudMsgResp value) throws IOException {
      CZZCloudMsgInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.msg_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZGetCloudMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_data.add(CZZCloudMsgInfo.ADAPTER.decode(reader)); break;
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
    public CZZGetCloudMsgResp redact(CZZGetCloudMsgResp value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.msg_data, CZZCloudMsgInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
