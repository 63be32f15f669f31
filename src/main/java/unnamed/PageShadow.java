/*
 * Draws a four-corner quad, optionally textured, turned by angle degrees about one of its edges,
 * and then draws a flat black, semi-transparent quad beside it as its shadow. vertices holds x, y,
 * z for four corners and indices splits them into the triangles 0-1-2 and 0-2-3, which both passes
 * draw from the same index buffer. vertical chooses rotation about the x axis (using y values) or
 * the y axis (using x values), and side chooses the hinge edge and the sign of the turn. Callers
 * set vertices and texCoords and raise buffersDirty so draw rebuilds the GL buffers from them.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class PageShadow {

    /**
     * Built from vertices when buffersDirty is set; it holds 12 floats, three per corner, as read
     * by glVertexPointer with size 3.
     */
    public FloatBuffer vertexBuffer;  // buffer holding the vertices
    public ShortBuffer indexBuffer;
    /**
     * Two floats per corner, as glTexCoordPointer reads them with size 2.
     */
    public FloatBuffer texCoordBuffer;
    public float vertices[];
    public float texCoords[];

    public TextureHandle texture ;

    /**
     * Two counter-clockwise triangles that share the 0-2 diagonal cover the whole quad.
     */
    public final short indices[] = {0, 1, 2, 0, 2, 3};

    /**
     * Measured in degrees, as passed to glRotatef and toRadians; at 0 or below neither the
     * rotation nor the shadow is applied.
     */
    public float angle = 0f ;
    public int side = 0 ;
    public boolean vertical = true ;
    public boolean buffersDirty = false ;

    public void draw(GL10 gl) {

        // The index buffer is allocated direct in native byte order at 2 bytes per short and
        // rewound to position 0 so GL reads it from the first index.
        if(buffersDirty) {

            vertexBuffer = GlUtils.toFloatBuffer(vertices);

            ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
            ibb.order(ByteOrder.nativeOrder());
            indexBuffer = ibb.asShortBuffer();
            indexBuffer.put(indices);
            indexBuffer.position(0);

            texCoordBuffer = GlUtils.toFloatBuffer(texCoords);
        }

        // With no vertices, draw returns before any GL state is changed.
        if(vertices == null)
            return;

        // Only counter-clockwise faces are front faces and back faces are culled, so the quad
        // shows only while its corners wind counter-clockwise on screen.
        gl.glFrontFace(GL10.GL_CCW);


        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glEnable(GL10.GL_BLEND);
        // Blending adds the source colour unscaled and scales what is already drawn by one minus
        // the source alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glColor4f(1f, 1f, 1f, 1f);

        // Clamping to the edge keeps texture coordinates outside 0..1 from wrapping to the
        // opposite side.
        if(GlUtils.hasTexture(texture)) {

            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.ids[0]);
        }


        // The push and pop confine the rotation to the page, so the shadow is drawn unrotated.
        gl.glPushMatrix();

        if(vertical) {
            if(angle > 0) {
                if(side == 0) {
                    // Translating to the hinge, rotating and translating back turns the quad about
                    // the line y = vertices[1] (corner 0) instead of about the origin.
                    gl.glTranslatef(0, vertices[1], 0);
                    gl.glRotatef(-angle, 1.0f, 0.0f, 0.0f);
                    gl.glTranslatef(0, -vertices[1], 0);
                }
                else {
                    // For the other side the hinge is corner 2's y and the turn has the opposite
                    // sign.
                    gl.glTranslatef(0, vertices[7], 0);
                    gl.glRotatef(angle, 1.0f, 0.0f, 0.0f);
                    gl.glTranslatef(0, -vertices[7], 0);
                }
            }
        }
        else {

            if(angle > 0) {
                if(side == 0) {
                    // In the horizontal case the hinge is the vertical line at corner 0's x, or
                    // corner 2's x for the other side.
                    gl.glTranslatef(vertices[0], 0, 0);
                    gl.glRotatef(-angle, 0.0f, 1.0f, 0.0f);
                    gl.glTranslatef(-vertices[0], 0, 0);
                }
                else {
                    gl.glTranslatef(vertices[6], 0, 0);
                    gl.glRotatef(angle, 0.0f, 1.0f, 0.0f);
                    gl.glTranslatef(-vertices[6], 0, 0);
                }
            }
        }

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);

        gl.glPopMatrix();

        if(GlUtils.hasTexture(texture)) {

            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }

        // shadow quad, darker the smaller the rotation angle
        if(angle > 0f) {

            // Opacity falls linearly with the angle, for example 30 degrees gives 60/90 ≈ 0.67 and
            // 90 degrees gives 0.
            float shadowopacity = (90f - angle)*1f/90f;
            float[] verticesShadow = null ;

            if(side == 0) {

                if(vertical) {

                    // With h = vertices[1] - vertices[4], offsetX = h(1 - cos a) and offsetY = h
                    // sin a; for h = 2 and a = 60 the edge moves by 1 in y and is raised by about
                    // 1.73 in z.
                    float offsetX = (float) ((vertices[1] - vertices[4])*(1f - Math.cos(GlUtils.toRadians(angle))));
                    float offsetY = (float) ((vertices[1] - vertices[4])*Math.sin(GlUtils.toRadians(this.angle)));

                    verticesShadow = new float[12];
                    verticesShadow[0] = vertices[0];
                    verticesShadow[1] = vertices[4] + offsetX;
                    verticesShadow[2] = offsetY;

                    verticesShadow[3] = vertices[3];
                    verticesShadow[4] = vertices[4];
                    verticesShadow[5] = 0f;

                    verticesShadow[6] = vertices[6];
                    verticesShadow[7] = vertices[7];
                    verticesShadow[8] = 0f;

                    verticesShadow[9] = vertices[9];
                    verticesShadow[10] = vertices[4] + offsetX;
                    verticesShadow[11] = offsetY;
                }
                else {

                    // Here the span is the x distance from corner 0 to corner 3, and the shifted
                    // corners move back from the far x edge by offsetX.
                    float offsetX = (float) ((vertices[9] - vertices[0])*(1f - Math.cos(GlUtils.toRadians(angle))));
                    float offsetY = (float) ((vertices[9] - vertices[0])*Math.sin(GlUtils.toRadians(this.angle)));

                    verticesShadow = new float[12];
                    verticesShadow[0] = vertices[9] - offsetX;
                    verticesShadow[1] = vertices[1];
                    verticesShadow[2] = offsetY;

                    verticesShadow[3] = vertices[6] - offsetX;
                    verticesShadow[4] = vertices[4];
                    verticesShadow[5] = offsetY;

                    verticesShadow[6] = vertices[6];
                    verticesShadow[7] = vertices[7];
                    verticesShadow[8] = 0f;

                    verticesShadow[9] = vertices[9];
                    verticesShadow[10] = vertices[10];
                    verticesShadow[11] = 0f;
                }
            }
            else {

                if(vertical) {

                    float offsetX = (float) ((vertices[1] - vertices[4])*(1f - Math.cos(GlUtils.toRadians(angle))));
                    float offsetY = (float) ((vertices[1] - vertices[4])*Math.sin(GlUtils.toRadians(this.angle)));

                    verticesShadow = new float[12];
                    verticesShadow[0] = vertices[0];
                    verticesShadow[1] = vertices[1];
                    verticesShadow[2] = 0f;

                    verticesShadow[3] = vertices[3];
                    verticesShadow[4] = vertices[1] - offsetX;
                    verticesShadow[5] = offsetY;

                    verticesShadow[6] = vertices[6];
                    verticesShadow[7] = vertices[1] - offsetX;
                    verticesShadow[8] = offsetY;

                    verticesShadow[9] = vertices[9];
                    verticesShadow[10] = vertices[1];
                    verticesShadow[11] = 0f;
                }
                else {

                    float offsetX = (float) ((vertices[9] - vertices[0])*(1f - Math.cos(GlUtils.toRadians(angle))));
                    float offsetY = (float) ((vertices[9] - vertices[0])*Math.sin(GlUtils.toRadians(this.angle)));

                    verticesShadow = new float[12];
                    verticesShadow[0] = vertices[0];
                    verticesShadow[1] = vertices[1];
                    verticesShadow[2] = 0f;

                    verticesShadow[3] = vertices[3];
                    verticesShadow[4] = vertices[4];
                    verticesShadow[5] = 0f;

                    verticesShadow[6] = vertices[0] + offsetX;
                    verticesShadow[7] = vertices[7];
                    verticesShadow[8] = offsetY;

                    verticesShadow[9] = vertices[3] + offsetX;
                    verticesShadow[10] = vertices[10];
                    verticesShadow[11] = offsetY;
                }
            }

            // Lighting, depth test and texturing are off so the shadow is drawn flat over the
            // page; all three are left enabled after this block whatever their earlier state.
            gl.glDisable(GL10.GL_LIGHTING);
            gl.glDisable(GL10.GL_DEPTH_TEST);
            gl.glDisable(GL10.GL_TEXTURE_2D);

            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            // Under this blend function the black colour adds nothing, so the area already drawn
            // is scaled by 1 - shadowopacity and darkens.
            gl.glColor4f(0f, 0f, 0f, shadowopacity);

            // The shadow's vertex buffer is rebuilt on every draw, while the page's index buffer
            // is reused.
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, GlUtils.toFloatBuffer(verticesShadow));
            gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);


            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glEnable(GL10.GL_LIGHTING);
        }

        // Blending, the vertex array and culling are switched off again so later drawing starts
        // from these defaults.
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glDisable(GL10.GL_CULL_FACE);
    }
}
