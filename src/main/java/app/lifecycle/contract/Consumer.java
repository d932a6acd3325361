package app.lifecycle.contract;

/**
 * Accepts a single input argument and returns no result.
 *
 * @param <T> The type of the input to the operation
 */
public interface Consumer<T> {

  /**
   * Perform this operation on the given argument.
   *
   * @param t The input argument
   */
  void accept(T t);
}
