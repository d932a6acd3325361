/*
 * Represents a request to send a message into a conversation as an immutable Wire protobuf message
 * with six optional fields, and moves it between Java objects, protobuf bytes and Android parcels.
 * The nested adapter builds instances from bytes through a Builder, and writes tags 1 to 6 in
 * order followed by the preserved unknown bytes. Unlike the notification type in the same package,
 * conversation_id sits at tag 2 and a string business_code holds tag 6. Bytes of one type decoded
 * as the other would therefore put values under the wrong names.
 */
package com.ralsavex.im.module.conversation.dp;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.text.util.StringHelper;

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

public final class ConversationSendMsgReq extends AndroidMessage<ConversationSendMsgReq, ConversationSendMsgReq.Builder>
{
    private static final long serialVersionUID = 0l;

    /**
     * CREATOR parcels through ADAPTER, so ADAPTER must stay declared first to be non-null when
     * CREATOR is initialized.
     */
    public static final ProtoAdapter<ConversationSendMsgReq> ADAPTER = new ProtoAdapter_ConversationSendMsgReq();

    public static final Parcelable.Creator<ConversationSendMsgReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * These constants document zero and empty defaults, but decode leaves absent fields null
     * rather than applying them.
     */
    public static final Long DEFAULT_FROM_UID = 0L;

    public static final Long DEFAULT_CONVERSATION_ID = 0L;

    public static final Long DEFAULT_TIME = 0L;

    public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

    public static final String DEFAULT_MSG_DATA = "";

    public static final String DEFAULT_BUSINESS_CODE = "";

    /**
     * Absent tags arrive as null, so callers must null-check before unboxing; an unboxed null Long
     * throws NullPointerException.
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
    public final Long conversation_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long time;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long client_msg_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String msg_data;

    /**
     * business_code is carried as a UTF-8 string on the wire, length-prefixed like msg_data.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String business_code;

    public ConversationSendMsgReq(@Nullable Long from_uid, @Nullable Long conversation_id, @Nullable Long time, @Nullable Long client_msg_id, @Nullable String msg_data, @Nullable String business_code) {
        this(from_uid, conversation_id, time, client_msg_id, msg_data, business_code, ByteString.EMPTY);
    }

    /**
     * Every public constructor ends here, where unknownFields is given to the base class, which
     * keeps it for encoding, equality and hashing.
     */
    public ConversationSendMsgReq(@Nullable Long from_uid, @Nullable Long conversation_id, @Nullable Long time, @Nullable Long client_msg_id, @Nullable String msg_data, @Nullable String business_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.conversation_id = conversation_id;
        this.time = time;
        this.client_msg_id = client_msg_id;
        this.msg_data = msg_data;
        this.business_code = business_code;
    }

    /**
     * All six fields and the unknown bytes are copied, so building the returned builder unchanged
     * yields a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = from_uid;
        builder.conversation_id = conversation_id;
        builder.time = time;
        builder.client_msg_id = client_msg_id;
        builder.msg_data = msg_data;
        builder.business_code = business_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Field-by-field comparison in tag order after the unknown bytes; the order only affects how
     * early a mismatch stops the check.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ConversationSendMsgReq)) return false;
        ConversationSendMsgReq o = (ConversationSendMsgReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(from_uid, o.from_uid)
                && Internal.equals(conversation_id, o.conversation_id)
                && Internal.equals(time, o.time)
                && Internal.equals(client_msg_id, o.client_msg_id)
                && Internal.equals(msg_data, o.msg_data)
                && Internal.equals(business_code, o.business_code);
    }

    /**
     * Changing the order of these lines changes hash values but not equality, which is acceptable
     * because the hash is cached per instance and never persisted by this class.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
            result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
            result = result * 37 + (msg_data != null ? msg_data.hashCode() : 0);
            result = result * 37 + (business_code != null ? business_code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * With only conversation_id=7 set, the builder holds ", conversation_id=7", and the range 0 to
     * 2 covers its leading comma and space.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (from_uid != null) builder.append(", from_uid=").append(from_uid);
        if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
        if (time != null) builder.append(", time=").append(time);
        if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
        if (msg_data != null) builder.append(", msg_data=").append(msg_data);
        if (business_code != null) builder.append(", business_code=").append(business_code);
        return StringHelper.replaceRangeAppendChar(builder, 0, 2, "ConversationSendMsgReq{", '}');
    }

    /**
     * Holds values while a message is assembled; unset fields stay null and become null fields of
     * the built message.
     */
    public static final class Builder extends Message.Builder<ConversationSendMsgReq, Builder> {
        public Long from_uid;

        public Long conversation_id;

        public Long time;

        public Long client_msg_id;

        public String msg_data;

        public String business_code;

        @Override
        public ConversationSendMsgReq build() {
            // buildUnknownFields returns the bytes collected through addUnknownField during decode
            // or addUnknownFields in newBuilder.
            return new ConversationSendMsgReq(from_uid, conversation_id, time, client_msg_id, msg_data, business_code, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ConversationSendMsgReq extends ProtoAdapter<ConversationSendMsgReq> {
        public ProtoAdapter_ConversationSendMsgReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ConversationSendMsgReq.class);
        }

        @Override
        public int encodedSize(ConversationSendMsgReq value) {
            // Null fields cost nothing, so a request with only msg_data="hi" and
            // business_code="ab" sizes to 4 plus 4, that is one key byte, one length byte and two
            // UTF-8 bytes for each, 8 in all.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.conversation_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.time)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.client_msg_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_data)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.business_code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ConversationSendMsgReq value) throws IOException {
            // Writing in this fixed order with unknown bytes last means encode output matches the
            // size computed above byte for byte.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.conversation_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.time);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.client_msg_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_data);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.business_code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ConversationSendMsgReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Fields may arrive in any order; each case assigns its builder field and the loop
            // runs until nextTag reports -1 at the message end.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.from_uid = ProtoAdapter.UINT64.decode(reader); break;
                    case 2: builder.conversation_id = ProtoAdapter.UINT64.decode(reader); break;
                    case 3: builder.time = ProtoAdapter.UINT64.decode(reader); break;
                    case 4: builder.client_msg_id = ProtoAdapter.UINT64.decode(reader); break;
                    case 5: builder.msg_data = ProtoAdapter.STRING.decode(reader); break;
                    case 6: builder.business_code = ProtoAdapter.STRING.decode(reader); break;
                    // Tags 7 and above, or any other unlisted tag, are kept as raw values with
                    // their encoding so they survive a round trip.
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
        public ConversationSendMsgReq redact(ConversationSendMsgReq value) {
            // Redacting keeps all six known fields, since none carries a redaction marker, and
            // only discards unrecognised bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
