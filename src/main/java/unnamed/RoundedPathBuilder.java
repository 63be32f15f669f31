/*
 * Builds one closed Path for the bounds, with four corners and four edges taken from a
 * ShapeAppearanceModel. The first pass fills one ShapePath per corner and two matrices per index.
 * The second pass joins the corners with lines and adds each edge either to the outline or to
 * edgePath, which is unioned in at the end. With a callback, it also records shadow operations on
 * the callback's owner. All scratch state lives in fields reused by every call, so calls on one
 * instance must not overlap.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.BitSet;

public class RoundedPathBuilder {

    /**
     * The shared instance is created the first time InstanceHolder is used, through the JVM's
     * class initialization.
     */
    public static class InstanceHolder {
        public static final RoundedPathBuilder instance = new RoundedPathBuilder();
    }

    public RoundedPathBuilder() {
        for (int i = 0; i < 4; ++i) {
            cornerPaths[i] = new ShapePath();
            cornerMatrices[i] = new Matrix();
            edgeMatrices[i] = new Matrix();
        }
    }

    public final ShapePath[] cornerPaths = new ShapePath[4];
    public final Matrix[] cornerMatrices = new Matrix[4];
    public final Matrix[] edgeMatrices = new Matrix[4];
    public final PointF tempPoint = new PointF();
    public final Path edgePath = new Path();
    public final Path rectPath = new Path();
    public final ShapePath edge = new ShapePath();
    public final float[] pointBuffer = new float[2];
    public final float[] pointBuffer2 = new float[2];
    public final Path cornerArc = new Path();
    public final Path tempCornerPath = new Path();
    /**
     * When true, an edge for which edgeTreatment.n() is true, or which intersects a neighbouring
     * corner, goes into edgePath and is unioned in.
     */
    public boolean clipEdges = true;

    public void buildPathWithCallback(
            ShapeAppearanceModel shapeAppearanceModel, float interpolation, RectF bounds,
            PathCallback callback, Path shapePath
    ) {
        // All three paths are rewound so the caller's path ends up holding only this shape, and
        // rectPath holds the bounds for the clipping step.
        shapePath.rewind();
        edgePath.rewind();
        rectPath.rewind();
        rectPath.addRect(bounds, Path.Direction.CW);
        for (int i = 0; i < 4; ++i) {
            CornerSize cornerSize;
            CornerTreatment cornerTreatment;
            // Index 0 is top-right, 1 bottom-right, 2 bottom-left and 3 top-left, which is
            // clockwise. Every switch in this method must keep this mapping.
            switch (i) {
                case 1:
                    cornerSize = shapeAppearanceModel.bottomRightSize;
                    break;
                case 2:
                    cornerSize = shapeAppearanceModel.bottomLeftSize;
                    break;
                case 3:
                    cornerSize = shapeAppearanceModel.topLeftSize;
                    break;
                default:
                    cornerSize = shapeAppearanceModel.topRightSize;
                    break;
            }
            switch (i) {
                case 1:
                    cornerTreatment = shapeAppearanceModel.bottomRightCorner;
                    break;
                case 2:
                    cornerTreatment = shapeAppearanceModel.bottomLeftCorner;
                    break;
                case 3:
                    cornerTreatment = shapeAppearanceModel.topLeftCorner;
                    break;
                default:
                    cornerTreatment = shapeAppearanceModel.topRightCorner;
                    break;
            }
            cornerTreatment.o(
                    cornerPaths[i], 90.0F, interpolation,
                    cornerSize.a(bounds)
            );
            // each edge is rotated a further quarter turn than the previous one
            float angle = (float) ((i + 1) * 90);
            cornerMatrices[i].reset();
            PointF pointF = tempPoint;
            switch (i) {
                case 1:
                    pointF.set(bounds.right, bounds.bottom);
                    break;
                case 2:
                    pointF.set(bounds.left, bounds.bottom);
                    break;
                case 3:
                    pointF.set(bounds.left, bounds.top);
                    break;
                default:
                    pointF.set(bounds.right, bounds.top);
                    break;
            }
            // preRotate after setTranslate rotates a local point first and then moves it to the
            // corner. For i = 0 at 90 degrees, (x, y) maps to (right - y, top + x).
            cornerMatrices[i].setTranslate(pointF.x, pointF.y);
            cornerMatrices[i].preRotate(angle);
            float[] pointBuffer = this.pointBuffer;
            pointBuffer[0] = cornerPaths[i].c;
            pointBuffer[1] = this.cornerPaths[i].d;
            // The corner's mapped (c, d) point becomes the origin of the edge matrix, which uses
            // the same rotation.
            cornerMatrices[i].mapPoints(pointBuffer);
            edgeMatrices[i].reset();
            Matrix matrix = edgeMatrices[i];
            // pointBuffer2 is this.pointBuffer, so the edge is translated to the point just
            // mapped.
            float[] pointBuffer2 = this.pointBuffer;
            matrix.setTranslate(pointBuffer2[0], pointBuffer2[1]);
            edgeMatrices[i].preRotate(angle);
        }
        for (int i = 0; i < 4; ++i) {
            float[] pointBuffer = this.pointBuffer;
            pointBuffer[0] = cornerPaths[i].a;
            pointBuffer[1] = this.cornerPaths[i].b;
            cornerMatrices[i].mapPoints(pointBuffer);
            // Corner 0's mapped (a, b) opens the outline, and each later corner is joined by a
            // straight line from wherever the outline currently ends.
            if (i == 0) {
                float[] pointBuffer2 = this.pointBuffer;
                shapePath.moveTo(pointBuffer2[0], pointBuffer2[1]);
            } else {
                float[] pointBuffer2 = this.pointBuffer;
                shapePath.lineTo(pointBuffer2[0], pointBuffer2[1]);
            }
            cornerPaths[i].applyToPath(
                    cornerMatrices[i],
                    shapePath
            );
            if (callback != null) {
                ShapePath cornerPath = cornerPaths[i];
                Matrix matrix = cornerMatrices[i];
                // A non-null callback must be a ShapeShadowHolder.PathListener, or this cast
                // throws ClassCastException.
                ShapeShadowHolder.PathListener listener = (ShapeShadowHolder.PathListener) callback;
                BitSet incompatibleOps = listener.owner.incompatibleShadowOps;
                incompatibleOps.set(i, false);
                ShapePath.f[] cornerOperations = listener.owner.cornerShadowOperations;
                cornerPath.b(cornerPath.f);
                // The matrix and the list are copied because cornerMatrices and cornerPaths are
                // overwritten by the next build.
                Matrix transform = new Matrix(matrix);
                ArrayList operations = new ArrayList<>(cornerPath.h);
                cornerOperations[i] = new PathShadowOperation(cornerPath, operations, transform);
            }
            // The index wraps, so edge 3 is measured between corner 3 and corner 0.
            int index = (i + 1) % 4;
            float[] pointBuffer3 = this.pointBuffer;
            pointBuffer3[0] = cornerPaths[i].c;
            pointBuffer3[1] = this.cornerPaths[i].d;
            cornerMatrices[i].mapPoints(pointBuffer3);
            float[] pointBuffer4 = this.pointBuffer2;
            pointBuffer4[0] = cornerPaths[index].a;
            pointBuffer4[1] = this.cornerPaths[index].b;
            cornerMatrices[index].mapPoints(pointBuffer4);
            float[] pointBuffer5 = this.pointBuffer;
            float f = pointBuffer5[0];
            float[] pointBuffer6 = this.pointBuffer2;
            float f2 = f - pointBuffer6[0];
            float f3 = pointBuffer5[1] - pointBuffer6[1];
            // The edge length is the distance from this corner's mapped (c, d) to the next
            // corner's mapped (a, b), less 0.001 and clamped at 0. For example, (100, 10) to (100,
            // 60) gives 49.999.
            float a = Math.max(
                    (float) Math.hypot(f2, f3) - 0.001F,
                    0.0F
            );
            float[] pointBuffer7 = this.pointBuffer;
            pointBuffer7[0] = cornerPaths[i].c;
            pointBuffer7[1] = this.cornerPaths[i].d;
            cornerMatrices[i].mapPoints(pointBuffer7);
            // Edges 1 and 3 lie along the bottom and top, so they use the horizontal distance from
            // the centre; edges 0 and 2 use the vertical distance.
            float abs = (i == 1 || i == 3) ? Math.abs(bounds.centerX() - this.pointBuffer[0]) : Math.abs(bounds.centerY() - this.pointBuffer[1]);
            edge.reset(0.0f, 0.0f);
            CornerTreatment edgeTreatment;
            switch (i) {
                case 1:
                    edgeTreatment = shapeAppearanceModel.bottomEdge;
                    break;
                case 2:
                    edgeTreatment = shapeAppearanceModel.leftEdge;
                    break;
                case 3:
                    edgeTreatment = shapeAppearanceModel.topEdge;
                    break;
                default:
                    edgeTreatment = shapeAppearanceModel.rightEdge;
                    break;
            }
            edgeTreatment.p(a, abs, interpolation, edge);
            // cornerArc holds a placed copy of the edge for the tests and clipping below and never
            // reaches the output.
            cornerArc.reset();
            edge.applyToPath(
                    edgeMatrices[i],
                    cornerArc
            );
            // intersectsCorner overwrites cornerArc with the intersection, so the second test sees
            // the result of the first. Because of short-circuiting, the later tests are skipped
            // once one is true.
            if (clipEdges
                    && (
                    edgeTreatment.n()
                            || intersectsCorner(cornerArc, i)
                            || intersectsCorner(cornerArc, index)
            )
            ) {
                cornerArc.op(
                        cornerArc,
                        rectPath,
                        Path.Op.DIFFERENCE
                );
                // A clipped edge starts its own subpath in edgePath at its mapped (a, b) point.
                float[] pointBuffer8 = this.pointBuffer;
                pointBuffer8[0] = edge.a;
                pointBuffer8[1] = edge.b;
                edgeMatrices[i].mapPoints(pointBuffer8);
                Path path = edgePath;
                float[] pointBuffer9 = this.pointBuffer;
                path.moveTo(pointBuffer9[0], pointBuffer9[1]);
                edge.applyToPath(
                        edgeMatrices[i],
                        edgePath
                );
            } else {
                edge.applyToPath(
                        edgeMatrices[i],
                        shapePath
                );
            }
            if (callback != null) {
                Matrix matrix = edgeMatrices[i];
                ShapeShadowHolder.PathListener listener = (ShapeShadowHolder.PathListener) callback;
                BitSet incompatibleOps = listener.owner.incompatibleShadowOps;
                // Edge shadow bits follow the four corner bits, at positions 4 to 7.
                incompatibleOps.set(i + 4, false);
                ShapePath.f[] edgeOperations = listener.owner.edgeShadowOperations;
                edge.b(edge.f);
                Matrix transform = new Matrix(matrix);
                ArrayList operations = new ArrayList<>(edge.h);
                edgeOperations[i] = new PathShadowOperation(edge, operations, transform);
            }
        }
        shapePath.close();
        edgePath.close();
        // The union runs only when some edge went into edgePath.
        if (!edgePath.isEmpty()) {
            shapePath.op(edgePath, Path.Op.UNION);
        }
    }

    /**
     * Without a callback, no shadow operations are recorded.
     */
    public void buildPath(
            ShapeAppearanceModel shapeAppearanceModel,
            float interpolation,
            RectF bounds,
            Path shapePath
    ) {
        buildPathWithCallback(
                shapeAppearanceModel,
                interpolation,
                bounds,
                null,
                shapePath
        );
    }

    /**
     * Places the given corner into tempCornerPath and intersects the path argument with it in
     * place, which overwrites the caller's path. Returns true when the bounds of the intersection
     * are not empty.
     */
    public final boolean intersectsCorner(Path path, int cornerIndex) {
        tempCornerPath.reset();
        cornerPaths[cornerIndex].applyToPath(
                cornerMatrices[cornerIndex],
                tempCornerPath
        );
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        tempCornerPath.computeBounds(rectF, true);
        path.op(tempCornerPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        return !rectF.isEmpty()
                || (rectF.width() > 1.0f && rectF.height() > 1.0f);
    }

    public interface PathCallback {
    }
}
