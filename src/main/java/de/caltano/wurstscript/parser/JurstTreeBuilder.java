/*
 * Converts an ANTLR parse tree of the Jurst grammar into the compiler's AST through the Ast
 * factory methods. build walks the top-level declarations, and from there package entities, class
 * slots, statements and expressions are each converted by recursive methods that mirror the
 * grammar rules. Each method picks a branch by which child context or labeled field is non-null,
 * with the last branch taken as the remaining alternative. Keywords that have no token names are
 * found by keyword, which scans a context's direct terminal children for matching text. Helpers
 * inherited from TreeBuilderBase build positions, report errors and assemble several node kinds.
 * The class itself holds no state of its own.
 */
package de.caltano.wurstscript.parser;

import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.CompilationUnitInfo;
import de.caltano.wurstscript.attributes.ErrorHandler;
import de.caltano.wurstscript.jurst.antlr.JurstParser;
import de.caltano.wurstscript.jurst.antlr.JurstParser.*;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree of one .jurst file from the parse tree of JurstParser. The keywords of this grammar
 * have no token names, so they are told apart by their text.
 */
final class JurstTreeBuilder extends TreeBuilderBase {

	JurstTreeBuilder(String file, TokenStream tokens, ErrorHandler errors) {
		// All three arguments go straight to the base constructor; this class declares no fields.
		super(file, tokens, errors);
	}

	@Override
	protected boolean isLayoutToken(int type) {
		// Only newline tokens count as layout for this grammar.
		return type == JurstParser.NL;
	}

	@Override
	protected int hotdocType() {
		// Gives the base class the grammar's token type for hotdoc comments.
		return JurstParser.HOTDOC_COMMENT;
	}

	/**
	 * Packages and Jass declarations go into separate lists, so each list keeps source order but
	 * their interleaving is lost. A declaration with neither child is dropped without an error.
	 */
	CompilationUnit build(CompilationUnitContext ctx, CompilationUnitInfo info) {
		List<JassToplevelDeclaration> jassDecls = new ArrayList<>();
		List<WPackage> packages = new ArrayList<>();
		for (TopLevelDeclarationContext d : ctx.decls) {
			if (d.wpackage() != null) {
				packages.add(wpackage(d.wpackage()));
			} else if (d.jassTopLevelDeclaration() != null) {
				jassDecls.add(jassTopLevelDeclaration(d.jassTopLevelDeclaration()));
			}
		}
		return Ast.CompilationUnit(info, Ast.JassToplevelDeclarations(jassDecls), Ast.WPackages(packages));
	}

