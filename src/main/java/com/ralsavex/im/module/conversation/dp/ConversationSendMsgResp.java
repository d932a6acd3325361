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
 * 会话消息发送结果
 */
public final class ConversationSendMsgResp extends AndroidMessage<ConversationSendMsgResp, ConversationSendMsgResp.Builder> {
  public static final ProtoAdapter<ConversationSendMsgResp> ADAPTER = new ProtoAdapter_ConversationSendMsgResp();

  public static final Parcelable.Creator<ConversationSendMsgResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_MSG_ID = 0L;

  public static final Long DEFAULT_MSG_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_timestamp;

  public ConversationSendMsgResp(@Nullable Long msg_id, @Nullable Long msg_timestamp) {
    this(msg_id, msg_timestamp, ByteString.EMPTY);
  }

  public ConversationSendMsgResp(@Nullable Long msg_id, @Nullable Long msg_timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_id = msg_id;
    this.msg_timestamp = msg_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_id = msg_id;
    builder.msg_timestamp = msg_timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationSendMsgResp)) return false;
    ConversationSendMsgResp o = (ConversationSendMsgResp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(msg_timestamp, o.msg_timestamp);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (msg_timestamp != null ? msg_timestamp.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (msg_timestamp != null) builder.append(", msg_timestamp=").append(msg_timestamp);
    return builder.replace(0, 2, "ConversationSendMsgResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationSendMsgResp, Builder> {
    public Long msg_id;
    public Long msg_timestamp;

    public Builder() {
    }

    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder msg_timestamp(Long msg_timestamp) {
      this.msg_timestamp = msg_timestamp;
      return this;
    }

    @Override
    public ConversationSendMsgResp build() {
      return new ConversationSendMsgResp(msg_id, msg_timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationSendMsgResp extends ProtoAdapter<ConversationSendMsgResp> {
    ProtoAdapter_ConversationSendMsgResp() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationSendMsgResp.class);
    }

    @Override
    public int encodedSize(ConversationSendMsgResp value) {
      return (value.msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msg_id) : 0)
          + (value.msg_timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.msg_timestamp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationSendMsgResp value) throws IOException {
      if (value.msg_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msg_id);
      if (value.msg_timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.msg_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationSendMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.msg_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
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
    public ConversationSendMsgResp redact(ConversationSendMsgResp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
