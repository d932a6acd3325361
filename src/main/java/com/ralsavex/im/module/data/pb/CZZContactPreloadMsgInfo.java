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
 * 预加载某联系人的消息
 */
public final class CZZContactPreloadMsgInfo extends AndroidMessage<CZZContactPreloadMsgInfo, CZZContactPreloadMsgInfo.Builder> {
  public static final ProtoAdapter<CZZContactPreloadMsgInfo> ADAPTER = new ProtoAdapter_CZZContactPreloadMsgInfo();

  public static final Parcelable.Creator<CZZContactPreloadMsgInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CONTACT_UID = 0L;

  public static final Integer DEFAULT_MSG_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long contact_uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer msg_count;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> msg_id;

  public CZZContactPreloadMsgInfo(@Nullable Long contact_uid, @Nullable Integer msg_count, List<Long> msg_id) {
    this(contact_uid, msg_count, msg_id, ByteString.EMPTY);
  }

  public CZZContactPreloadMsgInfo(@Nullable Long contact_uid, @Nullable Integer msg_count, List<Long> msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.contact_uid = contact_uid;
    this.msg_count = msg_count;
    this.msg_id = Internal.immutableCopyOf("msg_id", msg_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contact_uid = contact_uid;
    builder.msg_count = msg_count;
    builder.msg_id = Internal.copyOf("msg_id", msg_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZContactPreloadMsgInfo)) return false;
    CZZContactPreloadMsgInfo o = (CZZContactPreloadMsgInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(contact_uid, o.contact_uid)
        && Internal.equals(msg_count, o.msg_count)
        && msg_id.equals(o.msg_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (contact_uid != null ? contact_uid.hashCode() : 0);
      result = result * 37 + (msg_count != null ? msg_count.hashCode() : 0);
      result = result * 37 + msg_id.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (contact_uid != null) builder.append(", contact_uid=").append(contact_uid);
    if (msg_count != null) builder.append(", msg_count=").append(msg_count);
    if (!msg_id.isEmpty()) builder.append(", msg_id=").append(msg_id);
    return builder.replace(0, 2, "CZZContactPreloadMsgInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZContactPreloadMsgInfo, Builder> {
    public Long contact_uid;
    public Integer msg_count;
    public List<Long> msg_id;

    public Builder() {
      msg_id = Internal.newMutableList();
    }

    public Builder contact_uid(Long contact_uid) {
      this.contact_uid = contact_uid;
      return this;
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

    @Override
    public CZZContactPreloadMsgInfo build() {
      return new CZZContactPreloadMsgInfo(contact_uid, msg_count, msg_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZContactPreloadMsgInfo extends ProtoAdapter<CZZContactPreloadMsgInfo> {
    ProtoAdapter_CZZContactPreloadMsgInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZContactPreloadMsgInfo.class);
    }

    @Override
    public int encodedSize(CZZContactPreloadMsgInfo value) {
      return (value.contact_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.contact_uid) : 0)
          + (value.msg_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.msg_count) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZContactPreloadMsgInfo value) throws IOException {
      if (value.contact_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.contact_uid);
      if (value.msg_count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.msg_count);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZContactPreloadMsgInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.contact_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.msg_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.msg_id.add(ProtoAdapter.UINT64.decode(reader)); break;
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
    public CZZContactPreloadMsgInfo redact(CZZContactPreloadMsgInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
