package app.image.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds one action. Nothing here checks it for null.
 */
public final class CallbackHolder {
  public final Function0<Unit> action;

  public CallbackHolder(Function0<Unit> function0) {
    this.action = function0;
  }
}
