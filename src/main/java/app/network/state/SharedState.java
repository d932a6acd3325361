/*
 * Holds nothing but a public static field that can carry one shared SharedState instance.
 */
package app.network.state;

public class SharedState {

    public static SharedState instance;
}
