package butterknife.internal;

/**
 * Test helper. ButterKnife's click debounce is one static flag that a click clears and a message on the
 * main looper sets again; a test that ends before that message runs leaves the flag cleared, and every
 * bound click of the later tests in the same sandbox is dropped. A fresh app starts with it set.
 */
public final class Debounce {
    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
