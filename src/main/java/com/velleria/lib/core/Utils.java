/*
 * Static helpers for a libGDX-based engine: color, vertex and matrix conversion and copying;
 * reading primitive arrays, vectors and colors from a DataInputStream; wildcard name lookup over
 * Entity arrays and the Registry; removal from arrays kept as a packed non-null prefix;
 * width-based text wrapping for a BitmapFont; scene2d actor lookup; and node orientation and world
 * bounds. State is shared through static fields without synchronization. grayscale, lerpColor and
 * boundsOf return shared scratch objects that the next such call overwrites. The name-lookup
 * methods call setPattern before matchesPattern, because matchesPattern reads the mode and pattern
 * that setPattern stores.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velleria.lib.graphics.shape.Bounded;
import com.velleria.lib.graphics.shape.Sizable;
import com.velleria.lib.math.VectorMath;
import com.velleria.lib.scene.InputField;
import com.velleria.lib.scene.TextLabel;
import com.velleria.lib.scene.ToggleButton;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

public final class Utils 
{
    /**
     * Scratch colors: grayscale and lerpColor both return tmpColorA, so a caller must copy the
     * result before calling either method again.
     */
    private static final Color tmpColorA = new Color(), 
                               tmpColorB = new Color();
    /**
     * Returned by boundsOf and overwritten on each call; tmpMin and tmpMax hold its corners while
     * it is built.
     */
    private static final BoundingBox tmpBounds = new BoundingBox();
    private static final Vector3 tmpMin = new Vector3(), tmpMax = new Vector3();
    private static final Matrix4 tmpA = new Matrix4(),
                                 tmpB = new Matrix4(),
                                 tmpC = new Matrix4();
    
    @SuppressWarnings("unused")
    private static final long startTime = System.currentTimeMillis(); 
    
    /**
     * Nulls every slot but keeps the array's length; a null array is ignored.
     */
    public static void clearArray(Object[] a)
    {
        if (a != null)
        {
            Arrays.fill(a, null);
        }
    }

    /**
     * Writes r, g, b, a into output[0..3] and returns the same array, so output needs at least
     * four slots.
     */
    public static float[] colorToArray(Color input, float[] output)
    {
        output[0] = input.r;
        output[1] = input.g;
        output[2] = input.b;
        output[3] = input.a;
        return output;
    }
    
    /**
     * Packs x, y, z of each vertex one after another: two vertices fill output[0..5], so output
     * needs 3 * input.length slots.
     */
    public static float[] verticesToArray(Vector3[] input, float[] output)
    {
        int i = 0;
        for (int v = 0; v < input.length; v++)
        {
            Vector3 vertex = input[v];
            output[i++] = vertex.x;
            output[i++] = vertex.y;
            output[i++] = vertex.z;
        }
        
        return output;
    }
    
    /**
     * Returns null for null input, otherwise a new four-element r, g, b, a array.
     */
    public static float[] colorToFloats(Color input)
    {
        float[] output = null;
        if (input != null)
        {
            output = new float[4];
            output[0] = input.r;
            output[1] = input.g;
            output[2] = input.b;
            output[3] = input.a;
        }
        
        return output;
    }

    /**
     * Builds one matrix per origin, so scales must be at least as long as origins. Both vectors
     * present gives translation times center scale, one gives just that matrix, and neither leaves
     * a null entry.
     */
    public static Matrix4[] verticesToMatrices(Vector3[] origins, Vector3[] scales)
    {
        Matrix4 t;
        Matrix4[] output = null;
        if (origins != null && scales != null)
        {
            output = new Matrix4[origins.length];
            for (int i = 0; i < output.length; i++)
            {
                Vector3 o = origins[i], 
                        s3 = scales[i];
                
                // cpy() makes mul, which changes its receiver in place, work on a new matrix
                // instead of the one translationMatrix returned.
                t = o != null && s3 != null ? VectorMath.translationMatrix(o).cpy().mul(scaleMatrix(s3)) :
                    o != null ? VectorMath.translationMatrix(o).cpy() :
                    s3 != null ? scaleMatrix(s3) : null;

                output[i] = t;
            }
        }
        
        return output;
    }
    
    // Scales about the point (0.5, 0.5) instead of the origin.
    private static Matrix4 scaleMatrix(Vector3 scale)
    {
        // Translate to the center, scale, translate back: with scale 2, point (1, 1) goes to (0.5,
        // 0.5), then (1, 1), then (1.5, 1.5), while (0.5, 0.5) stays put.
        return new Matrix4()
            .setToTranslation(.5f, .5f, 0)
            .scale(scale.x, scale.y, scale.z)
            .translate(-.5f, -.5f, 0);
    }

    /**
     * Changes c in place and returns it; alpha is untouched and nothing is clamped, so r = 0.6
     * with factor 2 becomes 1.2.
     */
    public static Color scaleColor(Color c, float factor)
    {
        c.r *= factor;
        c.g *= factor;
        c.b *= factor;
        return c;
    }
    
    /**
     * Averages r, g and b, forces alpha to 1 and leaves c unchanged: (0.3, 0.6, 0.9) gives gray
     * 0.6 in the shared tmpColorA.
     */
    public static Color grayscale(Color c)
    {
        float g = (c.r + c.g + c.b) / 3f;
        tmpColorA.set(g, g, g, 1);
        return tmpColorA;
    }
    
    /**
     * Like copyShorts and copyBooleans, returns null for a null source and otherwise a new array
     * of equal length.
     */
    public static float[] copyFloats(float[] source)
    {
        float[] output = null;
        if (source != null)
        {
            output = new float[source.length];
            System.arraycopy(source, 0, output, 0, source.length);
        }
        
        return output;
    }
    
    public static short[] copyShorts(short[] source)
    {
        short[] output = null;
        if (source != null)
        {
            output = new short[source.length];
            System.arraycopy(source, 0, output, 0, source.length);
        }
        
        return output;
    }
    
    public static boolean[] copyBooleans(boolean[] source)
    {
        boolean[] output = null;
        if (source != null)
        {
            output = new boolean[source.length];
            System.arraycopy(source, 0, output, 0, source.length);
        }
        
        return output;
    }
    
    /**
     * Each matrix is copied with cpy(), so changes to the copy never reach the input; null entries
     * stay null.
     */
    public static Matrix4[] copyMatrices(Matrix4[] input)
    {
        Matrix4[] output = null;
        if (input != null)
        {
            output = new Matrix4[input.length];
            for (int s = 0; s < output.length; s++)
            {
                if (input[s] != null)
                {
                    output[s] = input[s].cpy();
                }
            }
        }
        
        return output;
    }
    
    /**
     * Blends all four channels as from * (1 - percent) + to * percent, with libGDX's clamping in
     * mul and add. Example: from.r 0.2, to.r 1, percent 0.25 gives 0.15 + 0.25 = 0.4. Percent 0
     * yields from and 1 yields to.
     */
    public static Color lerpColor(Color from, Color to, float percent)
    {
        tmpColorA.set(from).mul(1 - percent);
        tmpColorB.set(to).mul(percent);
        tmpColorA.add(tmpColorB);
        return tmpColorA;
    }
    
    /**
     * Reads n big-endian ints in stream order; n = 0 gives an empty array, and a stream that ends
     * early throws instead of returning a partial array.
     */
    public static int[] readInts(int n, DataInputStream dis) throws IOException
    {
        int[] output = new int[n];
        for (int i = 0; i < output.length; i++)
        {
            output[i] = dis.readInt();
        }
        
        return output;
    }
    
    public static short[] readShorts(int n, DataInputStream dis) throws IOException
    {
        short[] output = new short[n];
        for (int i = 0; i < output.length; i++)
        {
            output[i] = dis.readShort();
        }
        
        return output;        
    }
    
    public static float[] readFloats(int n, DataInputStream dis) throws IOException
    {
        float[] output = new float[n];
        for (int i = 0; i < output.length; i++)
        {
            output[i] = dis.readFloat();
        }
        
        return output;        
    }
    
    public static boolean[] readBooleans(int n, DataInputStream dis) throws IOException
    {
        boolean[] output = new boolean[n];
        for (int i = 0; i < output.length; i++)
        {
            output[i] = dis.readBoolean();            
        }
        
        return output;        
    }
    
    /**
     * SneakyThrows lets the IOException from the reads propagate unchecked, so callers need no
     * throws clause.
     */
    @SneakyThrows
    public static Vector3 readVector3(DataInputStream dis)
    {
        return new Vector3(dis.readFloat(), dis.readFloat(), dis.readFloat());
    }
    
    /**
     * Consumes three floats, not four; alpha is always 1.
     */
    @SneakyThrows
    public static Color readRgbColor(DataInputStream dis)
    {
        return new Color(dis.readFloat(), dis.readFloat(), dis.readFloat(), 1);
    }
    
    @SneakyThrows
    public static Color readRgbaColor(DataInputStream dis)
    {
        return new Color(dis.readFloat(), dis.readFloat(), dis.readFloat(), dis.readFloat());
    }
    
    /**
     * Each vector consumes three floats, so n vectors read 12 * n bytes. Stream errors surface
     * unchecked through readVector3.
     */
    public static Vector3[] readVector3s(short n, DataInputStream dis)
    {
        Vector3[] output = new Vector3[n];
        for (int i = 0; i < output.length; i++)
        {
            output[i] = Utils.readVector3(dis);
        }
        
        return output;
    }
    
    /**
     * Uses the mode and pattern from the latest setPattern call. Any other mode value yields
     * false, and check must be non-null because methods are called on it.
     */
    private static boolean matchesPattern(String check)
    {
        boolean accepts = false;
        switch (nameMatchMode)
        {
            case 0: accepts = check.equals(namePattern); break; // whole term
            case 1: accepts = check.endsWith(namePattern); break; // ending
            case 2: accepts = check.startsWith(namePattern); break; // starting
        }
        
        return accepts;        
    }
    
    /**
     * 0 means exact match, 1 suffix match, 2 prefix match.
     */
    private static int nameMatchMode;
    private static String namePattern;
    /**
     * A leading '*' is checked first and wins, and every '*' is removed. So "*_wheel" matches
     * "front_wheel", "door*" matches "door_left", and "*ab*" becomes a suffix match on "ab".
     */
    private static void setPattern(String pattern)
    {
        if (pattern.startsWith("*"))
        {
            nameMatchMode = 1;
            namePattern = pattern.replace("*", "");
        }
        else if (pattern.endsWith("*"))
        {
            nameMatchMode = 2;
            namePattern = pattern.replace("*", "");
        }
        else
        {
            nameMatchMode = 0;
            namePattern = pattern;
        }        
    }
    
    /**
     * Returns the first non-null entity, in array order, whose name fits the pattern, or null if
     * none does.
     */
    public static Entity findByName(String name, Entity[] entities)
    {
        Entity match = null;
        setPattern(name);
        for (int i = 0; i < entities.length; i++)
        {
            if (entities[i] != null && matchesPattern(entities[i].name))
            {
                match = entities[i];
                break;
            }
        }

        return match;
    }
    
    /**
     * Depth-first search through a flat array: indices picks which entries to visit, and each
     * Body's children are further indices into the same array. A node's own name is tested before
     * its children, and the first hit ends the search.
     */
    public static Entity findByNameInTree(String name, Entity[] parent, short[] indices)
    {
        Entity match = null, current;
        setPattern(name);
        for (int i = 0; i < indices.length; i++)
        {
            if ((current = parent[indices[i]]) == null)
            {
                continue;
            }
            else if (matchesPattern(current.name))
            {
                match = current;
                break;
            }
            else if (current instanceof Body)
            {
                Body b = (Body) current;
                // The recursive call sets the same pattern again, so the shared pattern state is
                // unchanged when it returns.
                if (b.children != null && 
                    (match = findByNameInTree(name, parent, b.children)) != null)
                {
                    break;
                }
            }
        }
        
        return match;
    }
    
    /**
     * For each name in turn, appends matching entities not already in the list, in array order. An
     * exact name stops after its first hit, while a wildcard collects every match.
     */
    public static void collectByName(Entity[] entities, List entityList,
        String... names)
    {
        for (String name : names)
        {
            setPattern(name);
            for (int i = 0; i < entities.length; i++)
            {
                Entity entity = entities[i];
                if (entity != null)
                {
                    if (matchesPattern(entity.name))
                    {
                        if (!entityList.contains(entity))
                        {
                            entityList.add(entity);
                        }
                        
                        if (nameMatchMode == 0)
                        {
                            // An exact name was specified, so only that object can be
                            // matched; go to the next name.
                            break;
                        }
                    }
                }
            }
        }        
    }
    
    /**
     * Same as collectByName but also filters by type; isInstance is false for null, so empty slots
     * are skipped before name is read.
     */
    private static void collectByNameAndType(Entity[] entities, List entityList,
        Class type, String... names)
    {
        for (String name : names)
        {
            setPattern(name);
            for (int i = 0; i < entities.length; i++)
            {
                Entity entity = entities[i];
                if (type.isInstance(entity) && matchesPattern(entity.name))
                {
                    if (!entityList.contains(entity))
                    {
                        entityList.add(entity);
                    }

                    if (nameMatchMode == 0)
                    {
                        // An exact name was specified, so only that object can be
                        // matched; go to the next name.
                        break;
                    }
                }
            }
        }        
    }
    
    /**
     * Searches Registry.bodies; findAllOfType below does the same over Registry.emitters.
     */
    public static Object[] findAllByType(Class type, String... names)
    {
        return findAllInArray(type, Registry.bodies, names);
    }

    public static Object[] findAllOfType(Class type, String... names)
    {
        return findAllInArray(type, Registry.emitters, names);
    }
    
    /**
     * Array.newInstance gives the result the runtime component type, so a caller may cast it to,
     * say, Body[]. No match yields an empty array.
     */
    private static Object[] findAllInArray(Class type, Entity[] array, String... names)
    {
        ArrayList list = new ArrayList();
        collectByNameAndType(array, list, type, names);
        Object[] output = (Object[]) Array.newInstance(type, list.size());
        for (int i = 0; i < output.length; i++)
        {
            output[i] = list.get(i);
        }
        
        return output;
    }
    
    /**
     * Compares by identity over indices 0 to upToIndex - 1; upToIndex must not exceed the array's
     * length.
     */
    public static boolean containsRef(Object[] array, Object what, int upToIndex)
    {
        boolean yes = false;
        for (int i = 0; i < upToIndex; i++)
        {
            if (array[i] == what)
            {
                yes = true;
                break;
            }
        }
        
        return yes;
    }
    
    /**
     * Identity search returning the first index or -1; passing null finds the first empty slot,
     * which removeAt relies on.
     */
    public static int indexOfRef(Object[] array, Object value, int upToIndex)
    {
        int index = -1;
        for (int i = 0; i < upToIndex; i++)
        {
            if (array[i] == value)
            {
                index = i;
                break;
            }
        }
        
        return index;
    }
    
    /**
     * The array is treated as non-null entries followed by nulls, and order is not kept. Example:
     * [a, b, c, null] with index 0 gives used count 3, last index 2, swap to [c, b, a, null], then
     * [c, b, null, null].
     */
    public static void removeAt(Object[] array, int index)
    {
        // The first null slot marks the end of the used part of the array.
        int lastUsedIndex = indexOfRef(array, null, array.length);
        if (lastUsedIndex == -1)
        {
            lastUsedIndex = array.length;
        }

        // Swap the element to remove with the last used one, then clear the
        // last used slot.
        if (lastUsedIndex != 0)
        {
            // Turns the used count into the last used index: a full array of length 4 gives 3.
            --lastUsedIndex;
        }

        int i = index, j = lastUsedIndex;
        Object h = array[i];
        array[i] = array[j];
        array[j] = h;

        array[lastUsedIndex] = null;
    }
    
    /**
     * Removes by identity only the first occurrence of each element of what, reordering from
     * through removeAt.
     */
    public static void removeAll(Object[] from, Object[] what)
    {
        int index;
        for (Object object : what)
        {
            // An element that is not in from is skipped.
            if ((index = indexOfRef(from, object, from.length)) != -1)
            {
                removeAt(from, index);
            }
        } 
    }
    
    /**
     * Gdx.files resolves fileName according to type, and the whole file is returned as one string.
     */
    public static String readFileText(String fileName, FileType type)
    {
        return Gdx.files.getFileHandle(fileName, type).readString();        
    }
    
    /**
     * The tag is the simple class name of the running Application implementation.
     */
    public static void logTag(String message)
    {
        Gdx.app.log(Gdx.app.getClass().getSimpleName(), message);
    }
    
    /**
     * Scales a particle value's ranges in place.
     */
    public static void scaleValue(ScaledNumericValue value, float scale)
    {
        value.scale(scale);
    }
    
    /**
     * Multiplies width and height only; the position stays where it was.
     */
    public static void scaleFrom(Sizable size, float scale)
    {
        size.setSize(size.getWidth() * scale, size.getHeight() * scale);
    }
    
    /**
     * Position is scaled too, so this scales about (0, 0): x = 10 and width = 4 with scale 0.5
     * become x = 5 and width = 2.
     */
    public static void scaleBounds(Bounded bounds, float scale)
    {
        bounds.setPosition(bounds.getX() * scale, bounds.getY() * scale);
        bounds.setSize(bounds.getWidth() * scale, bounds.getHeight() * scale);
    }
    
    /**
     * Splits a string into lines of the specified width for a font.
     * 
     * @param input String to wrap.
     * @param textWidth Maximum line width in which to wrap.
     * @param maxHeight Maximum height in which to shrink the wrapped text.
     * @param font Font to use regarding size metrics.
     * @return List of strings (lines).
     */
    public static List wrapText(CharSequence input, float textWidth, float maxHeight, BitmapFont font)
    {
        ArrayList lines = new ArrayList();
        splitLines(lines, font, input, 0, input.length(), textWidth);
        // The first line counts by cap height and each further line by a full line height.
        float actualHeight = font.getCapHeight() + (lines.size() - 1) * font.getLineHeight();
        // Example: 10 lines measuring 90 high with maxHeight 40 give ceil(2.25) = 3.
        int shrinkFactor = (int) Math.ceil(actualHeight / maxHeight);

        // The division is already integer; with 10 lines and factor 3 this gives 3, reduced to 2
        // below, so joinLines makes five entries of two lines each.
        int numLines = (int) Math.floor(lines.size() / shrinkFactor);
        if (shrinkFactor > 1)
        {
            numLines--;
        }
        // Lines taller than maxHeight still go one to an entry.
        numLines = Math.max(numLines, 1);
        
        // Merge each group of numLines lines into a single entry.
        joinLines(lines, numLines, "\n...\n");
        
        return lines;
    }

    /**
     * Scans one character at a time, adding each character's width. A '\n' ends a line and stays
     * in it. Past maxWidth, the line breaks after the last space at or before the current
     * character, and scanning resumes after that break. Input ending in '\n' adds a final empty
     * entry. An exception is printed, and the lines found so far stay in output.
     */
    private static void splitLines(List output, BitmapFont font,
        CharSequence input, int start, int end, float maxWidth)
    {
        int a = start, b;
        int i = start;
        float w = 0;
        try
        {
            while (i <= end)
            {
                if (i == end)
                {
                    output.add(input.subSequence(a, i));
                    break;
                }
                
                // Each character is laid out alone, so kerning between neighbors is not counted.
                w += new GlyphLayout(font, input.subSequence(i, i + 1)).width;
                char unit = input.charAt(i);
                if (unit == '\n')
                {
                    output.add(input.subSequence(a, i + 1));
                    a = i + 1;
                    w = 0;
                }
                else if (w > maxWidth)
                {
                    // The search includes position i, so an overflowing space breaks right after
                    // itself.
                    for (b = i; b >= a; b--)
                    {
                        if (input.charAt(b) == ' ')
                        {
                            break;
                        }
                    }
                    
                    // Without a space, only the line's first character is emitted, and scanning
                    // resumes from the next one.
                    if (b < a) // There's just one long unit without whitespace
                    {
                        b = a;
                    }
                    
                    i = b;
                    output.add(input.subSequence(a, i + 1));
                    a = i + 1;
                    w = 0;
                }
                
                i++;
            }
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
        
    }
    
    /**
     * Concatenates each run of shrinkingFactor consecutive lines and appends endMarker to every
     * group but the last. Five lines with factor 2 give "l0l1" plus marker, "l2l3" plus marker,
     * then "l4". The list is replaced in place.
     */
    private static void joinLines(List lines, float shrinkingFactor, String endMarker)
    {
        ArrayList temp = new ArrayList();
        String s;
        for (int i = 0; i < lines.size(); i += shrinkingFactor)
        {
            s = "";
            for (int j = 0; j < shrinkingFactor; j++)
            {
                if (i + j < lines.size())
                {
                    s += lines.get(i + j);
                }
            }
            
            if (i + shrinkingFactor < lines.size())
            {
                s += endMarker;
            }
            
            temp.add(s);
        }
        
        lines.clear();
        lines.addAll(temp);
        temp.clear();
    }
    
    /**
     * Depth-first over the actor list, returning the first actor whose exact class and name match,
     * or null. Non-Actor entries are skipped. An actor of the requested type is never searched
     * into, even if it is a Group.
     */
    private static Actor findActorByName(String name, Class type, List actors)
    {
        Actor match = null;
        for (int i = 0; i < actors.size(); i++)
        {
            if (actors.get(i) instanceof Actor)
            {
                Actor a = (Actor) actors.get(i);
                // Comparing class names means subclasses of type do not count as that type and
                // fall through to the Group check.
                if (type.getName().equals(a.getClass().getName()))
                {
                    match = name.equals(a.name) ? a : null;
                }
                else if (a instanceof Group)
                {
                    match = findActorByName(name, type, ((Group) a).getActors());
                }

                if (match != null)
                {
                    return match;
                }
            }
        }
        
        return match;
    }
    
    /**
     * Each typed finder casts the result of findActorByName, which can be null.
     */
    public static ToggleButton findToggleButton(String name, List actors)
    {
        return (ToggleButton) findActorByName(name, ToggleButton.class, actors);
    }

    public static TextLabel findTextLabel(String name, List actors)
    {
        return (TextLabel) findActorByName(name, TextLabel.class, actors);
    }

    public static InputField findInputField(String name, List actors)
    {
        return (InputField) findActorByName(name, InputField.class, actors);
    }
    
    /**
     * Unlike applyVectors, keeps the node's current right and direction vectors as the starting
     * point for the alignment.
     */
    public static void applyVector(MovableNode node, Vector3 newUpVector, boolean reset)
    {
        VectorMath.alignVector(node.upVector, node.rightVector, node.directionVector, newUpVector);
    }    

    /**
     * directionVector and rightVector are overwritten before alignment, so their previous values have
     * no effect.
     */
    public static void applyVectors(MovableNode node, Vector3 newRightVector, Vector3 newUpVector, boolean reset)
    {
        // Direction starts from Body.down and right from the given vector before alignVector
        // adjusts all three.
        node.directionVector.set(Body.down);
        node.rightVector.set(newRightVector);        
        VectorMath.alignVector(node.upVector, node.rightVector, node.directionVector, newUpVector);
    }        
    
    /**
     * Scales the mesh node's bounds per axis by the body's scale, then offsets them by its
     * position; rotation is not applied. Example: mesh min (-1, 0, 0) and max (1, 2, 1) with scale
     * 2 at (5, 0, 0) give min (3, 0, 0) and max (7, 4, 2).
     */
    public static BoundingBox boundsOf(Body br)
    {
        BoundingBox mb = Registry.meshNodes[br.meshNodeIndex].bounds;
        tmpMin.set(mb.min).scl(br.scale.x, br.scale.y, br.scale.z);
        tmpMin.add(br.position);
        tmpMax.set(mb.max).scl(br.scale.x, br.scale.y, br.scale.z);
        tmpMax.add(br.position);
        // BoundingBox.set sorts the corners per axis, so a negative scale that swaps min and max
        // still gives a valid box.
        tmpBounds.set(tmpMin, tmpMax);
                
        return tmpBounds;
    }
}
