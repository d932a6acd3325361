/*
 * Empty abstract class with no members or behaviour.
 */
package app.page.lifecycle;

public  abstract class StateTracker  {

}
