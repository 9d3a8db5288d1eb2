/*
 * Reads the scene-object section and then links the objects into a tree. A first pass reads each
 * record and keeps its parent name in parentNames. Once every object is in the list, a second pass
 * turns each name into a parent object, or into an armature range plus an optional constraint
 * node, falling back to the placeholder root. The mesh, material, ipo and range lists come from
 * earlier readers and must be filled before readSection runs.
 */
package com.velleria.java.tool.bgotool.loader;

import com.velleria.java.blend.model.CollisionType;
import com.velleria.java.blend.model.Material;
import com.velleria.java.blend.model.Mesh;
import com.velleria.java.blend.model.Physics;
import com.velleria.java.blend.model.Range;
import com.velleria.java.blend.model.SceneObject;
import com.velleria.java.blend.model.Scope;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SceneObjectReader extends BgoReader {

    /**
     * Placeholder root. It is item 0 of each reader and the parent of objects that name none.
     */
    private final SceneObject rootKey = new SceneObject("__PARENT_WORLD__");
    private final List materialList;
    private final List meshList;
    private final List ipoList;
    private final List rangeList;
    /**
     * Pending parent name for each object, filled while reading and used in the resolution pass.
     */
    private Map parentNames;

    public SceneObjectReader(List materials, List meshes, List ipos, List ranges){
        materialList = materials;
        meshList = meshes;
        ipoList = ipos;
        rangeList = ranges;
        parentNames = new HashMap();
        // Added in the constructor, so the root is item 0 and the first real object gets id 1.
        addItem(rootKey);
    }

    @Override
    public final void readSection(DataInputStream stream) throws IOException {
        int totalItems = stream.readInt();
        for (int i = 0; i < totalItems; i++) {
            SceneObject item = new SceneObject(readString(stream));
            item.setId(getItems().size());
            if (readBoolean(stream)){
                parentNames.put(item, readString(stream));
            } else {
                // An object without a parent stores the root's own name, which the resolution pass
                // then finds in the list as rootKey.
                parentNames.put(item, rootKey.getName());
            }
            item.setLocation(readVector3(stream));
            item.setRotation(readVector3(stream));
            item.setZoneKind(Scope.valueOf(readString(stream)));
            // When this flag is set, the record holds only an optional ipo name. Otherwise scale,
            // mesh name, material names, an optional ipo, collision type, layer mask and a string
            // map follow, in that order.
            if (!readBoolean(stream)){
                item.setScale(readVector3(stream));
                item.setMesh(findMeshByName(meshList, readString(stream)));
                for (int j = 0, n = stream.readInt(); j < n; j++) {
                    // Each name is looked up among the materials, and an unknown name adds null.
                    item.getLayers().add(findLayerByName(materialList,
                            readString(stream)));
                }
                if (readBoolean(stream)) {
                    item.setIpo(findIpoByName(ipoList, readString(stream)));
                }
                Physics physics = new Physics();
                physics.setCollisionType(CollisionType.valueOf(readString(stream)));
                item.setPhysics(physics);
                item.setLayerMask(stream.readInt());
                readStringMap(stream, item.getProperties());
            } else {
                if (readBoolean(stream)) {
                    item.setIpo(findIpoByName(ipoList, readString(stream)));
                }
            }
            addItem(item);
        }
        // parents are resolved once all objects are known; a name may carry a constraint after '@'
        for (Object o : getItems()){
            SceneObject item = (SceneObject) o;
            String hierarchyName = (String) parentNames.get(item);
            // The root itself has no entry, so its name is null and it falls through to rootKey,
            // which the check below skips.
            SceneObject parent = findObjectByName(getItems(), baseName(hierarchyName));
            if (parent == null) {
                // Example: "Arm@Bone" with no object named "Arm" but a range named "Arm" sets that
                // range as the armature and its node "Bone" as the constraint, with rootKey as
                // parent. If an object named "Arm" exists, it becomes the parent and "@Bone" is
                // ignored.
                Range zone = findRangeByName(rangeList, baseName(hierarchyName));
                parent = rootKey;
                if (zone != null) {
                    item.setArmature(zone);
                    String ct = null;
                    if (hierarchyName != null && hierarchyName.contains("@")){
                        ct = hierarchyName.split("@")[1];
                    }
                    if (ct != null) {
                        item.setConstraint(findNodeByName(zone.getItems(), ct));
                    }
                }
            }
            if (item != rootKey){
                item.setParent(parent);
                // Children are appended in list order, so each parent's children keep file order.
                item.getParent().getChildren().add(item);
            }
        }
    }

    private static String baseName(String name){
        if (name == null){
            return null;
        }
        // Keeps the text before the first '@', so "Arm@Bone" gives "Arm".
        return name.contains("@") ? name.split("@")[0] : name;
    }

    private static Mesh findMeshByName(List meshes, String name){
        for (Object o : meshes){
            Mesh mesh = (Mesh) o;
            if (mesh.getName().equals(name)){
                return mesh;
            }
        }
        return null;
    }

    private static Material findLayerByName(List layers, String name){
        for (Object o : layers){
            Material layer = (Material) o;
            if (layer.getName().equals(name)){
                return layer;
            }
        }
        return null;
    }

    private static Range findRangeByName(List ranges, String name){
        for (Object o : ranges){
            Range range = (Range) o;
            if (range.getName().equals(name)){
                return range;
            }
        }
        return null;
    }
}
