/*
 * A tree node holding one value and a live list of children that callers add to directly.
 */
package com.velleria.java.tree;

import java.util.ArrayList;
import java.util.List;

public final class TreeNode {

    private List children = new ArrayList();
    private Object value;

    public TreeNode(){
    }

    public TreeNode(Object value){
        this();
        this.value = value;        
    }

    public final List getChildren(){
        return children;
    }

    public final Object getValue(){
        return value;
    }

    /**
     * Depth-first pre-order: a root A with children B (holding C) and D gives [A, B, C, D], and
     * null values are kept.
     */
    public final List collectValues(){
        List values = new ArrayList();
        values.add(value);
        // The unchecked cast means each child must be a TreeNode, or iteration fails at runtime.
        for (TreeNode node: (List<TreeNode>) children){
            values.addAll(node.collectValues());
        }
        return values;
    }

    @Override
    public final String toString(){
        return value == null ? null : value.toString();
    }
}
