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
 * 预加载多个联系人的消息
 */
public final class CZZPreloadMsgReq extends AndroidMessage<CZZPreloadMsgReq, CZZPreloadMsgReq.Builder> {
  public static final ProtoAdapter<CZZPreloadMsgReq> ADAPTER = new ProtoAdapter_CZZPreloadMsgReq();

  public static final Parcelable.Creator<CZZPreloadMsgReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "CZZContactPreloadMsgInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CZZContactPreloadMsgInfo> contact_infos;

  public CZZPreloadMsgReq(List<CZZContactPreloadMsgInfo> contact_infos) {
    this(contact_infos, ByteString.EMPTY);
  }

  public CZZPreloadMsgReq(List<CZZContactPreloadMsgInfo> contact_infos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.contact_infos = Internal.immutableCopyOf("contact_infos", contact_infos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contact_infos = Internal.copyOf("contact_infos", contact_infos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZPreloadMsgReq)) return false;
    CZZPreloadMsgReq o = (CZZPreloadMsgReq) other;
    return unknownFields().equals(o.unknownFields())
        && contact_infos.equals(o.contact_infos);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + contact_infos.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!contact_infos.isEmpty()) builder.append(", contact_infos=").append(contact_infos);
    return builder.replace(0, 2, "CZZPreloadMsgReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZPreloadMsgReq, Builder> {
    public List<CZZContactPreloadMsgInfo> contact_infos;

    public Builder() {
      contact_infos = Internal.newMutableList();
    }

    public Builder contact_infos(List<CZZContactPreloadMsgInfo> contact_infos) {
      Internal.checkElementsNotNull(contact_infos);
      this.contact_infos = contact_infos;
      return this;
    }

    @Override
    public CZZPreloadMsgReq build() {
      return new CZZPreloadMsgReq(contact_infos, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZPreloadMsgReq extends ProtoAdapter<CZZPreloadMsgReq> {
    ProtoAdapter_CZZPreloadMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZPreloadMsgReq.class);
    }

    @Override
    public int encodedSize(CZZPreloadMsgReq value) {
      return CZZContactPreloadMsgInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.contact_infos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZPreloadMsgReq value) throws IOException {
      CZZContactPreloadMsgInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.contact_infos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZPreloadMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.contact_infos.add(CZZContactPreloadMsgInfo.ADAPTER.decode(reader)); break;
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
    public CZZPreloadMsgReq redact(CZZPreloadMsgReq value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.contact_infos, CZZContactPreloadMsgInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
