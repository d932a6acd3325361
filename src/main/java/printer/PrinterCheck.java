/*
 * Checks that the connected printer is the expected model with a challenge and response, and
 * provides two formatting helpers. verifyModel builds 16 random bytes and picks a key table by
 * model name. It derives the expected reply with CodeEncoder.encode, sends the challenge through
 * PrinterHelper.WriteData, and compares hex strings of what PrinterHelper.ReadData returns. Any
 * exception gives false.
 */
package printer;

import cpcl.PrinterHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrinterCheck {

    /**
     * Writes each byte as two uppercase hex digits and a space, so {0x1B, 0x0A} becomes "1B 0A "
     * and an empty array becomes "". Every byte takes exactly three characters, so a contains test
     * on two such strings can only match at a byte boundary.
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length);
        byte[] result = data;
        int i = 0;
        for (int length = result.length; i < length; i++) {
            sb.append(String.format("%02X ", result[i]));
        }
        return sb.toString();
    }

    /**
     * Gives the current local time in a pattern with year, month and day characters. WriteThread
     * uses it as a log prefix.
     */
    public static String now() {
        return "" + new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * 验证打印机是否正确
     * @return true或false
     */
    public boolean verifyModel(String model)
    {
        try {
            byte[] pass_word = new byte[16];
            for (int i = 0; i < 16; i++) {
                // Math.random() is in [0, 1), so each challenge byte is between 1 and 100.
                pass_word[i] = (byte) (Math.random() * 100.0d + 1.0d);
            }
            // A model name that matches none of the branches, including null, keeps the A300 key.
            int[] arr_code = NotifyCallback.keyA300;
            if (PrinterHelper.PRINT_NAME_A300.equals(model)) {
                arr_code = NotifyCallback.keyA300;
            } else if (PrinterHelper.PRINT_NAME_A310.equals(model)) {
                arr_code = NotifyCallback.keyA310;
            } else if (PrinterHelper.PRINT_NAME_A330.equals(model)) {
                arr_code = NotifyCallback.keyA330;
            } else if (PrinterHelper.PRINT_NAME_A350.equals(model)) {
                arr_code = NotifyCallback.keyA350;
            } else if (PrinterHelper.PRINT_NAME_A388.equals(model)) {
                arr_code = NotifyCallback.keyA388;
            } else if (PrinterHelper.PRINT_NAME_A390.equals(model)) {
                arr_code = NotifyCallback.keyA390;
            } else if (PrinterHelper.PRINT_NAME_BMA3.equals(model)) {
                arr_code = NotifyCallback.keyBMA3;
            } else if (PrinterHelper.PRINT_NAME_F35.equals(model)) {
                arr_code = NotifyCallback.keyF35;
            } else if (PrinterHelper.PRINT_NAME_300BU.equals(model)) {
                arr_code = NotifyCallback.key300BU;
            } else if (PrinterHelper.PRINT_NAME_A398.equals(model)) {
                arr_code = NotifyCallback.keyA398;
            } else if (PrinterHelper.PRINT_NAME_BMAU32S_SC.equals(model)) {
                arr_code = NotifyCallback.keyBMAU32S_SC;
            }
            byte[] verify_code_ByteArray = CodeEncoder.encode(pass_word, arr_code);
            // The 19 bytes are three bytes of 27 followed by the 16 challenge bytes.
            byte[] Advanced_VerifyByteArray = new byte[19];
            Advanced_VerifyByteArray[0] = 27;
            Advanced_VerifyByteArray[1] = 27;
            Advanced_VerifyByteArray[2] = 27;
            for (int j = 0; j < pass_word.length; j++) {
                Advanced_VerifyByteArray[j + 3] = pass_word[j];
            }
            if (PrinterHelper.WriteData(Advanced_VerifyByteArray) != -1) {
                byte[] ReadData = PrinterHelper.ReadData(2);
                int ReadDataLength = ReadData.length;
                // If the first reply is empty, the bare challenge is sent again without the prefix
                // and read once more. A second empty or null reply gives false.
                if (ReadData.length != 0 || (PrinterHelper.WriteData(pass_word) > 0 && (ReadData = PrinterHelper.ReadData(2)) != null && ReadData.length != 0)) {
                    // For these three models, the reply must contain the expected code and must
                    // also equal the model name's default-charset bytes in hex.
                    if (PrinterHelper.PRINT_NAME_A388.equals(model) || PrinterHelper.PRINT_NAME_A390.equals(model) || PrinterHelper.PRINT_NAME_F35.equals(model)) {
                        return toHex(ReadData).contains(toHex(verify_code_ByteArray)) && toHex(ReadData).equals(toHex(model.getBytes()));
                    }
                    // For every other model, the expected code only has to appear somewhere in the
                    // reply.
                    if (!toHex(ReadData).contains(toHex(verify_code_ByteArray))) {
                        toHex(ReadData);
                        toHex(verify_code_ByteArray);
                        return false;
                    }
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
