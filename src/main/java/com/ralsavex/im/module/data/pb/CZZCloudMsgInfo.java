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
 * 一条云端消息
 */
public final class CZZCloudMsgInfo extends AndroidMessage<CZZCloudMsgInfo, CZZCloudMsgInfo.Builder> {
  public static final ProtoAdapter<CZZCloudMsgInfo> ADAPTER = new ProtoAdapter_CZZCloudMsgInfo();

  public static final Parcelable.Creator<CZZCloudMsgInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_MSG_ID = 0L;

  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final String DEFAULT_MSG_CONTENT = "";

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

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
  public final Long from_uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long to_uid;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long timestamp;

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
  public final Long client_msg_id;

  public CZZCloudMsgInfo(@Nullable Long msg_id, @Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long timestamp, @Nullable String msg_content, @Nullable Long client_msg_id) {
    this(msg_id, from_uid, to_uid, timestamp, msg_content, client_msg_id, ByteString.EMPTY);
  }

  public CZZCloudMsgInfo(@Nullable Long msg_id, @Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long timestamp, @Nullable String msg_content, @Nullable Long client_msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_id = msg_id;
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.timestamp = timestamp;
    this.msg_content = msg_content;
    this.client_msg_id = client_msg_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_id = msg_id;
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.timestamp = timestamp;
    builder.msg_content = msg_content;
    builder.client_msg_id = client_msg_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZCloudMsgInfo)) return false;
    CZZCloudMsgInfo o = (CZZCloudMsgInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(msg_content, o.msg_content)
        && Internal.equals(client_msg_id, o.client_msg_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (msg_content != null) builder.append(", msg_content=").append(msg_content);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    return builder.replace(0, 2, "CZZCloudMsgInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZCloudMsgInfo, Builder> {
    public Long msg_id;
    public Long from_uid;
    public Long to_uid;
    public Long timestamp;
    public String msg_content;
    public Long client_msg_id;

    public Builder() {
    }

    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    public Builder to_uid(Long to_uid) {
      this.to_uid = to_uid;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder msg_content(String msg_content) {
      this.msg_content = msg_content;
      return this;
    }

    public Builder client_msg_id(Long client_msg_id) {
      this.client_msg_id = client_msg_id;
      return this;
    }

    @Override
    public CZZCloudMsgInfo build() {
      return new CZZCloudMsgInfo(msg_id, from_uid, to_uid, timestamp, msg_content, client_msg_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZCloudMsgInfo extends ProtoAdapter<CZZCloudMsgInfo> {
    ProtoAdapter_CZZCloudMsgInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZCloudMsgInfo.class);
    }

    @Override
    public int encodedSize(CZZCloudMsgInfo value) {
      return (value.msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msg_id) : 0)
          + (value.from_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.from_uid) : 0)
          + (value.to_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.to_uid) : 0)
          + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp) : 0)
          + (value.msg_content != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_content) : 0)
          + (value.client_msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.client_msg_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZCloudMsgInfo value) throws IOException {
      if (value.msg_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msg_id);
      if (value.from_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.from_uid);
      if (value.to_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.to_uid);
      if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
      if (value.msg_content != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_content);
      if (value.client_msg_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.client_msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZCloudMsgInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msg_content(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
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
    public CZZCloudMsgInfo redact(CZZCloudMsgInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
