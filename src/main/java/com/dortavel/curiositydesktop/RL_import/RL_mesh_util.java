/*
 * Appends one vertex at a time to a growing float buffer and a matching index buffer. The methods
 * cover five interleaved layouts: 2D position with RGBA, 3D position with RGBA, 3D position with
 * UV, 2D position with UV and RGBA, and 3D position with UV and RGBA. Each call writes its
 * attributes in a fixed order and then appends an index equal to the index count before the call,
 * so indices run 0, 1, 2 and so on, with no vertex shared. A buffer pair should be filled through
 * a single layout, since nothing records which one was used.
 */
package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

public class RL_mesh_util {

    public static void addVertex(FloatArray vertices, ShortArray indices, float x, float y, Color color) {
        vertices.add(x);
        vertices.add(y);
        vertices.add(color.r);
        vertices.add(color.g);
        vertices.add(color.b);
        vertices.add(color.a);
        // The new index is the count before adding, e.g. after three vertices the fourth gets 3.
        // The short cast makes index 32768 and above wrap to negative values.
        indices.add((short) (indices.size));
    }

    public static void addVertex3(FloatArray vertices, ShortArray indices, float x, float y, float z, Color color) {
        vertices.add(x);
        vertices.add(y);
        vertices.add(z);
        vertices.add(color.r);
        vertices.add(color.g);
        vertices.add(color.b);
        vertices.add(color.a);
        indices.add((short) (indices.size));
    }

    public static void addVertex(FloatArray vertices, ShortArray indices,
                                 Vector2 position, Color color) {
        // Delegates to the float overload, so it writes the same six-float x, y, r, g, b, a
        // layout.
        addVertex(vertices, indices, position.x, position.y, color);
    }

    public static void addTxVertex(FloatArray vertices, ShortArray indices,
                                   Vector3 position, Vector2 uv) {
        // Five floats per vertex: x, y, z, u, v, with no color.
        vertices.add(position.x);
        vertices.add(position.y);
        vertices.add(position.z);
        vertices.add(uv.x);
        vertices.add(uv.y);
        indices.add((short) (indices.size));
    }

    public static void addCTxVertex(FloatArray vertices, ShortArray indices,
                                    Vector2 position, Vector2 uv, Color color) {
        // Eight floats per vertex, with UV placed before color: x, y, u, v, r, g, b, a.
        vertices.add(position.x);
        vertices.add(position.y);
        vertices.add(uv.x);
        vertices.add(uv.y);
        vertices.add(color.r);
        vertices.add(color.g);
        vertices.add(color.b);
        vertices.add(color.a);
        indices.add((short) (indices.size));
    }

    public static void addFullVertex(FloatArray vertices, ShortArray indices,
                                     Vector3 position, float u, float v, Color color) {
        // Nine floats per vertex: x, y, z, u, v, r, g, b, a.
        vertices.add(position.x);
        vertices.add(position.y);
        vertices.add(position.z);
        vertices.add(u);
        vertices.add(v);
        vertices.add(color.r);
        vertices.add(color.g);
        vertices.add(color.b);
        vertices.add(color.a);
        indices.add((short) (indices.size));
    }
}
