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
 * 联系人列表（最近与增量共用）
 */
public final class CZZUserRecentContactsResp extends AndroidMessage<CZZUserRecentContactsResp, CZZUserRecentContactsResp.Builder> {
  public static final ProtoAdapter<CZZUserRecentContactsResp> ADAPTER = new ProtoAdapter_CZZUserRecentContactsResp();

  public static final Parcelable.Creator<CZZUserRecentContactsResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "CZZContactInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CZZContactInfo> contact_info;

  public CZZUserRecentContactsResp(List<CZZContactInfo> contact_info) {
    this(contact_info, ByteString.EMPTY);
  }

  public CZZUserRecentContactsResp(List<CZZContactInfo> contact_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.contact_info = Internal.immutableCopyOf("contact_info", contact_info);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contact_info = Internal.copyOf("contact_info", contact_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZUserRecentContactsResp)) return false;
    CZZUserRecentContactsResp o = (CZZUserRecentContactsResp) other;
    return unknownFields().equals(o.unknownFields())
        && contact_info.equals(o.contact_info);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + contact_info.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!contact_info.isEmpty()) builder.append(", contact_info=").append(contact_info);
    return builder.replace(0, 2, "CZZUserRecentContactsResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZUserRecentContactsResp, Builder> {
    public List<CZZContactInfo> contact_info;

    public Builder() {
      contact_info = Internal.newMutableList();
    }

    public Builder contact_info(List<CZZContactInfo> contact_info) {
      Internal.checkElementsNotNull(contact_info);
      this.contact_info = contact_info;
      return this;
    }

    @Override
    public CZZUserRecentContactsResp build() {
      return new CZZUserRecentContactsResp(contact_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZUserRecentContactsResp extends ProtoAdapter<CZZUserRecentContactsResp> {
    ProtoAdapter_CZZUserRecentContactsResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserRecentContactsResp.class);
    }

    @Override
    public int encodedSize(CZZUserRecentContactsResp value) {
      return CZZContactInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.contact_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserRecentContactsResp value) throws IOException {
      CZZContactInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.contact_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserRecentContactsResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.contact_info.add(CZZContactInfo.ADAPTER.decode(reader)); break;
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
    public CZZUserRecentContactsResp redact(CZZUserRecentContactsResp value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.contact_info, CZZContactInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
