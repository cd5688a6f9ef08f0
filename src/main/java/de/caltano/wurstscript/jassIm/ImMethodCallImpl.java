/*
 * Implements the method-call node as a tree element with three owned children, the type arguments,
 * receiver and arguments, in fixed slots 0, 1 and 2. Ownership is kept by the parent link: every
 * child setter detaches the old child and attaches the new one, and setParent refuses to move a
 * node that already sits in another tree. The generic get, set, size and forEachElement views
 * follow the same slot order, which lets replaceBy and tree walkers work without knowing the node
 * type. Every match overload dispatches to case_ImMethodCall, and the remaining operations pass
 * this node to static helpers for printing, flattening, purity, typing, Jass or Lua translation
 * and interpretation.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.intermediatelang.ILconst;
import de.caltano.wurstscript.intermediatelang.interpreter.EvaluateExpr;
import de.caltano.wurstscript.intermediatelang.interpreter.LocalState;
import de.caltano.wurstscript.intermediatelang.interpreter.ProgramState;
import de.caltano.wurstscript.intermediatelang.interpreter.RunStatement;
import de.caltano.wurstscript.jassAst.JassExpr;
import de.caltano.wurstscript.jassAst.JassFunction;
import de.caltano.wurstscript.jassAst.JassStatement;
import de.caltano.wurstscript.luaAst.LuaExpr;
import de.caltano.wurstscript.luaAst.LuaStatement;
import de.caltano.wurstscript.translation.imtojass.ExprTranslation;
import de.caltano.wurstscript.translation.imtojass.ImAttrType;
import de.caltano.wurstscript.translation.imtojass.ImAttributes;
import de.caltano.wurstscript.translation.imtojass.ImToJassTranslator;
import de.caltano.wurstscript.translation.imtojass.StatementTranslation;
import de.caltano.wurstscript.translation.imtranslation.Flatten;
import de.caltano.wurstscript.translation.imtranslation.ImPrinter;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevel;
import de.caltano.wurstscript.translation.imtranslation.purity.PurityLevels;
import de.caltano.wurstscript.translation.lua.translation.LuaTranslator;
import de.caltano.wurstscript.translation.lua.translation.StmtTranslation;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

class ImMethodCallImpl implements ImMethodCall {
    /**
     * Null while detached; set only through setParent, which the owning node calls when it adopts
     * this call.
     */
    private Element parent;
    private de.caltano.wurstscript.ast.Element trace;
    /**
     * Shared reference, not a child: it never gets this node as parent and copies point to the
     * same method object.
     */
    private ImMethod method;
    private de.caltano.wurstscript.jassIm.ImTypeArguments typeArguments;
    private de.caltano.wurstscript.jassIm.ImExpr receiver;
    private de.caltano.wurstscript.jassIm.ImExprs arguments;
    private boolean tuplesEliminated;

    /**
     * All four object arguments are checked before any child is adopted, so a null argument throws
     * before any setParent call runs. Adopting a child that already has a parent makes its
     * setParent throw an Error, so children taken from another tree must be copied or detached
     * first.
     */
    ImMethodCallImpl(de.caltano.wurstscript.ast.Element _trace, ImMethod _method, de.caltano.wurstscript.jassIm.ImTypeArguments _typeArguments, de.caltano.wurstscript.jassIm.ImExpr _receiver, de.caltano.wurstscript.jassIm.ImExprs _arguments, boolean _tuplesEliminated) {
        if (_trace == null) {
            throw new IllegalArgumentException("Element trace must not be null.");
        }
        trace = _trace;
        if (_method == null) {
            throw new IllegalArgumentException("Element method must not be null.");
        }
        method = _method;
        if (_typeArguments == null) {
            throw new IllegalArgumentException("Element typeArguments must not be null.");
        }
        typeArguments = _typeArguments;
        if (_receiver == null) {
            throw new IllegalArgumentException("Element receiver must not be null.");
        }
        receiver = _receiver;
        if (_arguments == null) {
            throw new IllegalArgumentException("Element arguments must not be null.");
        }
        arguments = _arguments;
        tuplesEliminated = _tuplesEliminated;
        typeArguments.setParent(this);
        receiver.setParent(this);
        arguments.setParent(this);
    }

    @Override
    public Element getParent() {
        return parent;
    }

    /**
     * Attaching is allowed only while detached; clearing to null is always allowed. For example,
     * setting parent A and then B throws, while A, then null, then B succeeds.
     */
    @Override
    public void setParent(Element parent) {
        if (parent != null && this.parent != null) {
            throw new Error("Cannot change parent of element " + this.getClass().getSimpleName() + ", as it is already used in another tree." + "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
        }
        this.parent = parent;
    }

    /**
     * Finds this node among the parent's children by identity and swaps in other through the
     * parent's set, which for nodes like this one detaches the old child and attaches the new one.
     * If this node is not found among the parent's slots, the method returns without changing
     * anything.
     */
    @Override
    public void replaceBy(Element other) {
        if (parent == null) {
            throw new RuntimeException("Node not attached to tree.");
        }
        for (int i = 0; i < parent.size(); i++) {
            if (parent.get(i) == this) {
                parent.set(i, other);
                return;
            }
        }
    }

    @Override
    public void setTrace(de.caltano.wurstscript.ast.Element _trace) {
        // Unlike the child setters, the trace is a plain reference and needs no parent handling.
        if (_trace == null) {
            throw new IllegalArgumentException();
        }
        this.trace = _trace;
    }

    @Override
    public de.caltano.wurstscript.ast.Element getTrace() {
        return trace;
    }

    @Override
    public void setMethod(ImMethod _method) {
        if (_method == null) {
            throw new IllegalArgumentException();
        }
        this.method = _method;
    }

    @Override
    public ImMethod getMethod() {
        return method;
    }

    /**
     * The old child is detached before the new one is attached, so passing the node that is
     * already in this slot succeeds: its parent is cleared and then set back to this. The replaced
     * node is left detached and can be reused elsewhere.
     */
    @Override
    public void setTypeArguments(de.caltano.wurstscript.jassIm.ImTypeArguments _typeArguments) {
        if (_typeArguments == null) {
            throw new IllegalArgumentException();
        }
        this.typeArguments.setParent(null);
        _typeArguments.setParent(this);
        this.typeArguments = _typeArguments;
    }

    @Override
    public de.caltano.wurstscript.jassIm.ImTypeArguments getTypeArguments() {
        return typeArguments;
    }

    /**
     * Same detach-then-attach order as setTypeArguments, keeping the receiver owned by exactly
     * this node.
     */
    @Override
    public void setReceiver(de.caltano.wurstscript.jassIm.ImExpr _receiver) {
        if (_receiver == null) {
            throw new IllegalArgumentException();
        }
        this.receiver.setParent(null);
        _receiver.setParent(this);
        this.receiver = _receiver;
    }

    @Override
    public de.caltano.wurstscript.jassIm.ImExpr getReceiver() {
        return receiver;
    }

    /**
     * Same detach-then-attach order as the other child setters; the argument list as a whole is
     * the child, not each expression.
     */
    @Override
    public void setArguments(de.caltano.wurstscript.jassIm.ImExprs _arguments) {
        if (_arguments == null) {
            throw new IllegalArgumentException();
        }
        this.arguments.setParent(null);
        _arguments.setParent(this);
        this.arguments = _arguments;
    }

    @Override
    public de.caltano.wurstscript.jassIm.ImExprs getArguments() {
        return arguments;
    }

    @Override
    public void setTuplesEliminated(boolean _tuplesEliminated) {
        this.tuplesEliminated = _tuplesEliminated;
    }

    @Override
    public boolean getTuplesEliminated() {
        return tuplesEliminated;
    }


    /**
     * Slot order 0 type arguments, 1 receiver, 2 arguments must stay aligned with set,
     * forEachElement and size, since replaceBy and generic walkers rely on it.
     */
    @Override
    public Element get(int i) {
        switch (i) {
            case 0:
                return typeArguments;
            case 1:
                return receiver;
            case 2:
                return arguments;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);
        }
    }

    /**
     * Returns the previous child, which the setter has already detached, so the caller may attach
     * it elsewhere. A newElem of the wrong type for its slot fails the cast with
     * ClassCastException.
     */
    @Override
    public Element set(int i, Element newElem) {
        switch (i) {
            case 0:
                Element oldElem = typeArguments;
                setTypeArguments((ImTypeArguments) newElem);
                return oldElem;
            case 1:
                oldElem = receiver;
                setReceiver((ImExpr) newElem);
                return oldElem;
            case 2:
                oldElem = arguments;
                setArguments((ImExprs) newElem);
                return oldElem;
            default:
                throw new IllegalArgumentException("Index out of range: " + i);

        }
    }

    @Override
    public void forEachElement(Consumer<? super Element> action) {
        action.accept(typeArguments);
        action.accept(receiver);
        action.accept(arguments);
    }

    /**
     * Counts only the three owned children; trace and method are not part of the generic child
     * view.
     */
    @Override
    public int size() {
        return 3;
    }


    /**
     * Deep-copies the three children but shares trace and method with the source; the new node
     * starts without a parent, so it can be attached anywhere.
     */
    @Override
    public ImMethodCall copy() {
        ImMethodCall result = new ImMethodCallImpl(
                trace,
                method,
                typeArguments.copy(),
                receiver.copy(),
                arguments.copy(),
                tuplesEliminated
        );
        return result;
    }

    /**
     * Nothing beyond copy is done here, so the result shares the same method reference as the
     * source.
     */
    @Override
    public ImMethodCall copyWithRefs() {
        ImMethodCall res = this.copy();
        return res;
    }

    /**
     * Clears attributes in all three subtrees first, then this node's own, which are empty because
     * no cached values are held in fields here.
     */
    @Override
    public void clearAttributes() {
        typeArguments.clearAttributes();
        receiver.clearAttributes();
        arguments.clearAttributes();
        clearAttributesLocal();
    }

    @Override
    public void clearAttributesLocal() {
    }

    @Override
    public void accept(Element.Visitor v) {
        v.visit(this);
    }

     /**
      * In every matcher family this node reports itself as a method call, whether it is being
      * viewed as an expression, statement, printable or element.
      */
     @Override
    public <T> T match(ImMemberOrMethodAccess.Matcher<T> matcher) {
        return matcher.case_ImMethodCall(this);
    }

     @Override
    public void match(ImMemberOrMethodAccess.MatcherVoid matcher) {
        matcher.case_ImMethodCall(this);
    }

    @Override
    public  <T> T match(ElementWithTrace.Matcher<T> matcher) {


        return matcher.case_ImMethodCall(this);

    };

    @Override
    public   void match(ElementWithTrace.MatcherVoid matcher) {


        matcher.case_ImMethodCall(this);

    };

    @Override
    public  <T> T match(ImExprOpt.Matcher<T> matcher) {


        return matcher.case_ImMethodCall(this);

    };

    @Override
    public   void match(ImExprOpt.MatcherVoid matcher) {


        matcher.case_ImMethodCall(this);

    };

    @Override
    public  <T> T match(ImStmt.Matcher<T> matcher) {


        return matcher.case_ImMethodCall(this);

    };

    @Override
    public   void match(ImStmt.MatcherVoid matcher) {


        matcher.case_ImMethodCall(this);

    };

    @Override
    public  <T> T match(ImClassRelatedExpr.Matcher<T> matcher) {


        return matcher.case_ImMethodCall(this);

    };

    @Override
    public   void match(ImClassRelatedExpr.MatcherVoid matcher) {


        matcher.case_ImMethodCall(this);

    };

    @Override
    public  <T> T match(ImPrintable.Matcher<T> matcher) {


        return matcher.case_ImMethodCall(this);

    };

    @Override
    public   void match(ImPrintable.MatcherVoid matcher) {


        matcher.case_ImMethodCall(this);

    };

    @Override
    public  <T> T match(ImExpr.Matcher<T> matcher) {


        return matcher.case_ImMethodCall(this);

    };

    @Override
    public   void match(ImExpr.MatcherVoid matcher) {


        matcher.case_ImMethodCall(this);

    };

    @Override
    public  <T> T match(Element.Matcher<T> matcher) {


        return matcher.case_ImMethodCall(this);

    };

    @Override
    public   void match(Element.MatcherVoid matcher) {


        matcher.case_ImMethodCall(this);

    };
    /**
     * Two calls match when they reference the identical method object, their children match
     * structurally and the flags are equal; trace and parent are ignored. A node produced by copy
     * therefore equals its source, while two calls to different but same-named methods do not.
     */
    @Override
    public boolean structuralEquals(Element e) {
        if (!(e instanceof ImMethodCall)) {
            return false;
        }
        ImMethodCall o = (ImMethodCall) e;
        return this.method == o.getMethod()
        && this.typeArguments.structuralEquals(o.getTypeArguments())
        && this.receiver.structuralEquals(o.getReceiver())
        && this.arguments.structuralEquals(o.getArguments())
        && Objects.equals(this.tuplesEliminated, o.getTuplesEliminated())
        ;
    }

    @Override
    public void print(Appendable sb, int indent) {
        ImPrinter.print(this, sb, indent);
    }

    @Override
    public String toString() {
        return ImPrinter.asString(this);
    }

    @Override
    public Flatten.Result flatten(ImTranslator translator, ImFunction f) {
        return Flatten.flatten(this, translator, f);
    }

      /**
       * Computed anew on each call by PurityLevels; nothing is cached on this node.
       */
      @Override
    public  PurityLevel attrPurity() {
        return PurityLevels.calculate(this);
    }

    @Override
    public void translate(List<JassStatement> stmts, JassFunction f, ImToJassTranslator translator) {
        StatementTranslation.translate(this, stmts, f, translator);
    }

    @Override
    public JassExpr translate(ImToJassTranslator translator) {
        return ExprTranslation.translate(this, translator);
    }


    /**
     * The type is computed by ImAttrType on each call rather than stored here.
     */
    @Override
    public ImType attrTyp() {
        return ImAttrType.getType(this);
    }

    @Override
    public ImFunction getNearestFunc() {
        return ImAttributes.getNearestFunc(this);
    }

    @Override
    public void translateStmtToLua(List<LuaStatement> res, LuaTranslator tr) {
        StmtTranslation.translate(this, res, tr);
    }

    /**
     * The Lua ExprTranslation is written fully qualified because the imported simple name
     * ExprTranslation already refers to the Jass translator used above.
     */
    @Override
    public LuaExpr translateToLua(LuaTranslator tr) {
        return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
    }

    /**
     * Both interpreter entry points pass this node with the global and local state to the
     * interpreter helpers, RunStatement for statement use and EvaluateExpr for value use.
     */
    @Override
    public void runStatement(ProgramState globalState, LocalState localState) {
        RunStatement.run(this, globalState, localState);
    }

    @Override
    public ILconst evaluate(ProgramState globalState, LocalState localState) {
        return EvaluateExpr.eval(this, globalState, localState);
    }

    /**
     * Unlike getTrace, which returns the stored field, this asks ImAttributes for the trace.
     */
    @Override
    public de.caltano.wurstscript.ast.Element attrTrace() {
        return ImAttributes.getTrace(this);
    }

    @Override
    public ImProg attrProg() {
        return ImAttributes.getProg(this);
    }

}
