/*
 * A single process-wide holder for the open PDF; its methods synchronize on that instance, so
 * open, get and close never interleave.
 */
package com.velvalix.frame.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * The open book's document.
 */
public class PdfManager {
    private static final PdfManager INSTANCE = new PdfManager();
    private PDFDoc document;

    public static PdfManager getInstance() {
        return INSTANCE;
    }

    /** Opens the PDF file, in place of the one open. */
    public synchronized PDFDoc open(String path) throws PDFException {
        // The old document is freed first; if the new one then fails to open, none is open.
        close();
        document = new PDFDoc(path);
        return document;
    }

    public synchronized PDFDoc getDocument() {
        return document;
    }

    public synchronized void close() {
        if (document != null) {
            document.delete();
            document = null;
        }
    }
}
