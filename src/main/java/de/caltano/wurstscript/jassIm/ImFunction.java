/*
 * Declares an intermediate-language function: its name, type variables, parameters, return type,
 * locals, body statements, flags and a source trace. Besides these settable parts it offers
 * copying, attribute clearing, printing, flattening with a translator, flag queries, and sets of
 * the variables and functions its code uses.
 */
package de.caltano.wurstscript.jassIm;

import de.caltano.wurstscript.translation.imtranslation.FunctionFlag;
import de.caltano.wurstscript.translation.imtranslation.ImTranslator;

import java.util.List;
import java.util.Set;

public interface ImFunction extends JassImElementWithName, ElementWithTrace, ImPrintable, Element {

/* --------- methods --------- */

	public void setTrace(de.caltano.wurstscript.ast.Element trace);

	public de.caltano.wurstscript.ast.Element getTrace();

	public void setName(String name);

	public String getName();

	public void setTypeVariables(ImTypeVars typeVariables);

	public ImTypeVars getTypeVariables();

	public void setParameters(ImVars parameters);

	public ImVars getParameters();

	public void setReturnType(ImType returnType);

	public ImType getReturnType();

	public void setLocals(ImVars locals);

	public ImVars getLocals();

	public void setBody(ImStmts body);

	public ImStmts getBody();

	/**
	 * Flags are held as a List rather than a Set, so the list type itself does not stop a flag
	 * from appearing twice.
	 */
	public void setFlags(List<FunctionFlag> flags);

	public List<FunctionFlag> getFlags();

	public Element getParent();

	public  ImFunction copy() ;

	public  ImFunction copyWithRefs() ;

	public  void clearAttributes() ;

	public  void clearAttributesLocal() ;

	public  void print(Appendable sb, int indent) ;

	public  String toString() ;

	public  void flatten(ImTranslator translator) ;

	@Override
	public  ImFunction getNearestFunc() ;

	public  boolean isNative() ;

	public  boolean isBj() ;

	public  boolean isExtern() ;

	public  boolean isCompiletime() ;

	public  boolean hasFlag(FunctionFlag flag) ;

	@Override
	public  de.caltano.wurstscript.ast.Element attrTrace() ;

	@Override
	public  ImProg attrProg() ;

	/**
	 * These three analyses return Sets, so each variable or function appears once however often
	 * the body mentions it.
	 */
	public  Set<ImVar> calcUsedVariables() ;

	public  Set<ImVar> calcReadVariables() ;

	public  Set<ImFunction> calcUsedFunctions() ;

}
