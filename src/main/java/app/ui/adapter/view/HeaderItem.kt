package app.ui.adapter.view

import app.ui.adapter.Action

/**
 * 规定列表中的头部类型
 */
object HeaderItem : ItemModelBase(), Action
