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
 * 推送：会话中对方已读到 read_time
 */
public final class ConversationMsgReadedNotify extends AndroidMessage<ConversationMsgReadedNotify, ConversationMsgReadedNotify.Builder> {
  public static final ProtoAdapter<ConversationMsgReadedNotify> ADAPTER = new ProtoAdapter_ConversationMsgReadedNotify();

  public static final Parcelable.Creator<ConversationMsgReadedNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CONVERSATION_ID = 0L;

  public static final Long DEFAULT_READ_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long conversation_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long read_time;

  public ConversationMsgReadedNotify(@Nullable Long conversation_id, @Nullable Long read_time) {
    this(conversation_id, read_time, ByteString.EMPTY);
  }

  public ConversationMsgReadedNotify(@Nullable Long conversation_id, @Nullable Long read_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_id = conversation_id;
    this.read_time = read_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_id = conversation_id;
    builder.read_time = read_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationMsgReadedNotify)) return false;
    ConversationMsgReadedNotify o = (ConversationMsgReadedNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(read_time, o.read_time);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (read_time != null ? read_time.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
    if (read_time != null) builder.append(", read_time=").append(read_time);
    return builder.replace(0, 2, "ConversationMsgReadedNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationMsgReadedNotify, Builder> {
    public Long conversation_id;
    public Long read_time;

    public Builder() {
    }

    public Builder conversation_id(Long conversation_id) {
      this.conversation_id = conversation_id;
      return this;
    }

    public Builder read_time(Long read_time) {
      this.read_time = read_time;
      return this;
    }

    @Override
    public ConversationMsgReadedNotify build() {
      return new ConversationMsgReadedNotify(conversation_id, read_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationMsgReadedNotify extends ProtoAdapter<ConversationMsgReadedNotify> {
    ProtoAdapter_ConversationMsgReadedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationMsgReadedNotify.class);
    }

    @Override
    public int encodedSize(ConversationMsgReadedNotify value) {
      return (value.conversation_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.conversation_id) : 0)
          + (value.read_time != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.read_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationMsgReadedNotify value) throws IOException {
      if (value.conversation_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.conversation_id);
      if (value.read_time != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.read_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationMsgReadedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.read_time(ProtoAdapter.UINT64.decode(reader)); break;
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
    public ConversationMsgReadedNotify redact(ConversationMsgReadedNotify value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
