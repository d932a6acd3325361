/*
 * Empty class with no members or behaviour.
 */
package zpm.data.ext1

class Ext1Placeholder {
}
