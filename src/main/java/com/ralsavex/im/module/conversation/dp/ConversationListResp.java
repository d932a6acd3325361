package com.ralsavex.im.module.conversation.dp;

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
 * 会话列表
 */
public final class ConversationListResp extends AndroidMessage<ConversationListResp, ConversationListResp.Builder> {
  public static final ProtoAdapter<ConversationListResp> ADAPTER = new ProtoAdapter_ConversationListResp();

  public static final Parcelable.Creator<ConversationListResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "ConversationListInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ConversationListInfo> conversation_list_info;

  public ConversationListResp(List<ConversationListInfo> conversation_list_info) {
    this(conversation_list_info, ByteString.EMPTY);
  }

  public ConversationListResp(List<ConversationListInfo> conversation_list_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_list_info = Internal.immutableCopyOf("conversation_list_info", conversation_list_info);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_list_info = Internal.copyOf("conversation_list_info", conversation_list_info);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationListResp)) return false;
    ConversationListResp o = (ConversationListResp) other;
    return unknownFields().equals(o.unknownFields())
        && conversation_list_info.equals(o.conversation_list_info);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + conversation_list_info.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!conversation_list_info.isEmpty()) builder.append(", conversation_list_info=").append(conversation_list_info);
    return builder.replace(0, 2, "ConversationListResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationListResp, Builder> {
    public List<ConversationListInfo> conversation_list_info;

    public Builder() {
      conversation_list_info = Internal.newMutableList();
    }

    public Builder conversation_list_info(List<ConversationListInfo> conversation_list_info) {
      Internal.checkElementsNotNull(conversation_list_info);
      this.conversation_list_info = conversation_list_info;
      return this;
    }

    @Override
    public ConversationListResp build() {
      return new ConversationListResp(conversation_list_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ConversationListResp extends ProtoAdapter<ConversationListResp> {
    ProtoAdapter_ConversationListResp() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationListResp.class);
    }

    @Override
    public int encodedSize(ConversationListResp value) {
      return ConversationListInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.conversation_list_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationListResp value) throws IOException {
      ConversationListInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.conversation_list_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationListResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_list_info.add(ConversationListInfo.ADAPTER.decode(reader)); break;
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
    public ConversationListResp redact(ConversationListResp value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.conversation_list_info, ConversationListInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
