package com.ralsavex.im.module.data.pb.notify;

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
 * 推送：通话挂断
 */
public final class HangUpNotify extends AndroidMessage<HangUpNotify, HangUpNotify.Builder> {
  public static final ProtoAdapter<HangUpNotify> ADAPTER = new ProtoAdapter_HangUpNotify();

  public static final Parcelable.Creator<HangUpNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public HangUpNotify() {
    this(ByteString.EMPTY);
  }

  public HangUpNotify(ByteString unknownFields) {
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
    if (!(other instanceof HangUpNotify)) return false;
    return unknownFields().equals(((HangUpNotify) other).unknownFields());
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
    return "HangUpNotify{}";
  }

  public static final class Builder extends Message.Builder<HangUpNotify, Builder> {
    public Builder() {
    }

    @Override
    public HangUpNotify build() {
      return new HangUpNotify(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HangUpNotify extends ProtoAdapter<HangUpNotify> {
    ProtoAdapter_HangUpNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, HangUpNotify.class);
    }

    @Override
    public int encodedSize(HangUpNotify value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HangUpNotify value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HangUpNotify decode(ProtoReader reader) throws IOException {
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
    public HangUpNotify redact(HangUpNotify value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
