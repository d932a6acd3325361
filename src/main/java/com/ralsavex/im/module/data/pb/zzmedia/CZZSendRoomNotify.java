package com.ralsavex.im.module.data.pb.zzmedia;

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
 * 推送：房间通知
 */
public final class CZZSendRoomNotify extends AndroidMessage<CZZSendRoomNotify, CZZSendRoomNotify.Builder> {
  public static final ProtoAdapter<CZZSendRoomNotify> ADAPTER = new ProtoAdapter_CZZSendRoomNotify();

  public static final Parcelable.Creator<CZZSendRoomNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CZZSendRoomNotify() {
    this(ByteString.EMPTY);
  }

  public CZZSendRoomNotify(ByteString unknownFields) {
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
    if (!(other instanceof CZZSendRoomNotify)) return false;
    return unknownFields().equals(((CZZSendRoomNotify) other).unknownFields());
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
    return "CZZSendRoomNotify{}";
  }

  public static final class Builder extends Message.Builder<CZZSendRoomNotify, Builder> {
    public Builder() {
    }

    @Override
    public CZZSendRoomNotify build() {
      return new CZZSendRoomNotify(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZSendRoomNotify extends ProtoAdapter<CZZSendRoomNotify> {
    ProtoAdapter_CZZSendRoomNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZSendRoomNotify.class);
    }

    @Override
    public int encodedSize(CZZSendRoomNotify value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZSendRoomNotify value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZSendRoomNotify decode(ProtoReader reader) throws IOException {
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
    public CZZSendRoomNotify redact(CZZSendRoomNotify value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
