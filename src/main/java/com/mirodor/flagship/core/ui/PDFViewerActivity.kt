/*
 * Displays a PDF kept at a fixed path in the app's external files directory as a vertical,
 * page-snapping list of rendered page bitmaps, with print and share actions in the menu. onCreate
 * resolves the file and builds the list only when it exists; PdfPageAdapter opens the file and a
 * PdfRenderer when constructed and renders one page per bound row. onDestroy closes the adapter's
 * page, renderer and descriptor, while the share action rebuilds the same path itself.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.resources.main.ViewIds
import com.mirodor.flagship.account.model.PrintLabelAdapter
import com.yahoo.harmony.R
import java.io.File

class PDFViewerActivity : BaseActivity() {
    private var pdfFile: File? = null
    private fun pdfFileExists(): Boolean = pdfFile?.exists() ?: false

    /**
     * PdfRenderer needs API 21; without the file no adapter is made, since the adapter opens the
     * file as soon as it is constructed.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setupPdfList() {
        if (pdfFileExists()) {
            findViewById<RecyclerView>(ViewIds.pdfRecyclerView).apply {
                layoutManager = LinearLayoutManager(
                    this@PDFViewerActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                adapter = PdfPageAdapter()
            }
            LinearSnapHelper().attachToRecyclerView(findViewById(ViewIds.pdfRecyclerView))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pdf_render_activity)
        // The path is plain string concatenation, so the resource string must supply the separator
        // and file name.
        val pers: String? = getExternalFilesDir(null)?.path +
                resources.getString(R.string.print_label_pdf_extension)
        pdfFile = File(pers)
        if (!pdfFileExists()) {
            pdfFile = null
        }

        setSupportActionBar(findViewById(ViewIds.toolbar))
        setupToolbar()
        // cartVisibility lives in BaseActivity's companion, so this setting is shared rather than
        // per activity.
        BaseActivity.cartVisibility = BaseActivity.CartVisibility.HIDE_CART
        setupPdfList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pdf_view_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        (findViewById<RecyclerView>(ViewIds.pdfRecyclerView)?.adapter as? PdfPageAdapter)?.close()
        super.onDestroy()
    }

    inner class PdfPageAdapter : RecyclerView.Adapter<PdfPageAdapter.PageViewHolder>() {

        // File descriptor for the PDF file
        private val fileDescriptor =
            ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        val pdfRenderer = PdfRenderer(fileDescriptor)
        lateinit var currentPage: PdfRenderer.Page

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            holder.bindPage(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pdf_view_item, parent, false)
            return PageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return pdfRenderer.pageCount
        }

        /**
         * Closes in dependency order: the open page, then the renderer, then the descriptor it
         * reads.
         */
        fun close() {
            if (::currentPage.isInitialized) {
                currentPage.close()
            }
            pdfRenderer.close()
            fileDescriptor.close()
        }

        inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val pageImage: ImageView = itemView.findViewById(R.id.pdf_image)
            fun bindPage(position: Int) {
                // PdfRenderer allows one open page at a time, so the previous bind's page is
                // closed before the next is opened; bitmaps already shown stay valid.
                if (::currentPage.isInitialized) {
                    currentPage.close()
                }
                currentPage = pdfRenderer.openPage(position)

                // Create a bitmap of the page
                val bitmap = Bitmap.createBitmap(currentPage.width, currentPage.height, Bitmap.Config.ARGB_8888)
                // Render the page onto the bitmap
                currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // Each bind makes a new bitmap sized in page points: a 612 x 792 page takes 612 *
                // 792 * 4 = 1,938,816 bytes in ARGB_8888.
                pageImage.setImageBitmap(bitmap)
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.menuPrint -> {
                val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
                // The job name joins the app name and the print_document string; PrintLabelAdapter
                // supplies the content and null attributes leave the defaults.
                printManager.print(
                    getString(R.string.app_name) + " " + resources.getString(R.string.print_document),
                    PrintLabelAdapter(this),
                    null
                )
                true
            }
            R.id.menuShare -> {
                val authorities = "com.yahoo.harmony"
                // Rebuilt here instead of read from pdfFile, so sharing does not depend on what
                // onCreate found.
                val pers: String? = getExternalFilesDir(null)?.path +
                        resources.getString(R.string.print_label_pdf_extension)
                val pdfFile = File(pers)
                // getUriForFile needs a FileProvider declared with this authority whose paths
                // cover the file, and throws IllegalArgumentException otherwise.
                val contentUri = FileProvider.getUriForFile(
                    this@PDFViewerActivity,
                    authorities,
                    pdfFile
                )
                grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                val application = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "application/pdf"
                    putExtra(Intent.EXTRA_STREAM, contentUri)
                }
                val receiverIntent = Intent.createChooser(application, "Share")
                startActivity(receiverIntent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * No extras: the activity always reads the fixed path, so the PDF must be written there
         * before launch.
         */
        fun createIntent(context: Context) = Intent(context, PDFViewerActivity::class.java)

    }
}
