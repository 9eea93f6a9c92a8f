// Stand-in for AndroidPdfViewer's PDFView: counts a PDF's pages; draws only a plain placeholder.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    // A page object's dictionary entry; "/Type /Pages" is the page tree, not a page.
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * This has no effect here because nothing is drawn. The library uses it to render pages into
     * ARGB_8888 bitmaps instead of RGB_565.
     */
    public void useBestQuality(boolean bestQuality) {
    }

    // Nothing is rendered, so there is nothing to release.
    public void recycle() {
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        // Layout and quality settings of the renderer: nothing is rendered here.
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        // Pages fail one by one only while rendering, which this stand-in does not do.
        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /**
         * This runs on the calling thread and gives the page count through onPageChange before it
         * returns. The library decodes the document in the background and calls its listeners
         * later.
         */
        public void load() {
            int count;
            try {
                count = countPages(file);
            } catch (IOException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, count);
            }
        }
    }

    /**
     * Pages are counted as "/Type /Page" entries found in the raw bytes. The library parses the
     * document with its Pdfium core instead.
     */
    private static int countPages(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException(file + " is not a PDF file");
        }
        Matcher matcher = PAGE.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }
}
