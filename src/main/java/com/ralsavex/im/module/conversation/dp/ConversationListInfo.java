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
 * 一个会话
 */
public final class ConversationListInfo extends AndroidMessage<ConversationListInfo, ConversationListInfo.Builder> {
  public static final ProtoAdapter<ConversationListInfo> ADAPTER = new ProtoAdapter_ConversationListInfo();

  public static final Parcelable.Creator<ConversationListInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CONVERSATION_ID = 0L;

  public static final Long DEFAULT_CONVERSATION_TIME = 0L;

  public static final Integer DEFAULT_UNREAD_COUNT = 0;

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
  public final Long conversation_time;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer unread_count;

  public ConversationListInfo(@Nullable Long conversation_id, @Nullable Long conversation_time, @Nullable Integer unread_count) {
    this(conversation_id, conversation_time, unread_count, ByteString.EMPTY);
  }

  public ConversationListInfo(@Nullable Long conversation_id, @Nullable Long conversation_time, @Nullable Integer unread_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_id = conversation_id;
    this.conversation_time = conversation_time;
    this.unread_count = unread_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_id = conversation_id;
    builder.conversation_time = conversation_time;
    builder.unread_count = unread_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationListInfo)) return false;
    ConversationListInfo o = (ConversationListInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(conversation_time, o.conversation_time)
        && Internal.equals(unread_count, o.unread_count);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (conversation_time != null ? conversation_time.hashCode() : 0);
      result = result * 37 + (unread_count != null ? unread_count.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
    if (conversation_time != null) builder.append(", conversation_time=").append(conversation_time);
    if (unread_count != null) builder.append(", unread_count=").append(unread_count);
    return builder.replace(0, 2, "ConversationListInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationListInfo, Builder> {
    public Long conversation_id;
    public Long conversation_time;
    public Integer unread_count;

    public Builder() {
    }

    public Builder conversation_id(Long conversation_id) {
      this.conversation_id = conversation_id;
      return this;
    }

    public Builder conversation_time(Long conversation_time) {
      this.conversation_time = conversation_time;
      return this;
    }

    public Builder unread_count(Integer unread_count) {
      this.unread_count = unread_count;
      return this;
    }

    @Override
    public ConversationListInfo build() {
      return new ConversationListInfo(conversation_id, conversation_time, unread_count, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationListInfo extends ProtoAdapter<ConversationListInfo> {
    ProtoAdapter_ConversationListInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationListInfo.class);
    }

    @Override
    public int encodedSize(ConversationListInfo value) {
      return (value.conversation_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.conversation_id) : 0)
          + (value.conversation_time != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.conversation_time) : 0)
          + (value.unread_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.unread_count) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationListInfo value) throws IOException {
      if (value.conversation_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.conversation_id);
      if (value.conversation_time != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.conversation_time);
      if (value.unread_count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.unread_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationListInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.conversation_time(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.unread_count(ProtoAdapter.UINT32.decode(reader)); break;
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
    public ConversationListInfo redact(ConversationListInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
