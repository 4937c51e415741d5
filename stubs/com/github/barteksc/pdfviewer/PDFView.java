/*
 * Stand-in for the PDF view (a renderer, not served here): it opens the document with Apache PDFBox
 * and reports its real page count, and draws no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> Loader.loadPDF(file));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> Loader.loadPDF(new RandomAccessReadBuffer(stream)));
    }

    interface Document {
        PDDocument open() throws IOException;
    }

    public class Configurator {
        private final Document document;
        private OnLoadCompleteListener onLoad;
        private OnRenderListener onRender;

        Configurator(Document document) {
            this.document = document;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onRender(OnRenderListener onRender) {
            this.onRender = onRender;
            return this;
        }

        /** A document that can't be opened as a PDF gives no callback, only a log line. */
        public void load() {
            int pages;
            try (PDDocument opened = document.open()) {
                pages = opened.getNumberOfPages();
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "Cannot open the document", e);
                return;
            }
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
            if (onRender != null) {
                onRender.onInitiallyRendered(pages);
            }
        }
    }
}
