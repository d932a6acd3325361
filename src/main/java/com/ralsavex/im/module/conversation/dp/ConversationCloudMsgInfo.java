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

public final class ConversationCloudMsgInfo extends AndroidMessage<ConversationCloudMsgInfo, ConversationCloudMsgInfo.Builder> {
    /**
     * ADAPTER is shared by the base-class constructor, CREATOR and the repeated field in
     * ConversationCloudMsgResp. It must be declared before CREATOR, which captures it, because
     * static initializers run in textual order.
     */
    public static final ProtoAdapter<ConversationCloudMsgInfo> ADAPTER = new InfoAdapter();

    /**
     * Parcels carry the protobuf bytes produced by ADAPTER, so writing to a Parcel and reading
     * back is an encode followed by a decode.
     */
    public static final Parcelable.Creator<ConversationCloudMsgInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants hold zero or empty values, but decode never fills them in. An absent
     * field stays null rather than taking these values.
     */
    public static final Long DEFAULT_FROM_UID = 0L;

    public static final Long DEFAULT_TO_UID = 0L;

    public static final Long DEFAULT_CONVERSATION_ID = 0L;

    public static final String DEFAULT_MSG_CONTENT = "";

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final Long DEFAULT_MSG_ID = 0L;

    public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

    /**
     * Tags 1, 2, 3, 5, 6 and 7 are unsigned 64-bit varints held in a signed Long, so a wire value
     * above Long.MAX_VALUE reads back as negative. Each tag number must stay in step with the
     * decode switch, encode and encodedSize in InfoAdapter.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long from_uid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long to_uid;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long conversation_id;

    /**
     * Tag 4 is a length-delimited UTF-8 string.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String msg_content;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long timestamp;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long msg_id;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long client_msg_id;

    /**
     * Use this for messages built in code; it passes ByteString.EMPTY as the unknown fields.
     */
    public ConversationCloudMsgInfo(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long conversation_id, @Nullable String msg_content, @Nullable Long timestamp, @Nullable Long msg_id, @Nullable Long client_msg_id) {
        this(from_uid, to_uid, conversation_id, msg_content, timestamp, msg_id, client_msg_id, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not know, so they survive a
     * decode-then-encode round trip.
     */
    public ConversationCloudMsgInfo(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long conversation_id, @Nullable String msg_content, @Nullable Long timestamp, @Nullable Long msg_id, @Nullable Long client_msg_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.to_uid = to_uid;
        this.conversation_id = conversation_id;
        this.msg_content = msg_content;
        this.timestamp = timestamp;
        this.msg_id = msg_id;
        this.client_msg_id = client_msg_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = this.from_uid;
        builder.to_uid = this.to_uid;
        builder.conversation_id = this.conversation_id;
        builder.msg_content = this.msg_content;
        builder.timestamp = this.timestamp;
        builder.msg_id = this.msg_id;
        builder.client_msg_id = this.client_msg_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown bytes take part in equality, so two messages with the same known fields but
        // different unknown bytes are unequal. Internal.equals treats two nulls as equal.
        if (other == this) {
            return true;
        } else if (!(other instanceof ConversationCloudMsgInfo)) {
            return false;
        } else {
            ConversationCloudMsgInfo o = (ConversationCloudMsgInfo)other;
            return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.from_uid, o.from_uid) && Internal.equals(this.to_uid, o.to_uid) && Internal.equals(this.conversation_id, o.conversation_id) && Internal.equals(this.msg_content, o.msg_content) && Internal.equals(this.timestamp, o.timestamp) && Internal.equals(this.msg_id, o.msg_id) && Internal.equals(this.client_msg_id, o.client_msg_id);
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // message whose hash really is 0 recomputes it on every call, which gives the same answer
        // because all fields are final. Each step multiplies by 37 and adds the next field's hash
        // (0 for null), so reordering the lines changes the value.
        int result = this.hashCode;
        if (result == 0) {
            int result1 = this.unknownFields().hashCode();
            result1 = result1 * 37 + (this.from_uid != null ? this.from_uid.hashCode() : 0);
            result1 = result1 * 37 + (this.to_uid != null ? this.to_uid.hashCode() : 0);
            result1 = result1 * 37 + (this.conversation_id != null ? this.conversation_id.hashCode() : 0);
            result1 = result1 * 37 + (this.msg_content != null ? this.msg_content.hashCode() : 0);
            result1 = result1 * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result1 = result1 * 37 + (this.msg_id != null ? this.msg_id.hashCode() : 0);
            result1 = result1 * 37 + (this.client_msg_id != null ? this.client_msg_id.hashCode() : 0);
            this.hashCode = result1;
            result = result1;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each non-null field adds ", name=value", and null fields are left out. If every field is
        // null, the builder is empty and replace clamps its end to 0, giving
        // "ConversationCloudMsgInfo{}".
        StringBuilder builder = new StringBuilder();
        if (this.from_uid != null) {
            builder.append(", from_uid=").append(this.from_uid);
        }

        if (this.to_uid != null) {
            builder.append(", to_uid=").append(this.to_uid);
        }

        if (this.conversation_id != null) {
            builder.append(", conversation_id=").append(this.conversation_id);
        }

        if (this.msg_content != null) {
            builder.append(", msg_content=").append(this.msg_content);
        }

        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }

        if (this.msg_id != null) {
            builder.append(", msg_id=").append(this.msg_id);
        }

        if (this.client_msg_id != null) {
            builder.append(", client_msg_id=").append(this.client_msg_id);
        }

        // Replaces the leading ", " with the type name and closes the brace.
        return builder.replace(0, 2, "ConversationCloudMsgInfo{").append('}').toString();
    }

    /**
     * A mutable holder with no validation. Its public fields may stay null, and each build() call
     * creates a new message from the current values.
     */
    public static final class Builder extends Message.Builder<ConversationCloudMsgInfo, Builder> {
        public Long from_uid;

        public Long to_uid;

        public Long conversation_id;

        public String msg_content;

        public Long timestamp;

        public Long msg_id;

        public Long client_msg_id;

        public Builder() {
        }

        @Override
        public ConversationCloudMsgInfo build() {
            // buildUnknownFields returns the bytes added through addUnknownField during decode or
            // addUnknownFields in newBuilder.
            return new ConversationCloudMsgInfo(this.from_uid, this.to_uid, this.conversation_id, this.msg_content, this.timestamp, this.msg_id, this.client_msg_id, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED because this message, when nested inside another (as in
     * ConversationCloudMsgResp), is written as a length prefix followed by its body.
     */
    public static final class InfoAdapter extends ProtoAdapter<ConversationCloudMsgInfo> {
        public InfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ConversationCloudMsgInfo.class);
        }


        @Override
        public ConversationCloudMsgInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();

            // The token from beginMessage must be passed to endMessage to close this message's
            // bounds. The nextTag calls in between read only within this message.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message's bytes, which ends the loop. If a
                // tag repeats, the later value overwrites the earlier one in the builder.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1: {
                        builder.from_uid = ProtoAdapter.UINT64.decode(reader);
                        break;
                    }
                    case 2: {
                        builder.to_uid = ProtoAdapter.UINT64.decode(reader);
                        break;
                    }
                    case 3: {
                        builder.conversation_id = ProtoAdapter.UINT64.decode(reader);
                        break;
                    }
                    case 4: {
                        builder.msg_content = ProtoAdapter.STRING.decode(reader);
                        break;
                    }
                    case 5: {
                        builder.timestamp = ProtoAdapter.UINT64.decode(reader);
                        break;
                    }
                    case 6: {
                        builder.msg_id = ProtoAdapter.UINT64.decode(reader);
                        break;
                    }
                    case 7: {
                        builder.client_msg_id = ProtoAdapter.UINT64.decode(reader);
                        break;
                    }
                    default: {
                        // For an unrecognised tag, peek at its wire type, read the raw value with
                        // the matching raw adapter, and keep it so encode can write it back. For
                        // example, a varint under tag 9 is stored as unknown and re-emitted after
                        // tag 7.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
                }
            }
            reader.endMessage(token);
            // Tags that never appeared leave their builder fields, and so the message fields,
            // null.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, ConversationCloudMsgInfo value) throws IOException {
            // encodeWithTag writes nothing for a null value, so unset fields take no bytes. The
            // output order is tags 1 to 7, then the unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.conversation_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg_content);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.timestamp);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.msg_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.client_msg_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(ConversationCloudMsgInfo value) {
            // This must equal what encode writes, because the size becomes the length prefix when
            // the message is nested. A term added to encode needs a matching term here.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.conversation_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg_content)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.timestamp)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.msg_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.client_msg_id)
                    + value.unknownFields().size();
        }

        @Override
        public ConversationCloudMsgInfo redact(ConversationCloudMsgInfo value) {
            // No field is marked as redacted, so redaction keeps every known field and drops only
            // the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
