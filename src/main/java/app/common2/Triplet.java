/*
 * Holds three ints set by its only constructor, which overwrites the -20000 default.
 */
package app.common2;

public class Triplet {
    public int first = -20000;
    public int second;
    public int third;

    public Triplet(int iconRes, int nameRes, int clickID) {
        first = iconRes;
        second = nameRes;
        third = clickID;
    }
}
