/*
 * The base drawing for the long list of icon classes below, all of which inherit the same draw: a
 * filled circle centred in the given box. The colour follows the inherited highlightEnabled flag,
 * and the highlighted argument switches the paint to the inherited xfermode. One subclass differs
 * from another only by its class. All instances share one static Paint, so drawing must stay on
 * one thread, and each draw sets every paint property it relies on.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stands in for the art of the renderers that IconBase.RENDERERS names and no file holds: a solid
 * disc filling the smaller side of the box, white while highlightEnabled is set.
 */
public class PlaceholderIcon extends IconBase {
    /**
     * Shared by every icon; draw sets colour and xfermode on each call, so no setting carries over
     * from the previous icon.
     */
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean highlighted) {
        paint.setColor(highlightEnabled ? Color.WHITE : Color.BLACK);
        // When highlighted, the inherited xfermode blends the disc with what lies beneath it;
        // otherwise the mode is cleared for plain drawing.
        paint.setXfermode(highlighted ? xfermode : null);
        // The radius is half the smaller side: a 100 by 60 box at 10,20 gives a circle centred at
        // 60,50 with radius 30, touching the top and bottom edges.
        canvas.drawCircle(x + width / 2f, y + height / 2f, Math.min(width, height) / 2f, paint);
    }
}

/**
 * These subclasses add nothing, so every one of them draws the same disc.
 */
class ArcIcon extends PlaceholderIcon {}
class DiamondIcon extends PlaceholderIcon {}
class StarIcon extends PlaceholderIcon {}
class PinIcon extends PlaceholderIcon {}
class TriangleIcon extends PlaceholderIcon {}
class HexIcon extends PlaceholderIcon {}
class ShieldIcon extends PlaceholderIcon {}
class BoltIcon extends PlaceholderIcon {}
class NoteIcon extends PlaceholderIcon {}
class WaveIcon extends PlaceholderIcon {}
class PlusIcon extends PlaceholderIcon {}
class SquareIcon extends PlaceholderIcon {}
class UmbrellaIcon extends PlaceholderIcon {}
class TagIcon extends PlaceholderIcon {}
class IvyIcon extends PlaceholderIcon {}
class KeyIcon extends PlaceholderIcon {}
class LockIcon extends PlaceholderIcon {}
class UnionIcon extends PlaceholderIcon {}
class VaseIcon extends PlaceholderIcon {}
class YinYangIcon extends PlaceholderIcon {}
class ZigzagIcon extends PlaceholderIcon {}
class HeartIcon extends PlaceholderIcon {}
class JarIcon extends PlaceholderIcon {}
class IdIcon extends PlaceholderIcon {}
class YenIcon extends PlaceholderIcon {}
class SmileyIcon extends PlaceholderIcon {}
class AnchorIcon extends PlaceholderIcon {}
class CrownIcon extends PlaceholderIcon {}
class LeafShapeIcon extends PlaceholderIcon {}
class MoonIcon extends PlaceholderIcon {}
class VaseShapeIcon extends PlaceholderIcon {}
class DiskIcon extends PlaceholderIcon {}
class EggIcon extends PlaceholderIcon {}
class FishIcon extends PlaceholderIcon {}
class GemIcon extends PlaceholderIcon {}
class WaveShapeIcon extends PlaceholderIcon {}
class ArrowIcon extends PlaceholderIcon {}
class AxeIcon extends PlaceholderIcon {}
class RingShapeIcon extends PlaceholderIcon {}
class ShapeDrawer2 extends PlaceholderIcon {}
class MugIcon extends PlaceholderIcon {}
class OutlinedPathIcon extends PlaceholderIcon {}
class WatchIcon extends PlaceholderIcon {}
class WindowIcon extends PlaceholderIcon {}
class BoxIcon extends PlaceholderIcon {}
class CupIcon extends PlaceholderIcon {}
class DiamondShapeIcon extends PlaceholderIcon {}
class VaseIcon2 extends PlaceholderIcon {}
class XIcon extends PlaceholderIcon {}
class YIcon extends PlaceholderIcon {}
class TeardropIcon extends PlaceholderIcon {}
class BoltShapeIcon extends PlaceholderIcon {}
class CircleIcon extends PlaceholderIcon {}
class NutIcon extends PlaceholderIcon {}
class GearIcon extends PlaceholderIcon {}
class EllipseIcon extends PlaceholderIcon {}
class FlowerIcon extends PlaceholderIcon {}
class UmbrellaShapeIcon extends PlaceholderIcon {}
