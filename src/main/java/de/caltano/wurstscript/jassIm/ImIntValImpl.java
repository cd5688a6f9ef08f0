/*
 * Leaf node holding one int constant of the intermediate tree. It has no children, so child access
 * fails for any index, iteration does nothing and size is zero. Its only state is the value and
 * the parent link. Copies carry the value but not the parent, structural equality compares values,
 * and typing, flattening, printing, Jass and Lua translation, purity and interpretation are handed
 * to static helpers.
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
import de.caltano.wurstscript.translation.imtojass.Equality;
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

class ImIntValImpl  implements ImIntVal {
	/**
	 * Null until a parent attaches this node; a copy starts with null again.
	 */
	private Element parent;
	/**
	 * Any int, negative and zero included; the node puts no bound on it.
	 */
	private int valI;

	ImIntValImpl(int valI) {
		this.valI = valI;
	}
	
	@Override
	public Element getParent() {
		return parent;
	}
	@Override
	public void setParent(Element parent) {
		// An attached node cannot be moved straight to a new parent and must be detached with null
		// first; null may be set at any time.
		if (parent != null && this.parent != null) {
			throw new Error("Cannot change parent of element " + getClass().getSimpleName() + ", as it is already used in another tree."
				+ "Use the copy method to create a new tree or remove the tree from its old parent or set the parent to null before moving the tree. ");
		}
		this.parent = parent;
	}
	@Override
	public void replaceBy(Element other) {
		if (parent == null) {
			throw new RuntimeException("Node not attached to tree.");
		}
		// Looks for this node among the parent's children by identity and replaces it through the
		// parent's set; with no match the tree is left as it was.
		for (int i = 0; i < parent.size(); i++) {
			if (parent.get(i) == this) {
				parent.set(i, other);
				return;
			}
		}
	}
	@Override
	public void setValI(int valI) {
		// Changes the value in place; there is no child or parent link to update.
		this.valI = valI;
	}
	@Override
	public int getValI() {
		return valI;
	}

	@Override
	public Element get(int i) {
		// A leaf has no valid index, so any i, 0 included, throws.
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public Element set(int i, Element newElem) {
		switch (i) {
		default:
			throw new IllegalArgumentException("Index out of range: " + i);
		}
	}
	
	@Override
	public void forEachElement(Consumer<? super Element> action) {
	}
	
	@Override
	public int size() {
		return 0;
	}
	
	@Override
	public ImIntVal copy() {
		// The copy has the same value but no parent, so it can be attached anywhere.
		ImIntVal result =  new ImIntValImpl(valI);
		return result;
	}

	@Override
	public ImIntVal copyWithRefs() {
		ImIntVal res = copy();
		return res;
	}

	@Override
	public void clearAttributes() {
			// This node caches nothing, so clearing does no more than the empty local step.
			clearAttributesLocal();
	}
	
	@Override
	public void clearAttributesLocal() {
			
	}

	@Override
	public void accept(Element.Visitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public <T> T match(ImExprOpt.Matcher<T> matcher) {
		// Every match overload calls case_ImIntVal, whichever supertype the matcher belongs to.
		return matcher.case_ImIntVal(this);
	}

	@Override
	public void match(ImExprOpt.MatcherVoid matcher) {
		matcher.case_ImIntVal(this);
	}

	@Override
	public <T> T match(ImConst.Matcher<T> matcher) {
		return matcher.case_ImIntVal(this);
	}

	@Override
	public void match(ImConst.MatcherVoid matcher) {
		matcher.case_ImIntVal(this);
	}

	@Override
	public <T> T match(ImStmt.Matcher<T> matcher) {
		return matcher.case_ImIntVal(this);
	}

	@Override
	public void match(ImStmt.MatcherVoid matcher) {
		matcher.case_ImIntVal(this);
	}

	@Override
	public <T> T match(ImPrintable.Matcher<T> matcher) {
		return matcher.case_ImIntVal(this);
	}

	@Override
	public void match(ImPrintable.MatcherVoid matcher) {
		matcher.case_ImIntVal(this);
	}

	@Override
	public <T> T match(ImExpr.Matcher<T> matcher) {
		return matcher.case_ImIntVal(this);
	}

	@Override
	public void match(ImExpr.MatcherVoid matcher) {
		matcher.case_ImIntVal(this);
	}
	
	@Override
	public <T> T match(Element.Matcher<T> matcher) {
		return matcher.case_ImIntVal(this);
	}

	@Override
	public void match(Element.MatcherVoid matcher) {
		matcher.case_ImIntVal(this);
	}
	
	@Override
	public boolean structuralEquals(Element elem) {
		if (elem instanceof ImIntVal) {
			ImIntVal o = (ImIntVal) elem;
			// Both ints are boxed and compared with Integer.equals, which compares values: 7 and 7
			// give true, 7 and -7 give false. Any element that is not an ImIntVal gives false.
			return Objects.equals(valI, o.getValI());
		}
		return false;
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
	
	@Override
	public PurityLevel attrPurity() {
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
	
	@Override
	public boolean equalValue(ImConst other) {
		// Value equality with another constant is decided by Equality, not by this class.
		return Equality.equalValue(this, other);
	}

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
	
	@Override
	public LuaExpr translateToLua(LuaTranslator tr) {
		return de.caltano.wurstscript.translation.lua.translation.ExprTranslation.translate(this, tr);
	}
	
	@Override
	public void runStatement(ProgramState globalState, LocalState localState) {
		RunStatement.run(this, globalState, localState);
	}
	
	@Override
	public ILconst evaluate(ProgramState globalState, LocalState localState) {
		return EvaluateExpr.eval(this, globalState, localState);
	}
	
	@Override
	public de.caltano.wurstscript.ast.Element attrTrace() {
		return ImAttributes.getTrace(this);
	}
	
	@Override
	public ImProg attrProg() {
		return ImAttributes.getProg(this);
	}

}
