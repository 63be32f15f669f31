/*
 * Defines icon drawers that paint a vector shape onto a Canvas inside a width-by-height box at x,
 * y, with a highlighted switch. RENDERERS creates one shared instance of each listed drawer when
 * the class loads, so a drawer is chosen by its position in that array. The static
 * highlightEnabled flag is read by drawers during draw. LogoShapeRenderer's drawPreview sets this
 * flag for one draw call to get a white outline instead of a filled shape. The CLEAR transfer
 * modes held here let a drawer erase its shape's area instead of painting it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public abstract class IconBase {
    /**
     * Array position identifies each drawer, so inserting, removing or reordering entries changes
     * which drawer a given index selects. Instances are shared, so a drawer with static state, as
     * LogoShapeRenderer has, shares that state across every use.
     */
    public static final IconBase[] RENDERERS = {
            new OutlinedIcon(),
            new RingIconDrawer(),
            new ArcIcon(),
            new DiamondIcon(),
            new StarIcon(),
            new PinIcon(),
            new LogoDrawable(),
            new CloudIcon(),
            new TriangleIcon(),
            new HexIcon(),
            new ShieldIcon(),
            new BoltIcon(),
            new ShapeIconA(),
            new VectorIconDrawerB(),
            new NoteIcon(),
            new CharacterIconDrawer(),
            new SquareBadgeIcon(),
            new MarkerIcon(),
            new LogoIcon(),
            new WaveIcon(),
            new ClockIcon(),
            new FlameIcon(),
            new PlusIcon(),
            new CheckShapeIcon(),
            new SquareIcon(),
            new UmbrellaIcon(),
            new BulbIcon(),
            new TagIcon(),
            new ShapeRenderer2(),
            new LeafIcon(),
            new IvyIcon(),
            new KeyIcon(),
            new LockIcon(),
            new UnionIcon(),
            new VaseIcon(),
            new YinYangIcon(),
            new ZigzagIcon(),
            new HeartIcon(),
            new JarIcon(),
            new IdIcon(),
            new SunBurstIcon(),
            new PathIconRenderer(),
            new CloudIconRenderer(),
            new PlantIconDrawable(),
            new IconDrawer(),
            new CheckIconDrawer(),
            new YenIcon(),
            new SmileyIcon(),
            new AnchorIcon(),
            new CrownIcon(),
            new LogoShapeRenderer(),
            new LogoRenderer(),
            new LeafShapeIcon(),
            new MoonIcon(),
            new OutlinedIconPainter(),
            new VaseShapeIcon(),
            new HouseIconDrawer(),
            new ShapeIcon(),
            new DiskIcon(),
            new EggIcon(),
            new FishIcon(),
            new GemIcon(),
            new HandIconDrawable(),
            new RoundedSquareIconPainter(),
            new WaveShapeIcon(),
            new GridIcon(),
            new ArrowIcon(),
            new ShapeDrawer(),
            new LogoRenderer2(),
            new IconDrawer2(),
            new AxeIcon(),
            new RoundedIconRenderer(),
            new DropletPathIcon(),
            new BubbleIcon(),
            new RingShapeIcon(),
            new ShapeDrawer2(),
            new FaceIconDrawer(),
            new ShareIconDrawer(),
            new MugIcon(),
            new DropIcon(),
            new ShapeIconRenderer(),
            new OutlinedPathIcon(),
            new RoundedRectIcon(),
            new WatchIcon(),
            new WindowIcon(),
            new ShapeIconB(),
            new BoxIcon(),
            new CupIcon(),
            new OutlinePathIcon(),
            new DiamondShapeIcon(),
            new VaseIcon2(),
            new WideShapeIconDrawer(),
            new XIcon(),
            new YIcon(),
            new TeardropIcon(),
            new VectorIconDrawable(),
            new BoltShapeIcon(),
            new CircleIcon(),
            new HeartShapeDrawer(),
            new FrameShape(),
            new VectorIconDrawerA(),
            new NutIcon(),
            new GearIcon(),
            new EllipseIcon(),
            new FlowerIcon(),
            new CurvedLeafIcon(),
            new BadgeIcon(),
            new UmbrellaShapeIcon()
    };

    /**
     * Per-instance CLEAR mode: a paint using it turns the pixels it covers transparent, which
     * LogoShapeRenderer uses to punch its shape out when highlighted is true.
     */
    public Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * The same CLEAR mode, shared, under each name the drawers read it by.
     */
    public static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR),
            clearXfermode = xfermode, maskXfermode = xfermode, customXfermode = xfermode, mode = xfermode;
    /**
     * Static, so one flag is seen by every drawer; code that sets it has to clear it again once
     * drawing is done.
     */
    public static boolean highlightEnabled = false;

    public abstract void draw(Canvas canvas, float width, float height, float x, float y, boolean highlighted);
    /**
     * Does nothing unless a subclass overrides it; LogoShapeRenderer overrides it to draw with
     * highlightEnabled on.
     */
    public void drawPreview(Canvas canvas, float width, float height, float x, float y, boolean highlighted) {
    }

}
