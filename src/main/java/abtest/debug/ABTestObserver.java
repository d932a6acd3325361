/*
 * Callback for a click on an item's value, given by its list position.
 */
package abtest.debug;

/**
 * 实验数据观察者
 */
public interface ABTestObserver {
    void onClickItemValue(int position);

}
