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
 * 房间列表
 */
public final class CZZGetRoomResp extends AndroidMessage<CZZGetRoomResp, CZZGetRoomResp.Builder> {
  public static final ProtoAdapter<CZZGetRoomResp> ADAPTER = new ProtoAdapter_CZZGetRoomResp();

  public static final Parcelable.Creator<CZZGetRoomResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CZZGetRoomResp() {
    this(ByteString.EMPTY);
  }

  public CZZGetRoomResp(ByteString unknownFields) {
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
    if (!(other instanceof CZZGetRoomResp)) return false;
    return unknownFields().equals(((CZZGetRoomResp) other).unknownFields());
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
    return "CZZGetRoomResp{}";
  }

  public static final class Builder extends Message.Builder<CZZGetRoomResp, Builder> {
    public Builder() {
    }

    @Override
    public CZZGetRoomResp build() {
      return new CZZGetRoomResp(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZGetRoomResp extends ProtoAdapter<CZZGetRoomResp> {
    ProtoAdapter_CZZGetRoomResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZGetRoomResp.class);
    }

    @Override
    public int encodedSize(CZZGetRoomResp value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZGetRoomResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZGetRoomResp decode(ProtoReader reader) throws IOException {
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
    public CZZGetRoomResp redact(CZZGetRoomResp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
