/*
 * Walks the JSON bytes in json from position without building values, calling listener with the
 * byte offsets of each object member's key and value. Callers set json, position and listener,
 * then call readValue, which leaves position just past the value read. Members are reported at
 * every depth, each after its value has been scanned, so nested members come before the member
 * that holds them. Literals are accepted in any case, and numbers are skipped by character set, so
 * the scan is more lenient than strict JSON. Running out of bytes throws JsonEofException carrying
 * markStart + 1.
 */
package com.soltefen.mobile.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.soltefen.mobile.json.JsonEofException;

import org.json.JSONException;

public final class JsonScanner {

    /**
     * Bytes that may continue a number; readValue starts a number only on a digit, minus sign or
     * dot.
     */
    private static final Set<Byte> NUMBER_CHARS = Collections.unmodifiableSet(new HashSet<Byte>() {{
        Collections.addAll(this,
                (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
                (byte) '8', (byte) '9', (byte) '-', (byte) '+', (byte) 'e', (byte) 'E', (byte) '.');
    }});

    public KeyValueListener listener;
    public byte[] json;
    public int position;
    /**
     * Start of the key of the outermost member being scanned, kept unchanged while nested objects
     * are read.
     */
    private int markStart = 0;
    /**
     * When true, the next key read becomes the new markStart.
     */
    private boolean recordStart = true;

    public final ValueType readValue(int depth) throws JSONException {
        depth++;
        ensureAvailable(0);

        switch (json[position]) {
            case '"': {
                readString();
                return ValueType.STRING;
            }
            case '{': {
                readObject(depth);
                return ValueType.OBJECT;
            }
            case '[': {
                readArray(depth);
                return ValueType.ARRAY;
            }
            case 'n': {
                expectNull();
                return ValueType.NULL;
            }
            case 'N': {
                expectNull();
                return ValueType.NULL;
            }
            case 't': {
                expectTrue();
                return ValueType.BOOL;
            }
            case 'T': {
                expectTrue();
                return ValueType.BOOL;
            }
            case 'f': {
                expectFalse();
                return ValueType.BOOL;
            }
            case 'F': {
                expectFalse();
                return ValueType.BOOL;
            }
            case '-':
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '.': {
                skipNumber();
                return ValueType.NUMBER;
            }
            default:
                throw new JSONException("JSON Parse Exception");
        }
    }

    public final void skipWhitespace() throws JsonEofException {
        int i = position;
        for (; ; ) {
            ensureAvailable(i - position);
            // Bytes are cast to char, so only single-byte whitespace counts; running off the end
            // throws instead of stopping.
            if (Character.isWhitespace((char) json[i])) {
                ++i;
            } else {
                break;
            }
        }
        position = i;
    }

    private void expect(char c) throws JSONException {
        ensureAvailable(0);
        if (json[position] != c) {
            throw new JSONException("JSON Parse Exception");
        }
    }

    /**
     * Succeeds only when index position + length lies inside json; otherwise the exception holds
     * the offset of the current outermost key's first byte after its opening quote.
     */
    private boolean ensureAvailable(int length) throws JsonEofException {
        if (json.length <= position + length) {
            throw new JsonEofException(markStart + 1);
        }
        return true;
    }

    private void readString() throws JSONException {
        expect('"');
        position++;

        while (true) {
            ensureAvailable(0);
            if (json[position] == '"') {
                break;
            } else {
                // A backslash skips itself and the next byte, so an escaped quote does not end the
                // string.
                position += json[position] == '\\' ? 2 : 1;
            }
        }

        position++;
    }

    private void readArray(int depth) throws JSONException {
        expect('[');
        position++;
        skipWhitespace();

        if (json[position] == ']') {
            position++;
            return;
        }

        while (true) {
            readValue(depth);
            skipWhitespace();
            ensureAvailable(0);
            if (json[position] != ',') {
                break;
            }
            position++;
            skipWhitespace();
        }

        expect(']');
        position++;
    }

    private void readObject(int depth) throws JSONException {
        expect('{');
        position++;
        skipWhitespace();

        ensureAvailable(0);
        if (json[position] == '}') {
            position++;
            return;
        }

        boolean hasMore = true;

        do {
            skipWhitespace();
            int keyStart = position;
            if (recordStart) {
                recordStart = false;
                markStart = keyStart;
            }
            readString();
            int keyRecordLen = position - keyStart;
            skipWhitespace();
            expect(':');
            position++;
            skipWhitespace();
            int valueStart = position;
            ValueType valueType = readValue(depth);
            int valueLen = position - valueStart;

            if (valueType == ValueType.STRING) {
                // Quotes are stripped from string ranges: for {"a":"xy"} at position 0, the key
                // spans bytes 1 to 3, giving offset 2 and length 1, and the value spans 5 to 8,
                // giving offset 6 and length 2.
                listener.onKeyValue(keyStart + 1, keyRecordLen - 2, valueStart + 1, valueLen - 2);
            } else {
                listener.onKeyValue(keyStart + 1, keyRecordLen - 2, valueStart, valueLen);
            }

            // Only the member that set markStart allows a new one, so inner keys never replace it.
            if (markStart == keyStart) {
                recordStart = true;
            }

            skipWhitespace();
            // The byte after a member is consumed either way; a non-comma ends the loop and must
            // be the closing brace, while a trailing comma fails in the next readString.
            hasMore = json[position++] == ',';
        } while (hasMore);

        checkObjectEnd(json[position - 1]);
    }

    private static void checkObjectEnd(byte ch) throws JSONException {
        if (ch != '}') {
            throw new JSONException("JSON Parse Exception");
        }
    }

    private void skipNumber() throws JsonEofException {
        while (true) {
            ensureAvailable(0);
            // Consumes any run of number bytes without checking their order, so "1-2" passes as
            // one number; a number that ends the buffer throws, because a following byte is
            // required.
            if (NUMBER_CHARS.contains(json[position])) {
                position++;
                continue;
            }
            break;
        }
    }

    private void expectNull() throws JSONException {
        expectOneOf(0, 'n', 'N');
        expectOneOf(1, 'u', 'U');
        expectOneOf(2, 'l', 'L');
        expectOneOf(3, 'l', 'L');
        position += 4;
    }

    private void expectTrue() throws JSONException {
        expectOneOf(0, 't', 'T');
        expectOneOf(1, 'r', 'R');
        expectOneOf(2, 'u', 'U');
        expectOneOf(3, 'e', 'E');
        position += 4;
    }

    private void expectFalse() throws JSONException {
        expectOneOf(0, 'f', 'F');
        expectOneOf(1, 'a', 'A');
        expectOneOf(2, 'l', 'L');
        expectOneOf(3, 's', 'S');
        expectOneOf(4, 'e', 'E');
        position += 5;
    }

    private void expectOneOf(int offset, char expected, char otherExpected) throws JSONException {
        ensureAvailable(offset);
        // Either case passes, so "TRUE" or "nUlL" is accepted.
        if (json[position + offset] != expected && json[position + offset] != otherExpected) {
            throw new JSONException("JSON Parse Exception");
        }
    }

    public enum ValueType {

        ARRAY(false),
        OBJECT(false),
        STRING(true),
        NUMBER(true),
        BOOL(true),
        NULL(true);

        ValueType(boolean isLeafType) {
        }

    }


}