	/** The keyword token with the given text among the direct children of ctx, or null. */
	private static Token keyword(ParserRuleContext ctx, String text) {
		// ANTLR leaves children null for a context with no children, hence the check. Only direct
		// children are scanned and the first match wins, so a keyword inside a nested rule is not
		// found.
		if (ctx.children != null) {
			for (ParseTree c : ctx.children) {
				if (c instanceof TerminalNode && c.getText().equals(text)) {
					return ((TerminalNode) c).getSymbol();
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// Jass
	// ---------------------------------------------------------------------------------------------

	private JassToplevelDeclaration jassTopLevelDeclaration(JassTopLevelDeclarationContext ctx) {
		// The final else takes the native declaration alternative without checking it, because the
		// other three alternatives have already been ruled out.
		if (ctx.jassGlobalsBlock() != null) {
			// The modifiers of each global come from its first token and its optional constant
			// token.
			return Ast.JassGlobalBlock(map(ctx.jassGlobalsBlock().globals, g -> Ast.GlobalVarDef(pos(g),
					jassModifiers(g.start, g.constant), typeExpr(g.varType), id(g.name), optExpr(g.initial))));
		} else if (ctx.jassFuncDef() != null) {
			JassFuncDefContext f = ctx.jassFuncDef();
			JassFuncSignatureContext sig = f.signature;
			// Locals become LocalVarDef statements with no modifiers and are placed ahead of the
			// body's statements in one flat list. For example, two locals and three statements
			// give five statements, locals first.
			List<WStatement> body = map(f.localDecls,
					l -> Ast.LocalVarDef(pos(l), Ast.Modifiers(), typeExpr(l.varType), id(l.name), optExpr(l.initial)));
			body.addAll(jassStatements(f.body));
			return jassFuncDef(f, f.constant, id(sig.name), formalParameters(sig.args), optTypeExpr(sig.returnType), body);
		} else if (ctx.jassTypeDecl() != null) {
			JassTypeDeclContext t = ctx.jassTypeDecl();
			// A Jass type declaration is passed no constant token, and its supertype goes through
			// typeExpr rather than optTypeExpr, so it is expected to be present.
			return Ast.NativeType(pos(t), jassModifiers(t.start, null), id(t.name), typeExpr(t.extended));
		} else {
			JassNativeDeclContext n = ctx.jassNativeDecl();
			return Ast.NativeFunc(pos(n), jassModifiers(n.start, n.constant), id(n.signature.name),
					formalParameters(n.signature.args), optTypeExpr(n.signature.returnType));
		}
	}

	private List<WStatement> jassStatements(JassStatementsContext ctx) {
		// A null context gives a fresh empty list instead of failing, which covers blocks with no
		// statements.
		return ctx == null ? new ArrayList<>() : map(ctx.stmts, this::jassStatement);
	}

	private WStatement jassStatement(JassStatementContext ctx) {
		if (ctx.jassStatementIf() != null) {
			JassStatementIfContext s = ctx.jassStatementIf();
			return jassIf(pos(s), s.cond, s.thenStatements, s.elseIfs);
		} else if (ctx.jassStatementLoop() != null) {
			JassStatementLoopContext s = ctx.jassStatementLoop();
			return Ast.StmtLoop(pos(s), Ast.WStatements(jassStatements(s.body)));
		} else if (ctx.jassStatementExithwhen() != null) {
			JassStatementExithwhenContext s = ctx.jassStatementExithwhen();
			// exitwhen keeps only its condition; the enclosing loop is not linked here.
			return Ast.StmtExitwhen(pos(s), expr(s.cond));
		} else if (ctx.jassStatementReturn() != null) {
			JassStatementReturnContext s = ctx.jassStatementReturn();
			return Ast.StmtReturn(pos(s), optExpr(s.returnedExpr));
		} else if (ctx.jassStatementSet() != null) {
			JassStatementSetContext s = ctx.jassStatementSet();
			// The left side of a Jass set is always a variable access, optionally indexed.
			return Ast.StmtSet(pos(s), exprVarAccess(s.left), expr(s.right));
		} else {
			// The last alternative is a call statement, and the call expression itself serves as
			// the statement.
			return exprFunctionCall(ctx.jassStatementCall().call);
		}
	}

	/**
	 * An elseif is converted recursively into a nested StmtIf that is the only statement of the
	 * else block. For example, if a then X elseif b then Y else Z gives If(a, [X], [If(b, [Y],
	 * [Z])]). With neither an elseif nor an else, the else block stays null.
	 */
	private StmtIf jassIf(WPos source, ExprContext cond, JassStatementsContext thenStmts, JassElseIfsContext elseIfs) {
		WStatements elseBlock = null;
		if (elseIfs.cond != null) {
			elseBlock = Ast.WStatements(jassIf(pos(elseIfs), elseIfs.cond, elseIfs.thenStatements, elseIfs.elseIfs));
		} else if (keyword(elseIfs, "else") != null) {
			elseBlock = Ast.WStatements(jassStatements(elseIfs.elseStmts));
		}
		return ifStatement(source, expr(cond), Ast.WStatements(jassStatements(thenStmts)), elseBlock);
	}

	// ---------------------------------------------------------------------------------------------
	// Packages and entities
	// ---------------------------------------------------------------------------------------------

	private WPackage wpackage(WpackageContext ctx) {
		// the libraries named after 'requires', 'uses' or 'needs' are imported
		List<WImport> imports = map(ctx.requires, r -> Ast.WImport(pos(r), false, false, id(r)));
		// Names after requires-style keywords come first as imports that are neither public nor
		// init-later. Explicit imports follow, with their two flags set by the optional isPublic
		// and isInitLater tokens.
		imports.addAll(map(ctx.imports,
				i -> Ast.WImport(pos(i), i.isPublic != null, i.isInitLater != null, id(i.importedPackage))));
		List<WEntity> entities = new ArrayList<>();
		// One entity context may yield several entities, as a globals block does, or none, so its
		// list is appended as a whole.
		for (EntityContext e : ctx.entities) {
			entities.addAll(entity(e));
		}
		return Ast.WPackage(pos(ctx), modifiers(ctx.modifiers, ctx.start), id(ctx.name), Ast.WImports(imports),
				Ast.WEntities(entities));
	}

	/**
	 * Returns a list because a globals block expands into several variables, while a function
	 * interface or an unmatched alternative yields an empty list.
	 */
	private List<WEntity> entity(EntityContext ctx) {
		List<WEntity> result = new ArrayList<>();
		if (ctx.nativeType() != null) {
			NativeTypeContext t = ctx.nativeType();
			// Unlike a Jass type declaration, a Jurst native type takes its modifiers from the
			// start token alone and may omit the supertype.
			result.add(Ast.NativeType(pos(t), modifiers(t.start, List.of()), id(t.name), optTypeExpr(t.extended)));
		} else if (ctx.funcDef() != null) {
			result.add(funcDef(ctx.funcDef()));
		} else if (ctx.functionInterfaceDef() != null) {
			// A function interface is reported at its signature name and contributes no entity, so
			// the rest of the package is still built.
			error(pos(ctx.functionInterfaceDef().sig.name), "Function interfaces are not supported.");
		} else if (ctx.extensionFuncDef() != null) {
			ExtensionFuncDefContext f = ctx.extensionFuncDef();
			FuncSignatureContext sig = f.sig;
			result.add(Ast.ExtensionFuncDef(pos(f), modifiers(f.modifiers, f.start), typeExpr(f.receiverType),
					id(sig.name), typeParams(sig.typeParameters), formalParameters(sig.params.params),
					optTypeExpr(sig.returnType), functionBody(f, f.body)));
		} else if (ctx.globalsBlock() != null) {
			result.addAll(map(ctx.globalsBlock().vars, this::varDef));
		} else if (ctx.initBlock() != null) {
			InitBlockContext i = ctx.initBlock();
			result.add(Ast.InitBlock(pos(i), functionBody(i, i.body)));
		} else if (ctx.nativeDef() != null) {
			NativeDefContext n = ctx.nativeDef();
			// The type parameters go to a base check before the native is built; the NativeFunc
			// node itself receives none.
			nativeWithoutTypeParams(n.sig.typeParameters, n.sig.typeParameters.params);
			result.add(Ast.NativeFunc(pos(n), modifiers(n.modifiers, n.start), id(n.sig.name),
					formalParameters(n.sig.params.params), optTypeExpr(n.sig.returnType)));
		} else if (ctx.classDef() != null) {
			result.add(classDef(ctx.classDef()));
		} else if (ctx.enumDef() != null) {
			EnumDefContext e = ctx.enumDef();
			// Each enum member context is its own identifier, and its modifiers come only from its
			// start token.
			List<EnumMember> members = map(e.enumMembers,
					m -> Ast.EnumMember(pos(m), modifiers(m.start, List.of()), id(m)));
			result.add(Ast.EnumDef(pos(e), modifiers(e.modifiers, e.start), id(e.name), Ast.EnumMembers(members)));
		} else if (ctx.moduleDef() != null) {
			ModuleDefContext m = ctx.moduleDef();
			// Modules and interfaces collect their members with the same slot sorting as classes.
			Slots s = classSlots(m.slots, pos(m));
			result.add(moduleDef(m, modifiers(m.modifiers, m.start), id(m.name), typeParams(m.typeParameters), s));
		} else if (ctx.interfaceDef() != null) {
			InterfaceDefContext i = ctx.interfaceDef();
			Slots s = classSlots(i.slots, pos(i));
			result.add(interfaceDef(i, modifiers(i.modifiers, i.start), id(i.name), typeParams(i.typeParameters),
					typeExprList(i.extended), s));
		} else if (ctx.tupleDef() != null) {
			TupleDefContext t = ctx.tupleDef();
			// A tuple's components are its formal parameters; the final argument is always
			// NoTypeExpr.
			result.add(Ast.TupleDef(pos(t), modifiers(t.modifiers, t.start), id(t.name), formalParameters(t.params.params),
					Ast.NoTypeExpr()));
		} else if (ctx.varDef() != null) {
			result.add(varDef(ctx.varDef()));
		}
		return result;
	}

	/**
	 * Also used for inner classes in classSlots, so nested classes are converted recursively.
	 */
	private ClassDef classDef(ClassDefContext ctx) {
		Slots s = classSlots(ctx.slots, pos(ctx));
		return classDef(ctx, modifiers(ctx.modifiers, ctx.start), id(ctx.name), typeParams(ctx.typeParameters),
				optTypeExpr(ctx.extended), typeExprList(ctx.implemented), s);
	}

	/**
	 * A null slots context yields an empty Slots that still carries the owner's position.
	 * Otherwise each slot is sorted into a list by kind, keeping source order within each kind,
	 * and a slot matching no alternative is skipped.
	 */
	private Slots classSlots(ClassSlotsContext ctx, WPos ownerPos) {
		Slots s = new Slots(ownerPos);
		if (ctx == null) {
			return s;
		}
		for (ClassSlotContext slot : ctx.slots) {
			if (slot.constructorDef() != null) {
				s.constructors.add(constructorDef(slot.constructorDef()));
			} else if (slot.moduleUse() != null) {
				ModuleUseContext m = slot.moduleUse();
				s.moduleUses.add(Ast.ModuleUse(pos(m), id(m.moduleName), typeArgs(m.typeArgs())));
			} else if (slot.ondestroyDef() != null) {
				OndestroyDefContext o = slot.ondestroyDef();
				// The body is passed as a lambda, so addOnDestroy decides whether and when it gets
				// built.
				addOnDestroy(s, o, () -> functionBody(o, o.body));
			} else if (slot.classDef() != null) {
				s.innerClasses.add(classDef(slot.classDef()));
			} else if (slot.funcDef() != null) {
				s.methods.add(funcDef(slot.funcDef()));
			} else if (slot.varDef() != null) {
				s.vars.add(varDef(slot.varDef()));
			}
		}
		return s;
	}

	private ConstructorDef constructorDef(ConstructorDefContext ctx) {
		SuperConstructorCall superCall = Ast.NoSuperConstructorCall();
		// A super call is recognized by the super keyword among the constructor's direct children.
		// Its position runs from that keyword to the first direct-child ')' token.
		Token superKeyword = keyword(ctx, "super");
		if (superKeyword != null) {
			WPos p = pos(superKeyword, keyword(ctx, ")"));
			superCall = Ast.SomeSuperConstructorCall(p, pos(superKeyword), Ast.Arguments(exprs(ctx.superArgs)));
		}
		return Ast.ConstructorDef(pos(ctx), modifiers(ctx.modifiers, ctx.start), formalParameters(ctx.params.params),
				superCall, functionBody(ctx, ctx.body));
	}

	private FuncDef funcDef(FuncDefContext ctx) {
		FuncSignatureContext sig = ctx.sig;
		return Ast.FuncDef(pos(ctx), modifiers(ctx.modifiers, ctx.start), id(sig.name), typeParams(sig.typeParameters),
				formalParameters(sig.params.params), optTypeExpr(sig.returnType), functionBody(ctx, ctx.body));
	}

	/** The body of a function-like definition with the given block, or without one when it is null. */
	private WStatements functionBody(ParserRuleContext def, StatementsBlockContext block) {
		// A null block stays null rather than becoming an empty list, so a definition without a
		// body and one with an empty body reach the base overload differently.
		return functionBody(def, block == null ? null : statements(block.stmts));
	}

	private GlobalVarDef varDef(VarDefContext ctx) {
		Modifiers mods = modifiers(ctx.modifiers, ctx.start);
		// let adds a ModConstant positioned at the let token, after any declared modifiers.
		Token let = keyword(ctx, "let");
		if (let != null) {
			mods.add(Ast.ModConstant(pos(let)));
		}
		return Ast.GlobalVarDef(pos(ctx), mods, optTypeExpr(ctx.varType), id(ctx.name),
				variableInit(ctx, ctx.initial, ctx.arrayInit));
	}

	/**
	 * A plain initializer takes priority. Otherwise a direct '[' token means an array initializer
	 * spanning to ']', which may hold no expressions, since exprs of null is empty. With neither,
	 * the result is NoExpr.
	 */
	private VarInitialization variableInit(ParserRuleContext def, ExprContext initial, ExprListContext arrayInit) {
		if (initial != null) {
			return expr(initial);
		}
		Token open = keyword(def, "[");
		if (open != null) {
			return Ast.ArrayInitializer(pos(open, keyword(def, "]")), Ast.ExprList(exprs(arrayInit)));
		}
		return Ast.NoExpr();
	}

	/** The modifiers of a declaration that starts with token start, with its hotdoc comment first. */
	private Modifiers modifiers(ModifiersWithDocContext ctx, Token start) {
		// A null modifier context yields only what the start token contributes, with an empty
		// modifier list.
		return modifiers(start, ctx == null ? List.of() : map(ctx.modifiers, this::modifier));
	}

	private Modifier modifier(ModifierContext ctx) {
		if (ctx.anno == null) {
			// Without an annotation, the modifier is a keyword modifier built from the modType
			// token.
			return keywordModifier(ctx.modType);
		}
		AnnotationContext a = ctx.anno;
		List<ExprContext> args = a.annotationArgs == null ? List.of() : a.annotationArgs.exprs;
		// A string token is passed only for exactly one argument that is a primary string literal;
		// two arguments, or one integer argument, give null. Empty annotation arguments are passed
		// as null, like having no arguments.
		ExprPrimaryContext p = args.size() == 1 ? args.get(0).exprPrimary() : null;
		boolean onlyString = p != null && p.atom != null && p.atom.getType() == JurstParser.STRING;
		return annotation(pos(a), a.ANNOTATION().getSymbol(), args.isEmpty() ? null : a.annotationArgs,
				onlyString ? p.atom : null);
	}

	private WParameters formalParameters(List<FormalParameterContext> params) {
		return Ast.WParameters(map(params, this::formalParameter));
	}

	private WParameter formalParameter(FormalParameterContext p) {
		// A vararg parameter gets a single ModVararg positioned at its vararg token; any other
		// parameter gets none.
		Modifiers mods = p.vararg != null ? Ast.Modifiers(Ast.ModVararg(pos(p.vararg))) : Ast.Modifiers();
		TypeExpr type;
		if (p.paramType != null) {
			type = typeExpr(p.paramType);
		} else {
			// A missing type is reported, and the parameter gets a simple type named "unknown" so
			// later stages still see a complete parameter.
			error(pos(p.name), "The parameter " + p.name.getText() + " needs a type.");
			type = Ast.TypeExprSimple(pos(p.name), Ast.NoTypeExpr(), "unknown", Ast.TypeExprList());
		}
		return Ast.WParameter(pos(p), mods, type, id(p.name));
	}

	private TypeParamDefs typeParams(TypeParamsContext ctx) {
		// Type parameters carry neither modifiers nor constraints in this grammar.
		return Ast.TypeParamDefs(ctx == null ? List.of() : map(ctx.params,
				p -> Ast.TypeParamDef(pos(p), Ast.Modifiers(), id(p.name), Ast.NoTypeParamConstraints())));
	}

	private TypeExprList typeArgs(TypeArgsContext ctx) {
		return typeExprList(ctx == null ? List.of() : ctx.args);
	}

	private TypeExprList typeExprList(List<TypeExprContext> types) {
		return Ast.TypeExprList(map(types, this::typeExpr));
	}

	private OptTypeExpr optTypeExpr(TypeExprContext ctx) {
		return ctx == null ? Ast.NoTypeExpr() : typeExpr(ctx);
	}

	private TypeExpr typeExpr(TypeExprContext ctx) {
		// Array types recurse on their element type and take an optional size. A scoped name
		// recurses on its scope, so a two-level name gives a simple type whose scope is another
		// simple type.
		if (ctx.thistype != null) {
			return Ast.TypeExprThis(pos(ctx), Ast.NoTypeExpr());
		} else if (keyword(ctx, "array") != null) {
			return Ast.TypeExprArray(pos(ctx), typeExpr(ctx.typeExpr()), optExpr(ctx.arraySize));
		} else if (ctx.scopeType != null) {
			return Ast.TypeExprSimple(pos(ctx), typeExpr(ctx.scopeType), ctx.typeName.getText(), typeArgs(ctx.typeArguments));
		} else {
			return Ast.TypeExprSimple(pos(ctx), Ast.NoTypeExpr(), ctx.typeName.getText(), typeArgs(ctx.typeArguments));
		}
	}

	private Identifier id(IdContext ctx) {
		// The identifier text is the full text of the context.
		return Ast.Identifier(pos(ctx), ctx.getText());
	}

	// ---------------------------------------------------------------------------------------------
	// Statements
	// ---------------------------------------------------------------------------------------------

	private List<WStatement> statements(StatementsContext ctx) {
		return ctx == null ? new ArrayList<>() : map(ctx.stmts, this::statement);
	}

	private WStatements block(StatementsBlockContext ctx) {
		// A missing block becomes an empty WStatements, never null.
		return Ast.WStatements(ctx == null ? new ArrayList<>() : statements(ctx.stmts));
	}

	private WStatement statement(StatementContext ctx) {
		// The final else assumes a call statement, which in turn is a member method call, a
		// function call or, by elimination, a new-object expression.
		if (ctx.stmtIf() != null) {
			StmtIfContext s = ctx.stmtIf();
			return stmtIf(pos(s), s.cond, s.thenStatements, s.elseStatements());
		} else if (ctx.stmtWhile() != null) {
			StmtWhileContext w = ctx.stmtWhile();
			return Ast.StmtWhile(pos(w), expr(w.cond), block(w.body));
		} else if (ctx.stmtLoop() != null) {
			return Ast.StmtLoop(pos(ctx.stmtLoop()), block(ctx.stmtLoop().body));
		} else if (ctx.stmtExitwhen() != null) {
			return Ast.StmtExitwhen(pos(ctx.stmtExitwhen()), expr(ctx.stmtExitwhen().cond));
		} else if (ctx.stmtForLoop() != null) {
			return stmtForLoop(ctx.stmtForLoop());
		} else if (ctx.stmtBreak() != null) {
			return breakStatement(pos(ctx.stmtBreak()));
		} else if (ctx.stmtSkip() != null) {
			return Ast.StmtSkip(pos(ctx.stmtSkip()));
		} else if (ctx.stmtReturn() != null) {
			return Ast.StmtReturn(pos(ctx.stmtReturn()), optExpr(ctx.stmtReturn().returnedObj));
		} else if (ctx.stmtSwitch() != null) {
			return stmtSwitch(ctx.stmtSwitch());
		} else if (ctx.localVarDef() != null) {
			LocalVarDefContext l = ctx.localVarDef();
			Token let = keyword(l, "let");
			// A local declaration has no declared modifiers; only let contributes a ModConstant.
			Modifiers mods = let != null ? Ast.Modifiers(Ast.ModConstant(pos(let))) : Ast.Modifiers();
			return Ast.LocalVarDef(pos(l), mods, optTypeExpr(l.varType), id(l.name), variableInit(l, l.initial, l.arrayInit));
		} else if (ctx.exprDestroy() != null) {
			return Ast.ExprDestroy(pos(ctx.exprDestroy()), expr(ctx.exprDestroy().destroyedObj));
		} else if (ctx.stmtSet() != null) {
			return stmtSet(ctx.stmtSet());
		} else {
			StmtCallContext c = ctx.stmtCall();
			if (c.exprMemberMethod() != null) {
				ExprMemberMethodContext m = c.exprMemberMethod();
				return memberMethod(pos(m), m.receiver, m.dots, m.funcName, m.typeArguments, m.args);
			} else if (c.exprFunctionCall() != null) {
				return exprFunctionCall(c.exprFunctionCall());
			}
			return exprNewObject(c.exprNewObject());
		}
	}

	/**
	 * Follows jassIf: an else-if becomes a nested StmtIf as the sole else statement, and the
	 * recursion hands on that branch's own else context.
	 */
	private StmtIf stmtIf(WPos source, ExprContext cond, StatementsBlockContext thenStmts, ElseStatementsContext e) {
		WStatements elseBlock = null;
		if (e.cond != null) {
			elseBlock = Ast.WStatements(stmtIf(pos(e), e.cond, e.thenStatements, e.elseStmts));
		} else if (keyword(e, "else") != null) {
			elseBlock = block(e.elseBlock);
		}
		return ifStatement(source, expr(cond), block(thenStmts), elseBlock);
	}

	private WStatement stmtForLoop(StmtForLoopContext ctx) {
		if (ctx.forRangeLoop() != null) {
			ForRangeLoopContext f = ctx.forRangeLoop();
			// The loop variable is initialized with the from expression. A missing step is passed
			// as null, and the direction token is passed unchanged.
			LocalVarDef loopVar = localVarDefInline(f.loopVar, expr(f.fromExpr));
			Expr step = f.stepExpr != null ? expr(f.stepExpr) : null;
			return forRangeLoop(pos(f), loopVar, f.direction, step, expr(f.toExpr), block(f.body));
		}
		ForIteratorLoopContext f = ctx.forIteratorLoop();
		// An iterator loop variable starts with NoExpr; the iterStyle token tells forIteratorLoop
		// which kind of iteration is meant.
		LocalVarDef loopVar = localVarDefInline(f.loopVar, Ast.NoExpr());
		return forIteratorLoop(pos(f), loopVar, f.iterStyle, expr(f.iteratorExpr), block(f.body));
	}

	private LocalVarDef localVarDefInline(LocalVarDefInlineContext ctx, VarInitialization init) {
		return Ast.LocalVarDef(pos(ctx), Ast.Modifiers(), optTypeExpr(ctx.varType), id(ctx.name), init);
	}

	private WStatement stmtSwitch(StmtSwitchContext ctx) {
		// Each case may list several expressions. Without a default branch, NoDefaultCase is used.
		List<SwitchCase> cases = map(ctx.cases,
				c -> Ast.SwitchCase(pos(c), Ast.ExprList(exprs(c.caseExprs)), block(c.body)));
		SwitchDefaultCase defaultCase = Ast.NoDefaultCase();
		if (ctx.defaultCase != null) {
			defaultCase = Ast.SwitchDefaultCaseStatements(pos(ctx.defaultCase), block(ctx.defaultCase.body));
		}
		return Ast.SwitchStmt(pos(ctx), expr(ctx.selector), Ast.SwitchCases(cases), defaultCase);
	}

	private StmtSet stmtSet(StmtSetContext ctx) {
		LExpr left = exprAssignable(ctx.updatedExpr);
		// With no assignment operator, the statement is an increment or decrement form: the incOp
		// token is passed with a null right side.
		if (ctx.assignOp == null) {
			return assignment(pos(ctx), left, ctx.incOp, null);
		}
		return assignment(pos(ctx), left, ctx.assignOp, expr(ctx.right));
	}

	private LExpr exprAssignable(ExprAssignableContext ctx) {
		if (ctx.exprMemberVar() != null) {
			ExprMemberVarContext m = ctx.exprMemberVar();
			return memberVar(pos(m), expr(m.left), m.dots, id(m.varName), index(m.arrayIndexes));
		}
		return exprVarAccess(ctx.exprVarAccess());
	}

	private LExpr exprVarAccess(ExprVarAccessContext ctx) {
		return varAccess(pos(ctx), id(ctx.varName), index(ctx.arrayIndexes));
	}

	/** The index of an array element access, or null when there is none. */
	private Expr index(IndexesContext ctx) {
		// Only the single index expression is read.
		return ctx == null ? null : expr(ctx.index);
	}

	/** A method call; its arguments are built before its type arguments. */
	private ExprMemberMethod memberMethod(WPos source, ExprContext receiver, Token dots, IdContext name,
			TypeArgsContext typeArgs, ExprListContext args) {
		// The receiver is built before the arguments, so errors reported while building them
		// follow source order.
		Expr r = expr(receiver);
		Arguments arguments = Ast.Arguments(exprs(args));
		return memberMethod(source, r, dots, id(name), typeArgs(typeArgs), arguments);
	}

	// ---------------------------------------------------------------------------------------------
	// Expressions
	// ---------------------------------------------------------------------------------------------

	private List<Expr> exprs(ExprListContext ctx) {
		return ctx == null ? new ArrayList<>() : map(ctx.exprs, this::expr);
	}

	private OptExpr optExpr(ExprContext ctx) {
		return ctx == null ? Ast.NoExpr() : expr(ctx);
	}

	private Expr expr(ExprContext ctx) {
		// The position is computed once and shared by the branches. An op with no left operand is
		// unary and with one is binary. If no field matches, an ExprIncomplete is returned instead
		// of throwing.
		WPos p = pos(ctx);
		if (ctx.exprPrimary() != null) {
			return exprPrimary(ctx.exprPrimary());
		} else if (ctx.funcName != null) {
			return memberMethod(p, ctx.receiver, ctx.dots, ctx.funcName, ctx.typeArguments, ctx.args);
		} else if (ctx.varName != null) {
			return memberVar(p, expr(ctx.left), ctx.dots, id(ctx.varName), index(ctx.arrayIndexes));
		} else if (keyword(ctx, "typeId") != null) {
			return Ast.ExprTypeId(p, expr(ctx.left));
		} else if (ctx.castToType != null) {
			return Ast.ExprCast(p, typeExpr(ctx.castToType), expr(ctx.left));
		} else if (ctx.instanceofType != null) {
			return Ast.ExprInstanceOf(p, typeExpr(ctx.instanceofType), expr(ctx.left));
		} else if (ctx.cond != null) {
			return Ast.ExprIfElse(p, expr(ctx.cond), expr(ctx.ifTrueExpr), expr(ctx.ifFalseExpr));
		} else if (ctx.op != null && ctx.left == null) {
			return unary(p, ctx.op, expr(ctx.right));
		} else if (ctx.op != null) {
			return Ast.ExprBinary(p, expr(ctx.left), binaryOp(ctx.op), expr(ctx.right));
		}
		return Ast.ExprIncomplete(p, "incomplete expression");
	}

	private Expr exprPrimary(ExprPrimaryContext ctx) {
		WPos p = pos(ctx);
		if (ctx.exprFunctionCall() != null) {
			return exprFunctionCall(ctx.exprFunctionCall());
		} else if (ctx.exprNewObject() != null) {
			return exprNewObject(ctx.exprNewObject());
		} else if (ctx.exprClosure() != null) {
			ExprClosureContext c = ctx.exprClosure();
			List<WShortParameter> params = new ArrayList<>();
			for (FormalParameterContext fp : c.params.params) {
				if (fp.vararg != null) {
					// The error is reported, but the parameter is still added, without a vararg
					// modifier, so the closure is built in full.
					error(pos(fp.vararg), "Closure parameters cannot be vararg.");
				}
				params.add(Ast.WShortParameter(pos(fp), Ast.Modifiers(), optTypeExpr(fp.paramType), id(fp.name)));
			}
			return Ast.ExprClosure(p, pos(c.arrow), Ast.WShortParameters(params), expr(c.implementation));
		} else if (ctx.exprStatementsBlock() != null) {
			return Ast.ExprStatementsBlock(p, block(ctx.exprStatementsBlock().body));
		} else if (ctx.exprFuncRef() != null) {
			ExprFuncRefContext f = ctx.exprFuncRef();
			// A reference with no scope name gets an empty scope string.
			return Ast.ExprFuncRef(p, f.scopeName == null ? "" : f.scopeName.getText(), id(f.funcName));
		} else if (ctx.exprVarAccess() != null) {
			return exprVarAccess(ctx.exprVarAccess());
		} else if (ctx.atom != null) {
			// The grammar's integer, real and string token types are passed so the base helper can
			// tell the literal kinds apart.
			return atom(p, ctx.atom, JurstParser.INT, JurstParser.REAL, JurstParser.STRING);
		}
		// The remaining alternative is a parenthesized expression; the inner expression is
		// returned without a wrapper node, so it keeps its own position.
		return expr(ctx.inner);
	}

	private ExprFunctionCall exprFunctionCall(ExprFunctionCallContext ctx) {
		return Ast.ExprFunctionCall(pos(ctx), id(ctx.funcName), typeArgs(ctx.typeArguments), Ast.Arguments(exprs(ctx.args)));
	}

	private ExprNewObject exprNewObject(ExprNewObjectContext ctx) {
		return Ast.ExprNewObject(pos(ctx), id(ctx.className), typeArgs(ctx.typeArguments), Ast.Arguments(exprs(ctx.args)));
	}
}
