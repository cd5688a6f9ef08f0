/*
 * Turns the parse tree that WurstParser makes of one file into AST nodes. build splits the
 * top-level declarations into Jass declarations and packages, and from there one private method
 * per grammar rule builds the node for that rule, calling down into entities, class slots,
 * statements and expressions. TreeBuilderBase supplies positions, hotdoc modifiers and the node
 * shapes that both grammars share. Problems found while building, such as typeclasses, expressions
 * that cannot stand as statements and misplaced lambda blocks, go to errors, and building carries
 * on with an error node or leaves the entity out.
 */
package de.caltano.wurstscript.parser;

import de.caltano.wurstscript.antlr.WurstParser;
import de.caltano.wurstscript.antlr.WurstParser.*;
import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.CompilationUnitInfo;
import de.caltano.wurstscript.attributes.ErrorHandler;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree of one file from the parse tree of WurstParser: packages of .wurst files and the
 * Jass declarations of .wurst and .j files.
 */
final class WurstTreeBuilder extends TreeBuilderBase {

	WurstTreeBuilder(String file, TokenStream tokens, ErrorHandler errors) {
		super(file, tokens, errors);
	}

	/**
	 * Used by the base class when it trims positions and looks for hotdoc comments, so newlines
	 * and block tokens never end a rule's range and never separate a comment from its declaration.
	 */
	@Override
	protected boolean isLayoutToken(int type) {
		return type == WurstParser.NL || type == WurstParser.STARTBLOCK || type == WurstParser.ENDBLOCK;
	}

	/**
	 * docBefore compares token types against this to find the hotdoc comment before a declaration.
	 */
	@Override
	protected int hotdocType() {
		return WurstParser.HOTDOC_COMMENT;
	}

	/**
	 * Jass declarations and packages go into separate lists, each in source order, so the unit
	 * does not record how the two kinds were interleaved in the file.
	 */
	CompilationUnit build(CompilationUnitContext ctx, CompilationUnitInfo info) {
		List<JassToplevelDeclaration> jassDecls = new ArrayList<>();
		List<WPackage> packages = new ArrayList<>();
		// A declaration whose context holds neither a package nor a Jass declaration is skipped
		// without a report.
		for (TopLevelDeclarationContext d : ctx.decls) {
			if (d.wpackage() != null) {
				packages.add(wpackage(d.wpackage()));
			} else if (d.jassTopLevelDeclaration() != null) {
				jassDecls.add(jassTopLevelDeclaration(d.jassTopLevelDeclaration()));
			}
		}
		return Ast.CompilationUnit(info, Ast.JassToplevelDeclarations(jassDecls), Ast.WPackages(packages));
	}

	// ---------------------------------------------------------------------------------------------
	// Jass
	// ---------------------------------------------------------------------------------------------

	private JassToplevelDeclaration jassTopLevelDeclaration(JassTopLevelDeclarationContext ctx) {
		// Each global of a globals block becomes its own GlobalVarDef, and the hotdoc lookup
		// starts at that variable's first token, not at the block's.
		if (ctx.jassGlobalsBlock() != null) {
			return Ast.JassGlobalBlock(map(ctx.jassGlobalsBlock().vars, g -> Ast.GlobalVarDef(pos(g),
					jassModifiers(g.start, g.constant), typeExpr(g.typeExpr()), id(g.name), optExpr(g.initial))));
		} else if (ctx.jassFuncDef() != null) {
			return jassFuncDef(ctx.jassFuncDef());
		} else if (ctx.jassTypeDecl() != null) {
			JassTypeDeclContext t = ctx.jassTypeDecl();
			return Ast.NativeType(pos(t), jassModifiers(t.start, null), id(t.name), typeExpr(t.extended));
		} else {
			JassNativeDeclContext n = ctx.jassNativeDecl();
			JassFuncSignatureContext sig = n.jassFuncSignature();
			return Ast.NativeFunc(pos(n), jassModifiers(n.start, n.constant), id(sig.name), formalParameters(sig.args),
					optTypeExpr(sig.returnType));
		}
	}

