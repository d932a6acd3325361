/*
 * Declares an empty class with no members.
 */
package app.socket;

public class SocketConstants {

}
