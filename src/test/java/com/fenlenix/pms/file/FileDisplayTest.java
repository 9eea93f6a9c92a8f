/*
 * Robolectric tests of FileDisplayActivity.show: files are written into the app's cache folder,
 * show is called from a plain host activity, and each started screen is taken from the
 * application's queue and built. The tests cover a PNG shown in the zoomable image view under a
 * watermark, and a three-page PDF passed on to PdfViewActivity with its page counter, rotate item
 * and open-elsewhere item. They also cover a broken PDF that shows the error panel, and an
 * unsupported type refused with a toast and no watermark.
 */
package com.fenlenix.pms.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.xiaojin20135.basemodule.view.endlessscroll.ScrollingBackgroundView;
import com.fenlenix.pms.R;
import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.FileDisplayActivity;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.PdfViewActivity;
import com.fenlenix.pms.util.TopConstantUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: showing a downloaded file (image, pdf, other types). */
@RunWith(RobolectricTestRunner.class)
public class FileDisplayTest {

    @BeforeClass
    public static void server() {
        TestEnv.startServer();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen that asks to show a file (show(...) needs an activity). */
    private static Activity host() {
        // A bare Activity serves as the caller, so none of the app's own screens run before show.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Files live in the cache folder, which the app's FileProvider serves. */
    private static String file(String name, byte[] bytes) throws IOException {
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    /** Builds the activity the last show(...) or startActivity asked for. */
    private static <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so successive calls return the
        // screens in the order they were started; if there is none, getComponent fails on null.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void imageOpensZoomableWithWatermarkOfUserCode() throws IOException {
        // Stores a user code before the screen opens, for the watermark to use.
        MyCache.getInstance().put(TopConstantUtil.CODE, "PMS001");
        File png = new File(app().getCacheDir(), "a.png");
        // Copies a real PNG from the stub server's files so the decoder gets a valid image.
        Files.copy(new File("stubs/server/files/a.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        FileDisplayActivity.show(host(), png.getPath());
        FileDisplayActivity activity = opened(FileDisplayActivity.class);

        SubsamplingScaleImageView image = activity.findViewById(R.id.myimg);
        // An image goes to the SubsamplingScaleImageView while the general file view stays hidden.
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mSuperFileView).getVisibility());
        View decor = activity.getWindow().getDecorView();
        // Each poll measures, lays out and draws the window at 480x800 so the image view has a
        // size and draw passes while it loads; the loop ends once isImageLoaded is true or after
        // 10 s.
        assertTrue(TestEnv.idleUntil(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            return image.isImageLoaded();
        }, 10000));
        // A positive source width shows that the PNG was decoded, not only that the view was made
        // visible.
        assertTrue(image.getSWidth() > 0);

        ViewGroup watermark = activity.findViewById(R.id.file_deail_rl);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        assertTrue(watermark.getChildAt(0) instanceof ScrollingBackgroundView);
        // An image opens no further screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void pdfOpensViewerWithPageCounterAndMenuTurnsOrOpensElsewhere() throws Exception {
        // A hand-built PDF with a catalog, a page tree with Count 3 and three 200x200 pages, which
        // is enough for a page counter of 3.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
                + "2 0 obj <</Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3>> endobj\n");
        for (int i = 3; i <= 5; i++) {
            pdf.append(i).append(" 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 200 200]>> endobj\n");
        }
        pdf.append("trailer <</Root 1 0 R>>\n%%EOF\n");
        // ISO-8859-1 writes each character as exactly one byte.
        String path = file("three.pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));

        // The third argument true asks for landscape, which the assertion below checks.
        FileDisplayActivity.show(host(), path, true);
        FileDisplayActivity display = opened(FileDisplayActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, display.getRequestedOrientation());
        assertEquals(View.VISIBLE, display.findViewById(R.id.mSuperFileView).getVisibility());

        // FileDisplayActivity passes the PDF on to PdfViewActivity with the path in the filePath
        // extra.
        PdfViewActivity viewer = opened(PdfViewActivity.class);
        assertEquals(path, viewer.getIntent().getStringExtra("filePath"));
        TextView page = viewer.findViewById(R.id.tv_page);
        assertEquals(View.VISIBLE, page.getVisibility());
        // Starts on page 1 of the three pages declared above.
        assertEquals("1/3", page.getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_error).getVisibility());
        // the manifest starts the viewer in portrait (which Robolectric leaves to the test to
        // apply, as the system does before onCreate), and its rotate item turns it
        ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), PdfViewActivity.class), 0);
        ActivityController<PdfViewActivity> controller = Robolectric.buildActivity(PdfViewActivity.class, viewer.getIntent());
        controller.get().setRequestedOrientation(info.screenOrientation);
        PdfViewActivity portrait = controller.setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        MenuItem rotate = ((Toolbar) portrait.findViewById(R.id.base_toolbar)).getMenu().getItem(0);
        // Each rotate selection flips the viewer's orientation: portrait to landscape, then back.
        portrait.onOptionsItemSelected(rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, portrait.getRequestedOrientation());
        portrait.onOptionsItemSelected(rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());

        // the menu's first item turns the screen, the hidden second opens the file in another app
        Menu menu = ((Toolbar) display.findViewById(R.id.base_toolbar)).getMenu();
        assertEquals(R.id.menu_item_common_title, menu.getItem(0).getItemId());
        // display started in landscape, so the first selection turns it to portrait and the second
        // turns it back.
        display.onOptionsItemSelected(menu.getItem(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, display.getRequestedOrientation());
        display.onOptionsItemSelected(menu.getItem(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, display.getRequestedOrientation());
        // The chooser wraps an ACTION_VIEW intent whose data URI ends in the file name.
        display.onOptionsItemSelected(menu.getItem(1));
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/three.pdf"));
    }

    @Test
    public void brokenPdfShowsErrorPanel() throws IOException {
        // the suffix is matched in any case
        FileDisplayActivity.show(host(), file("broken.PDF", "not a pdf".getBytes(StandardCharsets.UTF_8)), false);
        // The FileDisplayActivity intent is taken off the queue first so the next one is the
        // viewer's.
        opened(FileDisplayActivity.class);
        PdfViewActivity viewer = opened(PdfViewActivity.class);
        // Bytes that do not parse as a PDF show the error panel and hide the page counter.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.tv_page).getVisibility());
    }

    @Test
    public void otherTypeIsRefusedAndNoWarterHidesWatermark() throws IOException {
        // The fourth argument true hides the watermark, which is checked here on a file type the
        // screen refuses.
        FileDisplayActivity.show(host(), file("a.docx", new byte[] {1}), false, true);
        FileDisplayActivity activity = opened(FileDisplayActivity.class);
        // The toast uses a custom view, so its text is read from that view's toast_title TextView.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title);
        assertEquals("暂不支持打开该类型文件", toast.getText().toString());
        // Refusing the type starts no viewer and no other app.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.file_deail_rl).getVisibility());
    }
}
