/*
 * Stand-in for the PDF view (a renderer, not served here): it opens the document with Apache PDFBox
 * and reports its real page count, and draws no pages.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
