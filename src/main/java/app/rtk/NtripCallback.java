/*
 * Handles the HTTP reply to an NTRIP request made by NtripTask. A body longer than 128 bytes is
 * read as Base64 text, AES-decrypted with the owning task's key, gunzipped, and handed to the
 * native RTK library under the "ntrip" config key. Shorter bodies are logged as server error text,
 * and transport failures are only logged.
 */
package app.rtk;

import app.text.util.StringHelper;

import com.tencent.tencentmap.lbssdk.officialservice.TencentRtkJni;

import java.nio.charset.StandardCharsets;

public class NtripCallback implements HttpCallback2 {
    public final NtripTask ntripTask;

    public NtripCallback(NtripTask ntripTask) {
        this.ntripTask = ntripTask;
    }

    @Override
    public void onSuccess(byte[] data) {
        if (Log2.isInfo()) {
            Log2.info("RTK", StringHelper.newBuilderFromString("ntrip recv, size: ").append(data.length).toString());
        }

        // A body of 128 bytes or fewer is treated as a plain-text error message, not a payload.
        // For example, a 40-byte reply goes straight to the else branch and is logged.
        if (data.length > 128) {
            byte[] ciphertext = Base64Util.decode(new String(data));
            // The reply is decrypted with the per-request key that RtkProvider.requestNtrip
            // generated and sent RSA-wrapped in the Authorization header. The same key is passed
            // as both key arguments.
            byte[] ntripEnc = AesUtil.decrypt(ciphertext, ntripTask.key, ntripTask.key);
            if (ntripEnc == null || ntripEnc.length == 0) {
                if (Log2.isInfo()) {
                    Log2.info("RTK", "aes decode fail");
                }
                // When decryption or decompression yields nothing, the method returns without
                // calling the native library, so whatever ntrip data it already holds is left as
                // is.
                return;
            }

            byte[] ntrip = GzipUtil.decompress(ntripEnc);
            if (ntrip == null || ntrip.length == 0) {
                if (Log2.isInfo()) {
                    Log2.info("RTK", "unzip fail");
                }
                return;
            }

            if (Log2.isDebug()) {
                Log2.debug("TxRtkProvider", StringHelper.newBuilderFromString("ntrip decode succ, size:").append(ntrip.length).toString());
            }
            TencentRtkJni.setGlobalConfigStringValue("ntrip".getBytes(StandardCharsets.UTF_8), ntrip);
        } else {
            if (Log2.isInfo()) {
                Log2.info("RTK", StringHelper.newBuilderFromString("ntrip error, ")
                        .append(new String(data)).toString());
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        if (Log2.isInfo()) {
            Log2.info("RTK", "requestNtrip failed ,desc=" + msg);
        }
    }
}
