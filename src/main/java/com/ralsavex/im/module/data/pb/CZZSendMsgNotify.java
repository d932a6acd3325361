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
 * 推送：一条新的单聊消息
 */
public final class CZZSendMsgNotify extends AndroidMessage<CZZSendMsgNotify, CZZSendMsgNotify.Builder> {
  public static final ProtoAdapter<CZZSendMsgNotify> ADAPTER = new ProtoAdapter_CZZSendMsgNotify();

  public static final Parcelable.Creator<CZZSendMsgNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Integer DEFAULT_MSG_TYPE = 0;

  public static final String DEFAULT_MSG_DATA = "";

  public static final Long DEFAULT_TIME = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  public static final Long DEFAULT_MSG_ID = 0L;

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
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer msg_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String msg_data;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long time;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long client_msg_id;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_id;

  public CZZSendMsgNotify(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Integer msg_type, @Nullable String msg_data, @Nullable Long time, @Nullable Long client_msg_id, @Nullable Long msg_id) {
    this(from_uid, to_uid, msg_type, msg_data, time, client_msg_id, msg_id, ByteString.EMPTY);
  }

  public CZZSendMsgNotify(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Integer msg_type, @Nullable String msg_data, @Nullable Long time, @Nullable Long client_msg_id, @Nullable Long msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.msg_type = msg_type;
    this.msg_data = msg_data;
    this.time = time;
    this.client_msg_id = client_msg_id;
    this.msg_id = msg_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.msg_type = msg_type;
    builder.msg_data = msg_data;
    builder.time = time;
    builder.client_msg_id = client_msg_id;
    builder.msg_id = msg_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZSendMsgNotify)) return false;
    CZZSendMsgNotify o = (CZZSendMsgNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(msg_data, o.msg_data)
        && Internal.equals(time, o.time)
        && Internal.equals(client_msg_id, o.client_msg_id)
        && Internal.equals(msg_id, o.msg_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (msg_data != null ? msg_data.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (msg_data != null) builder.append(", msg_data=").append(msg_data);
    if (time != null) builder.append(", time=").append(time);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    return builder.replace(0, 2, "CZZSendMsgNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZSendMsgNotify, Builder> {
    public Long from_uid;
    public Long to_uid;
    public Integer msg_type;
    public String msg_data;
    public Long time;
    public Long client_msg_id;
    public Long msg_id;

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

    public Builder msg_type(Integer msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    public Builder msg_data(String msg_data) {
      this.msg_data = msg_data;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    public Builder client_msg_id(Long client_msg_id) {
      this.client_msg_id = client_msg_id;
      return this;
    }

    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    @Override
    public CZZSendMsgNotify build() {
      return new CZZSendMsgNotify(from_uid, to_uid, msg_type, msg_data, time, client_msg_id, msg_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZSendMsgNotify extends ProtoAdapter<CZZSendMsgNotify> {
    ProtoAdapter_CZZSendMsgNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZSendMsgNotify.class);
    }

    @Override
    public int encodedSize(CZZSendMsgNotify value) {
      return (value.from_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid) : 0)
          + (value.to_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid) : 0)
          + (value.msg_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msg_type) : 0)
          + (value.msg_data != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg_data) : 0)
          + (value.time != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.time) : 0)
          + (value.client_msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.client_msg_id) : 0)
          + (value.msg_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.msg_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZSendMsgNotify value) throws IOException {
      if (value.from_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      if (value.to_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      if (value.msg_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msg_type);
      if (value.msg_data != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg_data);
      if (value.time != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.time);
      if (value.client_msg_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.client_msg_id);
      if (value.msg_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZSendMsgNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msg_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.msg_data(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.time(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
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
    public CZZSendMsgNotify redact(CZZSendMsgNotify value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
