/*
 * Holds a camera's position, per-axis scale and quaternion orientation, and turns them into a 4x4
 * transform only when asked. Setters just store values and set dirty. updateViewMatrix then
 * rebuilds viewMatrix, optionally combines it with a projection matrix, notifies the listener and
 * clears dirty, so repeated calls do no work until something changes. Look-at aiming recomputes
 * the orientation from lookAtTarget, position and upVector. It runs through setLookAt, and through
 * setPosition while lookAtEnabled and orientationValid are both true. setOrientation clears
 * orientationValid, which stops setPosition from re-aiming until the next look-at update.
 */
package unnamed;

abstract public class BaseCamera implements ActionResult {
    /**
     * Notified from updateViewMatrix each time the matrix is rebuilt; it may be null, in which
     * case nothing is notified.
     */
    public ResultCallback3 listener;

    public final Matrix4 viewMatrix = new Matrix4();
    /**
     * Reused by updateOrientation for the target-minus-position vector, so each call overwrites
     * it.
     */
    public final Vec3 directionScratch = new Vec3();

    /**
     * Set only by updateOrientation and cleared by setOrientation; setPosition re-aims the camera
     * only while this is true.
     */
    public boolean orientationValid = false;
    /**
     * Starts true so the first updateViewMatrix call builds the matrix.
     */
    public boolean dirty = true;

    public boolean isLocked = false;
    public Vec3 lookAtTarget = new Vec3(0.0);

    public boolean lookAtEnabled = false;


    public final Vec3 position = new Vec3();
    public final Vec3 scale = new Vec3(1.0, 1.0, 1.0);
    public final Quaternion orientation = new Quaternion();
    public final Quaternion scratchOrientation = new Quaternion();
    public final Vec3 upVector = new Vec3(Axes.Y);

    /**
     * When true, updateOrientation uses position minus target as the facing direction instead of
     * target minus position.
     */
    public boolean invertDirection;

    /**
     * True only when all three components are exactly zero; a single zero axis returns false.
     */
    public boolean hasZeroScale() {
        return scale.x == 0 && scale.y == 0 && scale.z == 0;
    }

    /**
     * Returns true when the matrix was rebuilt, and false with viewMatrix left as it was when
     * nothing changed since the last build.
     */
    public boolean updateViewMatrix(Matrix4 projectionMatrix) {
        if (dirty) {
            // rotation and scale from the orientation, then the translation
            Quaternion rotation = orientation;
            double x = rotation.x;
            double xx = x * x;
            double y = rotation.y;
            double yy = y * y;
            double z = rotation.z;
            double zz = z * z;
            double xy = x * y;
            double xz = x * z;
            double yz = y * z;
            double w = rotation.w;
            double yw = y * w;
            double wz = w * z;
            double[] m = viewMatrix.m;
            double sx = scale.x;
            // Each entry is a quaternion rotation term times one scale component, which assumes a
            // unit quaternion; e.g. orientation (0,0,0,1) with scale 2 puts 2 in m[0], m[5] and
            // m[10] and 0 in the other upper 3x3 entries.
            m[0] = (1.0 - (yy + zz) * 2.0) * sx;
            double sy = scale.y;
            double sy2 = sy * 2.0;
            m[1] = (xy - wz) * sy2;
            double xw = x * w;
            double sz = scale.z;
            double sz2 = sz * 2.0;
            m[2] = (xz + yw) * sz2;
            m[3] = 0.0;
            double sx2 = sx * 2.0;
            m[4] = (xy + wz) * sx2;
            m[5] = (1.0 - (xx + zz) * 2.0) * sy;
            m[6] = (yz - xw) * sz2;
            m[7] = 0.0;
            m[8] = (xz - yw) * sx2;
            m[9] = (yz + xw) * sy2;
            m[10] = (1.0 - (xx + yy) * 2.0) * sz;
            m[11] = 0.0;
            // The position goes straight into m[12..14] with m[15] = 1, so it is neither scaled
            // nor rotated.
            m[12] = position.x;
            m[13] = position.y;
            m[14] = position.z;
            m[15] = 1.0;
            if (projectionMatrix != null) {
                // With a non-null projection, the stored matrix is the combined result rather than
                // the pure camera transform.
                viewMatrix.multiply(projectionMatrix);
            }
            ResultCallback3 actionListener = listener;
            if (actionListener != null) {
                actionListener.onResultReady(this);
            }
            // Cleared only after the listener runs, so the listener still sees the camera as
            // dirty.
            dirty = false;
            return true;
        }
        return false;
    }


