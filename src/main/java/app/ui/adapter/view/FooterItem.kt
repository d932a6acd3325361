/*
 * Singleton special list item that is both an ItemModel with a null id and an Action.
 */
package app.ui.adapter.view

import app.ui.adapter.Action

object FooterItem: ItemModelBase(), Action
