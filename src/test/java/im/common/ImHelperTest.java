package im.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import h.d0.l.s.k.ShellResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImHelperTest {

    /** Each command writes some 100 KB, more than a pipe holds, to its output and its error output. */
    @Test(timeout = 30_000)
    public void aShellCommandWithMoreOutputThanAPipeHoldsEndsWithItsOutput() {
        ShellResult shown = ImHelper.runShellCommand("seq 1 20000; seq 1 20000 >&2", false, true);
        assertEquals(0, shown.result);
        assertTrue(shown.successMsg.endsWith("1999920000"));
        assertTrue(shown.errorMsg.endsWith("1999920000"));
        assertEquals(0, ImHelper.runShellCommand("seq 1 20000", false, false).result);
    }
}
