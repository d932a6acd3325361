package com.ralsavex.im.module.conversation.dp;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

/**
 * 清零结果
 */
public final class ConversationResetUnreadCountResp extends AndroidMessage<ConversationResetUnreadCountResp, ConversationResetUnreadCountResp.Builder> {
  public static final ProtoAdapter<ConversationResetUnreadCountResp> ADAPTER = new ProtoAdapter_ConversationResetUnreadCountResp();

  public static final Parcelable.Creator<ConversationResetUnreadCountResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public ConversationResetUnreadCountResp() {
    this(ByteString.EMPTY);
  }

  public ConversationResetUnreadCountResp(ByteString unknownFields) {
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
    if (other == this) return true;
    if (!(other instanceof ConversationResetUnreadCountResp)) return false;
    return unknownFields().equals(((ConversationResetUnreadCountResp) other).unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    return "ConversationResetUnreadCountResp{}";
  }

  public static final class Builder extends Message.Builder<ConversationResetUnreadCountResp, Builder> {
    public Builder() {
    }

    @Override
    public ConversationResetUnreadCountResp build() {
      return new ConversationResetUnreadCountResp(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationResetUnreadCountResp extends ProtoAdapter<ConversationResetUnreadCountResp> {
    ProtoAdapter_ConversationResetUnreadCountResp() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationResetUnreadCountResp.class);
    }

    @Override
    public int encodedSize(ConversationResetUnreadCountResp value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationResetUnreadCountResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationResetUnreadCountResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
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
    public ConversationResetUnreadCountResp redact(ConversationResetUnreadCountResp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
