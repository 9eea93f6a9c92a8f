/*
 * Wires PdfViewActivity's view fields to the views with matching ids in the layout, and nulls them
 * again on unbind. Each lookup is required: if a view is missing or has the wrong type, the
 * constructor throws.
 */
package com.fenlenix.pms.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.fenlenix.pms.R;

public class PdfViewActivity_ViewBinding<T extends PdfViewActivity> implements Unbinder {
  protected T target;

  public PdfViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pdf_view = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdf_view'", PDFView.class);
    target.file_deail_rl = Utils.findRequiredViewAsType(source, R.id.file_deail_rl, "field 'file_deail_rl'", RelativeLayout.class);
    target.frame_pdf = Utils.findRequiredViewAsType(source, R.id.frame_pdf, "field 'frame_pdf'", FrameLayout.class);
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pdf_view = null;
    target.file_deail_rl = null;
    target.frame_pdf = null;
    target.tv_page = null;
    target.ll_error = null;

    this.target = null;
  }
}
