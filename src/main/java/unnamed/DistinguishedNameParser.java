package unnamed;

import javax.security.auth.x500.X500Principal;

/** A distinguished name (DN) parser. */
public final class DistinguishedNameParser {

    /** The original DN. */
    public final String dn;

    /** The index into the DN. */
    public int pos;

    /** Marks the beginning of a token. */
    public int beg;

    /** Marks the end of a token. */
    public int end;

    public int f;

    /** The length of the DN. */
    public final int length;

    /** The characters comprising the DN. */
    public char[] chars;

    public DistinguishedNameParser(X500Principal x500Principal) {
        // The RFC 2253 form escapes special characters with a backslash, and other bytes as a
        // backslash plus two hex digits; b and a decode those escapes.
        dn = x500Principal.getName(X500Principal.RFC2253);
        length = dn.length();
    }


    /**
     * Advances to the next character and returns it. Hex-escaped bytes are decoded as UTF-8;
     * invalid sequences give {@code '?'}.
     */
    public final char b() {
        // get next char
        pos++;
        // Called with pos on a backslash; a DN that ends right after it throws.
        if (pos == length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        char c = chars[pos];
        switch (c) {
            case '\\':
                return '\\';
            case ' ':
            case ',':
            case '=':
            case '+':
            case '<':
            case '>':
            case '#':
            case ';':
                return c;
            case '"':
                return '\"';
            case '%':
            case '*':
            case '_':
                c = chars[pos];
                return c;
            default:
                // Anything else must be a hex pair; on return pos sits on the pair's second digit.
                int foundC = c;
                int cur = pos;
                int b1 = a(cur);
                pos++;

                if (b1 < 0x80) { // one byte UTF-8
                    return (char) b1;
                }
                if (b1 >= 0xc0 && b1 <= 0xf7) {
                    // Continuation bytes expected: 0xC0–0xDF gives 1, 0xE0–0xEF gives 2, 0xF0–0xF7
                    // gives 3. The mask keeps the lead byte's 5, 4 or 3 payload bits.
                    int count = (b1 <= 0xdf) ? 1 : (b1 <= 0xef) ? 2 : 3;
                    b1 = b1 & (0x3f >> count);
                    for (int i = 0; i < count; i++) {
                        pos++;
                        if (pos == length) {
                            return '?';
                        }
                        // Each continuation byte must be another backslash-hex pair of the form
                        // 10xxxxxx, otherwise the result is '?'.
                        if (chars[pos] != '\\') {
                            return '?';
                        }
                        pos++;
                        int b2 = a(pos);
                        pos++;

                        if ((b2 & 0xc0) != 0x80) { // not 10xxxxxx
                            return '?';
                        }
                        // Example: \C3\A9 gives 0xC3 & 0x1F = 0x03, then (0x03 << 6) + (0xA9 &
                        // 0x3F) = 0xC0 + 0x29 = 0xE9.
                        b1 = (b1 << 6) + (b2 & 0x3f);
                    }
                    foundC = b1;
                } else {
                    foundC = '?';
                }
                return (char) foundC;
        }
    }

    /** Decodes the two hex digits starting at {@code cur} into a byte value. */
    public final int a(int cur) {
        // Needs two characters starting at cur; hex digits of either case are accepted.
        if (cur + 1 >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        int b1;
        int b0 = chars[cur];
        if (b0 >= '0' && b0 <= '9') {
            b1 = b0 - 0x30; // ascii: '0'..'9' ->  decimal: 0..9
        } else if (b0 >= 'a' && b0 <= 'f') {
            b1 = b0 - 0x57; // ascii: 'a'..'f' ->  hex: a..f  (0x61..0x66)
        } else if (b0 >= 'A' && b0 <= 'F') {
            b1 = b0 - 0x37; // ascii: 'A'..'F' ->  hex: a..f  (0x41..0x46)
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        cur++;
        int b2 = chars[cur];
        int b;
        if (b2 >= '0' && b2 <= '9') {
            b = b2 - 0x30; // ascii: '0'..'9' ->  decimal: 0..9
        } else if (b2 >= 'a' && b2 <= 'f') {
            b = b2 - 0x57; // ascii: 'a'..'f' ->  hex: a..f  (0x61..0x66)
        } else if (b2 >= 'A' && b2 <= 'F') {
            b = b2 - 0x37; // ascii: 'A'..'F' ->  hex: a..f  (0x41..0x46)
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        // Example: "4f" gives (4 << 4) + 15 = 79.
        b = ((b1 << 4) + b);
        return b;
    }



    /**
     * Parses the attribute type keyword ({@code ALPHA 1*keychar} / oid) and returns the value. For
     * example {@code CN}.
     *
     * @return the attribute type keyword, or {@code null} if only spaces remain
     * @exception IllegalStateException unexpected character
     */
    public final String c() {
        // skip leading spaces
        while (pos < length && chars[pos] == ' ') {
            pos++;
        }
        // Returns null only when the rest of the DN is blanks; a key with no '=' after it throws
        // instead.
        if (pos == length) {
            return null;
        }
        beg = pos;
        pos++;
        while (pos < length && chars[pos] != '='
                && chars[pos] != ' ') {
            pos++;
        }
        if (pos >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        // The key ends at '=' or a space; spaces before the '=' are allowed and skipped.
        end = pos;
        if (chars[pos] == ' ') {
            while (pos < length && chars[pos] != '='
                    && chars[pos] == ' ') {
                pos++;
            }

            if (chars[pos] != '=' || pos == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }
        pos++; //skip '='

        while (pos < length && chars[pos] == ' ') {
            pos++;
        }

        if ((end - beg > 4) && (chars[beg + 3] == '.')
                && (chars[beg] == 'O' || chars[beg] == 'o')
                && (chars[beg + 1] == 'I' || chars[beg + 1] == 'i')
                && (chars[beg + 2] == 'D' || chars[beg + 2] == 'd')) {
            beg += 4;
        }

        return new String(chars, beg, end - beg);
    }
}
