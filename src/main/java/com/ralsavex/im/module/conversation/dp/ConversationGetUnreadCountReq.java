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
 * 查询会话未读总数
 */
public final class ConversationGetUnreadCountReq extends AndroidMessage<ConversationGetUnreadCountReq, ConversationGetUnreadCountReq.Builder> {
  public static final ProtoAdapter<ConversationGetUnreadCountReq> ADAPTER = new ProtoAdapter_ConversationGetUnreadCountReq();

  public static final Parcelable.Creator<ConversationGetUnreadCountReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BUSINESS_CODE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String business_code;

  public ConversationGetUnreadCountReq(@Nullable String business_code) {
    this(business_code, ByteString.EMPTY);
  }

  public ConversationGetUnreadCountReq(@Nullable String business_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.business_code = business_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.business_code = business_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationGetUnreadCountReq)) return false;
    ConversationGetUnreadCountReq o = (ConversationGetUnreadCountReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(business_code, o.business_code);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (business_code != null ? business_code.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (business_code != null) builder.append(", business_code=").append(business_code);
    return builder.replace(0, 2, "ConversationGetUnreadCountReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationGetUnreadCountReq, Builder> {
    public String business_code;

    public Builder() {
    }

    public Builder business_code(String business_code) {
      this.business_code = business_code;
      return this;
    }

    @Override
    public ConversationGetUnreadCountReq build() {
      return new ConversationGetUnreadCountReq(business_code, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationGetUnreadCountReq extends ProtoAdapter<ConversationGetUnreadCountReq> {
    ProtoAdapter_ConversationGetUnreadCountReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationGetUnreadCountReq.class);
    }

    @Override
    public int encodedSize(ConversationGetUnreadCountReq value) {
      return (value.business_code != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.business_code) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationGetUnreadCountReq value) throws IOException {
      if (value.business_code != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.business_code);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationGetUnreadCountReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.business_code(ProtoAdapter.STRING.decode(reader)); break;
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
    public ConversationGetUnreadCountReq redact(ConversationGetUnreadCountReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