	/**
	 * Locals come first in the body as LocalVarDef statements and the statements follow them; the
	 * base class jassFuncDef then frames the whole list with start and end markers.
	 */
	private FuncDef jassFuncDef(JassFuncDefContext ctx) {
		JassFuncSignatureContext sig = ctx.jassFuncSignature();
		List<WStatement> body = map(ctx.jassLocals,
				l -> Ast.LocalVarDef(pos(l), Ast.Modifiers(), typeExpr(l.typeExpr()), id(l.name), optExpr(l.initial)));
		body.addAll(jassStatements(ctx.jassStatements()));
		return jassFuncDef(ctx, ctx.constant, id(sig.name), formalParameters(sig.args), optTypeExpr(sig.returnType),
				body);
	}

	/**
	 * A missing statements context gives an empty, mutable list, so callers can still add to it.
	 */
	private List<WStatement> jassStatements(JassStatementsContext ctx) {
		return ctx == null ? new ArrayList<>() : map(ctx.stmts, this::jassStatement);
	}

	private WStatement jassStatement(JassStatementContext ctx) {
		if (ctx.jassStatementIf() != null) {
			JassStatementIfContext s = ctx.jassStatementIf();
			return jassIf(pos(s), s.cond, s.thenStatements, s.jassElseIfs());
		} else if (ctx.jassStatementLoop() != null) {
			JassStatementLoopContext s = ctx.jassStatementLoop();
			return Ast.StmtLoop(pos(s), Ast.WStatements(jassStatements(s.jassStatements())));
		} else if (ctx.jassStatementExithwhen() != null) {
			JassStatementExithwhenContext s = ctx.jassStatementExithwhen();
			return Ast.StmtExitwhen(pos(s), expr(s.cond));
		} else if (ctx.jassStatementReturn() != null) {
			JassStatementReturnContext s = ctx.jassStatementReturn();
			return Ast.StmtReturn(pos(s), optExpr(s.expr()));
		} else if (ctx.jassStatementSet() != null) {
			JassStatementSetContext s = ctx.jassStatementSet();
			return Ast.StmtSet(pos(s), exprAssignable(s.left), expr(s.right));
		} else {
			return exprFunctionCall(ctx.jassStatementCall().exprFunctionCall());
		}
	}

	/**
	 * An elseif chain becomes nested ifs: for if a then X elseif b then Y else Z endif, the result
	 * is StmtIf(a, [X], [StmtIf(b, [Y], [Z])]), each inner if positioned at its elseif part. With
	 * neither elseif nor else, elseBlock stays null and ifStatement records that there is no else.
	 */
	private StmtIf jassIf(WPos source, ExprContext cond, JassStatementsContext thenStmts, JassElseIfsContext elseIfs) {
		WStatements elseBlock = null;
		if (elseIfs.ELSEIF() != null) {
			elseBlock = Ast.WStatements(jassIf(pos(elseIfs), elseIfs.cond, elseIfs.thenStatements, elseIfs.jassElseIfs()));
		} else if (elseIfs.ELSE() != null) {
			elseBlock = Ast.WStatements(jassStatements(elseIfs.elseStmts));
		}
		return ifStatement(source, expr(cond), Ast.WStatements(jassStatements(thenStmts)), elseBlock);
	}

	// ---------------------------------------------------------------------------------------------
	// Packages and entities
	// ---------------------------------------------------------------------------------------------

