/*
 * Translates small local integer codes into OpenGL ES 2.0 constants from GLES20, GLSL type
 * keywords, rotation angles and repeat-mode names. Each translation is a chain of equality tests,
 * and a code that matches none of them reaches throw null, which raises NullPointerException. Each
 * group of codes restarts at 1, so a code has meaning only with the method it is passed to. The
 * class also holds two zero-guarded subtraction helpers and a lazily built shared array holding 1,
 * 2, 3.
 */
package unnamed;

import android.opengl.GLES20;

public class GlEnums {

    // rotation direction
    public static final int ROTATION_LEFT_90 = 1;
    public static final int ROTATION_LEFT_180 = 2;
    public static final int ROTATION_LEFT_270 = 3;
    public static final int ROTATION_RIGHT_90 = 4;
    public static final int ROTATION_RIGHT_180 = 5;
    public static final int ROTATION_RIGHT_270 = 6;

    /**
     * Left turns map to positive degrees and right turns to negative ones, e.g. ROTATION_RIGHT_90
     * (4) gives -90; any code outside 1 to 6 throws NullPointerException.
     */
    public static int rotationDegrees(int direction) {
        if (direction == ROTATION_LEFT_90)
            return 90;
        else if (direction == ROTATION_LEFT_180)
            return 180;
        else if (direction == ROTATION_LEFT_270)
            return 270;
        else if (direction == ROTATION_RIGHT_90)
            return -90;
        else if (direction == ROTATION_RIGHT_180)
            return -180;
        else if (direction == ROTATION_RIGHT_270)
            return -270;
        else
            throw null;
    }

    public static final int GL_INTERNAL_RGBA = 1;
    public static final int GL_INTERNAL_RGB = 2;
    public static final int GL_INTERNAL_DEPTH = 3;
    public static final int GL_INTERNAL_DEPTH_STENCIL = 4;

    /**
     * Codes 1 to 4 map to GL_RGBA, GL_RGB, GL_DEPTH_COMPONENT and GL_DEPTH_COMPONENT16, e.g.
     * GL_INTERNAL_RGB (2) returns GLES20.GL_RGB.
     */
    public static int glInternalFormat(int internal) {
        if (internal == GL_INTERNAL_RGBA)
            return GLES20.GL_RGBA;
        else if (internal == GL_INTERNAL_RGB)
            return GLES20.GL_RGB;
        else if (internal == GL_INTERNAL_DEPTH)
            return GLES20.GL_DEPTH_COMPONENT;
        else if (internal == GL_INTERNAL_DEPTH_STENCIL)
            return GLES20.GL_DEPTH_COMPONENT16;
        else
            throw null;
    }

    /**
     * These codes share names with GLES20 constants but hold the values 1 to 7, so they must pass
     * through glDataType before they reach a GL call.
     */
    public static final int GL_UNSIGNED_BYTE = 1;
    public static final int GL_BYTE = 2;
    public static final int GL_UNSIGNED_SHORT = 3;
    public static final int GL_SHORT = 4;
    public static final int GL_UNSIGNED_INT = 5;
    public static final int GL_INT = 6;
    public static final int GL_FLOAT = 7;

    public static int glDataType(int type) {
        if (type == GL_UNSIGNED_BYTE)
            return GLES20.GL_UNSIGNED_BYTE;
        else if (type == GL_BYTE)
            return GLES20.GL_BYTE;
        else if (type == GL_UNSIGNED_SHORT)
            return GLES20.GL_UNSIGNED_SHORT;
        else if (type == GL_SHORT)
            return GLES20.GL_SHORT;
        else if (type == GL_UNSIGNED_INT)
            return GLES20.GL_UNSIGNED_INT;
        else if (type == GL_INT)
            return GLES20.GL_INT;
        else if (type == GL_FLOAT)
            return GLES20.GL_FLOAT;
        else
            throw null;
    }

    public static final int GL_TYPE_FLOAT = 1;
    public static final int GL_TYPE_FLOAT2 = 2;
    public static final int GL_TYPE_FLOAT3 = 3;
    public static final int GL_TYPE_FLOAT4 = 4;
    public static final int GL_TYPE_INT = 5;
    public static final int GL_TYPE_INT2 = 6;
    public static final int GL_TYPE_INT3 = 7;
    public static final int GL_TYPE_INT4 = 8;
    public static final int GL_TYPE_BOOL = 9;
    public static final int GL_TYPE_BOOL2 = 10;
    public static final int GL_TYPE_BOOL3 = 11;
    public static final int GL_TYPE_BOOL4 = 12;
    public static final int GL_TYPE_FLOAT2X2 = 13;
    public static final int GL_TYPE_FLOAT3X3 = 14;
    public static final int GL_TYPE_FLOAT4X4 = 15;
    public static final int GL_TYPE_VOID = 16;
    public static final int GL_TYPE_SAMPLER_1D = 17;
    public static final int GL_TYPE_SAMPLER_2D = 18;
    public static final int GL_TYPE_SAMPLER_3D = 19;
    public static final int GL_TYPE_SAMPLER_CUBE = 20;
    public static final int GL_TYPE_SAMPLER_EXTERNAL_OES = 21;
    public static final int GL_TYPE_UNDEFINED = 22;

