package de.caltano.wurstscript.parser;

import de.caltano.wurstscript.WurstOperator;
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
		super(file, tokens, errors);
	}

	@Override
	protected boolean isLayoutToken(int type) {
		return type == JurstParser.NL;
	}

	@Override
	protected int hotdocType() {
		return JurstParser.HOTDOC_COMMENT;
	}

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
		if (ctx.jassGlobalsBlock() != null) {
			List<GlobalVarDef> vars = new ArrayList<>();
			for (JassGlobalDeclContext g : ctx.jassGlobalsBlock().globals) {
				vars.add(Ast.GlobalVarDef(pos(g), jassModifiers(g.start, g.constant), typeExpr(g.varType), id(g.name),
						optExpr(g.initial)));
			}
			return Ast.JassGlobalBlock(vars);
		} else if (ctx.jassFuncDef() != null) {
			JassFuncDefContext f = ctx.jassFuncDef();
			JassFuncSignatureContext sig = f.signature;
			List<WStatement> body = new ArrayList<>();
			for (JassLocalContext l : f.localDecls) {
				body.add(Ast.LocalVarDef(pos(l), Ast.Modifiers(), typeExpr(l.varType), id(l.name), optExpr(l.initial)));
			}
			body.addAll(jassStatements(f.body));
			return Ast.FuncDef(pos(f), jassModifiers(f.start, f.constant), id(sig.name), Ast.TypeParamDefs(),
					formalParameters(sig.args), optTypeExpr(sig.returnType),
					functionBody(pos(f.start), body, endPos(f)));
		} else if (ctx.jassTypeDecl() != null) {
			JassTypeDeclContext t = ctx.jassTypeDecl();
			return Ast.NativeType(pos(t), jassModifiers(t.start, null), id(t.name), typeExpr(t.extended));
		} else {
			JassNativeDeclContext n = ctx.jassNativeDecl();
			return Ast.NativeFunc(pos(n), jassModifiers(n.start, n.constant), id(n.signature.name),
					formalParameters(n.signature.args), optTypeExpr(n.signature.returnType));
		}
	}

	/** The modifiers of a Jass declaration starting with token start: its hotdoc comment and 'constant'. */
	private Modifiers jassModifiers(Token start, Token constant) {
		List<Modifier> mods = new ArrayList<>();
		addDoc(mods, start);
		if (constant != null) {
			mods.add(Ast.ModConstant(pos(constant)));
		}
		return Ast.Modifiers(mods);
	}

	private List<WStatement> jassStatements(JassStatementsContext ctx) {
		List<WStatement> result = new ArrayList<>();
		if (ctx != null) {
			for (JassStatementContext s : ctx.stmts) {
				result.add(jassStatement(s));
			}
		}
		return result;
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
			return Ast.StmtExitwhen(pos(s), expr(s.cond));
		} else if (ctx.jassStatementReturn() != null) {
			JassStatementReturnContext s = ctx.jassStatementReturn();
			return Ast.StmtReturn(pos(s), optExpr(s.returnedExpr));
		} else if (ctx.jassStatementSet() != null) {
			JassStatementSetContext s = ctx.jassStatementSet();
			return Ast.StmtSet(pos(s), exprVarAccess(s.left), expr(s.right));
		} else {
			return exprFunctionCall(ctx.jassStatementCall().call);
		}
	}

	private StmtIf jassIf(WPos source, ExprContext cond, JassStatementsContext thenStmts, JassElseIfsContext elseIfs) {
		WStatements elseBlock;
		boolean hasElse = true;
		if (elseIfs.cond != null) {
			elseBlock = Ast.WStatements(jassIf(pos(elseIfs), elseIfs.cond, elseIfs.thenStatements, elseIfs.elseIfs));
		} else if (keyword(elseIfs, "else") != null) {
			elseBlock = Ast.WStatements(jassStatements(elseIfs.elseStmts));
		} else {
			elseBlock = Ast.WStatements();
			hasElse = false;
		}
		return Ast.StmtIf(source, expr(cond), Ast.WStatements(jassStatements(thenStmts)), elseBlock, hasElse);
	}

	// ---------------------------------------------------------------------------------------------
	// Packages and entities
	// ---------------------------------------------------------------------------------------------

	private WPackage wpackage(WpackageContext ctx) {
		List<WImport> imports = new ArrayList<>();
		// the libraries named after 'requires', 'uses' or 'needs' are imported
		for (IdContext r : ctx.requires) {
			imports.add(Ast.WImport(pos(r), false, false, id(r)));
		}
		for (WImportContext i : ctx.imports) {
			imports.add(Ast.WImport(pos(i), i.isPublic != null, i.isInitLater != null, id(i.importedPackage)));
		}
		List<WEntity> entities = new ArrayList<>();
		for (EntityContext e : ctx.entities) {
			entities.addAll(entity(e));
		}
		return Ast.WPackage(pos(ctx), modifiers(ctx.modifiers, ctx.start), id(ctx.name), Ast.WImports(imports),
				Ast.WEntities(entities));
	}

	private List<WEntity> entity(EntityContext ctx) {
		List<WEntity> result = new ArrayList<>();
		if (ctx.nativeType() != null) {
			NativeTypeContext t = ctx.nativeType();
			result.add(Ast.NativeType(pos(t), modifiers(null, t.start), id(t.name), optTypeExpr(t.extended)));
		} else if (ctx.funcDef() != null) {
			result.add(funcDef(ctx.funcDef()));
		} else if (ctx.functionInterfaceDef() != null) {
			error(pos(ctx.functionInterfaceDef().sig.name), "Function interfaces are not supported.");
		} else if (ctx.extensionFuncDef() != null) {
			ExtensionFuncDefContext f = ctx.extensionFuncDef();
			FuncSignatureContext sig = f.sig;
			result.add(Ast.ExtensionFuncDef(pos(f), modifiers(f.modifiers, f.start), typeExpr(f.receiverType),
					id(sig.name), typeParams(sig.typeParameters), formalParameters(sig.params.params),
					optTypeExpr(sig.returnType), functionBody(f, f.body)));
		} else if (ctx.globalsBlock() != null) {
			for (VarDefContext v : ctx.globalsBlock().vars) {
				result.add(varDef(v));
			}
		} else if (ctx.initBlock() != null) {
			InitBlockContext i = ctx.initBlock();
			result.add(Ast.InitBlock(pos(i), functionBody(i, i.body)));
		} else if (ctx.nativeDef() != null) {
			NativeDefContext n = ctx.nativeDef();
			if (!n.sig.typeParameters.params.isEmpty()) {
				error(pos(n.sig.typeParameters), "Native functions cannot have type parameters.");
			}
			result.add(Ast.NativeFunc(pos(n), modifiers(n.modifiers, n.start), id(n.sig.name),
					formalParameters(n.sig.params.params), optTypeExpr(n.sig.returnType)));
		} else if (ctx.classDef() != null) {
			result.add(classDef(ctx.classDef()));
		} else if (ctx.enumDef() != null) {
			EnumDefContext e = ctx.enumDef();
			List<EnumMember> members = new ArrayList<>();
			for (IdContext m : e.enumMembers) {
				members.add(Ast.EnumMember(pos(m), modifiers(null, m.start), id(m)));
			}
			result.add(Ast.EnumDef(pos(e), modifiers(e.modifiers, e.start), id(e.name), Ast.EnumMembers(members)));
		} else if (ctx.moduleDef() != null) {
			ModuleDefContext m = ctx.moduleDef();
			Slots s = classSlots(m.slots, pos(m));
			result.add(Ast.ModuleDef(pos(m), modifiers(m.modifiers, m.start), id(m.name), typeParams(m.typeParameters),
					Ast.ClassDefs(s.innerClasses), Ast.FuncDefs(s.methods), Ast.GlobalVarDefs(s.vars),
					Ast.ConstructorDefs(s.constructors), Ast.ModuleInstanciations(), Ast.ModuleUses(s.moduleUses),
					s.onDestroy()));
		} else if (ctx.interfaceDef() != null) {
			InterfaceDefContext i = ctx.interfaceDef();
			Slots s = classSlots(i.slots, pos(i));
			for (ClassDef c : s.innerClasses) {
				error(c.getNameId().getSource(), "Interfaces cannot contain classes.");
			}
			result.add(Ast.InterfaceDef(pos(i), modifiers(i.modifiers, i.start), id(i.name), typeParams(i.typeParameters),
					typeExprList(i.extended), Ast.FuncDefs(s.methods), Ast.GlobalVarDefs(s.vars),
					Ast.ConstructorDefs(s.constructors), Ast.ModuleInstanciations(), Ast.ModuleUses(s.moduleUses),
					s.onDestroy()));
		} else if (ctx.tupleDef() != null) {
			TupleDefContext t = ctx.tupleDef();
			result.add(Ast.TupleDef(pos(t), modifiers(t.modifiers, t.start), id(t.name), formalParameters(t.params.params),
					Ast.NoTypeExpr()));
		} else if (ctx.varDef() != null) {
			result.add(varDef(ctx.varDef()));
		}
		return result;
	}

	private ClassDef classDef(ClassDefContext ctx) {
		Slots s = classSlots(ctx.slots, pos(ctx));
		return Ast.ClassDef(pos(ctx), modifiers(ctx.modifiers, ctx.start), id(ctx.name), typeParams(ctx.typeParameters),
				optTypeExpr(ctx.extended), typeExprList(ctx.implemented), Ast.ClassDefs(s.innerClasses),
				Ast.FuncDefs(s.methods), Ast.GlobalVarDefs(s.vars), Ast.ConstructorDefs(s.constructors),
				Ast.ModuleInstanciations(), Ast.ModuleUses(s.moduleUses), s.onDestroy());
	}

	/** The members of a class, interface or module body, sorted by kind. */
	private static final class Slots {
		final List<ClassDef> innerClasses = new ArrayList<>();
		final List<FuncDef> methods = new ArrayList<>();
		final List<GlobalVarDef> vars = new ArrayList<>();
		final List<ConstructorDef> constructors = new ArrayList<>();
		final List<ModuleUse> moduleUses = new ArrayList<>();
		OnDestroyDef onDestroy;
		/** Where an implicit, empty ondestroy block is placed. */
		final WPos ownerPos;

		Slots(WPos ownerPos) {
			this.ownerPos = ownerPos;
		}

		OnDestroyDef onDestroy() {
			return onDestroy != null ? onDestroy : Ast.OnDestroyDef(ownerPos, Ast.WStatements());
		}
	}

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
				if (s.onDestroy != null) {
					error(pos(o), "Only one ondestroy block is allowed.");
				} else {
					s.onDestroy = Ast.OnDestroyDef(pos(o), functionBody(o, o.body));
				}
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

	/**
	 * The body of a function-like definition: empty when it has no block (abstract and interface
	 * functions), else its statements between a start and an end marker.
	 */
	private WStatements functionBody(ParserRuleContext def, StatementsBlockContext block) {
		if (block == null) {
			return Ast.WStatements();
		}
		return functionBody(pos(def.start), statements(block.stmts), endPos(def));
	}

	private GlobalVarDef varDef(VarDefContext ctx) {
		Modifiers mods = modifiers(ctx.modifiers, ctx.start);
		Token let = keyword(ctx, "let");
		if (let != null) {
			mods.add(Ast.ModConstant(pos(let)));
		}
		return Ast.GlobalVarDef(pos(ctx), mods, optTypeExpr(ctx.varType), id(ctx.name),
				variableInit(ctx, ctx.initial, ctx.arrayInit));
	}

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
		List<Modifier> result = new ArrayList<>();
		addDoc(result, start);
		if (ctx != null) {
			for (ModifierContext m : ctx.modifiers) {
				result.add(modifier(m));
			}
		}
		return Ast.Modifiers(result);
	}

	private Modifier modifier(ModifierContext ctx) {
		if (ctx.anno != null) {
			AnnotationContext a = ctx.anno;
			String message = "";
			List<ExprContext> args = a.annotationArgs == null ? new ArrayList<>() : a.annotationArgs.exprs;
			if (args.size() == 1 && args.get(0).exprPrimary() != null && args.get(0).exprPrimary().atom != null
					&& args.get(0).exprPrimary().atom.getType() == JurstParser.STRING) {
				message = stringValue(args.get(0).exprPrimary().atom.getText());
			} else if (!args.isEmpty()) {
				message = tokens.getText(a.annotationArgs.start, a.annotationArgs.stop);
			}
			return Ast.Annotation(pos(a), a.ANNOTATION().getText(), message);
		}
		WPos p = pos(ctx.modType);
		switch (ctx.modType.getText()) {
		case "public":
			return Ast.VisibilityPublic(p);
		case "private":
			return Ast.VisibilityPrivate(p);
		case "protected":
			return Ast.VisibilityProtected(p);
		case "publicread":
			return Ast.VisibilityPublicread(p);
		case "static":
			return Ast.ModStatic(p);
		case "override":
			return Ast.ModOverride(p);
		case "abstract":
			return Ast.ModAbstract(p);
		default:
			return Ast.ModConstant(p);
		}
	}

	private WParameters formalParameters(List<FormalParameterContext> params) {
		List<WParameter> result = new ArrayList<>();
		for (FormalParameterContext p : params) {
			Modifiers mods = p.vararg != null ? Ast.Modifiers(Ast.ModVararg(pos(p.vararg))) : Ast.Modifiers();
			TypeExpr type;
			if (p.paramType != null) {
				type = typeExpr(p.paramType);
			} else {
				error(pos(p.name), "The parameter " + p.name.getText() + " needs a type.");
				type = Ast.TypeExprSimple(pos(p.name), Ast.NoTypeExpr(), "unknown", Ast.TypeExprList());
			}
			result.add(Ast.WParameter(pos(p), mods, type, id(p.name)));
		}
		return Ast.WParameters(result);
	}

	private TypeParamDefs typeParams(TypeParamsContext ctx) {
		List<TypeParamDef> result = new ArrayList<>();
		if (ctx != null) {
			for (TypeParamContext p : ctx.params) {
				result.add(Ast.TypeParamDef(pos(p), Ast.Modifiers(), id(p.name), Ast.NoTypeParamConstraints()));
			}
		}
		return Ast.TypeParamDefs(result);
	}

	private TypeExprList typeArgs(TypeArgsContext ctx) {
		return typeExprList(ctx == null ? new ArrayList<>() : ctx.args);
	}

	private TypeExprList typeExprList(List<TypeExprContext> types) {
		List<TypeExpr> result = new ArrayList<>();
		for (TypeExprContext t : types) {
			result.add(typeExpr(t));
		}
		return Ast.TypeExprList(result);
	}

	private OptTypeExpr optTypeExpr(TypeExprContext ctx) {
		return ctx == null ? Ast.NoTypeExpr() : typeExpr(ctx);
	}

	private TypeExpr typeExpr(TypeExprContext ctx) {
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
		return Ast.Identifier(pos(ctx), ctx.getText());
	}

	// ---------------------------------------------------------------------------------------------
	// Statements
	// ---------------------------------------------------------------------------------------------

	private List<WStatement> statements(StatementsContext ctx) {
		List<WStatement> result = new ArrayList<>();
		if (ctx != null) {
			for (StatementContext s : ctx.stmts) {
				result.add(statement(s));
			}
		}
		return result;
	}

	private WStatements block(StatementsBlockContext ctx) {
		return Ast.WStatements(ctx == null ? new ArrayList<>() : statements(ctx.stmts));
	}

	private WStatement statement(StatementContext ctx) {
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
			// break leaves the innermost loop, like exitwhen true
			WPos p = pos(ctx.stmtBreak());
			return Ast.StmtExitwhen(p, Ast.ExprBoolVal(p, true));
		} else if (ctx.stmtSkip() != null) {
			return Ast.StmtSkip(pos(ctx.stmtSkip()));
		} else if (ctx.stmtReturn() != null) {
			return Ast.StmtReturn(pos(ctx.stmtReturn()), optExpr(ctx.stmtReturn().returnedObj));
		} else if (ctx.stmtSwitch() != null) {
			return stmtSwitch(ctx.stmtSwitch());
		} else if (ctx.localVarDef() != null) {
			LocalVarDefContext l = ctx.localVarDef();
			Token let = keyword(l, "let");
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
				return memberMethod(pos(m), expr(m.receiver), m.dots, m.funcName, m.typeArguments, m.args);
			} else if (c.exprFunctionCall() != null) {
				return exprFunctionCall(c.exprFunctionCall());
			}
			return exprNewObject(c.exprNewObject());
		}
	}

	private StmtIf stmtIf(WPos source, ExprContext cond, StatementsBlockContext thenStmts, ElseStatementsContext e) {
		WStatements elseBlock;
		boolean hasElse = true;
		if (e.cond != null) {
			elseBlock = Ast.WStatements(stmtIf(pos(e), e.cond, e.thenStatements, e.elseStmts));
		} else if (keyword(e, "else") != null) {
			elseBlock = block(e.elseBlock);
		} else {
			elseBlock = Ast.WStatements();
			hasElse = false;
		}
		return Ast.StmtIf(source, expr(cond), block(thenStmts), elseBlock, hasElse);
	}

	private WStatement stmtForLoop(StmtForLoopContext ctx) {
		if (ctx.forRangeLoop() != null) {
			ForRangeLoopContext f = ctx.forRangeLoop();
			LocalVarDef loopVar = localVarDefInline(f.loopVar, expr(f.fromExpr));
			Expr step = f.stepExpr != null ? expr(f.stepExpr) : Ast.ExprIntVal(pos(f.direction), "1");
			if (f.direction.getText().equals("to")) {
				return Ast.StmtForRangeUp(pos(f), loopVar, expr(f.toExpr), step, block(f.body));
			}
			return Ast.StmtForRangeDown(pos(f), loopVar, expr(f.toExpr), step, block(f.body));
		}
		ForIteratorLoopContext f = ctx.forIteratorLoop();
		LocalVarDef loopVar = localVarDefInline(f.loopVar, Ast.NoExpr());
		if (f.iterStyle.getText().equals("in")) {
			return Ast.StmtForIn(pos(f), loopVar, expr(f.iteratorExpr), block(f.body));
		}
		return Ast.StmtForFrom(pos(f), loopVar, expr(f.iteratorExpr), block(f.body));
	}

	private LocalVarDef localVarDefInline(LocalVarDefInlineContext ctx, VarInitialization init) {
		return Ast.LocalVarDef(pos(ctx), Ast.Modifiers(), optTypeExpr(ctx.varType), id(ctx.name), init);
	}

	private WStatement stmtSwitch(StmtSwitchContext ctx) {
		List<SwitchCase> cases = new ArrayList<>();
		for (SwitchCaseContext c : ctx.cases) {
			cases.add(Ast.SwitchCase(pos(c), Ast.ExprList(exprs(c.caseExprs)), block(c.body)));
		}
		SwitchDefaultCase defaultCase = Ast.NoDefaultCase();
		if (ctx.defaultCase != null) {
			defaultCase = Ast.SwitchDefaultCaseStatements(pos(ctx.defaultCase), block(ctx.defaultCase.body));
		}
		return Ast.SwitchStmt(pos(ctx), expr(ctx.selector), Ast.SwitchCases(cases), defaultCase);
	}

	private StmtSet stmtSet(StmtSetContext ctx) {
		LExpr left = exprAssignable(ctx.updatedExpr);
		Expr right;
		if (ctx.incOp != null) {
			right = Ast.ExprBinary(pos(ctx), left.copy(),
					ctx.incOp.getText().equals("++") ? WurstOperator.PLUS : WurstOperator.MINUS,
					Ast.ExprIntVal(pos(ctx.incOp), "1"));
		} else {
			right = expr(ctx.right);
			WurstOperator op = null;
			switch (ctx.assignOp.getText()) {
			case "+=":
				op = WurstOperator.PLUS;
				break;
			case "-=":
				op = WurstOperator.MINUS;
				break;
			case "*=":
				op = WurstOperator.MULT;
				break;
			case "/=":
				op = WurstOperator.DIV_REAL;
				break;
			default:
				break;
			}
			if (op != null) {
				right = Ast.ExprBinary(pos(ctx), left.copy(), op, right);
			}
		}
		return Ast.StmtSet(pos(ctx), left, right);
	}

	private LExpr exprAssignable(ExprAssignableContext ctx) {
		if (ctx.exprMemberVar() != null) {
			ExprMemberVarContext m = ctx.exprMemberVar();
			return memberVar(pos(m), expr(m.left), m.dots, m.varName, m.arrayIndexes);
		}
		return exprVarAccess(ctx.exprVarAccess());
	}

	private LExpr exprVarAccess(ExprVarAccessContext ctx) {
		if (ctx.arrayIndexes != null) {
			return Ast.ExprVarArrayAccess(pos(ctx), id(ctx.varName), Ast.Indexes(expr(ctx.arrayIndexes.index)));
		}
		return Ast.ExprVarAccess(pos(ctx), id(ctx.varName));
	}

	private LExpr memberVar(WPos source, Expr left, Token dots, IdContext name, IndexesContext indexes) {
		boolean dotDot = dots.getText().equals("..");
		if (indexes != null) {
			Indexes ix = Ast.Indexes(expr(indexes.index));
			return dotDot ? Ast.ExprMemberArrayVarDotDot(source, left, id(name), ix)
					: Ast.ExprMemberArrayVarDot(source, left, id(name), ix);
		}
		return dotDot ? Ast.ExprMemberVarDotDot(source, left, id(name)) : Ast.ExprMemberVarDot(source, left, id(name));
	}

	private ExprMemberMethod memberMethod(WPos source, Expr receiver, Token dots, IdContext name, TypeArgsContext typeArgs,
			ExprListContext args) {
		Arguments arguments = Ast.Arguments(exprs(args));
		if (dots.getText().equals("..")) {
			return Ast.ExprMemberMethodDotDot(source, receiver, id(name), typeArgs(typeArgs), arguments);
		}
		return Ast.ExprMemberMethodDot(source, receiver, id(name), typeArgs(typeArgs), arguments);
	}

	// ---------------------------------------------------------------------------------------------
	// Expressions
	// ---------------------------------------------------------------------------------------------

	private List<Expr> exprs(ExprListContext ctx) {
		List<Expr> result = new ArrayList<>();
		if (ctx != null) {
			for (ExprContext e : ctx.exprs) {
				result.add(expr(e));
			}
		}
		return result;
	}

	private OptExpr optExpr(ExprContext ctx) {
		return ctx == null ? Ast.NoExpr() : expr(ctx);
	}

	private Expr expr(ExprContext ctx) {
		WPos p = pos(ctx);
		if (ctx.exprPrimary() != null) {
			return exprPrimary(ctx.exprPrimary());
		} else if (ctx.funcName != null) {
			return memberMethod(p, expr(ctx.receiver), ctx.dots, ctx.funcName, ctx.typeArguments, ctx.args);
		} else if (ctx.varName != null) {
			return memberVar(p, expr(ctx.left), ctx.dots, ctx.varName, ctx.arrayIndexes);
		} else if (keyword(ctx, "typeId") != null) {
			return Ast.ExprTypeId(p, expr(ctx.left));
		} else if (ctx.castToType != null) {
			return Ast.ExprCast(p, typeExpr(ctx.castToType), expr(ctx.left));
		} else if (ctx.instanceofType != null) {
			return Ast.ExprInstanceOf(p, typeExpr(ctx.instanceofType), expr(ctx.left));
		} else if (ctx.cond != null) {
			return Ast.ExprIfElse(p, expr(ctx.cond), expr(ctx.ifTrueExpr), expr(ctx.ifFalseExpr));
		} else if (ctx.op != null && ctx.left == null) {
			WurstOperator op = ctx.op.getText().equals("not") ? WurstOperator.NOT : WurstOperator.UNARY_MINUS;
			return Ast.ExprUnary(p, op, expr(ctx.right));
		} else if (ctx.op != null) {
			return Ast.ExprBinary(p, expr(ctx.left), binaryOp(ctx.op), expr(ctx.right));
		}
		return Ast.ExprIncomplete(p, "incomplete expression");
	}

	private static WurstOperator binaryOp(Token op) {
		switch (op.getText()) {
		case "*":
			return WurstOperator.MULT;
		case "/":
			return WurstOperator.DIV_REAL;
		case "%":
			return WurstOperator.MOD_REAL;
		case "mod":
			return WurstOperator.MOD_INT;
		case "div":
			return WurstOperator.DIV_INT;
		case "+":
			return WurstOperator.PLUS;
		case "-":
			return WurstOperator.MINUS;
		case "<=":
			return WurstOperator.LESS_EQ;
		case "<":
			return WurstOperator.LESS;
		case ">":
			return WurstOperator.GREATER;
		case ">=":
			return WurstOperator.GREATER_EQ;
		case "==":
			return WurstOperator.EQ;
		case "!=":
			return WurstOperator.NOTEQ;
		case "and":
			return WurstOperator.AND;
		case "or":
			return WurstOperator.OR;
		default:
			throw new IllegalArgumentException("not a binary operator: " + op.getText());
		}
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
					error(pos(fp.vararg), "Closure parameters cannot be vararg.");
				}
				params.add(Ast.WShortParameter(pos(fp), Ast.Modifiers(), optTypeExpr(fp.paramType), id(fp.name)));
			}
			return Ast.ExprClosure(p, pos(c.arrow), Ast.WShortParameters(params), expr(c.implementation));
		} else if (ctx.exprStatementsBlock() != null) {
			return Ast.ExprStatementsBlock(p, block(ctx.exprStatementsBlock().body));
		} else if (ctx.exprFuncRef() != null) {
			ExprFuncRefContext f = ctx.exprFuncRef();
			return Ast.ExprFuncRef(p, f.scopeName == null ? "" : f.scopeName.getText(), id(f.funcName));
		} else if (ctx.exprVarAccess() != null) {
			return exprVarAccess(ctx.exprVarAccess());
		} else if (ctx.atom != null) {
			switch (ctx.atom.getType()) {
			case JurstParser.INT:
				return Ast.ExprIntVal(p, ctx.atom.getText());
			case JurstParser.REAL:
				return Ast.ExprRealVal(p, ctx.atom.getText());
			case JurstParser.STRING:
				return Ast.ExprStringVal(p, stringValue(ctx.atom.getText()));
			default:
				break;
			}
			switch (ctx.atom.getText()) {
			case "null":
				return Ast.ExprNull(p);
			case "true":
				return Ast.ExprBoolVal(p, true);
			case "false":
				return Ast.ExprBoolVal(p, false);
			case "this":
				return Ast.ExprThis(p);
			default:
				return Ast.ExprSuper(p);
			}
		}
		return expr(ctx.inner);
	}

	private ExprFunctionCall exprFunctionCall(ExprFunctionCallContext ctx) {
		return Ast.ExprFunctionCall(pos(ctx), id(ctx.funcName), typeArgs(ctx.typeArguments), Ast.Arguments(exprs(ctx.args)));
	}

	private ExprNewObject exprNewObject(ExprNewObjectContext ctx) {
		return Ast.ExprNewObject(pos(ctx), id(ctx.className), typeArgs(ctx.typeArguments), Ast.Arguments(exprs(ctx.args)));
	}
}
