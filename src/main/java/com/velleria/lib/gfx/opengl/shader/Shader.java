/*
 * Wraps a libGDX ShaderProgram and turns matrices, fog, materials and lights into uniform writes
 * under short GLSL names. Subclasses override these hooks. The constructor precomputes
 * uniform-name tables for 8 light slots and 2 texture slots, so setLight and setMaterial build no
 * strings per call. Calls belong between begin() and end(), which start and stop the program.
 * Temporaries are static and shared by all instances.
 */
package com.velleria.lib.gfx.opengl.shader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.FogEnvironment;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Utils;
import com.velleria.lib.math.VectorMath;

public class Shader implements Disposable
{
    public final ShaderProgram program;
	
	/**
	 * Tables of this instance, built by its constructor. First index is the slot, second the
	 * field.
	 */
	private String[][] lightNames;
	private String[][] textureNames;
	/**
	 * The reference axis that each light's Euler rotation turns into its direction.
	 */
	private static final Vector3 upVector = Light.right;
	private static Color tmpColor = new Color(Color.BLACK);
	private static Vector3 tmpVector = new Vector3();

	public Shader(ShaderProgram program)
	{
		this.program = program;
		initNames();
	}

	public void setWorldViewProjection(final Matrix4 matrix)
	{
		program.setUniformMatrix("u_WorldViewProjectionMatrix", matrix);
	}
	
	public void setNormal(final Matrix4 matrix)
	{
		program.setUniformMatrix("u_NormalMatrix", matrix);
	}
	
	public void setWorldView(final Matrix4 matrix)
	{
		program.setUniformMatrix("u_WorldViewMatrix", matrix);
	}
	
	public void setProjectionView(Matrix4 matrix)
	{	}
	
	public void setModel(Matrix4 matrix)
	{	}
	
	public void setFog(FogEnvironment fog)
	{
		program.setUniformf("fs", fog.fogStart);
		program.setUniformf("fe", fog.fogEnd);
		program.setUniformf("fc", fog.clearColor.r, fog.clearColor.g, fog.clearColor.b, 1.0f);
	}
	
	public void setEye(Vector3 vector)
	{
		program.setUniformf("u_eye", vector.x, vector.y, vector.z, 1.0f);
	}
	
	public void setMaterial(Material material)
	{
		// Ambient is the material's ambient multiplied by the sky's ambient colour. Each colour is
		// sent with alpha 1.
		tmpColor.set(material.ambient).mul(Registry.sky.ambientColor);		
		program.setUniformf("ma", tmpColor.r, tmpColor.g, tmpColor.b, 1.0f);
		program.setUniformf("md", material.diffuse.r, material.diffuse.g, material.diffuse.b, 1.0f);
		program.setUniformf("ms", material.specular.r, material.specular.g, material.specular.b, 1.0f);
		program.setUniformf("msh", material.shininess);
		// tl carries the texture count. The tables hold two slots, so a material with three or
		// more textures throws ArrayIndexOutOfBoundsException. Texture i is bound to unit i, and
		// its sampler uniform is set to i.
		program.setUniformi("tl", material.textureIds.length);
		for (int i = 0; i < material.textureIds.length; i++)
		{
			program.setUniformi(textureNames[i][0], i);
			program.setUniformf(textureNames[i][1], material.uvs[i]);
			Registry.textures[material.textureIds[i]].texture.bind(i);
		}
	}
	
	public void setLights(int value)
	{
		program.setUniformi("ls", value);
	}
	
	public void setLight(Light light, int index)
	{
		// index must be 0..7, the rows built by initNames.
		String[] names = lightNames[index];
		program.setUniformi(names[0], light.lightType);
		// type 2 uses both position and direction
		if (light.lightType == 2)
		{
			// Type 2 sends its position and its rotated axis, not negated, through the direction
			// field.
			program.setUniformf(names[1], light.position.x, light.position.y, light.position.z, 1.0f);
			Vector3 dir = VectorMath.rotateByEuler(tmpVector.set(upVector), light.rotation);
			program.setUniformf(names[2], dir.x, dir.y, dir.z, 1.0f);
		}
		else
		{
			// type 0 sends its position, the others their negated direction
			Vector3 vector = (light.lightType == 0) ? 
					light.position : 
					VectorMath.rotateByEuler(tmpVector.set(upVector), light.rotation).scl(-1.0f);
			// Every vector is sent with w = 1.0 whatever its kind.
			program.setUniformf(names[1], vector.x, vector.y, vector.z, 1.0f);
		}
		// Fields 3 to 7 are colour, attenuation type, range, cosine cutoff and radius, sent for
		// every light type.
		program.setUniformf(names[3], light.color.r, light.color.g, light.color.b);
		program.setUniformi(names[4], light.attenuationType);
		program.setUniformf(names[5], light.range);
		program.setUniformf(names[6], light.cosCutoff);
		program.setUniformf(names[7], light.radius);
	}
	
	public void begin()
	{
		program.begin();
	}
	
	public void end()
	{
		program.end();
	}
	
	public final boolean isReady()
	{
	    // program is final, so this reflects only the constructor argument; dispose() does not
	    // change the result.
	    return (program != null);
	}
	
	@Override
	public void dispose()
	{
	    if (program != null) program.dispose();
	    // The tables are this instance's own, so other instances keep theirs.
	    Utils.clearArray(lightNames);
		Utils.clearArray(textureNames);
	}

	private void initNames()
	{
		// Eight slots of eight fields each: row 3, field 3 is "l[3].cl". Texture slot 1 gives
		// "mt1" for the sampler and "mb1" for the mix.
		lightNames = new String[8][8];
		for (int i = 0; i < lightNames.length; i++)
		{
			lightNames[i][0] = "l[" + i + "].tp";
			lightNames[i][1] = "l[" + i + "].ps";
			lightNames[i][2] = "l[" + i + "].dr";
			lightNames[i][3] = "l[" + i + "].cl";
			lightNames[i][4] = "l[" + i + "].fo";
			lightNames[i][5] = "l[" + i + "].d";
			lightNames[i][6] = "l[" + i + "].ss";
			lightNames[i][7] = "l[" + i + "].sb";
		}
		textureNames = new String[2][2];
		for (int i = 0; i < textureNames.length; i++)
		{
			textureNames[i][0] = "mt" + i;
			textureNames[i][1] = "mb" + i;
		}
	}
}
