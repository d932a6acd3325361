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
import okio.ByteString;

/**
 * 服务端回包信封：对请求的回复带回请求的 seq，推送的 seq 为 0；code 非 0 表示请求失败
 */
public final class CProtocolServerResp extends AndroidMessage<CProtocolServerResp, CProtocolServerResp.Builder> {
  public static final ProtoAdapter<CProtocolServerResp> ADAPTER = new ProtoAdapter_CProtocolServerResp();

  public static final Parcelable.Creator<CProtocolServerResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CMD = "";

  public static final String DEFAULT_SUB_CMD = "";

  public static final Integer DEFAULT_SEQ = 0;

  public static final Integer DEFAULT_CODE = 0;

  public static final String DEFAULT_MSG = "";

  public static final ByteString DEFAULT_PROTOCOL_CONTENT = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String cmd;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String sub_cmd;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer seq;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer code;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String msg;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  @Nullable
  public final ByteString protocol_content;

  public CProtocolServerResp(@Nullable String cmd, @Nullable String sub_cmd, @Nullable Integer seq, @Nullable Integer code, @Nullable String msg, @Nullable ByteString protocol_content) {
    this(cmd, sub_cmd, seq, code, msg, protocol_content, ByteString.EMPTY);
  }

  public CProtocolServerResp(@Nullable String cmd, @Nullable String sub_cmd, @Nullable Integer seq, @Nullable Integer code, @Nullable String msg, @Nullable ByteString protocol_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cmd = cmd;
    this.sub_cmd = sub_cmd;
    this.seq = seq;
    this.code = code;
    this.msg = msg;
    this.protocol_content = protocol_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cmd = cmd;
    builder.sub_cmd = sub_cmd;
    builder.seq = seq;
    builder.code = code;
    builder.msg = msg;
    builder.protocol_content = protocol_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CProtocolServerResp)) return false;
    CProtocolServerResp o = (CProtocolServerResp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cmd, o.cmd)
        && Internal.equals(sub_cmd, o.sub_cmd)
        && Internal.equals(seq, o.seq)
        && Internal.equals(code, o.code)
        && Internal.equals(msg, o.msg)
        && Internal.equals(protocol_content, o.protocol_content);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (cmd != null ? cmd.hashCode() : 0);
      result = result * 37 + (sub_cmd != null ? sub_cmd.hashCode() : 0);
      result = result * 37 + (seq != null ? seq.hashCode() : 0);
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (protocol_content != null ? protocol_content.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cmd != null) builder.append(", cmd=").append(cmd);
    if (sub_cmd != null) builder.append(", sub_cmd=").append(sub_cmd);
    if (seq != null) builder.append(", seq=").append(seq);
    if (code != null) builder.append(", code=").append(code);
    if (msg != null) builder.append(", msg=").append(msg);
    if (protocol_content != null) builder.append(", protocol_content=").append(protocol_content);
    return builder.replace(0, 2, "CProtocolServerResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CProtocolServerResp, Builder> {
    public String cmd;
    public String sub_cmd;
    public Integer seq;
    public Integer code;
    public String msg;
    public ByteString protocol_content;

    public Builder() {
    }

    public Builder cmd(String cmd) {
      this.cmd = cmd;
      return this;
    }

    public Builder sub_cmd(String sub_cmd) {
      this.sub_cmd = sub_cmd;
      return this;
    }

    public Builder seq(Integer seq) {
      this.seq = seq;
      return this;
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder protocol_content(ByteString protocol_content) {
      this.protocol_content = protocol_content;
      return this;
    }

    @Override
    public CProtocolServerResp build() {
      return new CProtocolServerResp(cmd, sub_cmd, seq, code, msg, protocol_content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CProtocolServerResp extends ProtoAdapter<CProtocolServerResp> {
    ProtoAdapter_CProtocolServerResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CProtocolServerResp.class);
    }

    @Override
    public int encodedSize(CProtocolServerResp value) {
      return (value.cmd != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.cmd) : 0)
          + (value.sub_cmd != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sub_cmd) : 0)
          + (value.seq != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.seq) : 0)
          + (value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.code) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg) : 0)
          + (value.protocol_content != null ? ProtoAdapter.BYTES.encodedSizeWithTag(6, value.protocol_content) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CProtocolServerResp value) throws IOException {
      if (value.cmd != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.cmd);
      if (value.sub_cmd != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sub_cmd);
      if (value.seq != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.seq);
      if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.code);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg);
      if (value.protocol_content != null) ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.protocol_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CProtocolServerResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cmd(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.sub_cmd(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.seq(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.code(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.protocol_content(ProtoAdapter.BYTES.decode(reader)); break;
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
    public CProtocolServerResp redact(CProtocolServerResp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
