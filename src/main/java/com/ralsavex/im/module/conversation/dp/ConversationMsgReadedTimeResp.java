package com.ralsavex.im.module.conversation.dp;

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
 * 已读标记结果
 */
public final class ConversationMsgReadedTimeResp extends AndroidMessage<ConversationMsgReadedTimeResp, ConversationMsgReadedTimeResp.Builder> {
  public static final ProtoAdapter<ConversationMsgReadedTimeResp> ADAPTER = new ProtoAdapter_ConversationMsgReadedTimeResp();

  public static final Parcelable.Creator<ConversationMsgReadedTimeResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_READ_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long read_time;

  public ConversationMsgReadedTimeResp(@Nullable Long read_time) {
    this(read_time, ByteString.EMPTY);
  }

  public ConversationMsgReadedTimeResp(@Nullable Long read_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.read_time = read_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.read_time = read_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationMsgReadedTimeResp)) return false;
    ConversationMsgReadedTimeResp o = (ConversationMsgReadedTimeResp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(read_time, o.read_time);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (read_time != null ? read_time.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (read_time != null) builder.append(", read_time=").append(read_time);
    return builder.replace(0, 2, "ConversationMsgReadedTimeResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationMsgReadedTimeResp, Builder> {
    public Long read_time;

    public Builder() {
    }

    public Builder read_time(Long read_time) {
      this.read_time = read_time;
      return this;
    }

    @Override
    public ConversationMsgReadedTimeResp build() {
      return new ConversationMsgReadedTimeResp(read_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationMsgReadedTimeResp extends ProtoAdapter<ConversationMsgReadedTimeResp> {
    ProtoAdapter_ConversationMsgReadedTimeResp() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationMsgReadedTimeResp.class);
    }

    @Override
    public int encodedSize(ConversationMsgReadedTimeResp value) {
      return (value.read_time != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.read_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationMsgReadedTimeResp value) throws IOException {
      if (value.read_time != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.read_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationMsgReadedTimeResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.read_time(ProtoAdapter.UINT64.decode(reader)); break;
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
    public ConversationMsgReadedTimeResp redact(ConversationMsgReadedTimeResp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
