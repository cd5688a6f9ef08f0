/*
 * Turns a syntax tree element back into source text, appending to a builder that the caller
 * provides; a Spacer supplies the indentation and the spaces. prettyPrint decides once whether the
 * element lies in Jass declarations, then hands it to a Printer, which dispatches on node kind
 * through the tree's matcher and recurses through print. While it walks, the Printer keeps two
 * pieces of state: the current indentation level, which print saves and restores around each
 * element, and the jass flag. Compilation units, declaration lists and global blocks switch that
 * flag and restore it afterwards. Expressions get parentheses only where the precedence table says
 * they bind too loosely for their position.
 */
package de.caltano.wurstscript.attributes.prettyPrint;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.ast.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Prints elements as source text in the indentation based syntax that Wurst.g4 accepts.
 *
 * Elements that stand on lines of their own (compilation units, packages, entities, class members,
 * statements and their lists) print whole lines, each starting with the indentation of the given level
 * and ending with a newline. All other elements (expressions, types, names, parameters, modifiers)
 * print inline text; the given level is then the indentation of the line they are on, which matters
 * for the lines of a {@code begin ... end} block inside an expression.
 *
 * Declarations below the Jass top-level declarations of a compilation unit print in Jass syntax.
 */
public final class PrettyPrinter {

	private PrettyPrinter() {
	}

	/**
	 * A fresh Printer is made for each call, so no state is carried from one call to the next; the
	 * builder is only appended to.
	 */
	public static void prettyPrint(Element e, Spacer spacer, StringBuilder sb, int indent) {
		new Printer(spacer, sb, isInJass(e)).print(e, indent);
	}

	/**
	 * Walks up through the parents, and the nearest Jass declaration list or package decides. With
	 * neither one, as for a detached expression or a whole model, the result is false.
	 */
	private static boolean isInJass(Element e) {
		for (Element p = e; p != null; p = p.getParent()) {
			if (p instanceof JassToplevelDeclarations) {
				return true;
			}
			if (p instanceof WPackage) {
				return false;
			}
		}
		return false;
	}

	/** Precedence levels of expressions; a higher level binds tighter (see the expr rule of the grammar). */
	private static final int PREC_CLOSURE = 0;
	private static final int PREC_TERNARY = 1;
	private static final int PREC_OR = 2;
	private static final int PREC_AND = 3;
	private static final int PREC_NOT = 4;
	private static final int PREC_EQUALITY = 5;
	private static final int PREC_COMPARISON = 6;
	private static final int PREC_ADDITIVE = 7;
	private static final int PREC_MULTIPLICATIVE = 8;
	private static final int PREC_UNARY_MINUS = 9;
	private static final int PREC_POSTFIX = 10;
	/**
	 * Every expression not ranked otherwise counts as primary: names, calls, literals and the
	 * like, which never need parentheses.
	 */
	private static final int PREC_PRIMARY = 11;

	/**
	 * Only binary and unary operators have a level; any other operator is rejected with an
	 * IllegalArgumentException.
	 */
	private static int precedence(WurstOperator op) {
		switch (op) {
			case OR:
				return PREC_OR;
			case AND:
				return PREC_AND;
			case NOT:
				return PREC_NOT;
			case EQ:
			case NOTEQ:
				return PREC_EQUALITY;
			case LESS_EQ:
			case LESS:
			case GREATER_EQ:
			case GREATER:
				return PREC_COMPARISON;
			case PLUS:
			case MINUS:
				return PREC_ADDITIVE;
			case MULT:
			case DIV_REAL:
			case DIV_INT:
			case MOD_REAL:
			case MOD_INT:
				return PREC_MULTIPLICATIVE;
			case UNARY_MINUS:
				return PREC_UNARY_MINUS;
			default:
				throw new IllegalArgumentException("operator " + op);
		}
	}

	/** The operator as written in source. */
	public static String operatorText(WurstOperator op) {
		switch (op) {
			case OR:
				return "or";
			case AND:
				return "and";
			case EQ:
				return "==";
			case NOTEQ:
				return "!=";
			case LESS_EQ:
				return "<=";
			case LESS:
				return "<";
			case GREATER_EQ:
				return ">=";
			case GREATER:
				return ">";
			case PLUS:
				return "+";
			// Unary and binary minus share one text; only their precedence tells them apart when
			// deciding on parentheses.
			case MINUS:
			case UNARY_MINUS:
				return "-";
			case MULT:
				return "*";
			case DIV_REAL:
				return "/";
			case DIV_INT:
				return "div";
			case MOD_REAL:
				return "%";
			case MOD_INT:
				return "mod";
			case NOT:
				return "not";
			default:
				throw new IllegalArgumentException("operator " + op);
		}
	}

	/**
	 * Gives an expression's level from its operator or its form.
	 */
	private static int precedence(Expr e) {
		if (e instanceof ExprBinary) {
			return precedence(((ExprBinary) e).getOp());
		} else if (e instanceof ExprUnary) {
			return precedence(((ExprUnary) e).getOpU());
		} else if (e instanceof ExprIfElse) {
			return PREC_TERNARY;
		} else if (e instanceof ExprClosure) {
			return PREC_CLOSURE;
		} else if (e instanceof ExprCast || e instanceof ExprInstanceOf || e instanceof ExprMember
				|| e instanceof ExprTypeId) {
			return PREC_POSTFIX;
		} else if (e instanceof ExprIntVal && ((ExprIntVal) e).getValIraw().startsWith("-")
				|| e instanceof ExprRealVal && ((ExprRealVal) e).getValR().startsWith("-")) {
			return PREC_UNARY_MINUS;
		}
		return PREC_PRIMARY;
	}

	/** Elements that take one line, so that no blank line is needed between two of them. */
	private static boolean isOneLiner(Element e) {
		return e instanceof GlobalVarDef || e instanceof ModuleUse || e instanceof NativeFunc
				|| e instanceof NativeType || e instanceof TupleDef || e instanceof WImport
				|| e instanceof EnumMember;
	}

