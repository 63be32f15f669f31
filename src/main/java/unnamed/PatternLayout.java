/*
 * Builds ten lists of ten quadrilaterals, and each list tiles the whole width-by-height rectangle
 * into axis-aligned cells. Corners are fractions of W and H, stored as four PointF per cell in the
 * same turning order. After the first list, each list comes from a helper call that is given
 * polygons and either the previous list or, for layout 01, a PathGroup wrapping it. The last list
 * is wrapped in a PathGroup and added to polygons directly.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;

public class PatternLayout extends PolygonCollection {
	public PatternLayout(int width, int height) {
		// polygons gets a new list here, before any helper call below receives it.
		polygons = new ArrayList<>();
		new ArrayList<>();
		
		// Multiplying by 1.0f turns the int sizes into floats so every corner is a float product;
		// for width 400 and height 800, 0.25f*W is 100 and 0.75f*H is 600.
		float W = width * 1.0f;
		float H = height * 1.0f;
		
		/** LAYOUT 00 **/
		ArrayList<PointF[]> layer_00_01 = new ArrayList<PointF[]>();
		// Layout 00's first list uses four rows 0.25H high. The top and bottom rows split into
		// halves, and the two middle rows split into 0.25W, 0.5W and 0.25W widths, giving 2+3+3+2
		// = 10 cells. With W=400 and H=800 this first cell spans x 0 to 200 and y 0 to 200.
		layer_00_01.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.5f*W, 0.0f*H), new PointF(0.5f*W, 0.25f*H), new PointF(0.0f*W, 0.25f*H)});
		layer_00_01.add(new PointF[]{new PointF(0.5f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.25f*H), new PointF(0.5f*W, 0.25f*H)});
		// Middle-row cells are a 0.25W side cell, a centre cell from 0.25W to 0.75W (x 100 to 300
		// for W=400), and another 0.25W side cell.
		layer_00_01.add(new PointF[]{new PointF(0.0f*W, 0.25f*H), new PointF(0.25f*W, 0.25f*H), new PointF(0.25f*W, 0.5f*H), new PointF(0.0f*W, 0.5f*H)});
		layer_00_01.add(new PointF[]{new PointF(0.25f*W, 0.25f*H), new PointF(0.75f*W, 0.25f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.25f*W, 0.5f*H)});
		layer_00_01.add(new PointF[]{new PointF(0.75f*W, 0.25f*H), new PointF(1.0f*W, 0.25f*H), new PointF(1.0f*W, 0.5f*H), new PointF(0.75f*W, 0.5f*H)});
		layer_00_01.add(new PointF[]{new PointF(0.0f*W, 0.5f*H), new PointF(0.25f*W, 0.5f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.0f*W, 0.75f*H)});
		layer_00_01.add(new PointF[]{new PointF(0.25f*W, 0.5f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.25f*W, 0.75f*H)});
		layer_00_01.add(new PointF[]{new PointF(0.75f*W, 0.5f*H), new PointF(1.0f*W, 0.5f*H), new PointF(1.0f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H)});
		// The bottom row mirrors the top row, with halves meeting at 0.5W.
		layer_00_01.add(new PointF[]{new PointF(0.0f*W, 0.75f*H), new PointF(0.5f*W, 0.75f*H), new PointF(0.5f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_00_01.add(new PointF[]{new PointF(0.5f*W, 0.75f*H), new PointF(1.0f*W, 0.75f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.5f*W, 1.0f*H)});
		
		// The list that addEntry returns, given layer_00_01 and polygons, receives layout 00's
		// second set of ten cells.
		ArrayList<PointF[]> layer_00_00 = PathListExtender.addEntry(layer_00_01, polygons);
		// The left half is split into two 0.5W by 0.5H cells. The right half is split into two
		// columns 0.25W wide, each cut into four rows 0.25H high, giving 2+4+4 = 10.
		layer_00_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.5f*W, 0.0f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.0f*W, 0.5f*H)});
		layer_00_00.add(new PointF[]{new PointF(0.0f*W, 0.5f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.5f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_00_00.add(new PointF[]{new PointF(0.5f*W, 0.0f*H), new PointF(0.75f*W, 0.0f*H), new PointF(0.75f*W, 0.25f*H), new PointF(0.5f*W, 0.25f*H)});
		// Starts at its top-right corner (0.75W, 0.25H) but covers the 0.25W by 0.25H cell below
		// the previous one, in the same turning order; the next two cells and the one at 361 start
		// the same way.
		layer_00_00.add(new PointF[]{new PointF(0.75f*W, 0.25f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.5f*W, 0.25f*H)});
		layer_00_00.add(new PointF[]{new PointF(0.75f*W, 0.5f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.5f*W, 0.75f*H), new PointF(0.5f*W, 0.5f*H)});
		layer_00_00.add(new PointF[]{new PointF(0.75f*W, 0.75f*H), new PointF(0.75f*W, 1.0f*H), new PointF(0.5f*W, 1.0f*H), new PointF(0.5f*W, 0.75f*H)});
		// The right column, x 0.75W to W, repeats the middle column's four 0.25H rows.
		layer_00_00.add(new PointF[]{new PointF(0.75f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.25f*H), new PointF(0.75f*W, 0.25f*H)});
		layer_00_00.add(new PointF[]{new PointF(1.0f*W, 0.25f*H), new PointF(1.0f*W, 0.5f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.75f*W, 0.25f*H)});
		layer_00_00.add(new PointF[]{new PointF(0.75f*W, 0.5f*H), new PointF(1.0f*W, 0.5f*H), new PointF(1.0f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H)});
		layer_00_00.add(new PointF[]{new PointF(0.75f*W, 0.75f*H), new PointF(1.0f*W, 0.75f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.75f*W, 1.0f*H)});
		
		// tmp_00 wraps only layer_00_00 and is the object later handed to LayerFactory.build in
		// place of a list.
		PathGroup tmp_00 = new PathGroup(layer_00_00);
		// One call for each index 0 through 9, each with 0 as the second argument, matching the
		// ten cells of layer_00_00.
		PathIndexUtils.setPathIndex(0, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(1, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(2, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(3, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(4, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(5, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(6, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(7, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(8, 0, tmp_00.pathIndices);
		PathIndexUtils.setPathIndex(9, 0, tmp_00.pathIndices);
		// tmp_00's enabled flag is cleared after its indices are set and before it is passed on.
		tmp_00.enabled = false;
		
		
		/** LAYOUT 01 **/
		ArrayList<PointF[]> layer_01_00 = LayerFactory.build(polygons, tmp_00);
		// Layout 01 starts from the list LayerFactory.build returns for polygons and tmp_00.
		// Full-width halves fill the top and bottom quarter rows, around a middle band from 0.25H
		// to 0.75H.
		layer_01_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.5f*W, 0.0f*H), new PointF(0.5f*W, 0.25f*H), new PointF(0.0f*W, 0.25f*H)});
		layer_01_00.add(new PointF[]{new PointF(0.5f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.25f*H), new PointF(0.5f*W, 0.25f*H)});
		// The middle band has two side cells 0.25W wide and 0.5H tall (y 200 to 600 for H=800)
		// around a 2x2 grid of 0.25W by 0.25H cells, giving 2+2+4+2 = 10.
		layer_01_00.add(new PointF[]{new PointF(0.0f*W, 0.25f*H), new PointF(0.25f*W, 0.25f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.0f*W, 0.75f*H)});
		layer_01_00.add(new PointF[]{new PointF(0.25f*W, 0.25f*H), new PointF(0.5f*W, 0.25f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.25f*W, 0.5f*H)});
		// Covers x 0.25W to 0.5W and y 0.5H to 0.75H, listed from its top-right corner.
		layer_01_00.add(new PointF[]{new PointF(0.5f*W, 0.5f*H), new PointF(0.5f*W, 0.75f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.25f*W, 0.5f*H)});
		layer_01_00.add(new PointF[]{new PointF(0.5f*W, 0.25f*H), new PointF(0.75f*W, 0.25f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.5f*W, 0.5f*H)});
		layer_01_00.add(new PointF[]{new PointF(0.5f*W, 0.5f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.5f*W, 0.75f*H)});
		// The right tall cell mirrors the left one, at x 0.75W to W.
		layer_01_00.add(new PointF[]{new PointF(0.75f*W, 0.25f*H), new PointF(1.0f*W, 0.25f*H), new PointF(1.0f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H)});
		layer_01_00.add(new PointF[]{new PointF(0.0f*W, 0.75f*H), new PointF(0.5f*W, 0.75f*H), new PointF(0.5f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_01_00.add(new PointF[]{new PointF(0.5f*W, 0.75f*H), new PointF(1.0f*W, 0.75f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.5f*W, 1.0f*H)});
		
		
		/** LAYOUT 02 **/
		ArrayList<PointF[]> layer_02_00 = PathListExtender.addEntry(layer_01_00, polygons);
		// Layout 02 keeps four 0.25H rows but moves the splits. The top row is 0.25W plus 0.75W,
		// and the middle rows break at 0.25W and 0.66666666W.
		layer_02_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.25f*W, 0.0f*H), new PointF(0.25f*W, 0.25f*H), new PointF(0.0f*W, 0.25f*H)});
		layer_02_00.add(new PointF[]{new PointF(0.25f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.25f*H), new PointF(0.25f*W, 0.25f*H)});
		layer_02_00.add(new PointF[]{new PointF(0.0f*W, 0.25f*H), new PointF(0.25f*W, 0.25f*H), new PointF(0.25f*W, 0.5f*H), new PointF(0.0f*W, 0.5f*H)});
		// 0.66666666f is the literal used for every two-thirds split; with W=300 the edge lands at
		// about x 200, and neighbouring cells use the same literal so their shared edge coincides.
		layer_02_00.add(new PointF[]{new PointF(0.25f*W, 0.25f*H), new PointF(0.66666666f*W, 0.25f*H), new PointF(0.66666666f*W, 0.5f*H), new PointF(0.25f*W, 0.5f*H)});
		layer_02_00.add(new PointF[]{new PointF(0.66666666f*W, 0.25f*H), new PointF(1.0f*W, 0.25f*H), new PointF(1.0f*W, 0.5f*H), new PointF(0.66666666f*W, 0.5f*H)});
		layer_02_00.add(new PointF[]{new PointF(0.0f*W, 0.5f*H), new PointF(0.25f*W, 0.5f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.0f*W, 0.75f*H)});
		layer_02_00.add(new PointF[]{new PointF(0.25f*W, 0.5f*H), new PointF(0.66666666f*W, 0.5f*H), new PointF(0.66666666f*W, 0.75f*H), new PointF(0.25f*W, 0.75f*H)});
		layer_02_00.add(new PointF[]{new PointF(0.66666666f*W, 0.5f*H), new PointF(1.0f*W, 0.5f*H), new PointF(1.0f*W, 0.75f*H), new PointF(0.66666666f*W, 0.75f*H)});
		// The bottom row runs from 0 to 0.66666666W plus the rest, giving 2+3+3+2 = 10 cells.
		layer_02_00.add(new PointF[]{new PointF(0.0f*W, 0.75f*H), new PointF(0.66666666f*W, 0.75f*H), new PointF(0.66666666f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_02_00.add(new PointF[]{new PointF(0.66666666f*W, 0.75f*H), new PointF(1.0f*W, 0.75f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.66666666f*W, 1.0f*H)});
		
		
		/** LAYOUT 03 **/
		ArrayList<PointF[]> layer_03_00 = PathListExtender.addEntry(layer_02_00, polygons);
		// Layout 03 has a top row of 0.25W plus 0.75W and a bottom row of 0.75W plus 0.25W. Its
		// middle band holds two stacked 0.25H cells at each side and two tall 0.25W by 0.5H cells
		// in the centre.
		layer_03_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.25f*W, 0.0f*H), new PointF(0.25f*W, 0.25f*H), new PointF(0.0f*W, 0.25f*H)});
		layer_03_00.add(new PointF[]{new PointF(0.25f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.25f*H), new PointF(0.25f*W, 0.25f*H)});
		layer_03_00.add(new PointF[]{new PointF(0.0f*W, 0.25f*H), new PointF(0.25f*W, 0.25f*H), new PointF(0.25f*W, 0.5f*H), new PointF(0.0f*W, 0.5f*H)});
		// Lower-left middle cell, x 0 to 0.25W and y 0.5H to 0.75H, listed from its top-right
		// corner.
		layer_03_00.add(new PointF[]{new PointF(0.25f*W, 0.5f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.0f*W, 0.75f*H), new PointF(0.0f*W, 0.5f*H)});
		// The two tall centre cells span 0.25H to 0.75H, which is y 200 to 600 when H=800; the
		// list totals 2+4+2+2 = 10 cells.
		layer_03_00.add(new PointF[]{new PointF(0.25f*W, 0.25f*H), new PointF(0.5f*W, 0.25f*H), new PointF(0.5f*W, 0.75f*H), new PointF(0.25f*W, 0.75f*H)});
		layer_03_00.add(new PointF[]{new PointF(0.5f*W, 0.25f*H), new PointF(0.75f*W, 0.25f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.5f*W, 0.75f*H)});
		layer_03_00.add(new PointF[]{new PointF(0.75f*W, 0.25f*H), new PointF(1.0f*W, 0.25f*H), new PointF(1.0f*W, 0.5f*H), new PointF(0.75f*W, 0.5f*H)});
		layer_03_00.add(new PointF[]{new PointF(1.0f*W, 0.5f*H), new PointF(1.0f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.75f*W, 0.5f*H)});
		layer_03_00.add(new PointF[]{new PointF(0.0f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.75f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_03_00.add(new PointF[]{new PointF(0.75f*W, 0.75f*H), new PointF(1.0f*W, 0.75f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.75f*W, 1.0f*H)});
		
		
		/** LAYOUT 04 **/
		ArrayList<PointF[]> layer_04_00 = PathListExtender.addEntry(layer_03_00, polygons);
		// Layout 04 has top and bottom rows of three cells (0.25W, 0.5W, 0.25W). Between them are
		// tall 0.25W side cells and two stacked centre cells, giving 3+2+2+3 = 10.
		layer_04_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.25f*W, 0.0f*H), new PointF(0.25f*W, 0.25f*H), new PointF(0.0f*W, 0.25f*H)});
		layer_04_00.add(new PointF[]{new PointF(0.25f*W, 0.0f*H), new PointF(0.75f*W, 0.0f*H), new PointF(0.75f*W, 0.25f*H), new PointF(0.25f*W, 0.25f*H)});
		layer_04_00.add(new PointF[]{new PointF(0.75f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.25f*H), new PointF(0.75f*W, 0.25f*H)});
		layer_04_00.add(new PointF[]{new PointF(0.0f*W, 0.25f*H), new PointF(0.25f*W, 0.25f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.0f*W, 0.75f*H)});
		// The upper centre cell covers 0.25W to 0.75W by 0.25H to 0.5H; the lower one, added after
		// the right side cell, covers 0.5H to 0.75H.
		layer_04_00.add(new PointF[]{new PointF(0.25f*W, 0.25f*H), new PointF(0.75f*W, 0.25f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.25f*W, 0.5f*H)});
		layer_04_00.add(new PointF[]{new PointF(0.75f*W, 0.25f*H), new PointF(1.0f*W, 0.25f*H), new PointF(1.0f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H)});
		layer_04_00.add(new PointF[]{new PointF(0.25f*W, 0.5f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.25f*W, 0.75f*H)});
		layer_04_00.add(new PointF[]{new PointF(0.0f*W, 0.75f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.25f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_04_00.add(new PointF[]{new PointF(0.25f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.75f*W, 1.0f*H), new PointF(0.25f*W, 1.0f*H)});
		layer_04_00.add(new PointF[]{new PointF(0.75f*W, 0.75f*H), new PointF(1.0f*W, 0.75f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.75f*W, 1.0f*H)});
		
		
		/** LAYOUT 05 **/
		ArrayList<PointF[]> layer_05_00 = PathListExtender.addEntry(layer_04_00, polygons);
		// Layout 05 uses three rows, each a third of H; for H=900, 0.33333333f and 0.66666666f put
		// the row edges at about y 300 and 600.
		layer_05_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.25f*W, 0.0f*H), new PointF(0.25f*W, 0.33333333f*H), new PointF(0.0f*W, 0.33333333f*H)});
		layer_05_00.add(new PointF[]{new PointF(0.25f*W, 0.0f*H), new PointF(0.75f*W, 0.0f*H), new PointF(0.75f*W, 0.33333333f*H), new PointF(0.25f*W, 0.33333333f*H)});
		layer_05_00.add(new PointF[]{new PointF(0.75f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.33333333f*H), new PointF(0.75f*W, 0.33333333f*H)});
		// The middle third is split into four 0.25W columns between two rows of three cells,
		// giving 3+4+3 = 10.
		layer_05_00.add(new PointF[]{new PointF(0.0f*W, 0.33333333f*H), new PointF(0.25f*W, 0.33333333f*H), new PointF(0.25f*W, 0.66666666f*H), new PointF(0.0f*W, 0.66666666f*H)});
		layer_05_00.add(new PointF[]{new PointF(0.25f*W, 0.33333333f*H), new PointF(0.5f*W, 0.33333333f*H), new PointF(0.5f*W, 0.66666666f*H), new PointF(0.25f*W, 0.66666666f*H)});
		layer_05_00.add(new PointF[]{new PointF(0.5f*W, 0.33333333f*H), new PointF(0.75f*W, 0.33333333f*H), new PointF(0.75f*W, 0.66666666f*H), new PointF(0.5f*W, 0.66666666f*H)});
		layer_05_00.add(new PointF[]{new PointF(0.75f*W, 0.33333333f*H), new PointF(1.0f*W, 0.33333333f*H), new PointF(1.0f*W, 0.66666666f*H), new PointF(0.75f*W, 0.66666666f*H)});
		// The bottom third repeats the top third's 0.25W, 0.5W and 0.25W widths.
		layer_05_00.add(new PointF[]{new PointF(0.0f*W, 0.66666666f*H), new PointF(0.25f*W, 0.66666666f*H), new PointF(0.25f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_05_00.add(new PointF[]{new PointF(0.25f*W, 0.66666666f*H), new PointF(0.75f*W, 0.66666666f*H), new PointF(0.75f*W, 1.0f*H), new PointF(0.25f*W, 1.0f*H)});
		layer_05_00.add(new PointF[]{new PointF(0.75f*W, 0.66666666f*H), new PointF(1.0f*W, 0.66666666f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.75f*W, 1.0f*H)});
		
		
		/** LAYOUT 06 **/
		ArrayList<PointF[]> layer_06_00 = PathListExtender.addEntry(layer_05_00, polygons);
		// Layout 06's top half is two 0.5W by 0.5H cells, and its bottom half is two rows of four
		// 0.25W by 0.25H cells, giving 2+4+4 = 10.
		layer_06_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.5f*W, 0.0f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.0f*W, 0.5f*H)});
		layer_06_00.add(new PointF[]{new PointF(0.5f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.5f*H), new PointF(0.5f*W, 0.5f*H)});
		// Rows starting at 0.5H and 0.75H each hold four cells; for W=400 their edges fall at x
		// 100, 200 and 300.
		layer_06_00.add(new PointF[]{new PointF(0.0f*W, 0.5f*H), new PointF(0.25f*W, 0.5f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.0f*W, 0.75f*H)});
		layer_06_00.add(new PointF[]{new PointF(0.25f*W, 0.5f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.5f*W, 0.75f*H), new PointF(0.25f*W, 0.75f*H)});
		layer_06_00.add(new PointF[]{new PointF(0.5f*W, 0.5f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.5f*W, 0.75f*H)});
		layer_06_00.add(new PointF[]{new PointF(0.75f*W, 0.5f*H), new PointF(1.0f*W, 0.5f*H), new PointF(1.0f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H)});
		layer_06_00.add(new PointF[]{new PointF(0.0f*W, 0.75f*H), new PointF(0.25f*W, 0.75f*H), new PointF(0.25f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_06_00.add(new PointF[]{new PointF(0.25f*W, 0.75f*H), new PointF(0.5f*W, 0.75f*H), new PointF(0.5f*W, 1.0f*H), new PointF(0.25f*W, 1.0f*H)});
		layer_06_00.add(new PointF[]{new PointF(0.5f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.75f*W, 1.0f*H), new PointF(0.5f*W, 1.0f*H)});
		layer_06_00.add(new PointF[]{new PointF(0.75f*W, 0.75f*H), new PointF(1.0f*W, 0.75f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.75f*W, 1.0f*H)});
		
		
		/** LAYOUT 07 **/
		ArrayList<PointF[]> layer_07_00 = PathListExtender.addEntry(layer_06_00, polygons);
		// Layout 07 uses thirds and sixths, with five cells in a left block 0.66666666W wide and
		// five in the remaining right third; for W=600 the split is at about x 400.
		layer_07_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.66666666f*W, 0.0f*H), new PointF(0.66666666f*W, 0.33333333f*H), new PointF(0.0f*W, 0.33333333f*H)});
		layer_07_00.add(new PointF[]{new PointF(0.0f*W, 0.33333333f*H), new PointF(0.66666666f*W, 0.33333333f*H), new PointF(0.66666666f*W, 0.66666666f*H), new PointF(0.0f*W, 0.66666666f*H)});
		// The bottom-left third-wide strip is cut at 0.83333333H into two cells, which for H=600
		// span y 400 to 500 and 500 to 600, beside a one-third by one-third cell.
		layer_07_00.add(new PointF[]{new PointF(0.0f*W, 0.66666666f*H), new PointF(0.33333333f*W, 0.66666666f*H), new PointF(0.33333333f*W, 0.83333333f*H), new PointF(0.0f*W, 0.83333333f*H)});
		layer_07_00.add(new PointF[]{new PointF(0.0f*W, 0.83333333f*H), new PointF(0.33333333f*W, 0.83333333f*H), new PointF(0.33333333f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_07_00.add(new PointF[]{new PointF(0.33333333f*W, 0.66666666f*H), new PointF(0.66666666f*W, 0.66666666f*H), new PointF(0.66666666f*W, 1.0f*H), new PointF(0.33333333f*W, 1.0f*H)});
		layer_07_00.add(new PointF[]{new PointF(0.66666666f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.33333333f*H), new PointF(0.66666666f*W, 0.33333333f*H)});
		// The right column's middle third is cut at 0.83333333W, about x 500 for W=600, into two
		// cells.
		layer_07_00.add(new PointF[]{new PointF(0.66666666f*W, 0.33333333f*H), new PointF(0.83333333f*W, 0.33333333f*H), new PointF(0.83333333f*W, 0.66666666f*H), new PointF(0.66666666f*W, 0.66666666f*H)});
		layer_07_00.add(new PointF[]{new PointF(0.83333333f*W, 0.33333333f*H), new PointF(1.0f*W, 0.33333333f*H), new PointF(1.0f*W, 0.66666666f*H), new PointF(0.83333333f*W, 0.66666666f*H)});
		// The right column's bottom third is cut at 0.83333333H into two cells, matching the left
		// strip's cut.
		layer_07_00.add(new PointF[]{new PointF(0.66666666f*W, 0.66666666f*H), new PointF(1.0f*W, 0.66666666f*H), new PointF(1.0f*W, 0.83333333f*H), new PointF(0.66666666f*W, 0.83333333f*H)});
		layer_07_00.add(new PointF[]{new PointF(0.66666666f*W, 0.83333333f*H), new PointF(1.0f*W, 0.83333333f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.66666666f*W, 1.0f*H)});
		
		
		/** LAYOUT 08 **/
		ArrayList<PointF[]> layer_08_00 = PathListExtender.addEntry(layer_07_00, polygons);
		// Layout 08 lists the same ten cells as layer_00_00, in the same order and with the same
		// starting corners.
		layer_08_00.add(new PointF[]{new PointF(0.0f*W, 0.0f*H), new PointF(0.5f*W, 0.0f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.0f*W, 0.5f*H)});
		layer_08_00.add(new PointF[]{new PointF(0.0f*W, 0.5f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.5f*W, 1.0f*H), new PointF(0.0f*W, 1.0f*H)});
		layer_08_00.add(new PointF[]{new PointF(0.5f*W, 0.0f*H), new PointF(0.75f*W, 0.0f*H), new PointF(0.75f*W, 0.25f*H), new PointF(0.5f*W, 0.25f*H)});
		layer_08_00.add(new PointF[]{new PointF(0.75f*W, 0.25f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.5f*W, 0.5f*H), new PointF(0.5f*W, 0.25f*H)});
		layer_08_00.add(new PointF[]{new PointF(0.75f*W, 0.5f*H), new PointF(0.75f*W, 0.75f*H), new PointF(0.5f*W, 0.75f*H), new PointF(0.5f*W, 0.5f*H)});
		layer_08_00.add(new PointF[]{new PointF(0.75f*W, 0.75f*H), new PointF(0.75f*W, 1.0f*H), new PointF(0.5f*W, 1.0f*H), new PointF(0.5f*W, 0.75f*H)});
		layer_08_00.add(new PointF[]{new PointF(0.75f*W, 0.0f*H), new PointF(1.0f*W, 0.0f*H), new PointF(1.0f*W, 0.25f*H), new PointF(0.75f*W, 0.25f*H)});
		layer_08_00.add(new PointF[]{new PointF(1.0f*W, 0.25f*H), new PointF(1.0f*W, 0.5f*H), new PointF(0.75f*W, 0.5f*H), new PointF(0.75f*W, 0.25f*H)});
		layer_08_00.add(new PointF[]{new PointF(0.75f*W, 0.5f*H), new PointF(1.0f*W, 0.5f*H), new PointF(1.0f*W, 0.75f*H), new PointF(0.75f*W, 0.75f*H)});
		layer_08_00.add(new PointF[]{new PointF(0.75f*W, 0.75f*H), new PointF(1.0f*W, 0.75f*H), new PointF(1.0f*W, 1.0f*H), new PointF(0.75f*W, 1.0f*H)});
		// This list is not handed to a helper: it is wrapped in a new PathGroup and added to
		// polygons directly, with no index or enabled setup.
		polygons.add(new PathGroup(layer_08_00));
	}
}
