package com.ralsavex.im.module.data.pb.zzsm;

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
 * 推送：撤回一条客服消息
 */
public final class CSMBackwardMsgNotify extends AndroidMessage<CSMBackwardMsgNotify, CSMBackwardMsgNotify.Builder> {
  public static final ProtoAdapter<CSMBackwardMsgNotify> ADAPTER = new ProtoAdapter_CSMBackwardMsgNotify();

  public static final Parcelable.Creator<CSMBackwardMsgNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long client_msg_id;

  public CSMBackwardMsgNotify(@Nullable Long client_msg_id) {
    this(client_msg_id, ByteString.EMPTY);
  }

  public CSMBackwardMsgNotify(@Nullable Long client_msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.client_msg_id = client_msg_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.client_msg_id = client_msg_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMBackwardMsgNotify)) return false;
    CSMBackwardMsgNotify o = (CSMBackwardMsgNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(client_msg_id, o.client_msg_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    return builder.replace(0, 2, "CSMBackwardMsgNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMBackwardMsgNotify, Builder> {
    public Long client_msg_id;

    public Builder() {
    }

    public Builder client_msg_id(Long client_msg_id) {
      this.client_msg_id = client_msg_id;
      return this;
    }

    @Override
    public CSMBackwardMsgNotify build() {
      return new CSMBackwardMsgNotify(client_msg_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMBackwardMsgNotify extends ProtoAdapter<CSMBackwardMsgNotify> {
    ProtoAdapter_CSMBackwardMsgNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMBackwardMsgNotify.class);
    }

    @Override
    public int encodedSize(CSMBackwardMsgNotify value) {
      return (value.client_msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.client_msg_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMBackwardMsgNotify value) throws IOException {
      if (value.client_msg_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.client_msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMBackwardMsgNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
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
    public CSMBackwardMsgNotify redact(CSMBackwardMsgNotify value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
