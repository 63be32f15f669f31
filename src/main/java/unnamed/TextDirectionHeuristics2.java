/*
 * Provides four fixed direction heuristics. LTR and RTL always answer their default. The
 * FIRST_STRONG variants scan the text with FirstStrong and fall back to the default when no strong
 * character is found. isRtl checks the range first. It then returns the default when there is no
 * algorithm, or maps the algorithm's 0, 1 or 2 to true, false or the default.
 */
package unnamed;

public final class TextDirectionHeuristics2 {
    public static final TextDirectionHeuristic2 LTR = new TextDirectionHeuristicInternal(null, false);

    public static final TextDirectionHeuristic2 RTL = new TextDirectionHeuristicInternal(null, true);

    public static final TextDirectionHeuristic2 FIRST_STRONG_LTR =
            new TextDirectionHeuristicInternal(FirstStrong.INSTANCE, false);

    public static final TextDirectionHeuristic2 FIRST_STRONG_RTL =
            new TextDirectionHeuristicInternal(FirstStrong.INSTANCE, true);

    public static abstract class TextDirectionHeuristicImpl implements TextDirectionHeuristic2 {
        public final TextDirectionAlgorithm mAlgorithm;

        public TextDirectionHeuristicImpl(TextDirectionAlgorithm algorithm) {
            mAlgorithm = algorithm;
        }

        public boolean isRtl(CharSequence text, int start, int count) {
            // Written as length - count < start so start + count is never added, which could
            // overflow int. E.g. length 5, start 3, count 3 throws because 2 < 3; count 0 with
            // start equal to length passes.
            if (start < 0 || count < 0 || text.length() - count < start) {
                throw new IllegalArgumentException();
            }
            if (mAlgorithm == null) {
                return defaultIsRtl();
            }
            return doCheck(text, start, count);
        }

        public abstract boolean defaultIsRtl();

        private boolean doCheck(CharSequence text, int start, int count) {
            switch (mAlgorithm.checkRtl(text, start, count)) {
                case 0:
                    return true;
                case 1:
                    return false;
                default: // undecided
                    return defaultIsRtl();
            }
        }
    }

    public static class TextDirectionHeuristicInternal extends TextDirectionHeuristicImpl {
        public final boolean mDefaultIsRtl;

        public TextDirectionHeuristicInternal(TextDirectionAlgorithm algorithm, boolean defaultIsRtl) {
            super(algorithm);
            mDefaultIsRtl = defaultIsRtl;
        }

        @Override
        public boolean defaultIsRtl() {
            return mDefaultIsRtl;
        }
    }

    public interface TextDirectionAlgorithm {
        public int checkRtl(CharSequence text, int start, int count);
    }

    public static class FirstStrong implements TextDirectionAlgorithm {
        public static final FirstStrong INSTANCE = new FirstStrong();

        @Override
        public int checkRtl(CharSequence text, int start, int count) {
            // 0: right-to-left, 1: left-to-right, 2: not decided yet
            int result = 2;
            // Stops at the first character with strong left-to-right or right-to-left
            // directionality. Weak and neutral characters, including digits and spaces, leave
            // result at 2 and the scan goes on. E.g. "12 abc" is decided at 'a' with result 1. An
            // empty range returns 2.
            for (int i = start, e = start + count; i < e && result == 2; ++i) {
                switch (Character.getDirectionality(text.charAt(i))) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        result = 1;
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        result = 0;
                        break;
                    default:
                        result = 2;
                        break;
                }
            }
            return result;
        }
    }
}
