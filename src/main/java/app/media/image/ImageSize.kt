package app.media.image

/**
 * 宽高的封装类
 */
class ImageSize(val width: Int, val height: Int)
