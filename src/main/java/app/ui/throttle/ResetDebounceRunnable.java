package app.ui.throttle;

// Re-enables one-shot clicks once the interval has passed.
public final class ResetDebounceRunnable implements Runnable {
    /**
     * Shared instance, so every posted reset is the same object.
     */
    public static final ResetDebounceRunnable INSTANCE = new ResetDebounceRunnable();

    @Override
    public final void run() {
        ThrottledClickListener.enabled = true;
    }
}
