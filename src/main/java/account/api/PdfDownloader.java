package account.api;

import g.a.s;

import l.ResponseBody;

public interface PdfDownloader {
  /**
   * Yields the raw response body; no parsing happens at this level.
   */
  s<ResponseBody> fetchPdf();
}
