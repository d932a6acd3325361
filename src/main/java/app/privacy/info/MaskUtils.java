/*
 * String masking helpers: maskIdentityNumber keeps the first and last characters and fills the
 * middle with stars from repeatStar, which InformationReporter also calls for its other masks.
 */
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
        // Values of up to two characters come back unchanged because there is no middle to hide;
        // "123456" becomes "1****6".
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

    /**
     * Returns count stars, or an empty string for zero or negative counts, so callers may pass a
     * length minus a constant without checking it first.
     */
    public static final String repeatStar(int count) {
        if (count <= 0) {
            return "";
        }
        String stars = "*";
        Intrinsics.checkNotNullParameter("*", "<this>");
        if (!(count >= 0)) {
            throw new IllegalArgumentException(("Count 'n' must be non-negative, but was " + count + ".").toString());
        } else if (count != 0) {
            // A count of 1 returns one star directly; larger counts fill a char array, because the
            // pattern is exactly one character long.
            if (count == 1) {
                stars = "*".toString();
            } else {
                int length = "*".length();
                if (length == 0) {
                    stars = "";
                } else if (length != 1) {
                    StringBuilder sb = new StringBuilder("*".length() * count);
                    IntIterator it = new IntRange(1, count).iterator();
                    while (it.hasNext()) {
                        it.nextInt();
                        sb.append("*");
                    }
                    stars = sb.toString();
                    Intrinsics.checkNotNull(stars);
                } else {
                    char charAt = "*".charAt(0);
                    // Each of the count slots gets '*', so a count of 3 gives "***".
                    char[] chars = new char[count];
                    int index = 0;
                    while (index < count) {
                        chars[index] = charAt;
                        index++;
                    }
                    stars = new String(chars);
                }
            }
            return stars;
        } else {
            return "";
        }
    }
}
