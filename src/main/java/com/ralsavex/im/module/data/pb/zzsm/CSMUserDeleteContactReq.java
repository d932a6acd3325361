/*
 * A protobuf message, encoded with Wire, that carries one optional unsigned 64-bit field under tag
 * 1. Callers fill a Builder and call build(), or take a copy of an existing message with
 * newBuilder(). ADAPTER converts between the message and its wire bytes, and CREATOR parcels the
 * message through that same adapter. Any tags the message does not recognise are kept as unknown
 * fields, so they take part in equality and are written back out when the message is encoded.
 */
package com.ralsavex.im.module.data.pb.zzsm;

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

import app.text.util.StringHelper;

import java.io.IOException;

import okio.ByteString;

public final class CSMUserDeleteContactReq extends AndroidMessage<CSMUserDeleteContactReq, CSMUserDeleteContactReq.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CSMUserDeleteContactReq> ADAPTER = new ProtoAdapter_CSMUserDeleteContactReq();

  public static final Parcelable.Creator<CSMUserDeleteContactReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The constructors never fill this in for you. A message decoded without tag 1 keeps contact_uid
   * as null, so a caller that wants 0 in that case must substitute this value itself.
   */
  public static final Long DEFAULT_CONTACT_UID = 0L;

  /**
   * 会话用户uid
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long contact_uid;

  public CSMUserDeleteContactReq(@Nullable Long contact_uid) {
    this(contact_uid, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not declare, so a decode followed by
   * an encode does not lose them.
   */
  public CSMUserDeleteContactReq(@Nullable Long contact_uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.contact_uid = contact_uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contact_uid = contact_uid;
    // The unknown fields are copied into the builder so that build() gives back an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMUserDeleteContactReq)) return false;
    CSMUserDeleteContactReq o = (CSMUserDeleteContactReq) other;
    // Unknown fields count toward equality. Two messages with the same contact_uid but different
    // unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(contact_uid, o.contact_uid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not computed yet". A
    // hash that really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (contact_uid != null ? contact_uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (contact_uid != null) builder.append(", contact_uid=").append(contact_uid);
    return StringHelper.replaceRangeAppendChar(builder, 0, 2, "CSMUserDeleteContactReq{", '}');
  }

  public static final class Builder extends Message.Builder<CSMUserDeleteContactReq, Builder> {
    public Long contact_uid;

    public Builder() {
    }

    /**
     * 会话用户uid
     */
    public Builder contact_uid(Long contact_uid) {
      this.contact_uid = contact_uid;
      return this;
    }

    @Override
    public CSMUserDeleteContactReq build() {
      return new CSMUserDeleteContactReq(contact_uid, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_CSMUserDeleteContactReq extends ProtoAdapter<CSMUserDeleteContactReq> {
    public ProtoAdapter_CSMUserDeleteContactReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMUserDeleteContactReq.class);
    }

    @Override
    public int encodedSize(CSMUserDeleteContactReq value) {
      // Wire adds no size for a null value, so an unset uid costs 0 bytes. For contact_uid = 5 the
      // size is 1 byte for the key plus 1 byte for the varint, which is 2, plus the size of the
      // unknown fields.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.contact_uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMUserDeleteContactReq value) throws IOException {
      // A null contact_uid writes nothing. Unknown bytes are appended after the known field.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.contact_uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMUserDeleteContactReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the reader reaches the end of this message's bounds.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each occurrence overwrites the last, so the last
          // value wins.
          case 1: builder.contact_uid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unrecognised tag is read using its own wire encoding and stored, so it survives
            // re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must be paired with the token from beginMessage, which closes this message's bounds before
      // build().
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CSMUserDeleteContactReq redact(CSMUserDeleteContactReq value) {
      // contact_uid is kept, because nothing marks it as redacted. Only the unknown fields are
      // dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
