/*
 * Abstract list node of ImTypeClassFunc elements, built on AsgList. It supplies copying and leaves
 * parent handling, printing and the attribute lookups to its subclass.
 */
package de.caltano.wurstscript.jassIm;

/**
* This node type is used for translation.
*
* Abstract list of
* {@link de.caltano.wurstscript.jassIm.ImTypeClassFunc} elements.
*
*/
public abstract class ImTypeClassFuncs extends AsgList<ImTypeClassFunc> implements Element {
    /**
     * @see Element#copy()
     */
    @Override
    public ImTypeClassFuncs copy() {
        // Builds a new list and adds a copy of each element in the same order. The original
        // elements stay in this list, and an empty list yields an empty copy.
        ImTypeClassFuncs result = new ImTypeClassFuncsImpl();
        for (ImTypeClassFunc elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    /**
     * @see Element#copyWithRefs()
     */
    @Override
    public ImTypeClassFuncs copyWithRefs() {
        // No references need rewiring, so this is the same as copy().
        ImTypeClassFuncs res = copy();
        return res;
    }

    @Override
    public abstract String toString();

    @Override
    public abstract de.caltano.wurstscript.jassIm.ImFunction getNearestFunc();

    @Override
    public abstract de.caltano.wurstscript.ast.Element attrTrace();

    @Override
    public abstract de.caltano.wurstscript.jassIm.ImProg attrProg();

}
