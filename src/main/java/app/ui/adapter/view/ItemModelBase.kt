package app.ui.adapter.view

import app.ui.adapter.ItemModel

/**
 * 列表中头部、尾部、空布局等特殊item的基类
 */
sealed class ItemModelBase : ItemModel()
