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
 * 拉取 start_timestamp 之前最多 count 个会话
 */
public final class ConversationListReq extends AndroidMessage<ConversationListReq, ConversationListReq.Builder> {
  public static final ProtoAdapter<ConversationListReq> ADAPTER = new ProtoAdapter_ConversationListReq();

  public static final Parcelable.Creator<ConversationListReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_COUNT = 0;

  public static final Long DEFAULT_START_TIMESTAMP = 0L;

  public static final String DEFAULT_BUSINESS_CODE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer count;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long start_timestamp;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String business_code;

  public ConversationListReq(@Nullable Integer count, @Nullable Long start_timestamp, @Nullable String business_code) {
    this(count, start_timestamp, business_code, ByteString.EMPTY);
  }

  public ConversationListReq(@Nullable Integer count, @Nullable Long start_timestamp, @Nullable String business_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.count = count;
    this.start_timestamp = start_timestamp;
    this.business_code = business_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.count = count;
    builder.start_timestamp = start_timestamp;
    builder.business_code = business_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationListReq)) return false;
    ConversationListReq o = (ConversationListReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(count, o.count)
        && Internal.equals(start_timestamp, o.start_timestamp)
        && Internal.equals(business_code, o.business_code);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (start_timestamp != null ? start_timestamp.hashCode() : 0);
      result = result * 37 + (business_code != null ? business_code.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (count != null) builder.append(", count=").append(count);
    if (start_timestamp != null) builder.append(", start_timestamp=").append(start_timestamp);
    if (business_code != null) builder.append(", business_code=").append(business_code);
    return builder.replace(0, 2, "ConversationListReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationListReq, Builder> {
    public Integer count;
    public Long start_timestamp;
    public String business_code;

    public Builder() {
    }

    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    public Builder start_timestamp(Long start_timestamp) {
      this.start_timestamp = start_timestamp;
      return this;
    }

    public Builder business_code(String business_code) {
      this.business_code = business_code;
      return this;
    }

    @Override
    public ConversationListReq build() {
      return new ConversationListReq(count, start_timestamp, business_code, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationListReq extends ProtoAdapter<ConversationListReq> {
    ProtoAdapter_ConversationListReq() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationListReq.class);
    }

    @Override
    public int encodedSize(ConversationListReq value) {
      return (value.count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.count) : 0)
          + (value.start_timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_timestamp) : 0)
          + (value.business_code != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.business_code) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationListReq value) throws IOException {
      if (value.count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.count);
      if (value.start_timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_timestamp);
      if (value.business_code != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.business_code);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationListReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.count(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.start_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.business_code(ProtoAdapter.STRING.decode(reader)); break;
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
    public ConversationListReq redact(ConversationListReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
