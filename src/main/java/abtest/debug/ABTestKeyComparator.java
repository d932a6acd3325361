/*
 * Orders test items by key, ignoring case, one character at a time, with a key that is a prefix of
 * another sorting first. A null item or a null key compares as equal to anything. The constructor
 * ignores its argument.
 */
package abtest.debug;

import com.ralsavex.base.abtest.ABTestItem;

import java.util.Comparator;

public class ABTestKeyComparator implements Comparator<ABTestItem> {

    public ABTestKeyComparator(ABTestSorter sorter) {
    }

    @Override
    public int compare(ABTestItem lhs, ABTestItem rhs) {
        if (lhs == null || rhs == null
                || lhs.getKey() == null || rhs.getKey() == null) {
            return 0;
        }
        String leftKey = lhs.getKey().toLowerCase();
        String rightKey = rhs.getKey().toLowerCase();
        // Take "AB" and "abc": both become lowercase, the first 2 characters match, and the result
        // is 2 - 3 = -1, so "AB" comes first.
        int count = Math.min(leftKey.length(), rightKey.length());
        for (int i = 0; i < count; i++) {
            int compare = leftKey.charAt(i) - rightKey.charAt(i);
            if (compare != 0) {
                return compare;
            }
        }
        // 此时左或右字符串是一个子串
        return leftKey.length() - rightKey.length();
    }
}
