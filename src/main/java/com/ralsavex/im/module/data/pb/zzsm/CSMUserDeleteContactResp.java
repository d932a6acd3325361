/*
 * A protobuf message with no declared fields, encoded with Wire. All of its state is whatever
 * unknown fields were decoded, so equality, hashing, size, encoding and redaction all work on
 * those bytes alone. It is created with the no-argument constructor or through the Builder. It is
 * read and written through ADAPTER, and CREATOR parcels it through that same adapter.
 */
package com.ralsavex.im.module.data.pb.zzsm;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CSMUserDeleteContactResp extends AndroidMessage<CSMUserDeleteContactResp, CSMUserDeleteContactResp.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CSMUserDeleteContactResp> ADAPTER = new ProtoAdapter_CSMUserDeleteContactResp();

  public static final Parcelable.Creator<CSMUserDeleteContactResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public CSMUserDeleteContactResp() {
    this(ByteString.EMPTY);
  }

  public CSMUserDeleteContactResp(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // instanceof is false for null, so no separate null check is needed. Two instances are equal
    // exactly when their unknown bytes match.
    return other instanceof CSMUserDeleteContactResp
        && unknownFields().equals(((CSMUserDeleteContactResp) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is computed on every call rather than cached. With no declared fields, it depends
    // only on the unknown bytes.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty. StringBuilder.replace clamps the end index to the length, so replacing
    // the range 0 to 2 inserts the prefix, and the result is "CSMUserDeleteContactResp{}".
    return builder.replace(0, 2, "CSMUserDeleteContactResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMUserDeleteContactResp, Builder> {
    public Builder() {
    }

    @Override
    public CSMUserDeleteContactResp build() {
      return new CSMUserDeleteContactResp(super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_CSMUserDeleteContactResp extends ProtoAdapter<CSMUserDeleteContactResp> {
    public ProtoAdapter_CSMUserDeleteContactResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMUserDeleteContactResp.class);
    }

    @Override
    public int encodedSize(CSMUserDeleteContactResp value) {
      // A response with no unknown fields encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMUserDeleteContactResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMUserDeleteContactResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // No tag is declared, so every field read here falls to the default branch and is stored as
      // unknown.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
    public CSMUserDeleteContactResp redact(CSMUserDeleteContactResp value) {
      // Dropping the unknown fields leaves an empty message, equal to new
      // CSMUserDeleteContactResp().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
