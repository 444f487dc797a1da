/*
 * Masks values in a response body by overwriting them in place with ASCII '0' bytes wherever a
 * scanned match contains the request's body bytes. A PatternScanner walks the response body and
 * reports each match with its full span and its value span. The listener records the value span
 * only when the request bytes occur inside the match span. If scanning ends early with
 * JsonEofException, the bytes after the first colon that follows the request bytes, up to the end
 * of the body, are masked instead. Any other error is logged, and the same response object is
 * returned, possibly partly masked.
 */
package com.soltefen.mobile.capture.overlay;

import android.util.Pair;

import com.soltefen.mobile.MaskingAction;
import com.soltefen.mobile.events.MessageSnapshot;
import com.soltefen.mobile.json.JsonEofException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.BodyScanner.MatchListener;
import com.soltefen.mobile.util.BodyScanner.PatternScanner;
import com.soltefen.mobile.util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class FieldValueMasker {
    private static final Logger logger = LogManager.getLogger(FieldValueMasker.class);

    /**
     * Returns the same response object it was given, whose body array has been changed in place.
     */
    final MessageSnapshot maskSensitiveFields(MessageSnapshot response, MaskingAction req) {
        try {
            final byte[] requestBody = req.body;
            // Masking needs non-empty request bytes and a non-null response body; otherwise the
            // response is returned unchanged.
            if(isMaskable(requestBody, response)){
                ArrayList<Pair<Integer, Integer>> indices = new ArrayList<>();
                PatternScanner scanner = new PatternScanner();
                try {
                    byte[] body = response.body;
                    MatchListener listener = new MatchListener() {
                        @Override
                        public final void onMatch(int start,
                                                  int length,
                                                  int valueStart,
                                                  int valueLength) {
                            // The search is limited to the match span [start, start + length), so
                            // request bytes elsewhere in the body do not trigger masking.
                            int foundIndex = ByteUtils.indexOf(response.body, requestBody, start, length + start);
                            if( foundIndex != -1){
                                // The end bound is exclusive, matching the range convention of
                                // Arrays.fill.
                                indices.add(new Pair<>(valueStart, valueStart + valueLength));
                            }
                        }
                    };
                    try {
                        scanner.listener = listener;
                        scanner.position = 0;
                        scanner.data = body;
                        scanner.reset();
                        scanner.scanFrom(0);
                    } finally {
                        scanner.data = null;
                        scanner.listener = null;
                    }
                } catch (JsonEofException e) {
                    // The fallback search starts at the position where input ran out.
                    int keyValueIndex = ByteUtils.indexOf(response.body, requestBody, e.position, response.body.length);
                    if(keyValueIndex != -1){
                        byte[] colonBytes = ":".getBytes();
                        int colonIndex = ByteUtils.indexOf(response.body, colonBytes, keyValueIndex, response.body.length);
                        // At least one byte must follow the colon; with a 20-byte body and a colon
                        // at 14, bytes 15 through 19 are masked.
                        if(colonIndex != -1 && response.body.length > colonIndex + 1){
                            indices.add(new Pair<>(colonIndex + 1, response.body.length));
                        }
                    }
                }
                if(!indices.isEmpty()) {
                    for (Pair<Integer, Integer> index : indices) {
                        // Filling with '0' keeps the body length unchanged, so offsets computed
                        // earlier stay valid.
                        Arrays.fill(response.body, index.first, index.second, (byte) '0');
                    }
                }
            }
        } catch (Exception e) {
            logger.logWithThrowable('e', "Error while trying to mask field ", e);
        }
        return response;
    }

    /**
     * True only when hayStack is non-empty and the response and its body are non-null.
     */
    private boolean isMaskable(byte[] hayStack, final MessageSnapshot response) {
        return (hayStack != null && hayStack.length > 0) && response != null && response.body != null;
    }

}