	private WPackage wpackage(WpackageContext ctx) {
		// The public and init-later flags are just whether those tokens appeared in the import.
		List<WImport> imports = map(ctx.imports,
				i -> Ast.WImport(pos(i), i.isPublic != null, i.isInitLater != null, id(i.importedPackage)));
		List<WEntity> entities = new ArrayList<>();
		for (EntityContext e : ctx.entities) {
			WEntity entity = entity(e);
			// entity returns null for constructs it rejects after reporting them; those are left
			// out of the package.
			if (entity != null) {
				entities.add(entity);
			}
		}
		return Ast.WPackage(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start), id(ctx.name),
				Ast.WImports(imports), Ast.WEntities(entities));
	}

	/**
	 * Exactly one alternative of the entity context is set; the branches test them in turn and the
	 * last branch takes whatever remains as a tuple.
	 */
	private WEntity entity(EntityContext ctx) {
		if (ctx.nativeType() != null) {
			NativeTypeContext t = ctx.nativeType();
			return Ast.NativeType(pos(t), modifiers(t.start, List.of()), id(t.name), optTypeExpr(t.extended));
		} else if (ctx.varDef() != null) {
			return varDef(ctx.varDef());
		} else if (ctx.initBlock() != null) {
			InitBlockContext i = ctx.initBlock();
			// With no statements block the init block gets an empty body without start and end
			// markers.
			return Ast.InitBlock(pos(i), functionBody(i, i.statementsBlock()));
		} else if (ctx.nativeDef() != null) {
			NativeDefContext n = ctx.nativeDef();
			FuncSignatureContext sig = n.funcSignature();
			// Type parameters are reported but not kept; NativeFunc has no place for them.
			nativeWithoutTypeParams(sig.typeParams(), sig.typeParams().params);
			return Ast.NativeFunc(pos(n), modifiers(n.modifiersWithDoc(), n.start), id(sig.name),
					formalParameters(sig.formalParameters().params), optTypeExpr(sig.returnType));
		} else if (ctx.funcDef() != null) {
			return funcDef(ctx.funcDef());
		} else if (ctx.extensionFuncDef() != null) {
			ExtensionFuncDefContext f = ctx.extensionFuncDef();
			FuncSignatureContext sig = f.funcSignature();
			return Ast.ExtensionFuncDef(pos(f), modifiers(f.modifiersWithDoc(), f.start), typeExpr(f.receiverType),
					id(sig.name), typeParams(sig.typeParams()), formalParameters(sig.formalParameters().params),
					optTypeExpr(sig.returnType), functionBody(f, f.statementsBlock()));
		} else if (ctx.classDef() != null) {
			return classDef(ctx.classDef());
		} else if (ctx.typeclassDef() != null) {
			TypeclassDefContext t = ctx.typeclassDef();
			// Reported at the name and dropped: the null result is filtered out by wpackage.
			error(pos(t.name), "Typeclasses are not supported.");
			return null;
		} else if (ctx.enumDef() != null) {
			return enumDef(ctx.enumDef());
		} else if (ctx.moduleDef() != null) {
			ModuleDefContext m = ctx.moduleDef();
			Slots s = classSlots(m.classSlots(), pos(m));
			return moduleDef(m, modifiers(m.modifiersWithDoc(), m.start), id(m.name), typeParams(m.typeParams()), s);
		} else if (ctx.interfaceDef() != null) {
			return interfaceDef(ctx.interfaceDef());
		} else {
			TupleDefContext t = ctx.tupleDef();
			// A tuple has no declared return type, so NoTypeExpr fills that slot.
			return Ast.TupleDef(pos(t), modifiers(t.modifiersWithDoc(), t.start), id(t.name),
					formalParameters(t.formalParameters().params), Ast.NoTypeExpr());
		}
	}

	private EnumDef enumDef(EnumDefContext ctx) {
		// Enum members are plain name tokens, so a member's only possible modifier is a hotdoc
		// comment right before it.
		List<EnumMember> members = map(ctx.enumMembers, m -> Ast.EnumMember(pos(m), modifiers(m, List.of()), id(m)));
		return Ast.EnumDef(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start), id(ctx.name),
				Ast.EnumMembers(members));
	}

	private InterfaceDef interfaceDef(InterfaceDefContext ctx) {
		Slots s = classSlots(ctx.classSlots(), pos(ctx));
		return interfaceDef(ctx, modifiers(ctx.modifiersWithDoc(), ctx.start), id(ctx.name), typeParams(ctx.typeParams()),
				typeExprList(ctx.extended), s);
	}

	private ClassDef classDef(ClassDefContext ctx) {
		Slots s = classSlots(ctx.classSlots(), pos(ctx));
		return classDef(ctx, modifiers(ctx.modifiersWithDoc(), ctx.start), id(ctx.name), typeParams(ctx.typeParams()),
				optTypeExpr(ctx.extended), typeExprList(ctx.implemented), s);
	}

	/**
	 * ownerPos is where the implicit empty ondestroy block is placed when the body has none; a
	 * missing body context gives empty slots with that implicit block.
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
				// The body is built only when this is the first ondestroy; for a duplicate,
				// addOnDestroy reports it and never calls the supplier.
				addOnDestroy(s, o, () -> functionBody(o, o.statementsBlock()));
			} else if (slot.varDef() != null) {
				s.vars.add(varDef(slot.varDef()));
			} else if (slot.funcDef() != null) {
				s.methods.add(funcDef(slot.funcDef()));
			} else if (slot.classDef() != null) {
				s.innerClasses.add(classDef(slot.classDef()));
			}
		}
		return s;
	}

	/**
	 * A constructor always gets start and end markers, even with no statements, because statements
	 * gives an empty list for a missing context instead of null.
	 */
	private ConstructorDef constructorDef(ConstructorDefContext ctx) {
		SuperConstructorCall superCall;
		if (ctx.superCall() != null) {
			SuperCallContext sc = ctx.superCall();
			// The super call keeps two positions: the whole call and the super keyword itself.
			superCall = Ast.SomeSuperConstructorCall(pos(sc), pos(sc.SUPER().getSymbol()), arguments(sc.superArgs));
		} else {
			superCall = Ast.NoSuperConstructorCall();
		}
		List<WStatement> body = statements(ctx.stmts);
		return Ast.ConstructorDef(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start),
				formalParameters(ctx.formalParameters().params), superCall,
				functionBody(pos(ctx.start), body, endPos(ctx)));
	}

	/**
	 * An abstract or interface function has no statements block, and then its body is empty
	 * without markers.
	 */
	private FuncDef funcDef(FuncDefContext ctx) {
		FuncSignatureContext sig = ctx.funcSignature();
		return Ast.FuncDef(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start), id(sig.name),
				typeParams(sig.typeParams()), formalParameters(sig.formalParameters().params),
				optTypeExpr(sig.returnType), functionBody(ctx, ctx.statementsBlock()));
	}

	/** The body of a function-like definition with the given block, or without one when it is null. */
	private WStatements functionBody(ParserRuleContext def, StatementsBlockContext block) {
		// A block whose statements context is missing still counts as a body: it gets an empty,
		// mutable list and so start and end markers.
		return functionBody(def, block == null ? null : statements(block.statements()));
	}

	private GlobalVarDef varDef(VarDefContext ctx) {
		Modifiers mods = modifiers(ctx.modifiersWithDoc(), ctx.start);
		// 'let' is appended as a constant modifier after the hotdoc comment and the keyword
		// modifiers.
		if (ctx.LET() != null) {
			mods.add(Ast.ModConstant(pos(ctx.LET().getSymbol())));
		}
		return Ast.GlobalVarDef(pos(ctx), mods, optTypeExpr(ctx.varType), id(ctx.name), variableInit(ctx.variableInit()));
	}

	/**
	 * No initializer gives NoExpr; otherwise either an array initializer with its expressions or
	 * the single initial expression.
	 */
	private VarInitialization variableInit(VariableInitContext ctx) {
		if (ctx == null) {
			return Ast.NoExpr();
		}
		if (ctx.arrayInit() != null) {
			return Ast.ArrayInitializer(pos(ctx.arrayInit()), exprList(ctx.arrayInit().exprList()));
		}
		return expr(ctx.initial);
	}

	/** The modifiers of a declaration that starts with token start, with its hotdoc comment first. */
	private Modifiers modifiers(ModifiersWithDocContext ctx, Token start) {
		// Without a modifiers context only the hotdoc comment, if any, becomes a modifier.
		return modifiers(start, ctx == null ? List.of() : map(ctx.modifiers, this::modifier));
	}

	private Modifier modifier(ModifierContext ctx) {
		// A modifier is either an annotation or a keyword; keywordModifier turns any keyword text
		// it does not list into ModConstant.
		return ctx.annotation() != null ? annotation(ctx.annotation()) : keywordModifier(ctx.modType);
	}

	/**
	 * An annotation: its type is the name with '@', its message the value of a single string argument,
	 * else the source text of the arguments.
	 */
	private Annotation annotation(AnnotationContext ctx) {
		ArgumentListContext args = ctx.argumentList();
		// No argument list or an empty one gives an annotation with an empty message.
		if (args == null || args.exprList().exprs.isEmpty()) {
			return annotation(pos(ctx), ctx.ANNOTATION().getSymbol(), null, null);
		}
		List<ExprContext> exprs = args.exprList().exprs;
		ExprPrimaryContext p = exprs.get(0).exprPrimary();
		// The message is a string value only for exactly one argument that is a bare STRING atom;
		// with "a" + "b" the argument is a binary expression without a primary, so the message is
		// the raw source text of the arguments.
		boolean onlyString = exprs.size() == 1 && p != null && p.atom != null && p.atom.getType() == WurstParser.STRING;
		return annotation(pos(ctx), ctx.ANNOTATION().getSymbol(), args.exprList(), onlyString ? p.atom : null);
	}

	private WParameters formalParameters(List<FormalParameterContext> params) {
		// A vararg marker on the parameter becomes its only modifier; other parameters have none.
		return Ast.WParameters(map(params, p -> Ast.WParameter(pos(p),
				p.vararg != null ? Ast.Modifiers(Ast.ModVararg(pos(p.vararg))) : Ast.Modifiers(), typeExpr(p.typeExpr()),
				id(p.name))));
	}

	private TypeParamDefs typeParams(TypeParamsContext ctx) {
		List<TypeParamDef> result = new ArrayList<>();
		if (ctx != null) {
			for (TypeParamContext p : ctx.params) {
				// Parameters without constraints get NoTypeParamConstraints; with constraints, the
				// listed type expressions serve as the constraints.
				TypeParamConstraints constraints = p.typeParamConstraints() != null
						? typeExprList(p.typeParamConstraints().constraints) : Ast.NoTypeParamConstraints();
				result.add(Ast.TypeParamDef(pos(p), Ast.Modifiers(), id(p.name), constraints));
			}
		}
		return Ast.TypeParamDefs(result);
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
		if (ctx.thistype != null) {
			return Ast.TypeExprThis(pos(ctx), Ast.NoTypeExpr());
		} else if (ctx.ARRAY() != null) {
			TypeExpr result = typeExpr(ctx.typeExpr());
			// An array type without sizes gets NoExpr as its size.
			if (ctx.arraySizes.isEmpty()) {
				return Ast.TypeExprArray(pos(ctx), result, Ast.NoExpr());
			}
			// Each size wraps the type built so far, so sizes s1 and s2 on element type T give
			// TypeExprArray(TypeExprArray(T, s1), s2); each wrapper spans from the start of the
			// type to the last token of its size.
			for (ExprContext size : ctx.arraySizes) {
				result = Ast.TypeExprArray(span(ctx, pos(size.stop)), result, expr(size));
			}
			return result;
		} else if (ctx.scopeType != null) {
			// A qualified type keeps its outer type as scope, built recursively, with its own name
			// and type arguments.
			return Ast.TypeExprSimple(pos(ctx), typeExpr(ctx.scopeType), ctx.typeName.getText(), typeArgs(ctx.typeArgs()));
		} else {
			return Ast.TypeExprSimple(pos(ctx), Ast.NoTypeExpr(), ctx.typeName.getText(), typeArgs(ctx.typeArgs()));
		}
	}

	private Identifier id(Token t) {
		return Ast.Identifier(pos(t), t.getText());
	}

	// ---------------------------------------------------------------------------------------------
	// Statements
	// ---------------------------------------------------------------------------------------------

	private List<WStatement> statements(StatementsContext ctx) {
		// Returns a new mutable list even when the context is missing, because functionBody
		// inserts the start and end markers into it.
		return ctx == null ? new ArrayList<>() : map(ctx.stmts, this::statement);
	}

	private WStatements block(StatementsBlockContext ctx) {
		return Ast.WStatements(ctx == null ? new ArrayList<>() : statements(ctx.statements()));
	}

	/**
	 * If, while, for and switch are returned before the trailing lambda is read, so only the later
	 * statement kinds take part in attaching one.
	 */
	private WStatement statement(StatementContext ctx) {
		if (ctx.stmtIf() != null) {
			return stmtIf(ctx.stmtIf());
		} else if (ctx.stmtWhile() != null) {
			StmtWhileContext w = ctx.stmtWhile();
			return Ast.StmtWhile(pos(w), expr(w.cond), block(w.statementsBlock()));
		} else if (ctx.stmtForLoop() != null) {
			return stmtForLoop(ctx.stmtForLoop());
		} else if (ctx.stmtSwitch() != null) {
			return stmtSwitch(ctx.stmtSwitch());
		}
		// The trailing lambda is built once here and then given to the call that the statement's
		// own shape selects.
		ExprClosure lambda = ctx.externalLambda() == null ? null : externalLambda(ctx.externalLambda());
		if (ctx.localVarDef() != null) {
			LocalVarDef v = localVarDef(ctx.localVarDef());
			if (lambda != null) {
				// The lambda joins the variable's initializer; an array initializer or a missing
				// initializer passes null, which attachLambda reports.
				attachLambda(v.getInitialExpr() instanceof Expr ? (Expr) v.getInitialExpr() : null, lambda);
			}
			return v;
		} else if (ctx.stmtSet() != null) {
			StmtSet s = stmtSet(ctx.stmtSet());
			if (lambda != null) {
				// Only a plain '=' offers its right side; for x += f() the right of the StmtSet is
				// the built x + f(), not the call, so null is passed and the error is reported.
				attachLambda(ctx.stmtSet().assignOp != null && ctx.stmtSet().assignOp.getType() == WurstParser.EQ
						? s.getRight() : null, lambda);
			}
			return s;
		} else if (ctx.stmtReturn() != null) {
			StmtReturnContext r = ctx.stmtReturn();
			StmtReturn s = Ast.StmtReturn(pos(r), optExpr(r.expr()));
			if (lambda != null) {
				// A return without a value holds NoExpr, so null is passed and the lambda is
				// reported.
				attachLambda(s.getReturnedObj() instanceof Expr ? (Expr) s.getReturnedObj() : null, lambda);
			}
			return s;
		} else if (ctx.stmtBreak() != null) {
			return breakStatement(pos(ctx.stmtBreak()));
		} else if (ctx.stmtSkip() != null) {
			return Ast.StmtSkip(pos(ctx.stmtSkip()));
		} else if (ctx.exprDestroy() != null) {
			ExprDestroyContext d = ctx.exprDestroy();
			return Ast.ExprDestroy(pos(d), expr(d.destroyedObj));
		} else {
			Expr e = expr(ctx.expr());
			if (lambda != null) {
				attachLambda(e, lambda);
			}
			return exprStatement(e);
		}
	}

	/** An expression that stands as a statement; a statements block becomes a nested block. */
	private WStatement exprStatement(Expr e) {
		// Calls and other nodes that are both expressions and statements pass through unchanged.
		if (e instanceof WStatement) {
			return (WStatement) e;
		}
		if (e instanceof ExprStatementsBlock) {
			ExprStatementsBlock b = (ExprStatementsBlock) e;
			WStatements body = b.getBody();
			// The parent link of the body is cleared so that the new WBlock can take the body over
			// from the block expression.
			body.setParent(null);
			return Ast.WBlock(b.getSource(), body);
		}
		// Any other expression is reported at its own position and replaced by a StmtErr node, so
		// the statement list keeps an entry at that place.
		WPos p = e.attrSource();
		error(p, "This expression cannot be used as a statement.");
		return Ast.StmtErr(p);
	}

	/** Makes a trailing lambda the last argument of the call that it follows. */
	private void attachLambda(Expr call, ExprClosure lambda) {
		// The lambda becomes the last argument of a function call, a method call or a new
		// expression; for anything else the error points at the lambda's arrow.
		if (call instanceof ExprFunctionCall) {
			((ExprFunctionCall) call).getArgs().add(lambda);
		} else if (call instanceof ExprMemberMethod) {
			((ExprMemberMethod) call).getArgs().add(lambda);
		} else if (call instanceof ExprNewObject) {
			((ExprNewObject) call).getArgs().add(lambda);
		} else {
			error(lambda.getArrowSource(), "A lambda block must follow a function call.");
		}
	}

	private ExprClosure externalLambda(ExternalLambdaContext ctx) {
		StatementsBlockContext b = ctx.statementsBlock();
		// The block after the arrow becomes the lambda's body as a statements-block expression
		// positioned at the block.
		ExprStatementsBlock body = Ast.ExprStatementsBlock(pos(b), block(b));
		return Ast.ExprClosure(pos(ctx), pos(ctx.ARROW().getSymbol()), shortFormalParameters(ctx.shortFormalParameters()),
				body);
	}

	private StmtIf stmtIf(StmtIfContext ctx) {
		WStatements elseBlock = null;
		ElseStatementsContext e = ctx.elseStatements();
		// An else branch that holds an if gives nested ifs, each else if becoming a one-statement
		// else block, as jassIf does for elseif.
		if (e != null && e.stmtIf() != null) {
			elseBlock = Ast.WStatements(stmtIf(e.stmtIf()));
		} else if (e != null) {
			elseBlock = block(e.statementsBlock());
		}
		return ifStatement(pos(ctx), expr(ctx.cond), block(ctx.thenStatements), elseBlock);
	}

	private WStatement stmtForLoop(StmtForLoopContext ctx) {
		if (ctx.forRangeLoop() != null) {
			ForRangeLoopContext f = ctx.forRangeLoop();
			// The range loop variable is initialized with the from expression; a missing step
			// stays null here and becomes 1 in forRangeLoop.
			LocalVarDef loopVar = localVarDefInline(f.loopVar, expr(f.fromExpr));
			Expr step = f.stepExpr != null ? expr(f.stepExpr) : null;
			return forRangeLoop(pos(f), loopVar, f.direction, step, expr(f.toExpr), block(f.statementsBlock()));
		}
		ForIteratorLoopContext f = ctx.forIteratorLoop();
		// An iterator loop variable gets no initializer; its values come from the iterated
		// expression.
		LocalVarDef loopVar = localVarDefInline(f.loopVar, Ast.NoExpr());
		return forIteratorLoop(pos(f), loopVar, f.iterStr, expr(f.iteratedExpr), block(f.statementsBlock()));
	}

	private LocalVarDef localVarDefInline(LocalVarDefInlineContext ctx, VarInitialization init) {
		return Ast.LocalVarDef(pos(ctx), Ast.Modifiers(), optTypeExpr(ctx.varType), id(ctx.name), init);
	}

	private WStatement stmtSwitch(StmtSwitchContext ctx) {
		// A case may list several expressions, all kept in one ExprList; without a default part
		// the switch gets NoDefaultCase.
		List<SwitchCase> cases = map(ctx.cases,
				c -> Ast.SwitchCase(pos(c), Ast.ExprList(map(c.caseExprs, this::expr)), block(c.statementsBlock())));
		SwitchDefaultCase defaultCase = Ast.NoDefaultCase();
		SwitchDefaultCaseContext d = ctx.switchDefaultCase();
		if (d != null) {
			defaultCase = Ast.SwitchDefaultCaseStatements(pos(d), block(d.statementsBlock()));
		}
		return Ast.SwitchStmt(pos(ctx), expr(ctx.expr()), Ast.SwitchCases(cases), defaultCase);
	}

	private LocalVarDef localVarDef(LocalVarDefContext ctx) {
		// Local variables take no hotdoc; 'let' makes their only modifier constant.
		Modifiers mods = ctx.LET() != null ? Ast.Modifiers(Ast.ModConstant(pos(ctx.LET().getSymbol()))) : Ast.Modifiers();
		return Ast.LocalVarDef(pos(ctx), mods, optTypeExpr(ctx.varType), id(ctx.name), variableInit(ctx.variableInit()));
	}

	private StmtSet stmtSet(StmtSetContext ctx) {
		LExpr left = exprAssignable(ctx.left);
		// Without an assignment operator the statement is x++ or x--, passed with a null right
		// side; assignment then builds, for i++, i = i + 1.
		if (ctx.assignOp == null) {
			return assignment(pos(ctx), left, ctx.incOp != null ? ctx.incOp : ctx.decOp, null);
		}
		return assignment(pos(ctx), left, ctx.assignOp, expr(ctx.right));
	}

	/**
	 * Assignable targets are either a member variable, reached with '.' or '..' and an optional
	 * index, or a plain variable with an optional index.
	 */
	private LExpr exprAssignable(ExprAssignableContext ctx) {
		if (ctx.exprMemberVar() != null) {
			ExprMemberVarContext m = ctx.exprMemberVar();
			return memberVar(pos(m), expr(m.left), m.dots, id(m.varname), index(m.indexes()));
		}
		return exprVarAccess(ctx.exprVarAccess());
	}

	private LExpr exprVarAccess(ExprVarAccessContext ctx) {
		return varAccess(pos(ctx), id(ctx.varname), index(ctx.indexes()));
	}

	/** The index of an array element access, or null when there is none. */
	private Expr index(IndexesContext ctx) {
		// Only one index expression is read per access.
		return ctx == null ? null : expr(ctx.expr());
	}

	// ---------------------------------------------------------------------------------------------
	// Expressions
	// ---------------------------------------------------------------------------------------------

	private OptExpr optExpr(ExprContext ctx) {
		return ctx == null ? Ast.NoExpr() : expr(ctx);
	}

	private Expr expr(ExprContext ctx) {
		if (ctx == null) {
			return Ast.ExprIncomplete(new WPos(file, 0, 0, 1, 1), "missing expression");
		}
		WPos p = pos(ctx);
		if (ctx.exprPrimary() != null) {
			return exprPrimary(ctx.exprPrimary());
		} else if (ctx.dotsCall != null) {
			return memberMethod(p, expr(ctx.receiver), ctx.dotsCall, id(ctx.funcName), typeArgs(ctx.typeArgs()),
					arguments(ctx.argumentList()));
		} else if (ctx.dotsVar != null) {
			return memberVar(p, expr(ctx.receiver), ctx.dotsVar, id(ctx.varName), index(ctx.indexes()));
		} else if (ctx.TYPEID() != null) {
			return Ast.ExprTypeId(p, expr(ctx.left));
		} else if (ctx.castToType != null) {
			// Cast, instanceof and typeId also fill left, so they are tested before the operator
			// branches; a binary expression is the only one of these that reaches them with left
			// set.
			return Ast.ExprCast(p, typeExpr(ctx.castToType), expr(ctx.left));
		} else if (ctx.instaneofType != null) {
			return Ast.ExprInstanceOf(p, typeExpr(ctx.instaneofType), expr(ctx.left));
		} else if (ctx.cond != null) {
			return Ast.ExprIfElse(p, expr(ctx.cond), expr(ctx.ifTrueExpr), expr(ctx.ifFalseExpr));
		} else if (ctx.op != null && ctx.left == null) {
			return unary(p, ctx.op, expr(ctx.right));
		} else if (ctx.op != null) {
			return Ast.ExprBinary(p, expr(ctx.left), binaryOp(ctx.op), expr(ctx.right));
		}
		// A context that matches no alternative becomes an incomplete expression at its own
		// position.
		return Ast.ExprIncomplete(p, "incomplete expression");
	}

	private Expr exprPrimary(ExprPrimaryContext ctx) {
		WPos p = pos(ctx);
		if (ctx.exprFunctionCall() != null) {
			return exprFunctionCall(ctx.exprFunctionCall());
		} else if (ctx.exprNewObject() != null) {
			ExprNewObjectContext n = ctx.exprNewObject();
			return Ast.ExprNewObject(p, id(n.className), typeArgs(n.typeArgs()), arguments(n.argumentList()));
		} else if (ctx.exprClosure() != null) {
			ExprClosureContext c = ctx.exprClosure();
			return Ast.ExprClosure(p, pos(c.arrow), shortFormalParameters(c.shortFormalParameters()), expr(c.body));
		} else if (ctx.exprStatementsBlock() != null) {
			return Ast.ExprStatementsBlock(p, block(ctx.exprStatementsBlock().statementsBlock()));
		} else if (ctx.exprFuncRef() != null) {
			ExprFuncRefContext f = ctx.exprFuncRef();
			return Ast.ExprFuncRef(p, f.scopeName == null ? "" : f.scopeName.getText(), id(f.funcName));
		} else if (ctx.exprVarAccess() != null) {
			return exprVarAccess(ctx.exprVarAccess());
		} else if (ctx.atom != null) {
			return atom(p, ctx.atom, WurstParser.INT, WurstParser.REAL, WurstParser.STRING);
		}
		// A primary that holds only a nested expression adds no node of its own; the inner
		// expression keeps its own position.
		return expr(ctx.expr());
	}

	private ExprFunctionCall exprFunctionCall(ExprFunctionCallContext ctx) {
		return Ast.ExprFunctionCall(pos(ctx), id(ctx.funcName), typeArgs(ctx.typeArgs()), arguments(ctx.argumentList()));
	}

	private WShortParameters shortFormalParameters(ShortFormalParametersContext ctx) {
		// A lambda without a parameter list gets empty parameters; a parameter's type is optional.
		return Ast.WShortParameters(ctx == null ? List.of() : map(ctx.params,
				p -> Ast.WShortParameter(pos(p), Ast.Modifiers(), optTypeExpr(p.typeExpr()), id(p.name))));
	}

	private Arguments arguments(ArgumentListContext ctx) {
		// A missing argument list gives an empty argument list, not an error.
		return Ast.Arguments(ctx == null ? List.of() : map(ctx.exprList().exprs, this::expr));
	}

	private ExprList exprList(ExprListContext ctx) {
		// Unlike arguments, this expects the list context to be present.
		return Ast.ExprList(map(ctx.exprs, this::expr));
	}
}
