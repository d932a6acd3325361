package h.d0.im.listener;

/**
 * the super interface of all IM business listener
 */
public interface ImListener {
}
