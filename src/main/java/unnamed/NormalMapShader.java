/*
 * Builds fragment-shader code that bends the global normal by each texture in the list. For each
 * texture it samples the colour at the texture coordinate and remaps it from 0..1 to -1..1. It
 * then normalizes the result, scales it by the texture's p when p is not 1, and adds it to the
 * normal before renormalizing.
 */
package unnamed;

import java.util.List;

import org.rajawali3d.materials.textures.ATexture;

public class NormalMapShader extends MultiTextureMaterial {
    public NormalMapShader(List<ATexture> textureList) {
        super(textureList);
    }

    @Override
    public void main() {
        ShaderBase.Vec2 vertTexCoord = (ShaderBase.Vec2) getGlobal(ShaderBase.DefaultVar.G_TEXTURE_COORD);
        ShaderBase.Vec3 texNormal = new ShaderBase.Vec3("texNormal");
        ShaderBase.ShaderVar normal = (ShaderBase.Vec3) getGlobal(ShaderBase.DefaultVar.G_NORMAL);

        for (int i = 0; i < this.textures.size(); i++) {
            texNormal.assign(castVec3(texture2D(this.colorTextureUniforms[i], vertTexCoord)));
            texNormal.assign(texNormal.rgb().multiply(2.0f));
            // Writes "<name> -= 1.0;" into the shader source
            String one = Float.toString(1.0f);
            // The raw appended line subtracts 1 after the doubling, giving 2x - 1; for example, a
            // sample of 0.75 becomes 1.5, then 0.5.
            StringHelper.append(shaderBuilder, texNormal.name, " -= ", one, ";\n");
            texNormal.set(normalize(texNormal));

            if (this.textures.get(i).p != 1.0f) {
                texNormal.assignMultiply(this.textures.get(i).p);
            }

            // Normals build up across textures, with each pass adding to the result of the one
            // before.
            normal.set(normalize(texNormal.add(normal)));
        }
    }

    @Override
    public int getMask() {
        return 7;
    }

    @Override
    public String getShaderId() {
        return "NORMAL_MAP_FRAGMENT";
    }
}
