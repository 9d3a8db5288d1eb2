/*
 * Maps each scene node to its game body type by reading the node name and, for cells, the name of
 * a material. Names starting with cell are resolved first, then the block and click prefixes, the
 * exact names pad and ball, and the energizer and shoot prefixes. Anything unmatched goes to the
 * base factory. Inside the cell branch the material checks run before the name checks, so this
 * order decides which type wins when several match.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.NodeFactory;
import com.velleria.lib.core.Registry;

/**
 * Creates game objects by name.
 */
public final class ObjectFactory extends NodeFactory {
    @Override
    public Body createBody(short index, String name, short category, short[] collideWith, Vector3 position,
            Vector3 rotation, Vector3 scale, short type, short group, short ipoIndex, short[] textureIndices) {
        // For example, a node named cell_music whose material is hard becomes a Flasher, not a
        // NotePlayer, because the material test runs first.
        if (name.startsWith("cell")) {
            // Cells need at least one entry in textureIndices, and the first entry is used as an
            // index into the material registry.
            String texName = Registry.materials[textureIndices[0]].name;
            if (texName.equals("crazy")) {
                return new Wanderer(index, name, category, collideWith, position, rotation, scale, type, group,
                        ipoIndex, textureIndices);
            }
            // Matches both the plain name hard and dotted names such as hard.2, and maps them all
            // to the same type.
            if (texName.equals("hard") || texName.startsWith("hard.")) {
                return new Flasher(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                        textureIndices);
            }
            if (texName.equals("disappear")) {
                return new Blinker(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                        textureIndices);
            }
            if (texName.equals("boom")) {
                return new Magnet(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                        textureIndices);
            }
            if (name.contains("music")) {
                return new NotePlayer(index, name, category, collideWith, position, rotation, scale, type, group,
                        ipoIndex, textureIndices);
            }
            // A cell whose name contains shoot becomes a Fixture. Only names that start with
            // shoot, outside the cell branch, become a Shot.
            if (name.contains("shoot")) {
                return new Fixture(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                        textureIndices);
            }
            if (name.contains("asteroid")) {
                return new Splitter(index, name, category, collideWith, position, rotation, scale, type, group,
                        ipoIndex, textureIndices);
            }
            return new Element(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                    textureIndices);
        }
        if (name.startsWith("block")) {
            return new Anchor(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                    textureIndices);
        } else if (name.startsWith("click")) {
            if (name.contains("music")) {
                return new NoteSwitch(index, name, category, collideWith, position, rotation, scale, type, group,
                        ipoIndex, textureIndices);
            }

            return new Switch(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                    textureIndices);
        } else if (name.equals("pad")) {
            return new Paddle(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                    textureIndices);
        } else if (name.equals("ball")) {
            return new Walker(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                    textureIndices);
        } else if (name.startsWith("energizer")) {
            return new Launcher(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                    textureIndices);
        } else if (name.startsWith("shoot")) {
            return new Shot(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                    textureIndices);
        }
        // Any name not matched above is handled by the base factory's own rules.
        return super.createBody(index, name, category, collideWith, position, rotation, scale, type, group, ipoIndex,
                textureIndices);
    }
}
