/*
 * Supplies a PDF download as an unparsed response body.
 */
package account.api;

import io.reactivex.Single;

import okhttp3.ResponseBody;

public interface PdfDownloader {
  Single<ResponseBody> fetchPdf();
}
