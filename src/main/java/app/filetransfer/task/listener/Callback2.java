/*
 * Empty class with no members; TaskMessage carries a list of these as callbacks.
 */
package app.filetransfer.task.listener;

public class Callback2 {
}
