/*
 * Empty abstract base with no members of its own.
 */
package app.page.lifecycle;

public  abstract class StateListener {

}
