package app.storage.paths

/**
 * 带有宽度和高度两个字段的类
 */
class Size2 {
    /**
     * 宽
     */
    @JvmField
    val width: Int

    /**
     * 高
     */
    @JvmField
    val height: Int


    /**
     * 构造方法
     *
     * @param width  宽
     * @param height 高
     */
    constructor(width: Int, height: Int) {
        // Values are stored as given; zero or negative sizes are not rejected.
        this.width = width
        this.height = height
    }
}
