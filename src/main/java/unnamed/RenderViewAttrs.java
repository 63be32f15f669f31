/*
 * Holds the styleable attribute arrays for two render view kinds, plus the position of each
 * attribute inside its array. Values read through SurfaceView or TextureView are looked up by
 * these index constants, so each constant must match its array.
 */
package unnamed;

public final class RenderViewAttrs {

	public static final int SurfaceView_antiAliasingType = 0;

	public static final int SurfaceView_bitsAlpha = 1;

	public static final int SurfaceView_bitsBlue = 2;

	public static final int SurfaceView_bitsDepth = 3;

	public static final int SurfaceView_bitsGreen = 4;

	public static final int SurfaceView_bitsRed = 5;

	public static final int SurfaceView_frameRate = 6;

	public static final int SurfaceView_isTransparent = 7;

	public static final int SurfaceView_multiSampleCount = 8;

	public static final int SurfaceView_renderMode = 9;

	public static final int TextureView_antiAliasingType = 0;

	public static final int TextureView_bitsAlpha = 1;

	public static final int TextureView_bitsBlue = 2;

	public static final int TextureView_bitsDepth = 3;

	public static final int TextureView_bitsGreen = 4;

	public static final int TextureView_bitsRed = 5;

	public static final int TextureView_frameRate = 6;

	/**
	 * TextureView has no isTransparent entry, so from this attribute on its indices are one lower
	 * than the SurfaceView ones. multiSampleCount is 7 here and 8 there.
	 */
	public static final int TextureView_multiSampleCount = 7;

	public static final int TextureView_renderMode = 8;

	public static final int[] SurfaceView = {
		0x7f04003c, 0x7f04006b, 0x7f04006c, 0x7f04006d,
		0x7f04006e, 0x7f04006f, 0x7f0401e8, 0x7f040225,
		0x7f040325, 0x7f0403a1
	};

	public static final int[] TextureView = {
		0x7f04003c, 0x7f04006b, 0x7f04006c, 0x7f04006d,
		0x7f04006e, 0x7f04006f, 0x7f0401e8, 0x7f040325,
		0x7f0403a1
	};
}
