/*
 * Class with an empty body and no behaviour.
 */
package zpm.data.ext3

class Ext3Placeholder {
}
