/*
 * Geometry helpers for moving focus between rectangles in one of four directions. isCandidate
 * filters rectangles that lie in the requested direction from a source. beamsOverlap tests whether
 * a rectangle shares the source's span across that direction. isBetterCandidate combines
 * beamsOverlap and majorAxisDistance to decide whether a candidate beats the current best, and
 * minorAxisDistance measures the offset between centers across the direction. Every directional
 * method throws IllegalArgumentException for any direction other than the four values.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

// Directions follow the View focus constants: 17 left, 33 up, 66 right, 130 down.
public class FocusFinder {
    public interface RectProvider<T> {
    }

    /**
     * Orders items by bounds: top first, then left, then bottom, then right. reversed flips only
     * the horizontal comparisons; with equal tops, lefts 5 and 20 give -1 normally and 1 when
     * reversed. The provider must be a FocusHelper.NodeRectSource, or compare throws
     * ClassCastException.
     */
    public static class RectComparator<T> implements Comparator<T> {
        /**
         * Both rects are overwritten by getBounds on every compare call, so one comparator must
         * not be used from two threads at once.
         */
        public final Rect rectCache1 = new Rect();

        public final Rect rectCache2 = new Rect();
        public final RectProvider<T> rectProvider;
        public final boolean reversed;

        public RectComparator(boolean reversed, RectProvider<T> rectProvider) {
            this.reversed = reversed;
            this.rectProvider = rectProvider;
        }

        @Override
        public int compare(T first, T second) {
            Rect rect1 = this.rectCache1;
            Rect rect2 = this.rectCache2;
            ((FocusHelper.NodeRectSource) this.rectProvider).getBounds(first, rect1);
            ((FocusHelper.NodeRectSource) this.rectProvider).getBounds(second, rect2);
            if (rect1.top < rect2.top)
                return -1;
            if (rect1.top > rect2.top)
                return 1;
            if (rect1.left < rect2.left)
                return this.reversed ? 1 : -1;
            if (rect1.left > rect2.left)
                return this.reversed ? -1 : 1;
            if (rect1.bottom < rect2.bottom)
                return -1;
            if (rect1.bottom > rect2.bottom)
                return 1;
            if (rect1.right < rect2.right)
                return this.reversed ? 1 : -1;
            if (rect1.right > rect2.right)
                return this.reversed ? -1 : 1;
            return 0;
        }
    }

    public interface Pairing<T, V> {
    }

    /**
     * Checks overlap on the axis across the direction: vertical spans for left and right,
     * horizontal spans for up and down. Touching edges count as overlap; for a left move, source 0
     * to 100 and rect 100 to 200 overlap because 100 > 100 is false.
     */
    public static boolean beamsOverlap(int direction, Rect source, Rect rect) {
        boolean bool = true;
        if (direction != 17) {
            if (direction == 33) {
                if (rect.right < source.left || rect.left > source.right)
                    bool = false;
                return bool;
            }
            if (direction != 66) {
                if (direction != 130)
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                if (rect.right < source.left || rect.left > source.right)
                    bool = false;
                return bool;
            }
        }
        if (rect.bottom < source.top || rect.top > source.bottom)
            bool = false;
        return bool;
    }

    /**
     * Returns true only when the candidate's beam overlaps the source and the best's does not;
     * when both or neither overlap, the result is false.
     */
    public static boolean isBetterCandidate(int direction, Rect source, Rect candidate, Rect best) {
        boolean candidateOverlaps = beamsOverlap(direction, source, candidate);
        boolean bestOverlaps = beamsOverlap(direction, source, best);
        boolean result = false;
        if (!bestOverlaps && candidateOverlaps) {
            // 1 when the current best lies fully beyond the source edge in this direction
            int bestBeyond;
            // The best counts as beyond when its near edge is at or past the source's edge in the
            // direction; for down, that means best.top >= source.bottom.
            if (direction != 17) {
                if (direction != 33) {
                    if (direction != 66) {
                        if (direction != 130)
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        if (source.bottom > best.top) {
                            bestBeyond = 0;
                        } else {
                            bestBeyond = 1;
                        }
                    } else if (source.right > best.left) {
                        bestBeyond = 0;
                    } else {
                        bestBeyond = 1;
                    }
                } else if (source.top < best.bottom) {
                    bestBeyond = 0;
                } else {
                    bestBeyond = 1;
                }
            } else if (source.left < best.right) {
                bestBeyond = 0;
            } else {
                bestBeyond = 1;
            }
            // When the best is not fully beyond the source edge, the overlapping candidate wins
            // outright.
            if (bestBeyond == 0)
                return true;
            // For left and right, an overlapping candidate always wins here; only up and down go
            // on to compare distances.
            if (direction != 17 && direction != 66) {
                // the candidate wins if it is closer than the far edge of the current best
                int distance = majorAxisDistance(direction, source, candidate);
                int edge;
                int otherEdge;
                if (direction != 17) {
                    if (direction != 33) {
                        if (direction != 66) {
                            if (direction != 130)
                                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                            edge = best.bottom;
                            otherEdge = source.bottom;
                        } else {
                            edge = best.right;
                            otherEdge = source.right;
                        }
                    } else {
                        edge = source.top;
                        otherEdge = best.top;
                    }
                } else {
                    edge = source.left;
                    otherEdge = best.left;
                }
                // For down with source bottom 100 and best spanning 150 to 200, a candidate with
                // top 120 gives a distance of 20 against max(1, 200 - 100) = 100, so it wins; a
                // candidate with top 350 gives 250 and loses. For up, the limit is source.top -
                // best.top. The floor of 1 keeps the limit positive.
                return distance < Math.max(1, edge - otherEdge) ? true : result;
            }
            return true;
        }
        return false;
    }

    /**
     * True when rect reaches past the source's far edge in the direction and its near edge lies
     * strictly past the source's near edge. For down with a source from 0 to 100: a rect from 50
     * to 150 qualifies; a rect from 0 to 150 does not, because it starts level with the source; a
     * rect from 20 to 90 does not, because 100 >= 90.
     */
    public static boolean isCandidate(Rect source, Rect rect, int direction) {
        boolean bool = true;
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130)
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    int sourceTop = source.top;
                    int rectTop = rect.top;
                    if (sourceTop >= rectTop && source.bottom > rectTop || source.bottom >= rect.bottom)
                        bool = false;
                    return bool;
                }
                int sourceLeft = source.left;
                int rectLeft = rect.left;
                if (sourceLeft >= rectLeft && source.right > rectLeft || source.right >= rect.right)
                    bool = false;
                return bool;
            }
            int sourceBottom = source.bottom;
            int rectBottom = rect.bottom;
            if (sourceBottom <= rectBottom && source.top < rectBottom || source.top <= rect.top)
                bool = false;
            return bool;
        }
        int sourceRight = source.right;
        int rectRight = rect.right;
        if (sourceRight <= rectRight && source.left < rectRight || source.left <= rect.left)
            bool = false;
        return bool;
    }

    /**
     * Gap along the direction from the source's leading edge to dest's facing edge, clamped at 0.
     * Moving right with source.right 100, a dest.left of 130 gives 30 and a dest.left of 80 gives
     * 0.
     */
    public static int majorAxisDistance(int direction, Rect source, Rect dest) {
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130)
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    int destTop = dest.top;
                    int sourceBottom = source.bottom;
                    return Math.max(0, destTop - sourceBottom);
                }
                int destLeft = dest.left;
                int sourceRight = source.right;
                return Math.max(0, destLeft - sourceRight);
            }
            int sourceTop = source.top;
            int destBottom = dest.bottom;
            return Math.max(0, sourceTop - destBottom);
        }
        int sourceLeft = source.left;
        int destRight = dest.right;
        return Math.max(0, sourceLeft - destRight);
    }

    /**
     * Difference between centers across the direction, using integer halves. Moving up, a source
     * with left 0 and width 100 (center 50) and a dest with left 60 and width 30 (center 75) give
     * 25.
     */
    public static int minorAxisDistance(int direction, Rect source, Rect dest) {
        if (direction != 17) {
            if (direction == 33) {
                int sourceCenter = source.width() / 2 + source.left;
                return Math.abs(sourceCenter - (dest.width() / 2 + dest.left));
            }
            if (direction != 66) {
                if (direction != 130)
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                int sourceCenter = source.width() / 2 + source.left;
                return Math.abs(sourceCenter - (dest.width() / 2 + dest.left));
            }
        }
        int sourceCenter = source.height() / 2 + source.top;
        return Math.abs(sourceCenter - (dest.height() / 2 + dest.top));
    }
}
