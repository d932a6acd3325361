/*
 * Carries a list of ConversationCloudMsgInfo records as a Wire protobuf message that can also
 * cross an Android Parcel. Each record is written as one occurrence of repeated tag 1. RespAdapter
 * decodes by passing each tag-1 body to ConversationCloudMsgInfo.ADAPTER and appending the result
 * to the Builder's list. Encode writes the list back through the same adapter. A built message
 * holds an unmodifiable copy of its list, while the Builder holds a mutable one.
 */
package com.ralsavex.im.module.conversation.dp;

import android.os.Parcelable;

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

public final class ConversationCloudMsgResp extends AndroidMessage<ConversationCloudMsgResp, ConversationCloudMsgResp.Builder> {
    public static final ProtoAdapter<ConversationCloudMsgResp> ADAPTER = new RespAdapter();

    public static final Parcelable.Creator<ConversationCloudMsgResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * After decode this list is empty rather than null when no tag-1 field arrives. List order
     * follows the order of records on the wire.
     */
    @WireField(
            tag = 1,
            adapter = "ConversationCloudMsgInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ConversationCloudMsgInfo> msg_data;

    public ConversationCloudMsgResp(List<ConversationCloudMsgInfo> msg_data) {
        this(msg_data, ByteString.EMPTY);
    }

    public ConversationCloudMsgResp(List<ConversationCloudMsgInfo> msg_data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stores an unmodifiable copy, so later changes to the caller's or the builder's list do
        // not reach this message.
        this.msg_data = Internal.immutableCopyOf("msg_data", msg_data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder a mutable copy, so adding or removing records there leaves this
        // message unchanged.
        builder.msg_data = Internal.copyOf("msg_data", this.msg_data);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof ConversationCloudMsgResp) {
            ConversationCloudMsgResp o = (ConversationCloudMsgResp)other;
            // List equality compares records pairwise in order using
            // ConversationCloudMsgInfo.equals, so the same records in a different order are
            // unequal.
            return Internal.equals(this.unknownFields(), o.unknownFields()) && this.msg_data.equals(o.msg_data);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int result1 = this.unknownFields().hashCode();
            result1 = result1 * 37 + this.msg_data.hashCode();
            this.hashCode = result1;
            result = result1;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list prints nothing, giving "ConversationCloudMsgResp{}" after the replace
        // below.
        if (!this.msg_data.isEmpty()) {
            builder.append(", msg_data=").append(this.msg_data);
        }

        // Replaces the leading ", " with the type name and closes the brace.
        return builder.replace(0, 2, "ConversationCloudMsgResp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ConversationCloudMsgResp, Builder> {
        /**
         * Starts as an empty mutable list so decode can append without a null check.
         */
        public List<ConversationCloudMsgInfo> msg_data = Internal.newMutableList();

        public Builder() {
        }

        @Override
        public ConversationCloudMsgResp build() {
            return new ConversationCloudMsgResp(this.msg_data, super.buildUnknownFields());
        }
    }

    public static final class RespAdapter extends ProtoAdapter<ConversationCloudMsgResp> {

        public RespAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ConversationCloudMsgResp.class);
        }

        @Override
        public ConversationCloudMsgResp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // Any tag other than 1 is kept as raw unknown bytes for re-encoding.
                if (nextTag != 1) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Each tag-1 occurrence is one length-delimited record. Decoding appends it,
                    // so three tag-1 fields yield a three-element list in wire order.
                    builder.msg_data.add(ConversationCloudMsgInfo.ADAPTER.decode(protoReader));
                }
            }
            protoReader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter protoWriter, ConversationCloudMsgResp value) throws IOException {
            // asRepeated writes each element under tag 1 as its own length-prefixed record; an
            // empty list writes nothing.
            ConversationCloudMsgInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 1, value.msg_data);
            protoWriter.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(ConversationCloudMsgResp value) {
            // Must equal what encode writes, because it becomes the length prefix when this
            // message is nested.
            return ConversationCloudMsgInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.msg_data)
                    + value.unknownFields().size();
        }

        @Override
        public ConversationCloudMsgResp redact(ConversationCloudMsgResp value) {
            Builder builder = value.newBuilder();
            // Replaces each record with InfoAdapter.redact's result, which strips that record's
            // unknown bytes, before the outer unknown bytes are cleared.
            Internal.redactElements(builder.msg_data, ConversationCloudMsgInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
