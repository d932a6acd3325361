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
 * 清零会话未读数
 */
public final class ConversationResetUnreadCountReq extends AndroidMessage<ConversationResetUnreadCountReq, ConversationResetUnreadCountReq.Builder> {
  public static final ProtoAdapter<ConversationResetUnreadCountReq> ADAPTER = new ProtoAdapter_ConversationResetUnreadCountReq();

  public static final Parcelable.Creator<ConversationResetUnreadCountReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CONVERSATION_ID = 0L;

  public static final String DEFAULT_BUSINESS_CODE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long conversation_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String business_code;

  public ConversationResetUnreadCountReq(@Nullable Long conversation_id, @Nullable String business_code) {
    this(conversation_id, business_code, ByteString.EMPTY);
  }

  public ConversationResetUnreadCountReq(@Nullable Long conversation_id, @Nullable String business_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_id = conversation_id;
    this.business_code = business_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_id = conversation_id;
    builder.business_code = business_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationResetUnreadCountReq)) return false;
    ConversationResetUnreadCountReq o = (ConversationResetUnreadCountReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(business_code, o.business_code);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (business_code != null ? business_code.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
    if (business_code != null) builder.append(", business_code=").append(business_code);
    return builder.replace(0, 2, "ConversationResetUnreadCountReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationResetUnreadCountReq, Builder> {
    public Long conversation_id;
    public String business_code;

    public Builder() {
    }

    public Builder conversation_id(Long conversation_id) {
      this.conversation_id = conversation_id;
      return this;
    }

    public Builder business_code(String business_code) {
      this.business_code = business_code;
      return this;
    }

    @Override
    public ConversationResetUnreadCountReq build() {
      return new ConversationResetUnreadCountReq(conversation_id, business_code, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationResetUnreadCountReq extends ProtoAdapter<ConversationResetUnreadCountReq> {
    ProtoAdapter_ConversationResetUnreadCountReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationResetUnreadCountReq.class);
    }

    @Override
    public int encodedSize(ConversationResetUnreadCountReq value) {
      return (value.conversation_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.conversation_id) : 0)
          + (value.business_code != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.business_code) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationResetUnreadCountReq value) throws IOException {
      if (value.conversation_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.conversation_id);
      if (value.business_code != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.business_code);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationResetUnreadCountReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.business_code(ProtoAdapter.STRING.decode(reader)); break;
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
    public ConversationResetUnreadCountReq redact(ConversationResetUnreadCountReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
