package unnamed;

/** Quaternion with w, x, y, z components.
 */
public final class Quaternion implements Cloneable {
	public double w, x, y, z;

	/**
	 * Scratch vectors reused by setAxisAngle and setFromTo, so one instance must not run those
	 * from several threads at once.
	 */
	public MockupOptionsHelper axis = new MockupOptionsHelper();
	public MockupOptionsHelper vectorA = new MockupOptionsHelper();
	public MockupOptionsHelper tmp = new MockupOptionsHelper();

	static {
		new Quaternion(0.0, 0.0, 0.0, 0.0);
		new Quaternion(0.0, 0.0, 0.0, 0.0);
	}
	
	/** Constructor */
	public Quaternion() {
		setIdentity();
	}

	public Quaternion(double w, double x, double y, double z) {
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/** Constructor */
	public Quaternion(MockupOptionsHelper v, double angle) {
		setAxisAngle(v, angle);
	}

	/** Set the quaternion components using the given axis and angle (in degrees). The axis is normalized if needed.
	 * A zero axis gives the identity.
	 * @return This quaternion for chaining. */
	public Quaternion setAxisAngle (final MockupOptionsHelper v, final double angle) {
		boolean z = v.b == 0.0 && v.c == 0.0 && v.d == 0.0;
		if(z) {
			setIdentity();
		} else {
			axis.j(v);
			if(normalized(axis) == false) {
				axis.h();
			}
			// A 90 degree angle gives w = cos(45°) ≈ 0.7071, since the quaternion holds half the
			// angle.
			double sin = Math.sin(toRad(angle) * 0.5d);
			w = Math.cos(toRad(angle) * 0.5d);
			x = axis.b * sin;
			y = axis.c * sin;
			this.z = axis.d * sin;
		}
		return this;
	}
	
	public Quaternion setFromTo(final MockupOptionsHelper from, final MockupOptionsHelper to) {
		double cosTheta = from.d(to);
		double cos = (1.0 - Math.abs(cosTheta));
		// cosTheta within 1e-6 of 1 or -1 means the vectors are parallel or opposite.
		if(cos <= 0.000001d) {
			if(cosTheta < 0.0) {
				// special case when vectors in opposite directions:
				// there is no "ideal" rotation axis
				// So guess one; any will do as long as it's perpendicular to start
				tmp.c(VectorConstants.xAxis, from);
				// If the x-axis guess measures below 1e-6, the y axis is tried instead.
				if(tmp.e() < 0.000001d)
					tmp.c(VectorConstants.yAxis, from);
				tmp.h();
				return setAxisAngle(tmp, 180.0d);
			} else {
				return setIdentity();
			}
		}
		tmp.c(from, to);
		tmp.h();
		double sinTheta = Math.sqrt(1.0 - cosTheta * cosTheta);
		x = tmp.b * sinTheta;
		y = tmp.c * sinTheta;
		z = tmp.d * sinTheta;
		w = cosTheta + 1.0;
		double len = normSquared();
		// Rescales only when off unit length by more than 1e-6; a zero length is left alone to
		// avoid dividing by zero.
		if(len != 0.0 && Math.abs(len - 1.0) > 0.000001) {
			double inv = 1.0 / Math.sqrt(len);
			x *= inv;
			y *= inv;
			z *= inv;
			w *= inv;
		}
		
		return this;
	}

	/** Returns 1 or -1 if this quaternion is near the north or south pole singularity, 0 otherwise. */
	public final int singularity() {
        final double test = this.x * this.y + this.z * this.w;
        // A unit quaternion gives exactly 0.5 at the pole, so 0.499 leaves a margin.
        if (test > 0.499) { // singularity at north pole
           return 1;
        }
        if (test < -0.499) { // singularity at south pole
           return -1;
        }
        return 0;
	}

	/** Multiplies this quaternion with another one in the form of this = this * other
	 * @param other Quaternion to multiply with
	 * @return This quaternion for chaining */
	public final Quaternion multiply (final Quaternion other) {
		// Temporaries are needed because each line reads all four old components. The order
		// matters: this * other differs from other * this.
		double newX =  w * other.x + x * other.w + y * other.z - z * other.y;
		double newY =  w * other.y + y * other.w + z * other.x - x * other.z;
		double newZ =  w * other.z + z * other.w + x * other.y - y * other.x;
		double newW =  w * other.w - x * other.x - y * other.y - z * other.z;
		w = newW;
		x = newX;
		y = newY;
		z = newZ;
		return this;
	}

	public final Quaternion invert () {
		// The conjugate divided by the squared norm, so (2,0,0,0) becomes (0.5,0,0,0). A zero
		// quaternion turns every component into NaN.
		double norm = 1.0 / normSquared();
		set(w * norm, -x * norm, -y * norm, -z * norm);
		return this;
	}

	public final double normSquared () {
		return w * w + x * x + y * y + z * z;
	}

	public final Quaternion set(final double w, final double x, final double y, final double z) {
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public final Quaternion copyFrom(final Quaternion other) {
		return set(other.w, other.x, other.y, other.z);
	}

	/** Fills the given 4x4 matrix with the rotation of this quaternion */
	public final Matrix4 toMatrix(final Matrix4 m) {
		double[] issles = m.b;
		double xx = x * x;
		double xy = x * y;
		double xz = x * z;
		double yy = y * y;
		double yz = y * z;
		double zz = z * z;
		double wx = w * x;
		double wy = w * y;
		double wz = w * z;
		issles[0] = 1.0 - 2.0 * (yy + zz);
		issles[1] = 2.0 * (xy - wz);
		issles[2] = 2.0 * (xz + wy);
		// Entries 3, 7, 11 and 12-14 are zero and entry 15 is one, so there is no translation.
		issles[3] = 0.0;
		issles[4] = 2.0 * (xy + wz);
		issles[5] = 1.0 - 2.0 * (xx + zz);
		issles[6] = 2.0 * (yz - wx);
		issles[7] = 0.0;
		issles[8] = 2.0 * (xz - wy);
		issles[9] = 2.0 * (yz + wx);
		issles[10] = 1.0 - 2.0 * (xx + yy);
		issles[11] = 0.0;
		issles[12] = 0.0;
		issles[13] = 0.0;
		issles[14] = 0.0;
		issles[15] = 1.0;
		return m;
	}

	/** Converts the quaternion to a axis vector representing the y axis. */
	public final MockupOptionsHelper toAxisY() {
		// These are matrix entries 1, 5 and 9 from toMatrix. A new vector is made on every call.
		return new MockupOptionsHelper(2.0 * x * y - 2.0 * w * z, 1.0 - 2.0 * (x * x + z * z), 2.0 * y * z + 2.0 * w * x);
	}

	public final String toString() {
		return "Quaternion <w, x, y, z>: <" + w + ", " + x + ", " + y + ", " + z + ">";
	}

	public final Quaternion setIdentity() {
		return set(1.0, 0.0, 0.0, 0.0);
	}

	@Override
	public final Object clone() {
		return new Quaternion(w, x, y, z);
	}

	@Override
	public final boolean equals(final Object obj) {
		if(this == obj)
			return true;
		if(!(obj instanceof Quaternion))
			return false;
		Quaternion other = (Quaternion)obj;
		// Exact comparison, so a quaternion holding NaN equals only itself.
		if(x != other.x || y != other.y || z != other.z || w != other.w)
			return false;
		return true;
	}
	
	private boolean normalized(MockupOptionsHelper instance) {
		double instance2 = (instance.b * instance.b + instance.c * instance.c + instance.d * instance.d) - 1.0d;
		// Spacing between doubles near 1 exceeds 1e-16, so only an exact 1.0 passes.
		if(Math.abs(instance2) < 1e-16d) {
			return true;
		} else {
			return false;
		}
	}
	
	private double toRad(final double degrees) {
		return degrees * 0.017453292519943295;
	}
}
