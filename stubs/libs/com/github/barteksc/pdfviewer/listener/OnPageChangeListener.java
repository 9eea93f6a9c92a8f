// Stand-in for AndroidPdfViewer's OnPageChangeListener: the page shown and the document's page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
