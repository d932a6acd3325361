package app.privacy.info;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class MaskUtils {
    @NotNull
    public static final String maskIdentityNumber(@NotNull String identityNumber) {
        Intrinsics.checkNotNullParameter(identityNumber, "identityNumber");
        if (identityNumber.length() <= 2) {
            return identityNumber;
        }
        Intrinsics.checkNotNullParameter(identityNumber, "<this>");
        if (identityNumber.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        }
        // keep the first and last character, mask everything in between
        return identityNumber.charAt(0) + repeatStar(identityNumber.length() - 2) + StringsKt.last(identityNumber);
    }

    public static final String repeatStar(int i2) {
        if (i2 <= 0) {
            return "";
        }
        String str = "*";
        Intrinsics.checkNotNullParameter("*", "<this>");
        if (!(i2 >= 0)) {
            throw new IllegalArgumentException(("Count 'n' must be non-negative, but was " + i2 + ".").toString());
        } else if (i2 != 0) {
            if (i2 == 1) {
                str = "*".toString();
            } else {
                int length = "*".length();
                if (length == 0) {
                    str = "";
                } else if (length != 1) {
                    StringBuilder sb = new StringBuilder("*".length() * i2);
                    IntIterator it = new IntRange(1, i2).iterator();
                    while (it.hasNext()) {
                        it.nextInt();
                        sb.append((CharSequence) "*");
                    }
                    str = sb.toString();
                    Intrinsics.checkNotNull(str);
                } else {
                    char charAt = "*".charAt(0);
                    char[] cArr = new char[i2];
                    int i3 = 0;
                    while (i3 < i2) {
                        cArr[i3] = charAt;
                        i3++;
                    }
                    str = new String(cArr);
                }
            }
            return str;
        } else {
            return "";
        }
    }
}
