/*
 * Declares KitCallback as an empty interface with no members.
 */
package app.kit.callback

interface KitCallback
