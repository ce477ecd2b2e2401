package com.velvalix.frame.pdf;

import com.zaltero.sdk.pdf.annots.Annot;

import java.util.List;

/**
 * The reader of the open book: the page shown and how pages are laid out.
 */
public class ReaderHolder {
    private static final ReaderHolder INSTANCE = new ReaderHolder();
    private final Reader reader = new Reader();

    public static ReaderHolder getInstance() {
        return INSTANCE;
    }

    public Reader getReader() {
        return reader;
    }

    public static class Reader {
        private int page;
        private int orientation = 1;

        public void setCurrentPage(int page) {
            this.page = page;
        }

        /** 1: one page at a time (portrait), 3: two side by side (landscape). */
        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        /** The first annotation of the page shown, where reading on starts; null when none. */
        public Annot getAnnot() {
            if (PdfManager.getInstance().getDocument() == null) return null;
            List<Annot> annots = PdfManager.getInstance().getDocument().getPageAnnots(page);
            return annots.isEmpty() ? null : annots.get(0);
        }
    }
}
