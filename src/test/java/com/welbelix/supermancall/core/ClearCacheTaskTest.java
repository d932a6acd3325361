package com.welbelix.supermancall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheTaskTest {

    /** The App clears both caches at its start, on its own thread: let that finish first. */
    private static void awaitStartClearing() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("clear-cache".equals(thread.getName())) {
                thread.join();
            }
        }
    }

    private static File file(File dir, String name, long ageDays) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays));
        return file;
    }

    @Test
    public void recordCacheLosesOnlyRecordingsOlderThanAWeekAtAnyDepth() throws Exception {
        awaitStartClearing();
        App app = App.getInstance();
        File records = new File(app.getExternalFilesDir("ZzUpRecord"), "screcords");
        File old = file(records, "old.mp3", 8);
        File recent = file(records, "recent.mp3", 1);
        File nestedOld = file(new File(records, "order42"), "old.mp3", 30);

        new ClearRecordCacheTask(app).run();

        assertFalse(old.exists());
        assertFalse(nestedOld.exists());
        assertTrue(recent.exists());
        assertTrue("the folders stay", records.isDirectory());
    }

    @Test
    public void videoCacheIsEmptiedWholeWhateverItsAge() throws Exception {
        awaitStartClearing();
        App app = App.getInstance();
        File videos = app.getExternalFilesDir("ZzUpVideo");
        file(videos, "clip.mp4", 0);
        file(new File(videos, "frames"), "1.jpg", 0);

        new ClearVideoCacheTask(app).run();

        assertFalse(videos.exists());
        // the next upload recreates it
        assertEquals(true, app.getExternalFilesDir("ZzUpVideo").isDirectory());
    }
}
