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
 * 未读总数
 */
public final class CZZGetUnreadMsgCountResp extends AndroidMessage<CZZGetUnreadMsgCountResp, CZZGetUnreadMsgCountResp.Builder> {
  public static final ProtoAdapter<CZZGetUnreadMsgCountResp> ADAPTER = new ProtoAdapter_CZZGetUnreadMsgCountResp();

  public static final Parcelable.Creator<CZZGetUnreadMsgCountResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_UNREAD_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer unread_count;

  public CZZGetUnreadMsgCountResp(@Nullable Integer unread_count) {
    this(unread_count, ByteString.EMPTY);
  }

  public CZZGetUnreadMsgCountResp(@Nullable Integer unread_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.unread_count = unread_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.unread_count = unread_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZGetUnreadMsgCountResp)) return false;
    CZZGetUnreadMsgCountResp o = (CZZGetUnreadMsgCountResp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(unread_count, o.unread_count);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (unread_count != null ? unread_count.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (unread_count != null) builder.append(", unread_count=").append(unread_count);
    return builder.replace(0, 2, "CZZGetUnreadMsgCountResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZGetUnreadMsgCountResp, Builder> {
    public Integer unread_count;

    public Builder() {
    }

    public Builder unread_count(Integer unread_count) {
      this.unread_count = unread_count;
      return this;
    }

    @Override
    public CZZGetUnreadMsgCountResp build() {
      return new CZZGetUnreadMsgCountResp(unread_count, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZGetUnreadMsgCountResp extends ProtoAdapter<CZZGetUnreadMsgCountResp> {
    ProtoAdapter_CZZGetUnreadMsgCountResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZGetUnreadMsgCountResp.class);
    }

    @Override
    public int encodedSize(CZZGetUnreadMsgCountResp value) {
      return (value.unread_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.unread_count) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZGetUnreadMsgCountResp value) throws IOException {
      if (value.unread_count != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.unread_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZGetUnreadMsgCountResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.unread_count(ProtoAdapter.UINT32.decode(reader)); break;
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
    public CZZGetUnreadMsgCountResp redact(CZZGetUnreadMsgCountResp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
