/*
 * Memberless class that carries no state or logic.
 */
package zpm.data.ext2

class Ext2Placeholder {
}
