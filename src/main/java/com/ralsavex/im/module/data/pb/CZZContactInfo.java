package com.ralsavex.im.module.data.pb;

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
 * 一个联系人及其最新消息
 */
public final class CZZContactInfo extends AndroidMessage<CZZContactInfo, CZZContactInfo.Builder> {
  public static final ProtoAdapter<CZZContactInfo> ADAPTER = new ProtoAdapter_CZZContactInfo();

  public static final Parcelable.Creator<CZZContactInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Long DEFAULT_MSG_ID = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  public static final String DEFAULT_MSG_CONTENT = "";

  public static final Long DEFAULT_MSG_TIMESTAMP = 0L;

  public static final Integer DEFAULT_MSG_UNREAD_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long from_uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long to_uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long client_msg_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String msg_content;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_timestamp;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer msg_unread_count;

  public CZZContactInfo(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long msg_id, @Nullable Long client_msg_id, @Nullable String msg_content, @Nullable Long msg_timestamp, @Nullable Integer msg_unread_count) {
    this(from_uid, to_uid, msg_id, client_msg_id, msg_content, msg_timestamp, msg_unread_count, ByteString.EMPTY);
  }

  public CZZContactInfo(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long msg_id, @Nullable Long client_msg_id, @Nullable String msg_content, @Nullable Long msg_timestamp, @Nullable Integer msg_unread_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.msg_id = msg_id;
    this.client_msg_id = client_msg_id;
    this.msg_content = msg_content;
    this.msg_timestamp = msg_timestamp;
    this.msg_unread_count = msg_unread_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.msg_id = msg_id;
    builder.client_msg_id = client_msg_id;
    builder.msg_content = msg_content;
    builder.msg_timestamp = msg_timestamp;
    builder.msg_unread_count = msg_unread_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZContactInfo)) return false;
    CZZContactInfo o = (CZZContactInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(client_msg_id, o.client_msg_id)
        && Internal.equals(msg_content, o.msg_content)
        && Internal.equals(msg_timestamp, o.msg_timestamp)
        && Internal.equals(msg_unread_count, o.msg_unread_count);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
      result = result * 37 + (msg_timestamp != null ? msg_timestamp.hashCode() : 0);
      result = result * 37 + (msg_unread_count != null ? msg_unread_count.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    if (msg_content != null) builder.append(", msg_content=").append(msg_content);
    if (msg_timestamp != null) builder.append(", msg_timestamp=").append(msg_timestamp);
    if (msg_unread_count != null) builder.append(", msg_unread_count=").append(msg_unread_count);
    return builder.replace(0, 2, "CZZContactInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZContactInfo, Builder> {
    public Long from_uid;
    public Long to_uid;
    public Long msg_id;
    public Long client_msg_id;
    public String msg_content;
    public Long msg_timestamp;
    public Integer msg_unread_count;

    public Builder() {
    }

    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    public Builder to_uid(Long to_uid) {
      this.to_uid = to_uid;
      return this;
    }

    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder client_msg_id(Long client_msg_id) {
      this.client_msg_id = client_msg_id;
      return this;
    }

    public Builder msg_content(String msg_content) {
      this.msg_content = msg_content;
      return this;
    }

    public Builder msg_timestamp(Long msg_timestamp) {
      this.msg_timestamp = msg_timestamp;
      return this;
    }

    public Builder msg_unread_count(Integer msg_unread_count) {
      this.msg_unread_count = msg_unread_count;
      return this;
    }

    @Override
    public CZZContactInfo build() {
      return new CZZContactInfo(from_uid, to_uid, msg_id, client_msg_id, msg_content, msg_timestamp, msg_unread_count, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZContactInfo extends ProtoAdapter<CZZContactInfo> {
    ProtoAdapter_CZZContactInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZContactInfo.class);
    }

    @Override
    public int encodedSize(CZZContactInfo value) {
      return (value.from_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid) : 0)
          + (value.to_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid) : 0)
          + (value.msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msg_id) : 0)
          + (value.client_msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.client_msg_id) : 0)
          + (value.msg_content != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_content) : 0)
          + (value.msg_timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.msg_timestamp) : 0)
          + (value.msg_unread_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.msg_unread_count) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZContactInfo value) throws IOException {
      if (value.from_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      if (value.to_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      if (value.msg_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msg_id);
      if (value.client_msg_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.client_msg_id);
      if (value.msg_content != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_content);
      if (value.msg_timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.msg_timestamp);
      if (value.msg_unread_count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.msg_unread_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZContactInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msg_content(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.msg_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.msg_unread_count(ProtoAdapter.UINT32.decode(reader)); break;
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
    public CZZContactInfo redact(CZZContactInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
