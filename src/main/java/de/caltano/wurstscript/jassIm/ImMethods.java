/*
 * Abstract list of method entries that is itself a tree element. Copying builds a new
 * ImMethodsImpl and adds a copy of each entry in iteration order, so the new list holds new entry
 * objects rather than the old ones.
 */
package de.caltano.wurstscript.jassIm;

public abstract class ImMethods extends AsgList<ImMethod> implements Element {
    @Override
    public ImMethods copy() {
        ImMethods result = new ImMethodsImpl();
        for (ImMethod elem : this) {
            result.add(elem.copy());
        }
        return result;
    }

    @Override
    public ImMethods copyWithRefs() {
        ImMethods res = copy();
        return res;
    }

    @Override
    public abstract String toString();

    @Override
    public abstract ImFunction getNearestFunc();

    @Override
    public abstract de.caltano.wurstscript.ast.Element attrTrace();

    @Override
    public abstract ImProg attrProg();

}
