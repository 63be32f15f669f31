/*
 * Mutable description of a GL buffer: key and handle start at -1 until set, size is in bytes and
 * usage defaults to GL_STATIC_DRAW; toString prints every field except the buffer itself.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.Buffer;

public class GlBuffer {

    public GlConstants.DataType type;

    public Buffer buffer;

    public int target;

    public int key = -1;

    public int handle = -1;

    public int size; // buffer size in bytes

    public int usage = GLES20.GL_STATIC_DRAW; // buffer usage

    @Override
    public String toString(){
        return "Key: "+key+" Handle: "+handle+" type: "+type+" target: "+target+" byteSize: "+size+" usage: "+usage;
    }

}
