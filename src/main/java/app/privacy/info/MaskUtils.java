package app.privacy.info;

import java.util.NoSuchElementException;

import m.e.IntIterator;
import m.k.b.Intrinsics;
import m.n.IntProgressionIterator;
import m.n.IntRange;

import org.jetbrains.annotations.NotNull;

public final class MaskUtils {
    @NotNull
    public static final String maskIdentityNumber(@NotNull String identityNumber) {
        Intrinsics.g(identityNumber, "identityNumber");
        if (identityNumber.length() <= 2) {
            return identityNumber;
        }
        Intrinsics.g(identityNumber, "<this>");
        if (identityNumber.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        }
        // keep the first and last character, mask everything in between
        return identityNumber.charAt(0) + repeatStar(identityNumber.length() - 2) + j.a.a0.i.b.c1(identityNumber);
    }

    public static final String repeatStar(int i2) {
        if (i2 <= 0) {
            return "";
        }
        String str = "*";
        Intrinsics.g("*", "<this>");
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
                    while (((IntProgressionIterator) it).f) {
                        it.nextInt();
                        sb.append((CharSequence) "*");
                    }
                    str = sb.toString();
                    Intrinsics.d(str);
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