	/** Elements that start with a hotdoc comment or an annotation get a blank line before them. */
	private static boolean hasDocOrAnnotation(Element e) {
		// Only elements that have modifiers can carry a doc comment or an annotation, so every
		// other element yields false.
		if (e instanceof HasModifier) {
			for (Modifier m : ((HasModifier) e).getModifiers()) {
				if (m instanceof WurstDoc || m instanceof Annotation) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean hasConstant(Modifiers mods) {
		for (Modifier m : mods) {
			if (m instanceof ModConstant) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One Printer serves one prettyPrint call and writes only to sb. It changes its indent and
	 * jass fields while descending, and each method that changes them restores them before
	 * returning.
	 */
	private static final class Printer implements Element.MatcherVoid {
		private final Spacer spacer;
		private final StringBuilder sb;
		/** Whether declarations and statements print in Jass syntax. */
		private boolean jass;
		/** Indentation level of the element being printed. */
		private int indent;

		Printer(Spacer spacer, StringBuilder sb, boolean jass) {
			this.spacer = spacer;
			this.sb = sb;
			this.jass = jass;
		}

		/**
		 * Saving and restoring indent lets a child print at another level while the caller keeps
		 * its own level. For example, a block's statements print at level + 1, and the closing end
		 * that follows them prints at the caller's level.
		 */
		void print(Element e, int indent) {
			int saved = this.indent;
			this.indent = indent;
			e.match(this);
			this.indent = saved;
		}

		// ---------------------------------------------------------------------------------------------
		// small helpers

		private void startLine(int level) {
			spacer.addIndent(sb, level);
		}

		private void endLine() {
			sb.append('\n');
		}

		private void space() {
			spacer.addSpace(sb);
		}

		/**
		 * A keyword is always followed by one space, so callers add a space only before a keyword,
		 * never after it.
		 */
		private void keyword(String k) {
			sb.append(k);
			space();
		}

		/**
		 * An expression item is printed at the loosest level, since a comma already separates the
		 * items and no item needs parentheses of its own. Any other kind of item goes through
		 * print at the current level.
		 */
		private void commaSeparated(Iterable<? extends Element> elems) {
			boolean first = true;
			for (Element e : elems) {
				if (!first) {
					sb.append(',');
					space();
				}
				first = false;
				if (e instanceof Expr) {
					expr((Expr) e, PREC_CLOSURE);
				} else {
					print(e, indent);
				}
			}
		}

		/** Prints e, in parentheses when it binds less tight than minPrecedence. */
		private void expr(Expr e, int minPrecedence) {
			// Example: in a * (b + c), the right operand b + c has level 7. That is below the 9
			// that the right side of * asks for, so it is wrapped.
			if (precedence(e) < minPrecedence) {
				sb.append('(');
				print(e, indent);
				sb.append(')');
			} else {
				print(e, indent);
			}
		}

		/** Prints the receiver of '.', '..' or '.typeId'. */
		private void receiver(Expr e) {
			// These are wrapped even when their precedence alone would not require it, so that the
			// dot applies to the whole of them. A cast receiver prints as (x castTo T).y, and a
			// literal prints as (1).typeId.
			if (e instanceof ExprCast || e instanceof ExprInstanceOf || e instanceof ExprIntVal
					|| e instanceof ExprRealVal) {
				sb.append('(');
				print(e, indent);
				sb.append(')');
			} else {
				expr(e, PREC_POSTFIX);
			}
		}

		private void typeArgs(TypeExprList typeArgs) {
			if (!typeArgs.isEmpty()) {
				sb.append('<');
				commaSeparated(typeArgs);
				sb.append('>');
			}
		}

		private void arguments(Arguments args) {
			sb.append('(');
			commaSeparated(args);
			sb.append(')');
		}

		/**
		 * The closure with a statements block body that is the last argument of a call, or null. At the
		 * end of a statement it prints as the block of the line, as the parser reads it.
		 */
		private ExprClosure trailingLambda(Expr e) {
			// Jass output never uses a trailing lambda. Only function calls, method calls and new
			// expressions are checked, because these are the three kinds that carry arguments.
			if (jass || !(e instanceof ExprFunctionCall || e instanceof ExprMemberMethod || e instanceof ExprNewObject)) {
				return null;
			}
			Arguments args = ((AstElementWithArgs) e).getArgs();
			if (!args.isEmpty() && args.get(args.size() - 1) instanceof ExprClosure) {
				ExprClosure c = (ExprClosure) args.get(args.size() - 1);
				// A closure with an expression body is not treated as a block; it stays an
				// ordinary argument printed inline.
				if (c.getImplementation() instanceof ExprStatementsBlock) {
					return c;
				}
			}
			return null;
		}

		/**
		 * Prints the expression at the end of a statement line and ends the line; a trailing lambda
		 * follows the call as {@code call(args) (params) ->} with its statements as an indented block.
		 */
		private void lastExprOfLine(Expr e, int level) {
			// The given level replaces indent so that the call head, the arguments and any
			// begin...end inside them are all laid out relative to the statement's line.
			int saved = indent;
			indent = level;
			ExprClosure lambda = trailingLambda(e);
			if (lambda == null) {
				expr(e, PREC_CLOSURE);
				endLine();
			} else {
				Arguments args = ((AstElementWithArgs) e).getArgs();
				callHead(e);
				sb.append('(');
				// The closure itself is left out of the parentheses. For example, f(x, (u) ->
				// begin ... end) prints as f(x) (u) -> with the closure's statements on the
				// following lines, one level deeper.
				commaSeparated(args.subList(0, args.size() - 1));
				sb.append(')');
				space();
				// A closure without parameters prints no empty parentheses, giving f(x) ->
				// followed by the block.
				if (!lambda.getShortParameters().isEmpty()) {
					print(lambda.getShortParameters(), level);
					space();
				}
				sb.append("->");
				endLine();
				// The block's begin and end are not printed; the deeper indentation of the
				// statements marks the body.
				statements(((ExprStatementsBlock) lambda.getImplementation()).getBody(), level + 1);
			}
			indent = saved;
		}

		/** A call up to its arguments. */
		private void callHead(Expr call) {
			if (call instanceof ExprFunctionCall) {
				ExprFunctionCall c = (ExprFunctionCall) call;
				print(c.getFuncNameId(), indent);
				typeArgs(c.getTypeArgs());
			} else if (call instanceof ExprMemberMethod) {
				ExprMemberMethod c = (ExprMemberMethod) call;
				receiver(c.getLeft());
				sb.append(call instanceof ExprMemberMethodDotDot ? ".." : ".");
				print(c.getFuncNameId(), indent);
				typeArgs(c.getTypeArgs());
			} else {
				ExprNewObject c = (ExprNewObject) call;
				keyword("new");
				print(c.getTypeNameId(), indent);
				typeArgs(c.getTypeArgs());
			}
		}

		/**
		 * Only a real type prints, followed by the space before the name; NoTypeExpr prints
		 * nothing, not even the space.
		 */
		private void optType(OptTypeExpr t) {
			if (t instanceof TypeExpr) {
				print(t, indent);
				space();
			}
		}

		/**
		 * Prints modifiers on the current line. Hotdoc comments and
		 * annotations end the line; the next one then starts at the current indentation.
		 */
		private void modifiers(Modifiers mods) {
			for (Modifier m : mods) {
				modifier(m);
			}
		}

		private void modifier(Modifier m) {
			if (m instanceof WurstDoc || m instanceof Annotation) {
				print(m, indent);
				endLine();
				startLine(indent);
			} else if (!(m instanceof VisibilityDefault)) {
				print(m, indent);
				space();
			}
		}

		private void varInit(VarInitialization init) {
			// A variable without an initial value prints no '=' at all.
			if (init instanceof NoExpr) {
				return;
			}
			space();
			sb.append('=');
			space();
			if (init instanceof Expr) {
				expr((Expr) init, PREC_CLOSURE);
			} else {
				print(init, indent);
			}
		}

		/** Prints a statement as whole lines. */
		private void statement(WStatement s, int level) {
			if (s instanceof Expr) {
				startLine(level);
				// In Jass, every expression statement other than a destroy gets the call keyword
				// in front of it.
				if (jass && !(s instanceof ExprDestroy)) {
					keyword("call");
				}
				// Expression statements end through lastExprOfLine, so that a call with a trailing
				// block closure can open an indented block.
				lastExprOfLine((Expr) s, level);
			} else {
				print(s, level);
			}
		}

		private void statements(WStatements stmts, int level) {
			for (WStatement s : stmts) {
				statement(s, level);
			}
		}

		/** Prints line elements, with a blank line between two of them unless both are one-liners. */
		private void lineElements(List<? extends Element> elems, int level) {
			Element previous = null;
			for (Element e : elems) {
				// A blank line goes between two elements unless both are one-liners and the second
				// has no doc comment or annotation. For example, two plain global variables stay
				// on adjacent lines, but a function after them gets a blank line first.
				if (previous != null && !(isOneLiner(previous) && isOneLiner(e) && !hasDocOrAnnotation(e))) {
					endLine();
				}
				print(e, level);
				previous = e;
			}
		}

		/** Prints the parameters of a Jass function or native: {@code takes ... returns ...}. */
		private void jassSignature(WParameters params, OptTypeExpr returnType) {
			keyword("takes");
			// An empty parameter list is written as the word nothing, and a missing return type is
			// written the same way below.
			if (params.isEmpty()) {
				sb.append("nothing");
			} else {
				commaSeparated(params);
			}
			space();
			keyword("returns");
			if (returnType instanceof TypeExpr) {
				print(returnType, indent);
			} else {
				sb.append("nothing");
			}
		}

		private void returnType(OptTypeExpr returnType) {
			if (returnType instanceof TypeExpr) {
				space();
				keyword("returns");
				print(returnType, indent);
			}
		}

		/** The members of a class, interface, module or module instantiation, in source order. */
		private void classSlots(int level, ModuleUses uses, GlobalVarDefs vars, ConstructorDefs constructors,
				OnDestroyDef onDestroy, FuncDefs methods, ClassDefs innerClasses) {
			// All member kinds go into one list so that they can be interleaved by source
			// position, rather than grouped by kind.
			List<ClassSlot> slots = new ArrayList<>();
			slots.addAll(uses);
			slots.addAll(vars);
			slots.addAll(constructors);
			// An ondestroy block whose body is empty is left out, just like a missing one.
			if (onDestroy != null && !onDestroy.getBody().isEmpty()) {
				slots.add(onDestroy);
			}
			slots.addAll(methods);
			if (innerClasses != null) {
				slots.addAll(innerClasses);
			}
			// stable: elements with equal positions keep the order above
			slots.sort(Comparator.comparingInt(s -> s.getSource() == null ? 0 : s.getSource().getLeftPos()));
			lineElements(slots, level);
		}

		private void wurstIf(StmtIf s, int level) {
			keyword("if");
			expr(s.getCond(), PREC_CLOSURE);
			endLine();
			statements(s.getThenBlock(), level + 1);
			WStatements elseBlock = s.getElseBlock();
			// An if with no else flag and an empty else block stops after the then block, because
			// Wurst syntax has no closing keyword.
			if (!s.getHasElse() && elseBlock.isEmpty()) {
				return;
			}
			startLine(level);
			// A single nested if in the else block prints as else if on the same line, which keeps
			// the chain flat instead of nesting each branch one level deeper.
			if (elseBlock.size() == 1 && elseBlock.get(0) instanceof StmtIf) {
				keyword("else");
				wurstIf((StmtIf) elseBlock.get(0), level);
			} else {
				sb.append("else");
				endLine();
				statements(elseBlock, level + 1);
			}
		}

		private void jassIf(StmtIf s, int level, String ifKeyword) {
			keyword(ifKeyword);
			expr(s.getCond(), PREC_CLOSURE);
			space();
			sb.append("then");
			endLine();
			statements(s.getThenBlock(), level + 1);
			WStatements elseBlock = s.getElseBlock();
			startLine(level);
			// Chains are flattened the same way, as elseif. The nested call writes the one endif
			// that closes the whole chain, so this call returns without writing its own.
			if (elseBlock.size() == 1 && elseBlock.get(0) instanceof StmtIf) {
				jassIf((StmtIf) elseBlock.get(0), level, "elseif");
				return;
			}
			// else is also printed when the flag is set but the block is empty.
			if (s.getHasElse() || !elseBlock.isEmpty()) {
				sb.append("else");
				endLine();
				statements(elseBlock, level + 1);
				startLine(level);
			}
			sb.append("endif");
			endLine();
		}

		private void loopVar(LocalVarDef v) {
			optType(v.getOptTyp());
			print(v.getNameId(), indent);
		}

		/**
		 * indent here is the statement's own level, which print set before the case method ran.
		 */
		private void forRange(StmtForRange s, String direction, Expr to, Expr step) {
			startLine(indent);
			keyword("for");
			loopVar(s.getLoopVar());
			space();
			sb.append('=');
			space();
			// The start value is the loop variable's initial expression; when that is not an
			// expression, nothing follows the '='.
			if (s.getLoopVar().getInitialExpr() instanceof Expr) {
				expr((Expr) s.getLoopVar().getInitialExpr(), PREC_CLOSURE);
			}
			space();
			keyword(direction);
			expr(to, PREC_CLOSURE);
			// A step whose raw text is exactly 1 is left out. Any other step, such as 2 or a
			// variable, prints after the step keyword.
			if (!(step instanceof ExprIntVal && ((ExprIntVal) step).getValIraw().equals("1"))) {
				space();
				keyword("step");
				expr(step, PREC_CLOSURE);
			}
			endLine();
			statements(s.getBody(), indent + 1);
		}

		private void forEach(LocalVarDef loopVar, String keyword, Expr in, WStatements body) {
			startLine(indent);
			keyword("for");
			loopVar(loopVar);
			space();
			keyword(keyword);
			expr(in, PREC_CLOSURE);
			endLine();
			statements(body, indent + 1);
		}

		/**
		 * Writes the opening line up to the name and type parameters; callers end the line and add
		 * anything that follows. Packages, tuples, enums and module instantiations pass null for
		 * the type parameters.
		 */
		private void structure(String keyword, Modifiers mods, Identifier name, TypeParamDefs typeParams) {
			startLine(indent);
			modifiers(mods);
			keyword(keyword);
			print(name, indent);
			if (typeParams != null) {
				print(typeParams, indent);
			}
		}

		/**
		 * receiverType is set only for extension functions, which gives function T.name. A Wurst
		 * function has no closing keyword; its body is simply indented one level.
		 */
		private void function(Modifiers mods, TypeExpr receiverType, Identifier name, TypeParamDefs typeParams,
				WParameters params, OptTypeExpr returnType, WStatements body) {
			startLine(indent);
			modifiers(mods);
			keyword("function");
			if (receiverType != null) {
				print(receiverType, indent);
				sb.append('.');
			}
			print(name, indent);
			print(typeParams, indent);
			print(params, indent);
			returnType(returnType);
			endLine();
			statements(body, indent + 1);
		}

		// ---------------------------------------------------------------------------------------------
		// whole units and lists of lines

		@Override
		public void case_WurstModel(WurstModel model) {
			lineElements(model, indent);
		}

		@Override
		public void case_CompilationUnit(CompilationUnit cu) {
			// A unit's Jass declarations print in Jass syntax and its packages in Wurst syntax.
			// The caller's flag is restored at the end.
			boolean saved = jass;
			jass = true;
			print(cu.getJassDecls(), indent);
			jass = false;
			// A blank line separates the two parts only when both of them are present.
			if (!cu.getJassDecls().isEmpty() && !cu.getPackages().isEmpty()) {
				endLine();
			}
			print(cu.getPackages(), indent);
			jass = saved;
		}

		@Override
		public void case_JassToplevelDeclarations(JassToplevelDeclarations decls) {
			boolean saved = jass;
			jass = true;
			lineElements(decls, indent);
			jass = saved;
		}

		@Override
		public void case_TopLevelDeclarations(TopLevelDeclarations decls) {
			boolean saved = jass;
			Element previous = null;
			for (TopLevelDeclaration d : decls) {
				// Unlike lineElements, this blank-line rule ignores doc comments and annotations
				// on the second element.
				if (previous != null && !(isOneLiner(previous) && isOneLiner(d))) {
					endLine();
				}
				// Each declaration sets the syntax for itself: a package prints as Wurst, and
				// everything else in the list prints as Jass.
				jass = !(d instanceof WPackage);
				print(d, indent);
				previous = d;
			}
			jass = saved;
		}

		@Override
		public void case_WPackages(WPackages packages) {
			boolean saved = jass;
			jass = false;
			lineElements(packages, indent);
			jass = saved;
		}

		@Override
		public void case_WPackage(WPackage p) {
			structure("package", p.getModifiers(), p.getNameId(), null);
			endLine();
			print(p.getImports(), indent);
			// A blank line comes before the elements even when the package has no imports, but
			// only if there are elements at all.
			if (!p.getElements().isEmpty()) {
				endLine();
			}
			print(p.getElements(), indent);
		}

		@Override
		public void case_WImports(WImports imports) {
			lineElements(imports, indent);
		}

		@Override
		public void case_WImport(WImport i) {
			startLine(indent);
			keyword("import");
			if (i.getIsPublic()) {
				keyword("public");
			}
			if (i.getIsInitLater()) {
				keyword("initlater");
			}
			print(i.getPackagenameId(), indent);
			endLine();
		}

		@Override
		public void case_WEntities(WEntities entities) {
			lineElements(entities, indent);
		}

		@Override
		public void case_JassGlobalBlock(JassGlobalBlock block) {
			startLine(indent);
			sb.append("globals");
			endLine();
			boolean saved = jass;
			jass = true;
			// The globals print one level deeper and in Jass syntax. Because lineElements is not
			// used here, no blank lines appear between them.
			for (GlobalVarDef v : block) {
				print(v, indent + 1);
			}
			jass = saved;
			startLine(indent);
			sb.append("endglobals");
			endLine();
		}

		@Override
		public void case_ClassDefs(ClassDefs list) {
			lineElements(list, indent);
		}

		@Override
		public void case_FuncDefs(FuncDefs list) {
			lineElements(list, indent);
		}

		@Override
		public void case_GlobalVarDefs(GlobalVarDefs list) {
			lineElements(list, indent);
		}

		@Override
		public void case_ConstructorDefs(ConstructorDefs list) {
			lineElements(list, indent);
		}

		@Override
		public void case_ModuleUses(ModuleUses list) {
			lineElements(list, indent);
		}

		@Override
		public void case_ModuleInstanciations(ModuleInstanciations list) {
			lineElements(list, indent);
		}

		@Override
		public void case_EnumMembers(EnumMembers list) {
			lineElements(list, indent);
		}

		@Override
		public void case_SwitchCases(SwitchCases list) {
			// Cases follow one another directly, with no blank lines between them as lineElements
			// would add.
			for (SwitchCase c : list) {
				print(c, indent);
			}
		}

		@Override
		public void case_WStatements(WStatements stmts) {
			statements(stmts, indent);
		}

		// ---------------------------------------------------------------------------------------------
		// entities and class members

		@Override
		public void case_FuncDef(FuncDef f) {
			// Outside Jass, a function prints in the Wurst form. The Jass form needs takes and
			// returns, plus an endfunction line after the body.
			if (!jass) {
				function(f.getModifiers(), null, f.getNameId(), f.getTypeParameters(), f.getParameters(),
						f.getReturnTyp(), f.getBody());
				return;
			}
			startLine(indent);
			modifiers(f.getModifiers());
			keyword("function");
			print(f.getNameId(), indent);
			space();
			jassSignature(f.getParameters(), f.getReturnTyp());
			endLine();
			statements(f.getBody(), indent + 1);
			startLine(indent);
			sb.append("endfunction");
			endLine();
		}

		@Override
		public void case_ExtensionFuncDef(ExtensionFuncDef f) {
			function(f.getModifiers(), f.getExtendedType(), f.getNameId(), f.getTypeParameters(),
					f.getParameters(), f.getReturnTyp(), f.getBody());
		}

		@Override
		public void case_NativeFunc(NativeFunc f) {
			startLine(indent);
			modifiers(f.getModifiers());
			keyword("native");
			print(f.getNameId(), indent);
			// A Jass native uses the takes/returns signature; in Wurst it prints as native
			// name(params) returns T.
			if (jass) {
				space();
				jassSignature(f.getParameters(), f.getReturnTyp());
			} else {
				print(f.getParameters(), indent);
				returnType(f.getReturnTyp());
			}
			endLine();
		}

		@Override
		public void case_NativeType(NativeType t) {
			startLine(indent);
			modifiers(t.getModifiers());
			keyword("type");
			print(t.getNameId(), indent);
			// The extends part is printed only when a base type is given.
			if (t.getOptTyp() instanceof TypeExpr) {
				space();
				keyword("extends");
				print(t.getOptTyp(), indent);
			}
			endLine();
		}

		@Override
		public void case_GlobalVarDef(GlobalVarDef v) {
			startLine(indent);
			// With a type, or in Jass, the declaration reads as modifiers, then type, then name.
			// Without a type, the keyword let or var takes the type's place.
			if (jass || v.getOptTyp() instanceof TypeExpr) {
				modifiers(v.getModifiers());
				optType(v.getOptTyp());
			} else if (!v.getModifiers().isEmpty()
					&& v.getModifiers().get(v.getModifiers().size() - 1) instanceof ModConstant) {
				// 'let' adds a constant modifier after the others
				Modifiers mods = v.getModifiers();
				// The last modifier is the constant that let stands for, so it is skipped. For
				// example, the modifiers public and constant print as public let.
				for (int i = 0; i < mods.size() - 1; i++) {
					modifier(mods.get(i));
				}
				keyword("let");
			} else {
				modifiers(v.getModifiers());
				keyword("var");
			}
			print(v.getNameId(), indent);
			varInit(v.getInitialExpr());
			endLine();
		}


		@Override
		public void case_LocalVarDef(LocalVarDef v) {
			startLine(indent);
			// A Jass local starts with the local keyword, followed by its modifiers and type.
			if (jass) {
				keyword("local");
				modifiers(v.getModifiers());
				optType(v.getOptTyp());
			} else if (hasConstant(v.getModifiers())) {
				// a local variable has no modifiers in the source: the constant one stands for 'let'
				keyword("let");
				optType(v.getOptTyp());
			} else if (v.getOptTyp() instanceof TypeExpr) {
				optType(v.getOptTyp());
			} else {
				keyword("var");
			}
			print(v.getNameId(), indent);
			// An expression initial value goes through lastExprOfLine, so that let x = f(y) -> can
			// open a block. That method also ends the line, which is why only the else branch ends
			// it here.
			if (v.getInitialExpr() instanceof Expr) {
				space();
				sb.append('=');
				space();
				lastExprOfLine((Expr) v.getInitialExpr(), indent);
			} else {
				varInit(v.getInitialExpr());
				endLine();
			}
		}

		@Override
		public void case_InitBlock(InitBlock b) {
			startLine(indent);
			sb.append("init");
			endLine();
			statements(b.getBody(), indent + 1);
		}

		@Override
		public void case_TupleDef(TupleDef t) {
			structure("tuple", t.getModifiers(), t.getNameId(), null);
			print(t.getParameters(), indent);
			endLine();
		}

		@Override
		public void case_EnumDef(EnumDef e) {
			structure("enum", e.getModifiers(), e.getNameId(), null);
			endLine();
			// Members go one level deeper; enum members are one-liners, so no blank lines appear
			// between them.
			print(e.getMembers(), indent + 1);
		}

		@Override
		public void case_EnumMember(EnumMember m) {
			startLine(indent);
			modifiers(m.getModifiers());
			print(m.getNameId(), indent);
			endLine();
		}

		@Override
		public void case_ClassDef(ClassDef c) {
			structure("class", c.getModifiers(), c.getNameId(), c.getTypeParameters());
			if (c.getExtendedClass() instanceof TypeExpr) {
				space();
				keyword("extends");
				print(c.getExtendedClass(), indent);
			}
			if (!c.getImplementsList().isEmpty()) {
				space();
				keyword("implements");
				commaSeparated(c.getImplementsList());
			}
			endLine();
			// Inner classes take part in the source-order sort together with the other members.
			classSlots(indent + 1, c.getModuleUses(), c.getVars(), c.getConstructors(), c.getOnDestroy(),
					c.getMethods(), c.getInnerClasses());
		}

		@Override
		public void case_InterfaceDef(InterfaceDef i) {
			structure("interface", i.getModifiers(), i.getNameId(), i.getTypeParameters());
			if (!i.getExtendsList().isEmpty()) {
				space();
				keyword("extends");
				commaSeparated(i.getExtendsList());
			}
			endLine();
			// An interface passes null for inner classes, so classSlots adds none.
			classSlots(indent + 1, i.getModuleUses(), i.getVars(), i.getConstructors(), i.getOnDestroy(),
					i.getMethods(), null);
		}

		@Override
		public void case_ModuleDef(ModuleDef m) {
			structure("module", m.getModifiers(), m.getNameId(), m.getTypeParameters());
			endLine();
			classSlots(indent + 1, m.getModuleUses(), m.getVars(), m.getConstructors(), m.getOnDestroy(),
					m.getMethods(), m.getInnerClasses());
		}

		/** Not source syntax: a module as used in a class, printed like the module itself. */
		@Override
		public void case_ModuleInstanciation(ModuleInstanciation m) {
			// Printed with the module keyword and the instantiation's name; no type parameters are
			// written.
			structure("module", m.getModifiers(), m.getNameId(), null);
			endLine();
			classSlots(indent + 1, m.getModuleUses(), m.getVars(), m.getConstructors(), m.getOnDestroy(),
					m.getMethods(), m.getInnerClasses());
		}

		@Override
		public void case_ModuleUse(ModuleUse u) {
			startLine(indent);
			keyword("use");
			print(u.getModuleNameId(), indent);
			typeArgs(u.getTypeArgs());
			endLine();
		}

		@Override
		public void case_ConstructorDef(ConstructorDef c) {
			startLine(indent);
			modifiers(c.getModifiers());
			sb.append("construct");
			print(c.getParameters(), indent);
			endLine();
			// The super call line, if there is one, comes before the body at the body's level.
			// NoSuperConstructorCall prints nothing.
			print(c.getSuperConstructorCall(), indent + 1);
			statements(c.getBody(), indent + 1);
		}

		@Override
		public void case_SomeSuperConstructorCall(SomeSuperConstructorCall s) {
			startLine(indent);
			sb.append("super");
			arguments(s.getSuperArgs());
			endLine();
		}

		@Override
		public void case_NoSuperConstructorCall(NoSuperConstructorCall s) {
		}

		@Override
		public void case_OnDestroyDef(OnDestroyDef o) {
			startLine(indent);
			sb.append("ondestroy");
			endLine();
			statements(o.getBody(), indent + 1);
		}

		// ---------------------------------------------------------------------------------------------
		// statements

		@Override
		public void case_StmtIf(StmtIf s) {
			startLine(indent);
			if (jass) {
				// This method writes only the indentation; wurstIf and jassIf write everything
				// from the if keyword onward.
				jassIf(s, indent, "if");
			} else {
				wurstIf(s, indent);
			}
		}

		@Override
		public void case_StmtWhile(StmtWhile s) {
			startLine(indent);
			keyword("while");
			expr(s.getCond(), PREC_CLOSURE);
			endLine();
			statements(s.getBody(), indent + 1);
		}

		/** The Jass loop; Wurst has no syntax of its own for it. */
		@Override
		public void case_StmtLoop(StmtLoop s) {
			startLine(indent);
			sb.append("loop");
			endLine();
			statements(s.getBody(), indent + 1);
			startLine(indent);
			sb.append("endloop");
			endLine();
		}

		/** In Wurst, 'break' is the exitwhen of the condition true; other conditions exist only in Jass. */
		@Override
		public void case_StmtExitwhen(StmtExitwhen s) {
			startLine(indent);
			// Only the literal true prints as break. exitwhen with any other condition prints as
			// exitwhen, also in Wurst output.
			if (!jass && s.getCond() instanceof ExprBoolVal && ((ExprBoolVal) s.getCond()).getValB()) {
				sb.append("break");
			} else {
				keyword("exitwhen");
				expr(s.getCond(), PREC_CLOSURE);
			}
			endLine();
		}

		@Override
		public void case_StmtForRangeUp(StmtForRangeUp s) {
			// Counting up and counting down share forRange; only the direction keyword differs.
			forRange(s, "to", s.getTo(), s.getStep());
		}

		@Override
		public void case_StmtForRangeDown(StmtForRangeDown s) {
			forRange(s, "downto", s.getTo(), s.getStep());
		}

		@Override
		public void case_StmtForIn(StmtForIn s) {
			// for-in and for-from share one form; only the keyword between the variable and the
			// expression differs.
			forEach(s.getLoopVar(), "in", s.getIn(), s.getBody());
		}

		@Override
		public void case_StmtForFrom(StmtForFrom s) {
			forEach(s.getLoopVar(), "from", s.getIn(), s.getBody());
		}

		@Override
		public void case_SwitchStmt(SwitchStmt s) {
			startLine(indent);
			keyword("switch");
			expr(s.getExpr(), PREC_CLOSURE);
			endLine();
			// Cases and the default go one level below the switch line, and their statements one
			// level deeper still. A missing default prints nothing.
			print(s.getCases(), indent + 1);
			print(s.getSwitchDefault(), indent + 1);
		}

		@Override
		public void case_SwitchCase(SwitchCase c) {
			startLine(indent);
			keyword("case");
			boolean first = true;
			for (Expr e : c.getExpressions()) {
				if (!first) {
					space();
					// Several values of one case are separated by ' | '.
					keyword("|");
				}
				first = false;
				expr(e, PREC_CLOSURE);
			}
			endLine();
			statements(c.getStmts(), indent + 1);
		}

		@Override
		public void case_NoDefaultCase(NoDefaultCase d) {
		}

		@Override
		public void case_SwitchDefaultCaseStatements(SwitchDefaultCaseStatements d) {
			startLine(indent);
			sb.append("default");
			endLine();
			statements(d.getStmts(), indent + 1);
		}

		@Override
		public void case_StmtReturn(StmtReturn s) {
			startLine(indent);
			sb.append("return");
			if (s.getReturnedObj() instanceof Expr) {
				space();
				// The returned expression also goes through lastExprOfLine, which ends the line.
				lastExprOfLine((Expr) s.getReturnedObj(), indent);
			} else {
				endLine();
			}
		}

		@Override
		public void case_StmtSet(StmtSet s) {
			startLine(indent);
			if (jass) {
				keyword("set");
			}
			expr((Expr) s.getUpdatedExpr(), PREC_CLOSURE);
			// Jass has no compound assignment, so only Wurst output looks for one.
			String compound = jass ? null : compoundOperator(s);
			if (compound == null) {
				space();
				sb.append('=');
				space();
				lastExprOfLine(s.getRight(), indent);
				// lastExprOfLine has already ended the line, so the method returns here and skips
				// the endLine below.
				return;
			} else {
				// x op= e and x++, x-- stand for x = x op e and x = x +- 1
				Expr operand = ((ExprBinary) s.getRight()).getRight();
				// For example, x = x + 1 prints as x++, x = x - 1 as x--, and x = x * 2 as x *= 2.
				if ((compound.equals("+") || compound.equals("-")) && operand instanceof ExprIntVal
						&& ((ExprIntVal) operand).getValIraw().equals("1")) {
					sb.append(compound).append(compound);
				} else {
					space();
					sb.append(compound).append('=');
					space();
					expr(operand, PREC_CLOSURE);
				}
			}
			endLine();
		}

		/** The operator of x = x op e as a compound assignment, or null when it is not one. */
		private String compoundOperator(StmtSet s) {
			if (!(s.getRight() instanceof ExprBinary)) {
				return null;
			}
			ExprBinary b = (ExprBinary) s.getRight();
			// Only the left operand is compared, by structure, so x = y + x stays a plain
			// assignment.
			if (!b.getLeft().structuralEquals(s.getUpdatedExpr())) {
				return null;
			}
			// Only +, -, * and real division get compound forms; div, mod and all other operators
			// print in full.
			switch (b.getOp()) {
				case PLUS:
				case MINUS:
				case MULT:
				case DIV_REAL:
					return operatorText(b.getOp());
				default:
					return null;
			}
		}

		@Override
		public void case_StmtSkip(StmtSkip s) {
			startLine(indent);
			sb.append("skip");
			endLine();
		}

		/** A statement that could not be parsed: it has no text. */
		@Override
		public void case_StmtErr(StmtErr s) {
		}

		/** A statements block that stands as a statement. */
		@Override
		public void case_WBlock(WBlock b) {
			startLine(indent);
			sb.append("begin");
			endLine();
			statements(b.getBody(), indent + 1);
			startLine(indent);
			sb.append("end");
			endLine();
		}

		/** A marker of the translation without source text. */
		@Override
		public void case_StartFunctionStatement(StartFunctionStatement s) {
		}

		/** A marker of the translation without source text. */
		@Override
		public void case_EndFunctionStatement(EndFunctionStatement s) {
		}

		// ---------------------------------------------------------------------------------------------
		// expressions

		@Override
		public void case_ExprBinary(ExprBinary e) {
			// The left operand may share the operator's level, but the right one must bind
			// tighter. So (a - b) - c prints as a - b - c, while a - (b - c) keeps its
			// parentheses.
			int p = precedence(e.getOp());
			expr(e.getLeft(), p);
			space();
			sb.append(operatorText(e.getOp()));
			space();
			expr(e.getRight(), p + 1);
		}

		@Override
		public void case_ExprUnary(ExprUnary e) {
			if (e.getOpU() == WurstOperator.NOT) {
				keyword("not");
				// A binary operand of not is always wrapped, even one that binds tighter than not;
				// for example, not (a == b).
				if (e.getRight() instanceof ExprBinary) {
					expr(e.getRight(), PREC_PRIMARY);
				} else {
					expr(e.getRight(), PREC_NOT);
				}
			} else {
				sb.append(operatorText(e.getOpU()));
				// Unary minus wraps anything below postfix level, for example -(a + b) and -(-1),
				// while -a.b needs no parentheses.
				expr(e.getRight(), PREC_POSTFIX);
			}
		}

		@Override
		public void case_ExprIfElse(ExprIfElse e) {
			// The condition must bind tighter than ?:, so a conditional used as the condition is
			// wrapped. A branch may itself be a conditional without parentheses, but a closure
			// there is wrapped.
			expr(e.getCond(), PREC_TERNARY + 1);
			space();
			keyword("?");
			expr(e.getIfTrue(), PREC_TERNARY);
			space();
			keyword(":");
			expr(e.getIfFalse(), PREC_TERNARY);
		}

		@Override
		public void case_ExprCast(ExprCast e) {
			// The operand is asked for postfix level, so a + b castTo int prints as (a + b) castTo
			// int.
			expr(e.getExpr(), PREC_POSTFIX);
			space();
			keyword("castTo");
			print(e.getTyp(), indent);
		}

		@Override
		public void case_ExprInstanceOf(ExprInstanceOf e) {
			expr(e.getExpr(), PREC_POSTFIX);
			space();
			keyword("instanceof");
			print(e.getTyp(), indent);
		}

		@Override
		public void case_ExprTypeId(ExprTypeId e) {
			receiver(e.getLeft());
			sb.append(".typeId");
		}

		@Override
		public void case_ExprMemberVarDot(ExprMemberVarDot e) {
			receiver(e.getLeft());
			sb.append('.');
			print(e.getVarNameId(), indent);
		}

		@Override
		public void case_ExprMemberVarDotDot(ExprMemberVarDotDot e) {
			receiver(e.getLeft());
			sb.append("..");
			print(e.getVarNameId(), indent);
		}

		@Override
		public void case_ExprMemberArrayVarDot(ExprMemberArrayVarDot e) {
			receiver(e.getLeft());
			sb.append('.');
			print(e.getVarNameId(), indent);
			print(e.getIndexes(), indent);
		}

		@Override
		public void case_ExprMemberArrayVarDotDot(ExprMemberArrayVarDotDot e) {
			receiver(e.getLeft());
			sb.append("..");
			print(e.getVarNameId(), indent);
			print(e.getIndexes(), indent);
		}

		@Override
		public void case_ExprMemberMethodDot(ExprMemberMethodDot e) {
			callHead(e);
			arguments(e.getArgs());
		}

		@Override
		public void case_ExprMemberMethodDotDot(ExprMemberMethodDotDot e) {
			callHead(e);
			arguments(e.getArgs());
		}

		@Override
		public void case_ExprFunctionCall(ExprFunctionCall e) {
			callHead(e);
			arguments(e.getArgs());
		}

		@Override
		public void case_ExprNewObject(ExprNewObject e) {
			callHead(e);
			arguments(e.getArgs());
		}

		@Override
		public void case_ExprClosure(ExprClosure e) {
			// The short parameters always print in parentheses here, even when there are none, as
			// in () -> x.
			print(e.getShortParameters(), indent);
			space();
			keyword("->");
			expr(e.getImplementation(), PREC_CLOSURE);
		}

		@Override
		public void case_ExprStatementsBlock(ExprStatementsBlock e) {
			// begin opens on the current line. The body goes one level deeper than that line, end
			// sits at the line's level, and whatever the caller prints next continues on the line
			// after end.
			sb.append("begin");
			endLine();
			statements(e.getBody(), indent + 1);
			startLine(indent);
			sb.append("end");
		}

		@Override
		public void case_ExprFuncRef(ExprFuncRef e) {
			keyword("function");
			// A scope name, when present and non-empty, prefixes the function name with a dot.
			if (e.getScopeName() != null && !e.getScopeName().isEmpty()) {
				sb.append(e.getScopeName()).append('.');
			}
			print(e.getFuncNameId(), indent);
		}

		@Override
		public void case_ExprDestroy(ExprDestroy e) {
			keyword("destroy");
			expr(e.getDestroyedObj(), PREC_CLOSURE);
		}

		@Override
		public void case_ExprVarAccess(ExprVarAccess e) {
			print(e.getVarNameId(), indent);
		}

		@Override
		public void case_ExprVarArrayAccess(ExprVarArrayAccess e) {
			print(e.getVarNameId(), indent);
			print(e.getIndexes(), indent);
		}

		@Override
		public void case_ExprIntVal(ExprIntVal e) {
			sb.append(e.getValIraw());
		}

		@Override
		public void case_ExprRealVal(ExprRealVal e) {
			sb.append(e.getValR());
		}

		@Override
		public void case_ExprStringVal(ExprStringVal e) {
			stringLiteral(e.getValS());
		}

		/** Prints s as a string literal, with the escape sequences that the parser resolves. */
		private void stringLiteral(String s) {
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
					case '"':
						sb.append("\\\"");
						break;
					case '\\':
						sb.append("\\\\");
						break;
					case '\n':
						sb.append("\\n");
						break;
					case '\r':
						sb.append("\\r");
						break;
					case '\t':
						sb.append("\\t");
						break;
					case '\b':
						sb.append("\\b");
						break;
					case '\f':
						sb.append("\\f");
						break;
					default:
						sb.append(c);
				}
			}
			sb.append('"');
		}

		@Override
		public void case_ExprBoolVal(ExprBoolVal e) {
			sb.append(e.getValB() ? "true" : "false");
		}

		@Override
		public void case_ExprNull(ExprNull e) {
			sb.append("null");
		}

		@Override
		public void case_ExprThis(ExprThis e) {
			sb.append("this");
		}

		@Override
		public void case_ExprSuper(ExprSuper e) {
			sb.append("super");
		}

		/** A missing expression: it has no text. */
		@Override
		public void case_ExprEmpty(ExprEmpty e) {
		}

		/** An expression that could not be parsed: it has no text. */
		@Override
		public void case_ExprIncomplete(ExprIncomplete e) {
		}

		@Override
		public void case_NoExpr(NoExpr e) {
		}

		@Override
		public void case_ArrayInitializer(ArrayInitializer a) {
			sb.append('[');
			commaSeparated(a.getValues());
			sb.append(']');
		}

		@Override
		public void case_Arguments(Arguments args) {
			arguments(args);
		}

		@Override
		public void case_ExprList(ExprList list) {
			commaSeparated(list);
		}

		@Override
		public void case_Indexes(Indexes indexes) {
			sb.append('[');
			commaSeparated(indexes);
			sb.append(']');
		}

		@Override
		public void case_ArraySizes(ArraySizes sizes) {
			// Each size gets its own pair of brackets, as in [3][4], whereas Indexes puts all
			// indexes in one bracket pair separated by commas.
			for (Expr e : sizes) {
				sb.append('[');
				expr(e, PREC_CLOSURE);
				sb.append(']');
			}
		}

		// ---------------------------------------------------------------------------------------------
		// types, names, parameters and modifiers

		@Override
		public void case_TypeExprSimple(TypeExprSimple t) {
			// A type nested in another type prints qualified, as Outer.Inner.
			if (t.getScopeType() instanceof TypeExpr) {
				print(t.getScopeType(), indent);
				sb.append('.');
			}
			sb.append(t.getTypeName());
			typeArgs(t.getTypeArgs());
		}

		@Override
		public void case_TypeExprThis(TypeExprThis t) {
			if (t.getScopeType() instanceof TypeExpr) {
				print(t.getScopeType(), indent);
				sb.append('.');
			}
			sb.append("thistype");
		}

		@Override
		public void case_TypeExprArray(TypeExprArray t) {
			print(t.getBase(), indent);
			// moreSizes holds when this array and its base both have sizes. The base has then
			// already written the word array, so for int array[2][3] the outer array only appends
			// [3].
			boolean moreSizes = t.getBase() instanceof TypeExprArray
					&& ((TypeExprArray) t.getBase()).getArraySize() instanceof Expr && t.getArraySize() instanceof Expr;
			if (!moreSizes) {
				// int array[2][3] is the array type of size 3 of int array[2]
				space();
				sb.append("array");
			}
			if (t.getArraySize() instanceof Expr) {
				sb.append('[');
				expr((Expr) t.getArraySize(), PREC_CLOSURE);
				sb.append(']');
			}
		}

		@Override
		public void case_TypeExprResolved(TypeExprResolved t) {
			// A resolved type has no source text, so the name of the resolved type is printed
			// instead.
			sb.append(t.getResolvedType().getName());
		}

		@Override
		public void case_NoTypeExpr(NoTypeExpr t) {
		}

		@Override
		public void case_TypeExprList(TypeExprList list) {
			commaSeparated(list);
		}

		@Override
		public void case_TypeParamDefs(TypeParamDefs list) {
			if (!list.isEmpty()) {
				sb.append('<');
				commaSeparated(list);
				sb.append('>');
			}
		}

		@Override
		public void case_TypeParamDef(TypeParamDef t) {
			modifiers(t.getModifiers());
			print(t.getNameId(), indent);
			if (t.getTypeParamConstraints() instanceof TypeExprList) {
				TypeExprList constraints = (TypeExprList) t.getTypeParamConstraints();
				if (!constraints.isEmpty()) {
					// Constraints print after a colon and are joined by and, as in T: A and B.
					sb.append(':');
					space();
					boolean first = true;
					for (TypeExpr c : constraints) {
						if (!first) {
							space();
							keyword("and");
						}
						first = false;
						print(c, indent);
					}
				}
			}
		}

		@Override
		public void case_NoTypeParamConstraints(NoTypeParamConstraints c) {
		}

		@Override
		public void case_Identifier(Identifier i) {
			sb.append(i.getName());
		}

		@Override
		public void case_IdentifierWithTypeArgs(IdentifierWithTypeArgs i) {
			print(i.getNameId(), indent);
			typeArgs(i.getTypeArgs());
		}

		@Override
		public void case_IdentifierWithTypeParamDefs(IdentifierWithTypeParamDefs i) {
			print(i.getNameId(), indent);
			print(i.getTypeParams(), indent);
		}

		@Override
		public void case_WParameters(WParameters params) {
			sb.append('(');
			commaSeparated(params);
			sb.append(')');
		}

		@Override
		public void case_WParameter(WParameter p) {
			modifiers(p.getModifiers());
			print(p.getTyp(), indent);
			space();
			print(p.getNameId(), indent);
		}

		@Override
		public void case_WShortParameters(WShortParameters params) {
			sb.append('(');
			commaSeparated(params);
			sb.append(')');
		}

		@Override
		public void case_WShortParameter(WShortParameter p) {
			modifiers(p.getModifiers());
			optType(p.getTypOpt());
			print(p.getNameId(), indent);
		}

		@Override
		public void case_Modifiers(Modifiers mods) {
			modifiers(mods);
		}

		@Override
		public void case_WurstDoc(WurstDoc d) {
			// The doc comment's raw text is copied as it is; modifier then ends the line after it.
			sb.append(d.getRawComment());
		}

		/**
		 * The message is the value of a string argument or the text of other arguments; as a string
		 * argument it gives the same message back in either case.
		 */
		@Override
		public void case_Annotation(Annotation a) {
			sb.append(a.getAnnotationType());
			// An empty message prints the annotation alone, without parentheses.
			if (!a.getAnnotationMessage().isEmpty()) {
				sb.append('(');
				stringLiteral(a.getAnnotationMessage());
				sb.append(')');
			}
		}

		@Override
		public void case_VisibilityDefault(VisibilityDefault v) {
		}

		@Override
		public void case_VisibilityPublic(VisibilityPublic v) {
			sb.append("public");
		}

		@Override
		public void case_VisibilityPrivate(VisibilityPrivate v) {
			sb.append("private");
		}

		@Override
		public void case_VisibilityProtected(VisibilityProtected v) {
			sb.append("protected");
		}

		@Override
		public void case_VisibilityPublicread(VisibilityPublicread v) {
			sb.append("publicread");
		}

		@Override
		public void case_ModStatic(ModStatic m) {
			sb.append("static");
		}

		@Override
		public void case_ModOverride(ModOverride m) {
			sb.append("override");
		}

		@Override
		public void case_ModAbstract(ModAbstract m) {
			sb.append("abstract");
		}

		@Override
		public void case_ModConstant(ModConstant m) {
			sb.append("constant");
		}

		@Override
		public void case_ModVararg(ModVararg m) {
			sb.append("vararg");
		}
	}
}
