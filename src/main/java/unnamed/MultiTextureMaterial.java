/*
 * Creates and feeds per-texture shader uniforms for a material that combines several textures.
 * initUniforms sorts the list into cube, video and 2D samplers and gives every texture an
 * influence uniform, plus a repeat uniform when t.i is 2. bindUniformLocations looks up the GL
 * locations for a linked program, and applyUniforms then uploads each texture's influence and
 * repeat values. The arrays are sized once from the list, so the list must keep its length and
 * order across these calls, and bindUniformLocations must run before applyUniforms.
 */
package unnamed;

import android.opengl.GLES20;

import java.util.List;

import org.rajawali3d.materials.textures.ATexture;

public abstract class MultiTextureMaterial extends BaseShading implements ShaderFragment {
    public List<ATexture> textures;

    public MultiTextureMaterial(List<ATexture> textures) {
        super(4);
        this.textures = textures;
        // Runs after textures is assigned because initUniforms reads it; with a null list only the
        // base uniforms are created.
        initUniforms();
    }

    public ShaderBase.Sampler2D[] colorTextureUniforms;
    public int[] samplerLocations;

    public ShaderBase.FloatVar[] influenceUniforms;
    public int[] influenceLocations;

    public ShaderBase.Vec2Var[] repeatWrapUniforms;
    public int[] repeatLocations;

    public ShaderBase.SamplerCube[] cubeTextureUniforms;
    public ShaderBase.SamplerVideo[] videoTextureUniforms;

    @Override
    public void initUniforms() {
        super.initUniforms();
        if (textures == null) return;
        int size = textures.size(),
                colorCount = 0,
                cubeCount = 0,
                videoCount = 0;
        // The first pass only counts each kind so every sampler array gets its exact length; for
        // [2D, cube, 2D] that gives colorCount 2 and cubeCount 1.
        for (int i = 0; i < textures.size(); i++) {
            ATexture t = textures.get(i);
            if (t.h == 8) cubeCount++;
            else
            if (t.h == 10) videoCount++;
            else
                colorCount++;
        }
        if (colorCount > 0) colorTextureUniforms = new ShaderBase.Sampler2D[colorCount];
        if (cubeCount > 0) cubeTextureUniforms = new ShaderBase.SamplerCube[cubeCount];
        if (videoCount > 0) videoTextureUniforms = new ShaderBase.SamplerVideo[videoCount];
        influenceUniforms = new ShaderBase.FloatVar[size];
        repeatWrapUniforms = new ShaderBase.Vec2Var[size];

        // allocated but never used
        ShaderBase.Vec2Var[] spareVec2Uniforms = new ShaderBase.Vec2Var[size];
        int cubeIndex = 0;
        int videoIndex = 0;
        int colorIndex = 0;

        samplerLocations = new int[size];
        influenceLocations = new int[size];
        repeatLocations = new int[size];
        // allocated but never used
        int[] spareLocations = new int[size];

        // Sampler arrays use a per-kind index, while influence and repeat arrays use the list
        // position i; for [2D, cube, 2D] the cube goes to cubeTextureUniforms[0] but
        // influenceUniforms[1].
        for (int i = 0; i < textures.size(); i++) {
            ATexture t = textures.get(i);

            // Samplers
            if (t.h == 8) {
                cubeTextureUniforms[cubeIndex++] = (ShaderBase.SamplerCube) addUniform(t.g_2, 20);
            } else
                if (t.h == 10) {
                    videoTextureUniforms[videoIndex++] = (ShaderBase.SamplerVideo) addUniform(t.g_2, 21);
                } else {
                    colorTextureUniforms[colorIndex++] = (ShaderBase.Sampler2D) addUniform(t.g_2, 18);
                }
            // This name must match the string looked up in bindUniformLocations.
            influenceUniforms[i] = (ShaderBase.FloatVar) addUniform("uInfluence" + t.g_2, 1);

            // Repeat and wrap
            if (t.i == 2) {
                repeatWrapUniforms[i] = (ShaderBase.Vec2Var) addGlobalUniform(ShaderBase.DefaultVar.U_REPEAT, i);
            }
        }
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        if (textures == null) return;

        for (int i = 0; i < textures.size(); i++) {
            ATexture t = textures.get(i);
            // Locations stay 0 until bindUniformLocations fills them, and 0 is a valid GL
            // location.
            GLES20.glUniform1f(influenceLocations[i], t.p);

            // Repeat and wrap
            if (t.i == 2) {
                // One vec2 is read from offset 0, so t.q must hold at least two floats.
                GLES20.glUniform2fv(repeatLocations[i], 1, t.q, 0);
            }
        }
    }

    @Override
    public void bindUniformLocations(int program) {
        if (textures == null) return;

        for (int i = 0; i < textures.size(); i++) {
            ATexture t = textures.get(i);

            // Samplers
            samplerLocations[i] = GLES20.glGetUniformLocation(program, t.g_2);
            influenceLocations[i] = GLES20.glGetUniformLocation(program, "uInfluence" + t.g_2);

            // Repeat and wrap
            if (t.i == 2) {
                repeatLocations[i] = getGlobalUniformLocation(program, ShaderBase.DefaultVar.U_REPEAT, i);
            }
        }
    }
}
