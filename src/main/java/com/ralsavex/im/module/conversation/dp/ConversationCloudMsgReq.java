/*
 * Describes a request for a conversation's stored messages as an immutable Wire protobuf message
 * that can also cross an Android Parcel. It carries a conversation id, a message count, a start
 * timestamp and a business code string. ReqAdapter reads tags 1 to 4 into a Builder and builds the
 * message, keeping unrecognised tags as raw unknown bytes. It writes the set fields in tag order,
 * then those bytes. Unset fields are null in memory and absent on the wire.
 */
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

import okio.ByteString;

public final class ConversationCloudMsgReq extends AndroidMessage<ConversationCloudMsgReq, ConversationCloudMsgReq.Builder> {
    /**
     * Declared before CREATOR because CREATOR captures it during static initialization.
     */
    public static final ProtoAdapter<ConversationCloudMsgReq> ADAPTER = new ReqAdapter();

    public static final Parcelable.Creator<ConversationCloudMsgReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * decode never applies these defaults; a missing field stays null, so a caller that wants the
     * zero value has to substitute it.
     */
    public static final Long DEFAULT_CONVERSATION_ID = 0L;

    public static final Integer DEFAULT_MSG_COUNT = 0;

    public static final Long DEFAULT_START_TIMESTAMP = 0L;

    public static final String DEFAULT_BUSINESS_CODE = "";

    /**
     * An unsigned 64-bit varint held in a signed Long, so a value above Long.MAX_VALUE reads back
     * as negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long conversation_id;

    /**
     * An unsigned 32-bit varint held in a signed Integer, so a wire value above Integer.MAX_VALUE
     * reads back as negative.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    @Nullable
    public final Integer msg_count;

    /**
     * Also an unsigned 64-bit varint under tag 3, with the same sign caveat as conversation_id.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long start_timestamp;

    /**
     * Tag 4 is a length-delimited UTF-8 string.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String business_code;

    /**
     * For requests built in code; it passes ByteString.EMPTY as the unknown fields.
     */
    public ConversationCloudMsgReq(@Nullable Long conversation_id, @Nullable Integer msg_count, @Nullable Long start_timestamp, @Nullable String business_code) {
        this(conversation_id, msg_count, start_timestamp, business_code, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps raw bytes of unrecognised tags, so they are written out again by encode.
     */
    public ConversationCloudMsgReq(@Nullable Long conversation_id, @Nullable Integer msg_count, @Nullable Long start_timestamp, @Nullable String business_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.conversation_id = conversation_id;
        this.msg_count = msg_count;
        this.start_timestamp = start_timestamp;
        this.business_code = business_code;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.conversation_id = this.conversation_id;
        builder.msg_count = this.msg_count;
        builder.start_timestamp = this.start_timestamp;
        builder.business_code = this.business_code;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown bytes are compared first. A difference there alone makes two requests unequal,
        // and two null fields count as equal.
        if (other == this) {
            return true;
        } else if (other instanceof ConversationCloudMsgReq) {
            ConversationCloudMsgReq o = (ConversationCloudMsgReq)other;
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.conversation_id, o.conversation_id) && Internal.equals(this.msg_count, o.msg_count) && Internal.equals(this.start_timestamp, o.start_timestamp) && Internal.equals(this.business_code, o.business_code);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed. A real hash of 0
        // is recomputed on each call, with the same result because the fields are final.
        int result = this.hashCode;
        if (result == 0) {
            int result2 = this.unknownFields().hashCode();
            result2 = result2 * 37 + (this.conversation_id != null ? this.conversation_id.hashCode() : 0);
            result2 = result2 * 37 + (this.msg_count != null ? this.msg_count.hashCode() : 0);
            result2 = result2 * 37 + (this.start_timestamp != null ? this.start_timestamp.hashCode() : 0);
            result2 = result2 * 37 + (this.business_code != null ? this.business_code.hashCode() : 0);
            this.hashCode = result2;
            result = result2;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only non-null fields are printed. When all four are null, replace clamps its end to the
        // empty length and the result is "ConversationCloudMsgReq{}".
        StringBuilder builder = new StringBuilder();
        if (this.conversation_id != null) {
            builder.append(", conversation_id=").append(this.conversation_id);
        }

        if (this.msg_count != null) {
            builder.append(", msg_count=").append(this.msg_count);
        }

        if (this.start_timestamp != null) {
            builder.append(", start_timestamp=").append(this.start_timestamp);
        }

        if (this.business_code != null) {
            builder.append(", business_code=").append(this.business_code);
        }

        // Replaces the leading ", " with the type name and closes the brace.
        return builder.replace(0, 2, "ConversationCloudMsgReq{").append('}').toString();
    }

    /**
     * A mutable holder with no checks; any field may be left null, and each build() makes a fresh
     * message.
     */
    public static final class Builder extends Message.Builder<ConversationCloudMsgReq, Builder> {
        public Long conversation_id;

        public Integer msg_count;

        public Long start_timestamp;

        public String business_code;

        public Builder() {
        }

        @Override
        public ConversationCloudMsgReq build() {
            // buildUnknownFields returns the bytes gathered through addUnknownField during decode
            // or addUnknownFields in newBuilder.
            return new ConversationCloudMsgReq(this.conversation_id, this.msg_count, this.start_timestamp, this.business_code, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED so the message can be embedded as a length-prefixed body.
     */
    public static final class ReqAdapter extends ProtoAdapter<ConversationCloudMsgReq> {

        public ReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ConversationCloudMsgReq.class);
        }

        @Override
        public ConversationCloudMsgReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage; together they limit reading
            // to this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of the message. A repeated tag overwrites the earlier value.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.conversation_id = ProtoAdapter.UINT64.decode(reader);
                        break;
                    case 2:
                        builder.msg_count = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 3:
                        builder.start_timestamp = ProtoAdapter.UINT64.decode(reader);
                        break;
                    case 4:
                        builder.business_code = ProtoAdapter.STRING.decode(reader);
                        break;
                    default:
                        // Keeps an unrecognised tag by reading its raw value with the adapter for
                        // its wire type, so encode can write it back after tag 4.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));

                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, ConversationCloudMsgReq value) throws IOException {
            // Null values write nothing. Output goes in tag order 1 to 4, then the unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.conversation_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.msg_count);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.start_timestamp);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.business_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(ConversationCloudMsgReq value) {
            // Must equal the byte count encode produces, since it is used as the length prefix
            // when nested; keep the two in step.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.conversation_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.msg_count)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.start_timestamp)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.business_code)
                    + value.unknownFields().size();
        }

        @Override
        public ConversationCloudMsgReq redact(ConversationCloudMsgReq value) {
            // No field is marked as redacted, so only the unknown bytes are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
