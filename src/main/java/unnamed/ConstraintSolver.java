/*
 * Keeps a grid of PointF nodes and a list of chains that index into it, and lets the caller drag
 * one active chain. drag caps the move by the distances from the chain to its endpoint nodes minus
 * a margin, and moves every grid node the chain names along that node's slope. It then rebuilds
 * every chain's offsets from the grid and calls recompute and realign on each chain.
 * mergeCoincident folds parallel chains that share a vertex into one. syncPoints copies grid
 * positions back into the chain points. The constructor stores the passed grid list itself, so the
 * caller and this object change the same nodes.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class ConstraintSolver {

    /*
	 * chains of connections
	 */
    public ArrayList<Chain> chains = new ArrayList<Chain>();

    /*
	 * margin to keep around borders
	 */
    public float margin;

    /*
	 * bounds dimensions
	 */
    public final float height;
    public final float width;

    public final boolean wrap;

    /*
	 * index of the active chain
	 */
    public int activeIndex = -1;

    /*
	 * grid of nodes
	 */
    public ArrayList<ArrayList<PointF>> grid = new ArrayList<ArrayList<PointF>>();

    /*
	 * constructed from a grid of points
	 */
    public ConstraintSolver(ArrayList<ArrayList<PointF>> grid_points, float w, float h, boolean wrap_2) {
        // Every solver starts with a margin of 175 units; it is a public field and can be changed
        // afterwards.
        this.margin = 175;
        this.grid = grid_points;
        this.width = w;
        this.height = h;
        this.wrap = wrap_2;
    }

    /*
	 * merge parallel chains that share a vertex
	 */
    public final void mergeCoincident() {
        // Chains i and j are merged when they are parallel and any vertex of one lies within 0.001
        // of any vertex of the other on both axes.
        for (int i = 0; i < this.chains.size(); i++) {
            /*
			 * search for chain with overlapping chain
			 */
            for (int j = 0; j < this.chains.size(); j++) {
                if (i == j) continue;
                Chain first = this.chains.get(i);
                float otherSlope = this.chains.get(j).slope;
                // Both slopes infinite, or a difference under 0.001, counts as parallel. An
                // infinite slope next to a finite one never does, and a NaN difference passes
                // because of the negated comparison.
                boolean parallel = (Float.isInfinite(otherSlope) && Float.isInfinite(first.slope))
                        || !(Math.abs(first.slope - otherSlope) >= 0.001f);
                if (parallel) {
                    for (int k = 0; k < this.chains.get(i).points.size(); k++) {
                        for (int l = 0; l < this.chains.get(j).points.size(); l++) {
                            PointF pi = this.chains.get(i).points.get(k);
                            PointF pj = this.chains.get(j).points.get(l);
                            if (Math.abs(pi.x - pj.x) < 0.001f && Math.abs(pi.y - pj.y) < 0.001f) {
                                /*
                                 * merge chains by placing the vertices of one into the other
                                 */
                                Chain merge = this.chains.get(i);
                                // Index m is read from all five lists of the removed chain, so its
                                // nodeIndices, offsets, endpointIndices and nodeSlopes must each
                                // be at least as long as its points.
                                Chain temp = this.chains.get(j);
                                for (int m = 0; m < temp.points.size(); m++) {
                                    merge.points.add(temp.points.get(m));
                                    merge.nodeIndices.add(temp.nodeIndices.get(m));
                                    merge.offsets.add(temp.offsets.get(m));
                                    merge.endpointIndices.add(temp.endpointIndices.get(m));
                                    merge.nodeSlopes.add(temp.nodeSlopes.get(m));
                                }
                                /*
                                 * remove the duplicate chain
                                 */
                                this.chains.remove(j);
                                /*
                                 * start merge process again
                                 */
                                this.mergeCoincident();
                                // After a removal the indices of the list have shifted, so the
                                // method restarts from scratch and this call ends. Each merge adds
                                // one level of recursion.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /*
	 * drag the active chain by DX, DY
	 */
    public void drag(float dx, float dy) {
        // activeIndex must already name an existing chain; the initial -1 makes get throw instead
        // of returning null.
        if (this.chains == null || this.chains.get(this.activeIndex) == null || this.chains.get(this.activeIndex).nodeIndices == null) return;
        float flexiblePointIndicator;
        /*
		 * apply changes to nodes of the grid
		 */

        for (int i = 0; i < this.chains.get(this.activeIndex).nodeIndices.size(); i++) {
            Point c = this.chains.get(this.activeIndex).nodeIndices.get(i);
            float DX = dx;
            float DY = dy;
            // A chain counts as vertical when its slope is steeper than 1 in either direction,
            // including infinite slopes. Vertical chains move only on DX and the others only on
            // DY.
            boolean chainVertical = (this.chains.get(this.activeIndex).slope > 1 || this.chains.get(this.activeIndex).slope < -1) ? true : false;
			Chain fchain = this.chains.get(this.activeIndex);
			Point aFirst = fchain.endpointIndices.get(fchain.firstXIndex);
			Point aSecond = fchain.endpointIndices.get(fchain.secondXIndex);
			// firstx and secondx limit moves in the positive and negative x direction, measured
			// from the chain to the endpoint nodes named by firstXIndex and secondXIndex.
			float firstx = fchain.distanceTo(grid.get((int) aFirst.x).get((int) aFirst.y));
			float secondx = fchain.distanceTo(grid.get((int) aSecond.x).get((int) aSecond.y));

            // keep the move within the margin
            if (DX >= 0) {
                // A positive move is capped at firstx - margin: with firstx 400, margin 175 and dx
                // 300, DX becomes 225. When firstx is below the margin, the cap itself is
                // negative.
                if (DX < firstx - this.margin) {
                } else DX = firstx - this.margin;
            } else if (DX < 0) {
                // A negative move is capped at -(secondx - margin): with secondx 300 and dx -200,
                // DX becomes -125. The final else is reached only by NaN, which becomes 0.
                if (-DX < secondx - this.margin) {
                } else DX = -secondx + this.margin;
            } else DX = 0;

            fchain = this.chains.get(this.activeIndex);
            Point SFirst = fchain.endpointIndices.get(fchain.firstYIndex);
            Point SSecond = fchain.endpointIndices.get(fchain.secondYIndex);
            float firsty = fchain.distanceTo(grid.get((int) SFirst.x).get((int) SFirst.y));
            float secondy = fchain.distanceTo(grid.get((int) SSecond.x).get((int) SSecond.y));

            // Same capping for y, using the endpoints named by firstYIndex and secondYIndex.
            if (DY >= 0) {
                if (DY < firsty - this.margin) {
                } else DY = firsty - this.margin;
            } else if (DY < 0) {
                if (-DY < secondy - this.margin) {
                } else DY = -secondy + this.margin;
            } else DY = 0;
            // Moves below 0.001 are skipped. A node with an infinite slope moves only in x.
            // Otherwise y follows the slope: DX 10 with slope 0.5 adds 5 to y.
            if (chainVertical && Math.abs(DX) > 0.001f) {
                flexiblePointIndicator = this.chains.get(this.activeIndex).nodeSlopes.get(i);
                this.grid.get((int) c.x).get((int) c.y).x += DX;
				if (!Float.isInfinite(flexiblePointIndicator)) {
					this.grid.get((int) c.x).get((int) c.y).y += (DX * flexiblePointIndicator);
				}
                // Only the first node also shifts the chain's stored position, so the position
                // moves once per drag and not once per node.
                if (i == 0) {
                    this.chains.get(this.activeIndex).positionX += DX;
					if (!Float.isInfinite(flexiblePointIndicator)) {
						this.chains.get(this.activeIndex).positionY += (DX * flexiblePointIndicator);
					}
                }
            } else if (!chainVertical && Math.abs(DY) > 0.001f) {
                flexiblePointIndicator = this.chains.get(this.activeIndex).nodeSlopes.get(i);
                this.grid.get((int) c.x).get((int) c.y).y += DY;

				if (Math.abs(flexiblePointIndicator) > 0.001f) {
					this.grid.get((int) c.x).get((int) c.y).x += (DY / flexiblePointIndicator);
				}

                if (i == 0) {
                    this.chains.get(this.activeIndex).positionY += DY;
					if (Math.abs(flexiblePointIndicator) > 0.001f) {
						this.chains.get(this.activeIndex).positionX += (DY / flexiblePointIndicator);
					}
                }
            }
		}

		Chain c;

		/*
		 * apply the changes to display rectangles of the chain interface
		 */
		for (int i = 0; i < this.chains.size(); i++) {
			// Every chain is rebuilt, not just the active one, since chains can share grid nodes
			// that were just moved.
			c = this.chains.get(i);
			c.offsets.clear();
			// endpointIndices is walked in pairs, so it must have an even length, and points must
			// hold an entry at each of those indices.
			for (int j = 0; j < c.endpointIndices.size(); j += 2) {
				PointF f = this.grid.get((int) c.endpointIndices.get(j).x).get((int) c.endpointIndices.get(j).y);
				PointF s = this.grid.get((int) c.endpointIndices.get(j + 1).x).get((int) c.endpointIndices.get(j + 1).y);
				PointF ocfirst = c.points.get(j);
				PointF ocsecond = c.points.get(j + 1);
				// Each offset is the grid node minus the chain's stored point. A point that has
				// not moved gives (0,0).
				c.offsets.add(new PointF(-ocfirst.x + f.x, -ocfirst.y + f.y));
				c.offsets.add(new PointF(-ocsecond.x + s.x, -ocsecond.y + s.y));
			}
                this.chains.get(i).recompute();
            // Chains at odd positions in the list get true and the others false.
            this.chains.get(i).realign(i % 2 == 1);
		}
	}

    /*
	 * sync chain points with the grid nodes
	 */
    public void syncPoints() {
        // Point x selects the grid row and y the node within it. Each chain point is overwritten
        // in place with its node's coordinates.
        for (int i = 0; i < this.chains.size(); i++) {
            Chain c = this.chains.get(i);
            for (int j = 0; j < c.nodeIndices.size(); j++) {
                Point p = c.nodeIndices.get(j);
                PointF g = this.grid.get((int) p.x).get((int) p.y);
                c.points.get(j).set(g);
            }
            // Each chain needs at least two points here, or get(1) throws. After syncing, the next
            // drag measures offsets from these updated points.
            c.setReference(c.points.get(0), c.points.get(1));
        }
    }

}
