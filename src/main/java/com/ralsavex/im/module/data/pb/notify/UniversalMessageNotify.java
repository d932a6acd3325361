package com.ralsavex.im.module.data.pb.notify;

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
 * 推送：通用通知，type 为通知类型，data 为 JSON
 */
public final class UniversalMessageNotify extends AndroidMessage<UniversalMessageNotify, UniversalMessageNotify.Builder> {
  public static final ProtoAdapter<UniversalMessageNotify> ADAPTER = new ProtoAdapter_UniversalMessageNotify();

  public static final Parcelable.Creator<UniversalMessageNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TYPE = "";

  public static final String DEFAULT_DATA = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String data;

  public UniversalMessageNotify(@Nullable String type, @Nullable String data) {
    this(type, data, ByteString.EMPTY);
  }

  public UniversalMessageNotify(@Nullable String type, @Nullable String data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.data = data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.data = data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UniversalMessageNotify)) return false;
    UniversalMessageNotify o = (UniversalMessageNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(data, o.data);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (data != null) builder.append(", data=").append(data);
    return builder.replace(0, 2, "UniversalMessageNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UniversalMessageNotify, Builder> {
    public String type;
    public String data;

    public Builder() {
    }

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder data(String data) {
      this.data = data;
      return this;
    }

    @Override
    public UniversalMessageNotify build() {
      return new UniversalMessageNotify(type, data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UniversalMessageNotify extends ProtoAdapter<UniversalMessageNotify> {
    ProtoAdapter_UniversalMessageNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, UniversalMessageNotify.class);
    }

    @Override
    public int encodedSize(UniversalMessageNotify value) {
      return (value.type != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.type) : 0)
          + (value.data != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.data) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UniversalMessageNotify value) throws IOException {
      if (value.type != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.type);
      if (value.data != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UniversalMessageNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.type(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.data(ProtoAdapter.STRING.decode(reader)); break;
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
    public UniversalMessageNotify redact(UniversalMessageNotify value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
