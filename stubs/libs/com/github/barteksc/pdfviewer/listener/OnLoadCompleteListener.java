// Stand-in for AndroidPdfViewer's OnLoadCompleteListener: the document was loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
