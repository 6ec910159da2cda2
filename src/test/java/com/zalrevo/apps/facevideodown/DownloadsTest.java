/*
 * Each test writes zero-filled files into the downloads folder on external storage, starts
 * MainActivity through Robolectric, and then runs the main looper for a second so the fragment's
 * folder read has finished before the list is checked. The order is write, then start (which calls
 * list), then act, then list again to see any reload. start sets activity, which list and the play
 * test read. Delete is the one case that is checked without that second's wait.
 */
package com.zalrevo.apps.facevideodown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalrevo.apps.facevideodown.Adapters.DownloadedItemsAdapter;
import com.zalrevo.apps.facevideodown.Adapters.StreamerAdapter;
import com.zalrevo.apps.facevideodown.Fragments.DownloadedItemsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Each job run from the launcher activity, on files written into the downloads folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Takes its name from the folder_downloads string resource; the tests rely on the fragment
     * listing this same folder.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(),
            RuntimeEnvironment.getApplication().getString(R.string.folder_downloads));
    private MainActivity activity;

    /**
     * mkdirs comes first because the folder may not exist yet; only the length matters, since the
     * content is all zeros.
     */
    private File write(String name, int bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /** The list as shown once the folder has been read, 1 s after a (re)load. */
    private ListView list() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.findViewById(R.id.listViewItems);
    }

    private ListView start() {
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist before the looper is run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return list();
    }

    @Test
    public void listsEachFileWithItsSize() throws Exception {
        write("a.mp4", 1500000);
        write("b.mp4", 1500000);
        // A screen left before its folder is read must not read it.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        ListView list = start();
        assertEquals(2, list.getCount());
        // Row 1 is checked against adapter item 1's own name, so the test does not depend on the
        // order of the files.
        TextView title = list.getChildAt(1).findViewById(R.id.txttitle);
        String name = ((DownloadedItemsAdapter) list.getAdapter()).getItem(1).getName();
        // 1500000 / 1024 = 1464.8, shown as 1464: the size is cut down to whole KB, not rounded.
        assertEquals(name + "\nSize :1464 KB", title.getText().toString());
    }

    @Test
    public void pullDownRereadsTheFolder() throws Exception {
        write("a.mp4", 10);
        ListView list = start();
        write("b.mp4", 10);
        // The list's parent is the pull-to-refresh layout, which takes the touch events.
        ViewGroup layout = (ViewGroup) list.getParent();
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP}) {
            // The finger goes down at y 10 and is released at y 400, a 390 px pull that goes well
            // past the distance needed to start a refresh.
            int y = action == MotionEvent.ACTION_DOWN ? 10 : 400;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50, y, 0));
        }
        // Robolectric draws no frames: the spinner's animation ends as its last frame would end it.
        ReflectionHelpers.callInstanceMethod(layout.getChildAt(1), "onAnimationEnd");
        // b.mp4 shows up only because the refresh listener read the folder again.
        assertEquals(2, list().getCount());
    }

    @Test
    public void becomingVisibleRereadsAMissingFolder() throws Exception {
        // A fragment that was never attached and has no views must take a visibility change
        // without failing.
        new DownloadedItemsFragment().setUserVisibleHint(true);
        // No file has been written yet, so the folder is missing and the list is empty.
        assertEquals(0, start().getCount());
        write("a.mp4", 10);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        // This second visibility change must read the folder again, now that it exists.
        fragment.setUserVisibleHint(true);
        assertEquals(1, list().getCount());
    }

    private void answer(ListView list, int which, String label) {
        // A long press on the first row opens the delete dialog, and the test reads it as the
        // latest dialog.
        list.getChildAt(0).performLongClick();
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        assertEquals(label, button.getText().toString());
        button.performClick();
        // The click's follow-up work is posted, so the looper is run before the file and the list
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressDeletesOnDeleteOnly() throws Exception {
        File file = write("a.mp4", 10);
        ListView list = start();
        answer(list, DialogInterface.BUTTON_NEGATIVE, "Cancel");
        assertTrue(file.exists());
        assertEquals(1, list.getCount());
        answer(list, DialogInterface.BUTTON_POSITIVE, "Delete");
        assertFalse(file.exists());
        // The same ListView drops the row at once, with no one-second reload.
        assertEquals(0, list.getCount());
    }

    @Test
    public void playButtonPlaysTheFile() throws Exception {
        File file = write("a.mp4", 10);
        start().getChildAt(0).findViewById(R.id.fab).performClick();
        // Robolectric only records the started intent, so the player is built from it by hand
        // below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamerAdapter.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("video_url"));
        StreamerAdapter player = Robolectric.buildActivity(StreamerAdapter.class, intent).setup().get();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(file.getPath(), shadowOf(video).getVideoPath());
        // Robolectric's VideoView counts start() as playing without decoding the zero-filled file.
        assertTrue(video.isPlaying());
    }
}
