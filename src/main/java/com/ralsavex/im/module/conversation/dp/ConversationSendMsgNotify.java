/*
 * Holds a notification about a sent conversation message as an immutable Wire protobuf message
 * with seven optional fields, and converts it to and from protobuf bytes and Android parcels. The
 * nested adapter decodes by filling a Builder tag by tag and calling build. It encodes and sizes
 * by walking tags 1 to 7 in order and then appending any unknown fields. newBuilder copies an
 * instance back into a Builder so a changed copy can be made, and instances are not mutated apart
 * from the cached hash.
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

public final class ConversationSendMsgNotify extends AndroidMessage<ConversationSendMsgNotify, ConversationSendMsgNotify.Builder>
{
    private static final long serialVersionUID = 0l;

    /**
     * ADAPTER is declared before CREATOR so it is already assigned when the static initializer
     * passes it to newCreator; swapping the two lines would hand it null.
     */
    public static final ProtoAdapter<ConversationSendMsgNotify> ADAPTER = new ProtoAdapter_ConversationSendMsgNotify();

    public static final Parcelable.Creator<ConversationSendMsgNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Nothing in this class reads the DEFAULT_ constants: a field absent from the wire stays null
     * after decode, so a caller wanting zero or empty values must substitute these itself.
     */
    public static final Long DEFAULT_FROM_UID = 0L;

    public static final Long DEFAULT_TO_UID = 0L;

    public static final Long DEFAULT_TIME = 0L;

    public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

    public static final String DEFAULT_MSG_DATA = "";

    public static final Long DEFAULT_MSG_ID = 0L;

    public static final Long DEFAULT_CONVERSATION_ID = 0L;

    /**
     * Each UINT64 field lives in a signed Long, so a wire value above Long.MAX_VALUE reads back
     * negative; null means the tag was absent, and nothing is written for it.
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
    public final Long conversation_id;

    public ConversationSendMsgNotify(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long time, @Nullable Long client_msg_id, @Nullable String msg_data, @Nullable Long msg_id, @Nullable Long conversation_id) {
        this(from_uid, to_uid, time, client_msg_id, msg_data, msg_id, conversation_id, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the raw bytes of unrecognised tags so that a decode followed by an
     * encode reproduces them.
     */
    public ConversationSendMsgNotify(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long time, @Nullable Long client_msg_id, @Nullable String msg_data, @Nullable Long msg_id, @Nullable Long conversation_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.to_uid = to_uid;
        this.time = time;
        this.client_msg_id = client_msg_id;
        this.msg_data = msg_data;
        this.msg_id = msg_id;
        this.conversation_id = conversation_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = from_uid;
        builder.to_uid = to_uid;
        builder.time = time;
        builder.client_msg_id = client_msg_id;
        builder.msg_data = msg_data;
        builder.msg_id = msg_id;
        builder.conversation_id = conversation_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown bytes take part in equality, so messages with identical known fields but different
     * unrecognised tags compare unequal; Internal.equals counts two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ConversationSendMsgNotify)) return false;
        ConversationSendMsgNotify o = (ConversationSendMsgNotify) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(from_uid, o.from_uid)
                && Internal.equals(to_uid, o.to_uid)
                && Internal.equals(time, o.time)
                && Internal.equals(client_msg_id, o.client_msg_id)
                && Internal.equals(msg_data, o.msg_data)
                && Internal.equals(msg_id, o.msg_id)
                && Internal.equals(conversation_id, o.conversation_id);
    }

    /**
     * The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
     * message whose hash is truly 0 is recomputed on every call. Each step multiplies by 37 and
     * adds a field's hash, or 0 for null.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
            result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
            result = result * 37 + (msg_data != null ? msg_data.hashCode() : 0);
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Only non-null fields are appended, each led by a comma and space; for from_uid=5 and time=9
     * the builder holds ", from_uid=5, time=9", and characters 0 to 2 are that leading separator,
     * handed to StringHelper with the class-name prefix and closing brace.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (from_uid != null) builder.append(", from_uid=").append(from_uid);
        if (to_uid != null) builder.append(", to_uid=").append(to_uid);
        if (time != null) builder.append(", time=").append(time);
        if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
        if (msg_data != null) builder.append(", msg_data=").append(msg_data);
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
        return StringHelper.replaceRangeAppendChar(builder, 0, 2, "ConversationSendMsgNotify{", '}');
    }

    /**
     * Mutable staging object used by decode and newBuilder; its public fields are set directly and
     * copied into a new immutable message by build.
     */
    public static final class Builder extends Message.Builder<ConversationSendMsgNotify, Builder> {
        public Long from_uid;

        public Long to_uid;

        public Long time;

        public Long client_msg_id;

        public String msg_data;

        public Long msg_id;

        public Long conversation_id;

        @Override
        public ConversationSendMsgNotify build() {
            return new ConversationSendMsgNotify(from_uid, to_uid, time, client_msg_id, msg_data, msg_id, conversation_id, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED means that, when nested in another message, this one is written as a length
     * prefix followed by its encoded fields.
     */
    public static final class ProtoAdapter_ConversationSendMsgNotify extends ProtoAdapter<ConversationSendMsgNotify> {
        public ProtoAdapter_ConversationSendMsgNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, ConversationSendMsgNotify.class);
        }

        @Override
        public int encodedSize(ConversationSendMsgNotify value) {
            // Sums key plus value bytes for each present field, with null fields adding 0:
            // from_uid=300 costs one key byte and two varint bytes, 3 in all. This must match what
            // encode writes, because a length-delimited prefix is sized from it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.time)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.client_msg_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_data)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.msg_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.conversation_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ConversationSendMsgNotify value) throws IOException {
            // Unknown bytes are written after all known tags, so re-encoding a decoded message
            // moves unrecognised tags to the end wherever they first arrived.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.time);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.client_msg_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_data);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.msg_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.conversation_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ConversationSendMsgNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage lets endMessage close exactly this message's bytes;
            // nextTag returns -1 once they are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A tag seen twice overwrites the earlier value, so the last occurrence on the
                    // wire wins.
                    case 1: builder.from_uid = ProtoAdapter.UINT64.decode(reader); break;
                    case 2: builder.to_uid = ProtoAdapter.UINT64.decode(reader); break;
                    case 3: builder.time = ProtoAdapter.UINT64.decode(reader); break;
                    case 4: builder.client_msg_id = ProtoAdapter.UINT64.decode(reader); break;
                    case 5: builder.msg_data = ProtoAdapter.STRING.decode(reader); break;
                    case 6: builder.msg_id = ProtoAdapter.UINT64.decode(reader); break;
                    case 7: builder.conversation_id = ProtoAdapter.UINT64.decode(reader); break;
                    // An unrecognised tag is read with the raw adapter for its wire encoding and
                    // stored rather than skipped, which keeps it for re-encoding and for equals.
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
        public ConversationSendMsgNotify redact(ConversationSendMsgNotify value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
