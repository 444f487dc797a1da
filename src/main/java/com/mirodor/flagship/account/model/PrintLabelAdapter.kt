/*
 * Feeds a label file to the Android print framework. onLayout builds a PDF document from the new
 * print attributes and sets filePath under the app's external files directory. onWrite then
 * streams the bytes at filePath to the printer's descriptor and reports finished, cancelled or
 * failed. onLayout must run first, since filePath and myPdfDocument are lateinit and reading them
 * earlier throws.
 */
package com.mirodor.flagship.account.model

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import app.resources.StringResources
import timber.log.Timber as Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class PrintLabelAdapter(private val context: Context) : PrintDocumentAdapter() {

    lateinit var filePath: String
    lateinit var myPdfDocument: PdfDocument

    override fun onLayout(oldAttributes: PrintAttributes, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal?,
                          callback: PrintDocumentAdapter.LayoutResultCallback?, extras: Bundle?) {

        // The document is created before the cancel check, so it exists even when layout is
        // cancelled.
        myPdfDocument = PrintedPdfDocument(context, newAttributes)

        if (cancellationSignal != null) {
            if (cancellationSignal.isCanceled) {
                callback?.onLayoutCancelled()
                return
            }
        }

        filePath = context.getExternalFilesDir(null)?.path +
                context.resources.getString(StringResources.print_label_pdf_extension)

        val info = PrintDocumentInfo.Builder(filePath)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()

        // true reports that the layout changed since the last call.
        callback?.onLayoutFinished(info, true)
    }

    override fun onWrite(pages: Array<PageRange>, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal,
                         callback: PrintDocumentAdapter.WriteResultCallback) {
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var reported = false
        try {
            inputStream = FileInputStream(File(filePath))
            outputStream = FileOutputStream(destination.fileDescriptor)

            val buffer = ByteArray(FILE_BUFFER_SIZE)

            // Copies in 16 KiB chunks; read returns -1 at end of file, which ends the loop, and
            // cancellation is checked before each chunk.
            var len = inputStream.read(buffer)
            while (len >= 0 && !cancellationSignal.isCanceled) {
                outputStream.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }

            if (cancellationSignal.isCanceled) {
                callback.onWriteCancelled()
            } else {
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
            // Marks that the callback has already been told the outcome.
            reported = true
        } catch (e : Exception) {
            Logger.e(e, "Error writing file")
            callback.onWriteFailed(e.toString())
            reported = true
        } finally {
            // Runs on success and on failure, closing whichever streams were opened.
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                Logger.e(e, "Error closing file while closing streams")
            }
        }

        try {
            if (!reported) myPdfDocument.writeTo(FileOutputStream(destination.fileDescriptor))
        } catch (e: IOException) {
            callback.onWriteFailed(e.toString())

        } finally {
            // The PDF document is closed after each write attempt that gets this far.
            myPdfDocument.close()
        }
    }

    companion object {
        private const val FILE_BUFFER_SIZE = 16 * 1024
    }

}