    /**
     * Returns the GLSL keyword for a type code, e.g. GL_TYPE_FLOAT3 (3) gives "vec3" and
     * GL_TYPE_FLOAT4X4 (15) gives "mat4"; GL_TYPE_UNDEFINED yields the word "constant".
     */
    public static String glslTypeName(int value) {
        if (value == GL_TYPE_FLOAT) {
            return "float";
        } else if (value == GL_TYPE_FLOAT2) {
            return "vec2";
        } else if (value == GL_TYPE_FLOAT3) {
            return "vec3";
        } else if (value == GL_TYPE_FLOAT4) {
            return "vec4";
        } else if (value == GL_TYPE_INT) {
            return "int";
        } else if (value == GL_TYPE_INT2) {
            return "ivec2";
        } else if (value == GL_TYPE_INT3) {
            return "ivec3";
        } else if (value == GL_TYPE_INT4) {
            return "ivec4";
        } else if (value == GL_TYPE_BOOL) {
            return "bool";
        } else if (value == GL_TYPE_BOOL2) {
            return "bvec2";
        } else if (value == GL_TYPE_BOOL3) {
            return "bvec3";
        } else if (value == GL_TYPE_BOOL4) {
            return "bvec4";
        } else if (value == GL_TYPE_FLOAT2X2) {
            return "mat2";
        } else if (value == GL_TYPE_FLOAT3X3) {
            return "mat3";
        } else if (value == GL_TYPE_FLOAT4X4) {
            return "mat4";
        } else if (value == GL_TYPE_VOID) {
            return "void";
        } else if (value == GL_TYPE_SAMPLER_1D) {
            return "sampler1D";
        } else if (value == GL_TYPE_SAMPLER_2D) {
            return "sampler2D";
        } else if (value == GL_TYPE_SAMPLER_3D) {
            return "sampler3D";
        } else if (value == GL_TYPE_SAMPLER_CUBE) {
            return "samplerCube";
        } else if (value == GL_TYPE_SAMPLER_EXTERNAL_OES) {
            return "samplerExternalOES";
        } else if (value == GL_TYPE_UNDEFINED) {
            return "constant";
        } else {
            throw null;
        }
    }

    /**
     * Takes bare codes 1 to 5 that have no named constants, e.g. 3 returns "RESTART".
     */
    public static String repeatModeName(int value) {
        if (value == 1) {
            return "NONE";
        } else if (value == 2) {
            return "INFINITE";
        } else if (value == 3) {
            return "RESTART";
        } else if (value == 4) {
            return "REVERSE";
        } else if (value == 5) {
            return "REVERSE_INFINITE";
        } else {
            throw null;
        }
    }

    /**
     * Rejects a zero in either operand before subtracting, e.g. (5, 2) returns 3 but (5, 0) throws
     * NullPointerException; the subtraction itself follows normal int wrap-around.
     */
    public static int checkedSubtract(int a, int b) {
        if (a == 0 || b == 0) {
            throw null;
        }
        return a - b;
    }

    /**
     * Same zero guard for one value: 1 returns 0, and 0 throws.
     */
    public static int checkedDecrement(int a) {
        if (a == 0) {
            throw null;
        }
        return a - 1;
    }

    // fills the array with 1..i
    public static int[] createIdentityArray(int i) {
        int result[] = new int[i];
        // Java evaluates result[index] before the right side, so each pass stores index + 1 in the
        // current slot and then moves index to that same value; for i = 3 the slots become 1, 2,
        // 3.
        for (int index = 0; index < result.length; index = result[index] = index + 1) ;
        return result;
    }

    /**
     * The array is created on the first getCache call, and getCache returns this same instance, so
     * a caller that changes it changes it for everyone.
     */
    private static int[] cache;

    public static int[] statusValues() {
        // Returns a copy, so callers can change their own array without touching the cached one.
        return getCache().clone();
    }

    // make this allocation lazy upon first access.
    public static synchronized int[] getCache() {
        // The synchronized modifier makes the check and the assignment atomic, so concurrent first
        // calls build only one array.
        if (cache == null)
            cache = createIdentityArray(3);
        return cache;
    }
}
