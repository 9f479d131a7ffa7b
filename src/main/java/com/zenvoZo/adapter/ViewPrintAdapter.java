/*
 * Implements the print framework's two callbacks around one view. onLayout stores the chosen print
 * attributes and reports a one-page document. onWrite then draws the view into a bitmap and places
 * that bitmap on a PDF page built from those stored attributes. The attributes field is the state
 * the two share, so onWrite depends on onLayout having run first.
 */
package com.zenvoZo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prints a view (a receipt card, a QR card) as it is shown: one page with the view's picture
 * scaled to fit the page's printable area, keeping its proportions.
 */
public class ViewPrintAdapter extends PrintDocumentAdapter {

    private final Context context;
    private final View view;
    private PrintAttributes attributes;

    public ViewPrintAdapter(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        attributes = newAttributes;
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("print_output.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(1)
                .build();
        // The second argument tells the framework whether the layout changed; on the first layout
        // oldAttributes is null, equals returns false, and true is passed.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // A view that has not been laid out yet has zero width or height, and Bitmap.createBitmap
        // rejects zero dimensions, so the write fails here instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            callback.onWriteFailed("Nothing to print");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas viewCanvas = new Canvas(bitmap);
        // An ARGB_8888 bitmap starts transparent, so this fill makes the view's see-through areas
        // print white.
        viewCanvas.drawColor(Color.WHITE);
        view.draw(viewCanvas);

        PrintedPdfDocument document = new PrintedPdfDocument(context, attributes);
        try {
            PdfDocument.Page page = document.startPage(0);
            Rect content = page.getInfo().getContentRect();
            // The smaller ratio makes the whole view fit. With a 500x700 content rect and a
            // 400x1400 bitmap, scale = min(1.25, 0.5) = 0.5, giving 200x700 at left offset
            // (500-200)/2 = 150: centred across, aligned to the top.
            float scale = Math.min((float) content.width() / bitmap.getWidth(), (float) content.height() / bitmap.getHeight());
            int width = Math.round(bitmap.getWidth() * scale);
            int height = Math.round(bitmap.getHeight() * scale);
            int left = content.left + (content.width() - width) / 2;
            page.getCanvas().drawBitmap(bitmap, null, new Rect(left, content.top, left + width, content.top + height), null);
            document.finishPage(page);

            // The page is drawn before this cancellation check, so a cancel during drawing is seen
            // only here, before anything is written to the destination.
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
                return;
            }
            try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                document.writeTo(out);
            }
            // Only one page exists, so reporting all pages covers any requested range.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
        } finally {
            // Runs on every path, including the cancel return and a failed write, so the PDF
            // document and the bitmap's pixels are released each time.
            document.close();
            bitmap.recycle();
        }
    }
}
