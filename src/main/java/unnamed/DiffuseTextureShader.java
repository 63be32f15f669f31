/*
 * Builds a fragment shader that, for each texture in order, samples it at the global texture
 * coordinate, scales the sample by that texture's influence uniform and adds it to the global
 * color.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

import org.rajawali3d.materials.textures.ATexture;

public class DiffuseTextureShader extends MultiTextureMaterial {

    @Override
    public int getShaderId() {
        return 7;
    }

    @Override
    public String getShaderName() {
        return "DIFFUSE_TEXTURE_FRAGMENT";
    }

    public DiffuseTextureShader(List<ATexture> list) {
        super(list);
    }

    @Override
    public void buildShader() {
        ShaderBase.Vec4Var color = (ShaderBase.Vec4Var) getGlobal(ShaderBase.GlobalVar.G_COLOR);
        ShaderBase.Vec2Var texCoord = (ShaderBase.Vec2Var) getGlobal(ShaderBase.GlobalVar.G_TEXTURE_COORD);
        ShaderBase.Vec4Var texColor = new ShaderBase.Vec4Var("texColor");
        for (int i = 0; i < this.textures.size(); i++) {
            ATexture aTexture = this.textures.get(i);
            Objects.requireNonNull(aTexture);
            // When the texture's i field is 2, the coordinate is first multiplied by this
            // texture's indexed repeat uniform.
            if (aTexture.i == 2) {
                texCoord.multiply(getIndexedGlobal(ShaderBase.GlobalVar.U_REPEAT, i));
            }
            // An h value of 10 samples from this index's video texture uniform; any other value
            // samples from the color texture uniform.
            if (aTexture.h == 10) {
                texColor.assign(texture2D(this.videoTextureUniforms[i], texCoord));
            } else {
                texColor.assign(texture2D(this.colorTextureUniforms[i], texCoord));
            }
            texColor.multiply(this.influenceUniforms[i]);
            color.add(texColor);
        }
    }
}
