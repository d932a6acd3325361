package app.page.lifecycle;

/**
 * Empty abstract base type; subclasses define the events.
 */
public  abstract class StateEvent  {

}