    /**
     * Builds the result in orientation's own axis, vectorA and tmp vectors and overwrites
     * orientation in place; upAxis is only read. Returns this for chaining.
     */
    public BaseCamera updateOrientation(Vec3 upAxis) {
        Vec3 direction = directionScratch;
        direction.x = lookAtTarget.x - position.x;
        direction.y = lookAtTarget.y - position.y;
        direction.z = lookAtTarget.z - position.z;
        if (invertDirection) {
            direction.x = -direction.x;
            direction.y = -direction.y;
            direction.z = -direction.z;
        }
        Quaternion orientation2 = orientation;
        orientation2.axis.setAllFrom(direction);
        orientation2.vectorA.setAllFrom(upAxis);
        double dotProduct = direction.x * upAxis.x + direction.y * upAxis.y + direction.z * upAxis.z;
        double directionLength = direction.magnitude();
        double magnitudeProduct = upAxis.magnitude() * directionLength;
        // |dot| equals |up|·|dir| only for parallel or opposite vectors. E.g. up (0,1,0) and
        // direction (0,-3,0) give dot -3 and product 3, so this branch runs and the axis is
        // negated. A zero direction (target equal to position) gives 0 and 0 and also lands here.
        if (Math.abs(Math.abs(dotProduct) - magnitudeProduct) <= 1.0e-6d) {
            // direction and up vector are parallel
            orientation2.vectorA.normalize();
            if (dotProduct < 0.0d) {
                Vec3 axis = orientation2.axis;
                axis.x = -axis.x;
                axis.y = -axis.y;
                axis.z = -axis.z;
            }
            orientation2.setFromTo(Axes.Z, orientation2.axis);
        } else {
            Vec3 axis = orientation2.axis;
            Vec3 vectorA = orientation2.vectorA;
            axis.normalize();
            // remove the part of the up vector that lies along the axis
            double dot = vectorA.dot(axis);
            double ax = axis.x;
            double ay = axis.y;
            double az = axis.z;
            Vec3 projection = axis.clone();
            // Dividing by the squared axis length, which is about 1 after normalize, gives the
            // projection of the up vector onto the view axis.
            projection.scale(dot / (az * az + (ay * ay + ax * ax)));
            vectorA.x -= projection.x;
            vectorA.y -= projection.y;
            vectorA.z -= projection.z;
            // vectorA is now the up direction made orthogonal to the view axis.
            vectorA.normalize();
            Vec3 tmp = orientation2.tmp;
            tmp.cross(vectorA, axis);
            // quaternion from the basis tmp, vectorA, axis
            double m00 = tmp.x;
            double m01 = tmp.y;
            double m02 = tmp.z;
            double m10 = vectorA.x;
            double m11 = vectorA.y;
            double m12 = vectorA.z;
            double m20 = axis.x;
            double m21 = axis.y;
            double m22 = axis.z;
            double trace = m00 + m11 + m22;
            double w;
            double x;
            double y;
            double z;
            // The branch takes the largest of the trace and the diagonal entries, so the
            // square-root argument stays well above zero. E.g. a target straight along +Z with up
            // Y gives tmp (1,0,0), vectorA (0,1,0) and axis (0,0,1). The trace is 3 and sqt is 2,
            // so w = 1 and x, y, z = 0.
            if (trace >= 0.0d) {
                double sqt = Math.sqrt(trace + 1.0d);
                double factor = 0.5d / sqt;
                w = sqt * 0.5d;
                x = (m21 - m12) * factor;
                y = (m02 - m20) * factor;
                z = (m10 - m01) * factor;
            } else if (m00 > m11 && m00 > m22) {
                double sqt = Math.sqrt(m00 + 1.0d - m11 - m22);
                x = sqt * 0.5d;
                double factor = 0.5d / sqt;
                z = (m02 + m20) * factor;
                w = (m21 - m12) * factor;
                y = (m10 + m01) * factor;
            } else {
                double factor;
                double wPart;
                if (m11 > m22) {
                    double sqt = Math.sqrt(m11 + 1.0d - m00 - m22);
                    y = sqt * 0.5d;
                    factor = 0.5d / sqt;
                    x = (m10 + m01) * factor;
                    z = (m21 + m12) * factor;
                    wPart = m02 - m20;
                } else {
                    double sqt = Math.sqrt(m22 + 1.0d - m00 - m11);
                    factor = 0.5d / sqt;
                    x = (m02 + m20) * factor;
                    wPart = m10 - m01;
                    z = sqt * 0.5d;
                    y = (m21 + m12) * factor;
                }
                w = wPart * factor;
            }
            // set takes w first, then x, y, z.
            orientation2.set(w, x, y, z);
        }

        orientationValid = true;
        dirty = true;
        return this;

    }
    /**
     * A null target throws IllegalArgumentException; otherwise the target is stored and the camera
     * re-aims at once with upVector. This method does not set lookAtEnabled.
     */
    public BaseCamera setLookAt(Vec3 target) {
        if (target != null) {
            lookAtTarget.setAllFrom(target);
            updateOrientation(upVector);
            dirty = true;
            return this;
        } else {
            throw new IllegalArgumentException(
                    "As of Rajawali v0.10, you cannot set a null look target. If you want to remove the look target, use clearLookAt(boolean) instead.");

        }
    }

    /**
     * Clearing orientationValid keeps later setPosition calls from replacing this orientation with
     * a look-at result.
     */
    public BaseCamera setOrientation(Quaternion quaternion) {
        orientation.setAllFrom(quaternion);
        orientationValid = false;
        dirty = true;
        return this;
    }

    public void setPosition(double x, double y, double z) {
        position.x = x;
        position.y = y;
        position.z = z;
        // Re-aims only while look-at is enabled and the current orientation came from
        // updateOrientation.
        if (lookAtEnabled && orientationValid) {
            updateOrientation(upVector);

        }
        dirty = true;

    }

    public void setPosition(Vec3 position) {
        this.position.setAllFrom(position);
        if (lookAtEnabled && orientationValid) {
            updateOrientation(upVector);

        }
        dirty = true;

    }

    /**
     * Applies one value to all three axes; passing 0 makes hasZeroScale true.
     */
    public BaseCamera setScale(double scale) {
        this.scale.x = scale;
        this.scale.y = scale;
        this.scale.z = scale;
        dirty = true;
        return this;

    }
}
