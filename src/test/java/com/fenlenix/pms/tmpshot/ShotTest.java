package com.fenlenix.pms.tmpshot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.FileDisplayActivity;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.PdfViewActivity;
import com.fenlenix.pms.util.TopConstantUtil;
import com.fenlenix.pms.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTest {
    static void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/" + name + ".png"));
    }
    @Test
    public void shots() throws Exception {
        TestEnv.startServer();
        MyCache.getInstance().put(TopConstantUtil.CODE, "PMS001");
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        Files.copy(new File("stubs/server/files/a.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FileDisplayActivity.show(host, png.getPath());
        FileDisplayActivity a = Robolectric.buildActivity(FileDisplayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 20; i++) { shot(a.getWindow().getDecorView(), "img"); TestEnv.idleUntil(() -> false, 100); }
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.pdf");
        Files.copy(new File("stubs/server/files/a.pdf").toPath(), pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        FileDisplayActivity.show(host, pdf.getPath(), false);
        FileDisplayActivity b = Robolectric.buildActivity(FileDisplayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PdfViewActivity p = Robolectric.buildActivity(PdfViewActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        TestEnv.idleUntil(() -> false, 300);
        shot(p.getWindow().getDecorView(), "pdf");
        Intent i = new Intent(host, PdfViewActivity.class).putExtra("filePath", "/nonexist.pdf");
        PdfViewActivity e = Robolectric.buildActivity(PdfViewActivity.class, i).setup().get();
        TestEnv.idleUntil(() -> false, 300);
        shot(e.getWindow().getDecorView(), "pdferr");
        ToastUtils.showNOrmalToast(host, "暂不支持打开该类型文件");
        View tv = ShadowToast.getLatestToast().getView();
        tv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        Bitmap bm = Bitmap.createBitmap(tv.getMeasuredWidth(), tv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        tv.draw(new Canvas(bm));
        bm.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/toast.png"));
    }
}
