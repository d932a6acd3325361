package app.core.impl;

import androidx.annotation.Nullable;

import app.service.api.CollectionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 集合工具类
 */
@Deprecated
public final class CollectionUtils implements CollectionHelper {
    /**
     * 检查给定的 List 集合是否为空或未初始化。
     *
     * @param data 待检查的 List 集合。
     * @param <V>  List 集合元素的泛型参数。
     * @return 如果 List 集合为 null 或者其长度为 0，则返回 true；否则，返回 false。
     */
    @Override
    public <V> boolean isEmptyList(List<V> data) {
        return data == null || data.size() == 0;
    }

    /**
     * 获取集合中指定位置的元素
     *
     * @param data     集合对象
     * @param position 位置
     * @param <V>      泛型类型
     * @return 指定位置的元素，如果集合为空或位置超出集合范围，则返回null
     */
    @Override
    @Nullable
    public <V> V getItem(List<V> data, int position) {
        // A stored null element and an out-of-range position both return null, so callers cannot
        // tell them apart.
        return isEmptyList(data) ? null : (position >= 0 && position < data.size() ? data.get(position) : null);
    }

    /**
     * 检查泛型数组是否为空。
     *
     * @param array 被检查的泛型数组。
     * @return 如果数组为空或者长度为 0，则返回 true；否则返回 false。
     */
    @Override
    public <V> boolean isEmptyArray(V[] array) {
        return array == null || array.length == 0;
    }

    @Override
    public <V> int countItems(V[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * 将字符串拆分为字符串列表。
     * <p>
     * 该方法接受一个字符串和一个分隔符，将字符串按照给定的分隔符拆分为多个子字符串，并将这些子字符串存储到一个 ArrayList 中。
     * 返回值为 ArrayList 类型，其中每个元素表示拆分后的子字符串。
     *
     * @param list      要拆分的字符串
     * @param delimiter 拆分字符串的分隔符
     * @return 拆分后得到的字符串列表
     */
    @Nullable
    @Override
    public List<String> splitToList(String list, String delimiter) {
        // delimiter is a regular expression, and trailing empty strings are dropped. So "a,b,,"
        // split on "," gives [a, b], and "a.b" split on "." gives an empty list. The result is a
        // new ArrayList the caller may modify.
        return list != null ? new ArrayList<>(Arrays.asList(list.split(delimiter))) : null;
    }

    /**
     * 获取集合的大小，如果集合为null则返回0
     *
     * @param target 需要获取大小的集合
     * @return 集合的大小，如果集合为null则返回0
     */
    @Override
    public int sizeOf(@Nullable Collection target) {
        return target == null ? 0 : target.size();
    }

}
