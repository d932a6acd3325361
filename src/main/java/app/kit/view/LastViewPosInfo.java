/*
 * Stores a view's last left and top margins as percentages; toString always prints
 * isPortrait=true.
 */
package app.kit.view;

public class LastViewPosInfo {
    public float leftMarginPercent;
    public float topMarginPercent;

    @Override
    public String toString() {
        return "LastDokitViewPosInfo{isPortrait=true, leftMarginPercent=" + leftMarginPercent
                + ", topMarginPercent=" + topMarginPercent + "}";
    }
}
