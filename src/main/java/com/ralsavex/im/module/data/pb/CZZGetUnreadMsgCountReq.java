package com.ralsavex.im.module.data.pb;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

/**
 * 查询未读总数
 */
public final class CZZGetUnreadMsgCountReq extends AndroidMessage<CZZGetUnreadMsgCountReq, CZZGetUnreadMsgCountReq.Builder> {
  public static final ProtoAdapter<CZZGetUnreadMsgCountReq> ADAPTER = new ProtoAdapter_CZZGetUnreadMsgCountReq();

  public static final Parcelable.Creator<CZZGetUnreadMsgCountReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CZZGetUnreadMsgCountReq() {
    this(ByteString.EMPTY);
  }

  public CZZGetUnreadMsgCountReq(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZGetUnreadMsgCountReq)) return false;
    return unknownFields().equals(((CZZGetUnreadMsgCountReq) other).unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    return "CZZGetUnreadMsgCountReq{}";
  }

  public static final class Builder extends Message.Builder<CZZGetUnreadMsgCountReq, Builder> {
    public Builder() {
    }

    @Override
    public CZZGetUnreadMsgCountReq build() {
      return new CZZGetUnreadMsgCountReq(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZGetUnreadMsgCountReq extends ProtoAdapter<CZZGetUnreadMsgCountReq> {
    ProtoAdapter_CZZGetUnreadMsgCountReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZGetUnreadMsgCountReq.class);
    }

    @Override
    public int encodedSize(CZZGetUnreadMsgCountReq value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZGetUnreadMsgCountReq value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZGetUnreadMsgCountReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
    public CZZGetUnreadMsgCountReq redact(CZZGetUnreadMsgCountReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
