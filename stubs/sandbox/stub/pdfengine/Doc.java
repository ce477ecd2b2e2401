/*
 * Stand-in for the PDF engine behind com.zaltero.sdk: an open document, read with PDFBox.
 */
package stub.pdfengine;

import com.zaltero.sdk.PDFException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class Doc {
    public final File file;
    public final PDDocument pdf;

    Doc(File file) throws PDFException {
        this.file = file;
        try {
            this.pdf = Loader.loadPDF(file);
        } catch (IOException e) {
            throw new PDFException("cannot open " + file + ": " + e.getMessage());
        }
    }
}
