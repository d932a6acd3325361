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
import java.util.List;
import okio.ByteString;

/**
 * 拉取离线系统消息
 */
public final class CZZGetPassSysMsgReq extends AndroidMessage<CZZGetPassSysMsgReq, CZZGetPassSysMsgReq.Builder> {
  public static final ProtoAdapter<CZZGetPassSysMsgReq> ADAPTER = new ProtoAdapter_CZZGetPassSysMsgReq();

  public static final Parcelable.Creator<CZZGetPassSysMsgReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_MSG_COUNT = 0;

  public static final Long DEFAULT_START_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer msg_count;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> msg_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long start_timestamp;

  public CZZGetPassSysMsgReq(@Nullable Integer msg_count, List<Long> msg_id, @Nullable Long start_timestamp) {
    this(msg_count, msg_id, start_timestamp, ByteString.EMPTY);
  }

  public CZZGetPassSysMsgReq(@Nullable Integer msg_count, List<Long> msg_id, @Nullable Long start_timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_count = msg_count;
    this.msg_id = Internal.immutableCopyOf("msg_id", msg_id);
    this.start_timestamp = start_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_count = msg_count;
    builder.msg_id = Internal.copyOf("msg_id", msg_id);
    builder.start_timestamp = start_timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZGetPassSysMsgReq)) return false;
    CZZGetPassSysMsgReq o = (CZZGetPassSysMsgReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_count, o.msg_count)
        && msg_id.equals(o.msg_id)
        && Internal.equals(start_timestamp, o.start_timestamp);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_count != null ? msg_count.hashCode() : 0);
      result = result * 37 + msg_id.hashCode();
      result = result * 37 + (start_timestamp != null ? start_timestamp.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_count != null) builder.append(", msg_count=").append(msg_count);
    if (!msg_id.isEmpty()) builder.append(", msg_id=").append(msg_id);
    if (start_timestamp != null) builder.append(", start_timestamp=").append(start_timestamp);
    return builder.replace(0, 2, "CZZGetPassSysMsgReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZGetPassSysMsgReq, Builder> {
    public Integer msg_count;
    public List<Long> msg_id;
    public Long start_timestamp;

    public Builder() {
      msg_id = Internal.newMutableList();
    }

    public Builder msg_count(Integer msg_count) {
      this.msg_count = msg_count;
      return this;
    }

    public Builder msg_id(List<Long> msg_id) {
      Internal.checkElementsNotNull(msg_id);
      this.msg_id = msg_id;
      return this;
    }

    public Builder start_timestamp(Long start_timestamp) {
      this.start_timestamp = start_timestamp;
      return this;
    }

    @Override
    public CZZGetPassSysMsgReq build() {
      return new CZZGetPassSysMsgReq(msg_count, msg_id, start_timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZGetPassSysMsgReq extends ProtoAdapter<CZZGetPassSysMsgReq> {
    ProtoAdapter_CZZGetPassSysMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZGetPassSysMsgReq.class);
    }

    @Override
    public int encodedSize(CZZGetPassSysMsgReq value) {
      return (value.msg_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.msg_count) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.msg_id)
          + (value.start_timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.start_timestamp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZGetPassSysMsgReq value) throws IOException {
      if (value.msg_count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.msg_count);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.msg_id);
      if (value.start_timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.start_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZGetPassSysMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.msg_id.add(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.start_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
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
    public CZZGetPassSysMsgReq redact(CZZGetPassSysMsgReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
